/*
 * Records calls made on the email login View as action objects. Each View method builds one
 * Listener subclass holding any string resource ids it was given and passes it to the inherited
 * addListener. Later, deliver on that action calls the matching View method on the object it
 * receives. Every action returns id 0 and none is sticky, unlike the height and weight actions of
 * the additional-info proxy.
 */
package com.dradatro.android.login.email;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Implements EmailLoginContract.View, so code typed against that interface can call this proxy
 * directly.
 */
public class EmailLoginContract$ViewViewProxy extends ViewProxy implements EmailLoginContract.View {
    @Override
    public Object createView() {
        // The proxy itself is returned as the view, so calls on it are recorded rather than shown
        // on a screen.
        return asView();
    }

    public EmailLoginContract.View asView() {
        return this;
    }

    @Override
    public void showNetworkError() {
        addListener(new ShowNetworkErrorAction());
    }

    @Override
    public void finish() {
        // finish is only wrapped in a FinishAction here; nothing on the proxy itself ends.
        addListener(new FinishAction());
    }

    @Override
    public void navigateToNext() {
        // navigateToNext is recorded as a NavigateAction, whose deliver calls navigateToNext on
        // the target.
        addListener(new NavigateAction());
    }

    @Override
    public void showProgress() {
        addListener(new ShowProgressAction());
    }

    @Override
    public void clearFields() {
        addListener(new ClearFieldsAction());
    }

    @Override
    public void showForm() {
        addListener(new ShowFormAction());
    }

    @Override
    public void showError(int titleId, int messageId) {
        // The title id comes first in both this method and the action constructor, and that order
        // is kept when showError is replayed.
        addListener(new ShowErrorAction(titleId, messageId));
    }

    @Override
    public void hideLoading() {
        // Hiding and showing loading are separate actions; the proxy keeps no loading state of its
        // own.
        addListener(new HideLoadingAction());
    }

    @Override
    public void showLoading() {
        addListener(new ShowLoadingAction());
    }

    @Override
    public void hideKeyboard() {
        addListener(new HideKeyboardAction());
    }

    @Override
    public void showKeyboard() {
        addListener(new ShowKeyboardAction());
    }

    @Override
    public void showForgotPasswordForm() {
        addListener(new ShowForgotPasswordFormAction());
    }

    @Override
    public void showMessage(int messageId) {
        addListener(new ShowMessageAction(messageId));
    }

    @Override
    public void resetErrors() {
        addListener(new ResetErrorsAction());
    }

    /**
     * Has no fields; its apply forwards to resetErrors.
     */
    static class ResetErrorsAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            // Casts the untyped listener to the View; any object of another type raises
            // ClassCastException before apply runs.
            apply((EmailLoginContract.View) listener);
        }

        private ResetErrorsAction() {
        }

        public void apply(EmailLoginContract.View view) {
            view.resetErrors();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Typed as Listener<View>, so deliver gets the View without a cast and there is no apply
     * method.
     */
    static class ShowMessageAction implements ViewProxy.Listener<EmailLoginContract.View> {
        private final int messageId;

        private ShowMessageAction(int messageId) {
            this.messageId = messageId;
        }

        @Override
        public void deliver(EmailLoginContract.View view) {
            // Passes the stored string resource id unchanged.
            view.showMessage(this.messageId);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Forwards to hideKeyboard; ShowKeyboardAction below is its counterpart.
     */
    static class HideKeyboardAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((EmailLoginContract.View) listener);
        }

        private HideKeyboardAction() {
        }

        public void apply(EmailLoginContract.View view) {
            view.hideKeyboard();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Forwards to showKeyboard; nothing links it to HideKeyboardAction.
     */
    static class ShowKeyboardAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((EmailLoginContract.View) listener);
        }

        private ShowKeyboardAction() {
        }

        public void apply(EmailLoginContract.View view) {
            view.showKeyboard();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Forwards to showForgotPasswordForm; it carries no data.
     */
    static class ShowForgotPasswordFormAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((EmailLoginContract.View) listener);
        }

        private ShowForgotPasswordFormAction() {
        }

        public void apply(EmailLoginContract.View view) {
            view.showForgotPasswordForm();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Forwards to showLoading; it returns false from isSticky like every action here.
     */
    static class ShowLoadingAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((EmailLoginContract.View) listener);
        }

        private ShowLoadingAction() {
        }

        public void apply(EmailLoginContract.View view) {
            view.showLoading();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Forwards to hideLoading and carries no data.
     */
    static class HideLoadingAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((EmailLoginContract.View) listener);
        }

        private HideLoadingAction() {
        }

        public void apply(EmailLoginContract.View view) {
            view.hideLoading();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    static class ShowErrorAction implements ViewProxy.Listener {
        /**
         * The fields are declared message first, but the constructor takes the title first and
         * apply passes the title first.
         */
        private final int messageId;
        private final int titleId;

        @Override
        public void deliver(Object listener) {
            apply((EmailLoginContract.View) listener);
        }

        private ShowErrorAction(int titleId, int messageId) {
            this.titleId = titleId;
            this.messageId = messageId;
        }

        public void apply(EmailLoginContract.View view) {
            view.showError(this.titleId, this.messageId);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Forwards to showForm and carries no data.
     */
    static class ShowFormAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((EmailLoginContract.View) listener);
        }

        private ShowFormAction() {
        }

        public void apply(EmailLoginContract.View view) {
            view.showForm();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Forwards to clearFields and carries no data.
     */
    static class ClearFieldsAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((EmailLoginContract.View) listener);
        }

        private ClearFieldsAction() {
        }

        public void apply(EmailLoginContract.View view) {
            view.clearFields();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Forwards to showProgress, a View method separate from showLoading.
     */
    static class ShowProgressAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((EmailLoginContract.View) listener);
        }

        private ShowProgressAction() {
        }

        public void apply(EmailLoginContract.View view) {
            view.showProgress();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Uses the typed Listener<View> form, so deliver receives the View directly.
     */
    static class NavigateAction implements ViewProxy.Listener<EmailLoginContract.View> {
        private NavigateAction() {
        }

        @Override
        public void deliver(EmailLoginContract.View view) {
            view.navigateToNext();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Forwards to finish on the target view.
     */
    static class FinishAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((EmailLoginContract.View) listener);
        }

        private FinishAction() {
        }

        public void apply(EmailLoginContract.View view) {
            view.finish();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Forwards to showNetworkError, which takes no ids, unlike showError.
     */
    static class ShowNetworkErrorAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((EmailLoginContract.View) listener);
        }

        private ShowNetworkErrorAction() {
        }

        public void apply(EmailLoginContract.View view) {
            view.showNetworkError();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }
}
