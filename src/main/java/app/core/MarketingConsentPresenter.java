/*
 * Drives the marketing consent screen: construction records the screen as shown, and each button
 * posts a consent value (true only for yes), tracks its own click and then updates the view.
 */
package app.core;

import com.dradatro.android.marketingconsent.MarketingConsentContract;

public final class MarketingConsentPresenter extends MarketingConsentContract.MarketingConsentPresenter {
    private MarketingConsentContract.MarketingConsentActions interactor;

    public MarketingConsentPresenter(MarketingConsentContract.MarketingConsentActions interactor) {
        super();
        this.interactor = interactor;
        this.interactor.trackScreenShown();
    }

    public void onYesClicked() {
        this.interactor.postConsent(true);
        this.interactor.trackYesClicked();
        updateView();
    }

    public void onNotNowClicked() {
        this.interactor.postConsent(false);
        this.interactor.trackNotNowClicked();
        updateView();
    }

    public void onDismissClicked() {
        this.interactor.postConsent(false);
        this.interactor.trackDismissClicked();
        updateView();
    }

    /**
     * Shows the follow-up consent dialog when the interactor reports subsequent consent and
     * otherwise closes the screen; each button handler calls this as its last step.
     */
    public void updateView() {
        Boolean hasSubsequentConsent = this.interactor.hasSubsequentConsent();
        if (hasSubsequentConsent.booleanValue()) {
            getView().showConsentDialog();
        } else {
            getView().closeScreen();
        }
    }

    @Override
    public void load() {
    }
}
