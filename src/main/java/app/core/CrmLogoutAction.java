/*
 * Stateless action that logs the app out of EngageSdk; use the shared INSTANCE.
 */
package app.core;

final class CrmLogoutAction implements SuccessCallback {
    public static final CrmLogoutAction INSTANCE = new CrmLogoutAction();

    @Override
    public final void run() {
        EngageSdk.appLogout();
    }
}
