/*
 * Saves credentials through Google's Credentials API and reports the outcome on a PublishSubject
 * that statusObservable exposes read-only. A save either completes at once or, when the API
 * returns a resolvable error, launches a resolution screen whose answer comes back through
 * onActivityResult, which the hosting activity must forward. Because the subject is a
 * PublishSubject, observers must subscribe before saveCredentials is called to see its result.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class SmartlockHelper {

    private final Subject<CredentialResult> statusSubject;

    private final String tag;

    private final int requestCode;

    private CredentialsClient client;

    public SmartlockHelper(Context context) {
        tag = "SmartlockHelper";
        requestCode = 1853;
        client = Credentials.getClient(context);
        statusSubject = PublishSubject.create();
    }

    /**
     * The outcome arrives asynchronously in the Task listener; only a non-resolvable error or a
     * failed resolution launch emits SAVE_CREDENTIAL_FAILED, and in the resolution case nothing is
     * emitted until onActivityResult.
     */
    public final void saveCredentials(final AppCompatActivity activity, Credential credentials) {
        client.save(credentials).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Logger.d(tag, "Credentials saved: OK");
                    statusSubject.onNext(new CredentialResult(CredentialResult.Status2.SAVE_CREDENTIAL_SUCCESS));
                } else {
                    Exception e = task.getException();
                    if (e instanceof ResolvableApiException) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(activity, requestCode);
                        } catch (IntentSender.SendIntentException sendException) {
                            Log.e(tag, "Failed to send resolution.", sendException);
                            statusSubject.onNext(new CredentialResult(CredentialResult.Status2.SAVE_CREDENTIAL_FAILED));
                        }
                    } else {
                        statusSubject.onNext(new CredentialResult(CredentialResult.Status2.SAVE_CREDENTIAL_FAILED));
                    }
                }
            }
        });
    }

    public final void onActivityResult(int requestCode, int resultCode) {
        // Results for other request codes are ignored, so the activity can forward all its results
        // here; both the OK and the cancelled answer end in a SAVE_CREDENTIAL_SUCCESS emission.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.d(tag, "SAVE: OK");
            } else {
                Logger.w(tag, "SAVE: Canceled by user");
            }

            statusSubject.onNext(new CredentialResult(CredentialResult.Status2.SAVE_CREDENTIAL_SUCCESS));
        }

    }

    public final Observable<CredentialResult> statusObservable() {
        // hide() keeps callers from casting back to the subject and pushing their own results.
        return this.statusSubject.hide();
    }
}
