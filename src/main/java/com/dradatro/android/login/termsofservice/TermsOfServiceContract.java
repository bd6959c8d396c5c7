/*
 * Declares the terms-of-service screen contract: a View with loading, error, accepted-state and
 * accept-enabled setters, an actions interface to query and record acceptance, and an abstract
 * presenter bound to that View.
 */
package com.dradatro.android.login.termsofservice;

import app.core.BasePresenter;
import app.core.MvpView;

public interface TermsOfServiceContract {
    interface TermsOfServiceActions {
        boolean isAccepted();

        void accept();
    }

    interface View extends MvpView {
        void showLoading(boolean isLoading);

        void showError(boolean show);

        void setAccepted(boolean accepted);

        void setAcceptEnabled(boolean enabled);
    }

    abstract class TermsOfServicePresenter extends BasePresenter<View> {

        public TermsOfServicePresenter() {
            super(TermsOfServiceContract.View.class);
        }

    }
}
