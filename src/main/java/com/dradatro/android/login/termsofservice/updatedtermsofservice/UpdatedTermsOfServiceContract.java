/*
 * Declares the updated terms-of-service screen contract: a View with content, loading, error,
 * empty and retry states, accept controls, and finish and close calls, plus an abstract presenter
 * whose subclasses must handle load, retry, accept, decline and continue events.
 */
package com.dradatro.android.login.termsofservice.updatedtermsofservice;

import app.core.BasePresenter;
import app.core.MvpView;

public interface UpdatedTermsOfServiceContract {
    interface View extends MvpView {

        void showContent();

        void showLoading(boolean loading);

        void showError(boolean showError);

        void showEmpty();

        void showRetry();

        void setAccepted(boolean accepted);

        void setAcceptEnabled(boolean enabled);

        void finish();

        void close();

    }

    abstract class UpdatedTermsOfServicePresenter extends BasePresenter<View> {

        public abstract void onContinue();

        public abstract void onDecline();

        public abstract void onAccept();

        public abstract void onRetry();

        public abstract void onLoad();

        public UpdatedTermsOfServicePresenter() {
            super(UpdatedTermsOfServiceContract.View.class);
        }
    }
}
