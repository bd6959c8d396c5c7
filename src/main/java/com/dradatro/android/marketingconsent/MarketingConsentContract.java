/*
 * Declares the marketing-consent contract: a View that can show a consent dialog or close the
 * screen, a presenter base bound to that View, and actions for checking, posting and tracking
 * consent.
 */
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
        Boolean hasSubsequentConsent();
        void postConsent(boolean consentGiven);
        void trackScreenShown();
        void trackYesClicked();
        void trackDismissClicked();
        void trackNotNowClicked();
    }
}
