/*
 * Declares callbacks from the Facebook integration back into the app for login, JSON mapping, auto
 * sharing and permission errors.
 */
package com.dradatro.android.interfaces;

public interface FacebookAppReverseAccessInterface {
    
    public void enableAutoSharing();
    public <T> T toJson(String json, Class<T> classOfT);
    public void onLoginSuceeded(String accessToken, long accessExpires);
    public void reportFacebookAppRequestPermissionExceiption(Exception ex);
}
