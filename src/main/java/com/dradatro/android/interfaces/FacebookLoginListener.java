package com.dradatro.android.interfaces;

/**
 * Result of a Facebook login or permission request made through FacebookApp: the access token and
 * its expiry (ms) on success; on failure whether it was cancelled and the error, if any.
 */
public interface FacebookLoginListener {
    void onLoginSucceeded(String accessToken, long expires);

    void onLoginFailed(boolean cancelled, Exception exception);
}
