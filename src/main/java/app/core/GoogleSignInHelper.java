/*
 * Wraps one GoogleApiClient, tied to the activity, for Google Sign-In and the Credentials API, and
 * reports outcomes through two PublishSubjects exposed as observables. Sign-in, credential
 * resolution and credential saving each start an activity for result under their own request code.
 * So the activity must pass its results to handleActivityResult, which routes them and clears the
 * resolving flag. The flags resolving and credentialRequestPending stop requestCredentials from
 * overlapping a running request or resolution.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class GoogleSignInHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Distinct codes let handleActivityResult tell the three launched flows apart.
     */
    private static final int RC_REQUEST = 1851;
    private static final int RC_CREDENTIAL_RESOLVE = 1852;
    private static final int RC_CREDENTIAL_SAVE = 1853;
    /**
     * Requested at sign-in so that GoogleInteractor's People API birthday query can be authorized.
     */
    private static final String GOOGLE_SCOPE_USER_BIRTHDAY = "https://www.googleapis.com/auth/user.birthday.read";

    private static final String TAG = "GoogleSignInHelper";

    private final AppCompatActivity activity;
    private GoogleApiClient googleApiClient;
    private PublishSubject<CredentialResult> credentialResults;
    private PublishSubject<SignInEvent> signInResults;

    /**
     * True from a successful startResolutionForResult until the next handleActivityResult call of
     * any request code.
     */
    private boolean resolving = false;
    /**
     * Set before a credential request is sent and cleared in its callback, so that a second call
     * in between is aborted.
     */
    private boolean credentialRequestPending = false;
    private boolean credentialRequestCancelled = false;
    /**
     * Static, so a request made through any instance affects the next instance that connects; it
     * is cleared in onConnected.
     */
    private static boolean disableAutoSignInOnConnect = false;

    /**
     * The ID token is requested for the server client id read from resources, alongside email,
     * profile and the birthday scope.
     */
    public GoogleSignInHelper(AppCompatActivity activity) {
        this.activity = activity;
        credentialResults = PublishSubject.create();
        signInResults = PublishSubject.create();

        String clientId = activity.getString(AppResources.StringIds.flavor_google_server_client_id);

        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope(GOOGLE_SCOPE_USER_BIRTHDAY))
                .build();

        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(activity);
        }

        // enableAutoManage lets the library connect and disconnect the client with the activity's
        // lifecycle and send connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .enableAutoManage(activity, this)
                .addApi(Auth.CREDENTIALS_API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
    }

    /**
     * A null credential is only logged, so subscribers receive no event for it.
     */
    private void handleCredential(Credential credential) {
        if (credential != null) {
            Logger.d(TAG, "onCredentialRetrieved > handling " + credential.getAccountType() + " credential: " + credential.getId());
            credentialResults.onNext(new CredentialResult(CredentialResult.Status2.RETRIEVE_CREDETIAL_SUCCESS,
                    credential.getAccountType(), credential.getId(), credential.getPassword()));
        } else {
            Logger.d(TAG, "credential is null!");
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        GoogleSignInAccount acct = result.getSignInAccount();
        if (result.isSuccess() && acct != null) {
            Uri avatar = acct.getPhotoUrl();
            // Birthday starts at 0L and the avatar is "" when the account has no photo;
            // GoogleInteractor fills in the missing fields later.
            RegistrationSnapshot registrationSnapshot = new RegistrationSnapshot(acct.getId(), acct.getIdToken(), acct.getGivenName(), acct.getFamilyName(), acct.getEmail(), null, 0L, avatar == null ? "" : avatar.toString());
            signInResults.onNext(new SignInEvent(SignInEvent.SignInEventType.GOOGLE_SIGN_IN_SUCCESS, registrationSnapshot));
            Logger.d(TAG, "handleSignInResult: " + acct.getDisplayName() + " " + acct.getId());
        } else {
            String error = result.getStatus().getStatusMessage();
            Logger.d(TAG, "handleSignInResult Error: " + error);
            // The status message may be null; it is passed on as is.
            signInResults.onNext(new SignInEvent(SignInEvent.SignInEventType.GOOGLE_SIGN_IN_ERROR, error));
        }
    }

    /**
     * Starts at most one resolution at a time; calls made while one is running are ignored.
     */
    private void resolveStatus(Status status, int resolveRequestId) {
        if (resolving) {
            return;
        }
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, resolveRequestId);
                // Set only after the intent was sent, so a failed send leaves no stale flag.
                resolving = true;
            } catch (IntentSender.SendIntentException e) {
                Logger.e(TAG, "STATUS: Failed to send resolution.", e);
            }
        } else {
            // No CredentialResult is emitted on this path or on a failed send.
            Logger.w(TAG, "Could Not Resolve Error. STATUS: FAIL");
        }
    }

    public static void disableAutoSignIn() {
        disableAutoSignInOnConnect = true;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Runs the deferred disable once the client is connected, then clears the flag so it is
        // not repeated on reconnect.
        if (disableAutoSignInOnConnect){
            Auth.CredentialsApi.disableAutoSignIn(googleApiClient);
            disableAutoSignInOnConnect = false;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.d(TAG, "googleApiClient onConnectionFailed");
    }

    @Override
    public void onConnectionSuspended(int code) {
        Logger.d(TAG, "googleApiClient onConnectionSuspended");
    }

    /**
     * Every path ends in exactly one event, except a resolution that cannot start and a null
     * credential.
     */
    public void requestCredentials() {
        // Short-circuit evaluation calls refreshAccount only when the first three checks pass.
        if (credentialRequestPending || resolving || disableAutoSignInOnConnect || DeviceAccountHandler.getInstance(activity).refreshAccount()
                || SettingsManager.getInstance().loginState.get()) {
            credentialResults.onNext(new CredentialResult(CredentialResult.Status2.RETRIEVE_CREDETIAL_ABORTED));
            return;
        }

        credentialRequestPending = true;
        CredentialRequest credentialRequest = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .setAccountTypes("https://accounts.google.com", "https://www.facebook.com", "https://www.nttdocomo.co.jp")
                .build();
        Auth.CredentialsApi.request(googleApiClient, credentialRequest).setResultCallback(credentialRequestResult -> {
            credentialRequestPending = false;
            // Even when cancelled, the pending flag is cleared first, so a new request can follow.
            if (credentialRequestCancelled) {
                credentialResults.onNext(new CredentialResult(CredentialResult.Status2.RETRIEVE_CREDETIAL_ABORTED));
                return;
            }
            Status resultStatus = credentialRequestResult.getStatus();
            if (resultStatus.isSuccess()) {
                handleCredential(credentialRequestResult.getCredential());
            } else if (resultStatus.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                // The picker's result comes back in handleActivityResult under
                // RC_CREDENTIAL_RESOLVE.
                resolveStatus(resultStatus, RC_CREDENTIAL_RESOLVE);
            } else if (resultStatus.getStatusCode() == CommonStatusCodes.NETWORK_ERROR) {
                // A network error is reported as no internet only when the device is offline;
                // otherwise it counts as aborted.
                boolean isOnline = NetworkUtils.isConnected(activity);
                if (!isOnline) {
                    credentialResults.onNext(new CredentialResult(CredentialResult.Status2.RETRIEVE_CREDETIAL_NO_INTERNET));
                } else {
                    credentialResults.onNext(new CredentialResult(CredentialResult.Status2.RETRIEVE_CREDETIAL_ABORTED));
                }
            } else {
                // SIGN_IN_REQUIRED and every other code are treated as aborted; the extra text
                // only enriches the log.
                String addition = "";
                if (resultStatus.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                    addition = "SIGN IN REQUIRED (Smart Lock does not have saved accounts)";
                }
                Logger.e(TAG, "Unhandled status code: " + resultStatus.getStatusCode() + " > " + addition);
                credentialResults.onNext(new CredentialResult(CredentialResult.Status2.RETRIEVE_CREDETIAL_ABORTED));
            }
        });
    }

    /**
     * Offline devices get a NO_INTERNET event without an intent; otherwise the result comes back
     * under RC_REQUEST.
     */
    public void startSignIn() {
        if (!NetworkUtils.isConnected(activity)) {
            signInResults.onNext(new SignInEvent(SignInEvent.SignInEventType.NO_INTERNET));
        } else {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            activity.startActivityForResult(signInIntent, RC_REQUEST);
        }
    }

    /**
     * A credential resolution is handled only with RESULT_OK; a cancelled picker emits nothing.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared before routing, so any returning result ends the current resolution, even one
        // for another request code.
        resolving = false;
        if (requestCode == RC_REQUEST) {
            // Every result code except RESULT_CANCELED is parsed, and failures show up as sign-in
            // errors via handleSignInResult.
            if (resultCode != Activity.RESULT_CANCELED) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            } else {
                signInResults.onNext(new SignInEvent(SignInEvent.SignInEventType.USER_CANCELLED));
            }
        } else if (requestCode == RC_CREDENTIAL_RESOLVE && resultCode == Activity.RESULT_OK) {
            // Credential Resolved
            handleCredential(data.getParcelableExtra(Credential.EXTRA_KEY));
        } else if (requestCode == RC_CREDENTIAL_SAVE) {
            // Both outcomes emit SAVE_CREDENTIAL_SUCCESS; only the log level differs.
            if (resultCode == Activity.RESULT_OK) {
                Logger.d(TAG, "Credential Save: OK");
            } else {
                Logger.w(TAG, "Credential Save: NOT OK");
            }
            credentialResults.onNext(new CredentialResult(CredentialResult.Status2.SAVE_CREDENTIAL_SUCCESS));
       }
    }

    /**
     * Needs a connected client; otherwise SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED is emitted
     * and nothing is saved.
     */
    public void saveCredential(Credential.Builder builder) {
        if (googleApiClient.isConnected()) {
            UserProfile profile = UserProfile.getInstance();

            Logger.d(TAG, "save credential > Account Name: " + profile.firstName.get() + " " + profile.lastName.get());
            Logger.d(TAG, "save credential > Profile picture: " + profile.avatarUrl.get());
            // A profile picture is added only for the two login kinds checked and only when an
            // avatar URL exists.
            if ((profile.isGoogleLogin() || profile.isDocomoLogin()) && !TextUtils.isEmpty(profile.avatarUrl.get())) {
                builder.setProfilePictureUri(Uri.parse(profile.avatarUrl.get()));
            }

            // Picks the display name the credential store shows for this account.
            if (profile.isDradatroLogin()) {
                builder.setName(activity.getString(AppResources.StringIds.login_provider_dradatro));
            } else {
                // set nearly-human-readable name to show in Smart Lock
                builder.setName(SsoUiHelper.getLoginProviderName(activity, UserProfile.getInstance()));
            }

            Credential credential = builder.build();
            Logger.d(TAG, "credential to save: " + credential.toString());
            Logger.d(TAG, "googleApiClient isConnected " + googleApiClient.isConnected());
            // ResolvingResultCallbacks starts the library's resolution under RC_CREDENTIAL_SAVE
            // for resolvable failures, and that result arrives in handleActivityResult.
            Auth.CredentialsApi.save(googleApiClient, credential)
                    .setResultCallback(
                            new ResolvingResultCallbacks(activity, RC_CREDENTIAL_SAVE) {
                                @Override
                                public void onSuccess(@NonNull Result result) {
                                    // A save yields a Status, so the cast to Status succeeds on
                                    // success.
                                    onSaveSuccess((Status)result);
                                }

                                @Override
                                public void onUnresolvableFailure(@NonNull Status status) {
                                    Logger.e(TAG, "saveCredential > FAILURE:" + status);
                                    credentialResults.onNext(new CredentialResult(CredentialResult.Status2.SAVE_CREDENTIAL_FAILED));
                                }

                                public void onSaveSuccess(@NonNull Status status) {
                                    Logger.d(TAG, "saveCredential > SUCCESS:" + status);
                                    credentialResults.onNext(new CredentialResult(CredentialResult.Status2.SAVE_CREDENTIAL_SUCCESS));
                                }
                            }
                    );
        } else {
            Logger.e(TAG, "saveCredential > FAILURE: Api Client not connected!");
            credentialResults.onNext(new CredentialResult(CredentialResult.Status2.SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED));
        }
    }

    public boolean isResolving() {
        return resolving;
    }

    /**
     * hide() returns a plain Observable, so subscribers can only listen and cannot push events
     * into the subject.
     */
    public Observable<CredentialResult> getCredentialResults() {
        return credentialResults.hide();
    }

    public Observable<SignInEvent> getSignInResults() {
        return signInResults.hide();
    }
}
