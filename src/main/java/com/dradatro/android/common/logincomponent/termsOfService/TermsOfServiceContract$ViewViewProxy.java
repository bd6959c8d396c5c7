/*
 * Stands in for a TermsOfServiceContract.View. Each setter call is wrapped in an Action that holds
 * the flag and is handed to the inherited dispatch. The action later applies that flag to whatever
 * view object it is given, by casting the object to the contract view. Both actions report
 * priority 0 and are not repeatable.
 */
package com.dradatro.android.common.logincomponent.termsOfService;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import internal.MvpView;

public class TermsOfServiceContract$ViewViewProxy extends ViewProxy implements com.dradatro.android.common.logincomponent.termsOfService.TermsOfServiceContract.View {
    static final class NewsletterAcceptedAction implements ViewProxy.Action {
        /**
         * Holds the value passed to setNewsletterAccepted until apply runs.
         */
        private final boolean accepted;

        private NewsletterAcceptedAction(final boolean accepted) {
            super();
            this.accepted = accepted;
        }

        /**
         * The argument must implement TermsOfServiceContract.View, or the cast throws
         * ClassCastException.
         */
        @Override
        public final void apply(final Object view) {
            ((com.dradatro.android.common.logincomponent.termsOfService.TermsOfServiceContract.View) view).setNewsletterAccepted(this.accepted);
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isRepeatable() {
            return false;
        }
    }

    static final class TermsAcceptedAction implements ViewProxy.Action {
        /**
         * Holds the value passed to setTermsAccepted until apply runs.
         */
        private final boolean accepted;

        private TermsAcceptedAction(final boolean accepted) {
            super();
            this.accepted = accepted;
        }

        @Override
        public final void apply(final Object view) {
            ((com.dradatro.android.common.logincomponent.termsOfService.TermsOfServiceContract.View) view).setTermsAccepted(this.accepted);
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isRepeatable() {
            return false;
        }
    }

    /**
     * Returns the proxy itself, so callers using this view reach dispatch rather than a concrete
     * view.
     */
    @Override
    public final MvpView getView() {
        return this;
    }

    @Override
    public final void setNewsletterAccepted(final boolean accepted) {
        this.dispatch(new NewsletterAcceptedAction(accepted));
    }

    @Override
    public final void setTermsAccepted(final boolean accepted) {
        this.dispatch(new TermsAcceptedAction(accepted));
    }
}
