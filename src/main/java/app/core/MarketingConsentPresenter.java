package app.core;

import com.dradatro.android.marketingconsent.MarketingConsentContract;

public final class MarketingConsentPresenter extends MarketingConsentContract.MarketingConsentPresenter {
    private MarketingConsentContract.MarketingConsentActions interactor;

    public MarketingConsentPresenter(MarketingConsentContract.MarketingConsentActions interactor) {
        super();
        this.interactor = interactor;
        this.interactor.onAccept();
    }

    public void onYesClicked() {
        this.interactor.setConsentGiven(true);
        this.interactor.onDecline();
        updateView();
    }

    public void onNotNowClicked() {
        this.interactor.setConsentGiven(false);
        this.interactor.onClose();
        updateView();
    }

    public void onDismissClicked() {
        this.interactor.setConsentGiven(false);
        this.interactor.onOpenDetails();
        updateView();
    }

    public void updateView() {
        Boolean hasSubsequentConsent = this.interactor.isConsentGiven();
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
