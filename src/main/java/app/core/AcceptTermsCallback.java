/*
 * Stateless shared callback for the terms-acceptance upload; it only logs whether updating the
 * user succeeded, under the UpdatedTermsOfServiceInteractor tag.
 */
package app.core;

final class AcceptTermsCallback implements UserHelper.UserFetchCallback {
    public static final AcceptTermsCallback INSTANCE = new AcceptTermsCallback();

    @Override
    public final void onUserFetched(boolean success) {
        Logger.info("UpdatedTermsOfServiceInteractor", success ? "Updated user with accepted AGB" : "Failed to update user with accepted AGB");
    }
}
