/*
 * Holds a shared CallbackRegistry gate that tells each added listener whether a logged-in user's
 * data could be fetched.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.appcontextprovider.RtApplication;

public final class ForegroundGate {

    public static final CallbackRegistry gateCheck = new CallbackRegistry() {
        @Override
        public void addListener(LoadCallback loadCallback) {
            UserProfile userProfile = UserProfile.getInstance();
            Preconditions2.checkExpressionValueIsNotNull(userProfile, "User.get()");

            // A logged-out user ends the gate at once with onEnd; otherwise the outcome waits for
            // the asynchronous user fetch.
            if (!userProfile.isLoggedIn()) {
                loadCallback.onEnd();
            } else {
                new UserHelper().fetchUserData((Context) RtApplication.getInstance(), new UserHelper.UserFetchCallback() {
                    @Override
                    public void onUserFetched(boolean success) {
                        // Only a successful fetch calls onBegin; a failed one reports onEnd, the
                        // same as being logged out.
                        if (success) {
                            loadCallback.onBegin();
                        } else {
                            loadCallback.onEnd();
                        }

                    }
                });
            }
        }
    };
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

}
