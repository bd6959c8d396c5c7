/*
 * Records the terms acceptance on the user profile, then starts an upload of the user data whose
 * result goes to AcceptTermsCallback.
 */
package app.core;

public final class UpdatedTermsOfServiceInteractor {
    public void acceptTermsOfService() {
        UserProfile.getInstance().agbAccepted.set(Boolean.valueOf(true));
        UserHelper.uploadUserData(AcceptTermsCallback.INSTANCE);
    }
}
