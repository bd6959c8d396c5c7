/*
 * Acts as the terms-of-service actions object: it reports the acceptance flag it was built with
 * and, on accept, announces the screen on the default EventBus and records a screen-view event.
 */
package app.core;

import com.dradatro.android.login.termsofservice.TermsOfServiceContract;

import org.greenrobot.eventbus.EventBus;

public class TermsOfServicePresenterImpl implements TermsOfServiceContract.TermsOfServiceActions {
    /**
     * Set by the constructor; nothing in this class changes it afterwards.
     */
    boolean accepted;

    public TermsOfServicePresenterImpl(boolean userConsent) {
        this.accepted = userConsent;
    }

    @Override
    public void accept() {
        EventBus.getDefault().post(new ScreenNameEvent("terms_of_service"));
        LoginTracker.INSTANCE.trackScreen("tos_pp");
    }

    @Override
    public boolean isAccepted() {
        return this.accepted;
    }
}
