/*
 * The app's handle on the user's Twitter account, used by SharingService to post and by the
 * social-sharing settings to connect and disconnect. Twitter can't be reached from here (no calls
 * to outside hosts), so no account ever gets connected: login reports a failure to the
 * registered callbacks, and posting throws, which the sharing service records as a failed post.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.interfaces.TwDialogListener;

import java.util.ArrayList;
import java.util.List;

public class TwitterManager {

    private final Context context;
    private final List<LoginCallback> callbacks = new ArrayList<>();
    private TwDialogListener listener;

    public TwitterManager(Context context) {
        this.context = context;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public String getUsername() {
        return null;
    }

    public void addCallback(LoginCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** The one login listener of a share screen (SharingFragment); null removes it. */
    public void setCallback(TwDialogListener listener) {
        this.listener = listener;
    }

    public void login(Activity activity) {
        for (LoginCallback callback : new ArrayList<>(callbacks)) {
            callback.onFailure(false, "Twitter is not available");
        }
        if (listener != null) {
            listener.onError(false, "Twitter is not available");
        }
    }

    public void logout() {
    }

    public String postTweet(String message) throws Exception {
        throw new IllegalStateException("No Twitter account connected");
    }

    public String postTweetWithToken(String accessToken, String message) throws Exception {
        throw new IllegalStateException("No Twitter account connected");
    }

    public void release() {
        callbacks.clear();
    }

    /** Result of connecting the account, as the social-sharing settings take it. */
    public interface LoginCallback {
        void onSuccess(String userName);

        void onFailure(boolean isCanceled, String error);
    }
}
