package com.dradatro.android.marketingconsent;

import app.core.BasePresenter;
import app.core.MvpView;

public interface MarketingConsentContract {
    interface View extends MvpView{
        void showConsentDialog();
        void closeScreen();
    }

    abstract class MarketingConsentPresenter extends BasePresenter<View> {

        public MarketingConsentPresenter() {
            super(MarketingConsentContract.View.class);
        }
    }

    interface MarketingConsentActions {
        Boolean isConsentGiven();
        void setConsentGiven(boolean consentGiven);
        void onAccept();
        void onDecline();
        void onOpenDetails();
        void onClose();
    }
}
