/*
 * MVP contract for the terms-of-service screen: a view with setters for the terms and newsletter
 * acceptance flags, and an abstract presenter tied to that view type.
 */
package com.dradatro.android.common.logincomponent.termsOfService;

import internal.MvpPresenter;
import internal.MvpView;

public interface TermsOfServiceContract {
    interface View extends MvpView {
        void setTermsAccepted(boolean accepted);

        void setNewsletterAccepted(boolean accepted);
    }

    public abstract class TermsOfServicePresenter extends MvpPresenter<View> {
        public TermsOfServicePresenter() {
            super(View.class);
        }
    }
}
