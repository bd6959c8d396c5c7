/*
 * Implements the login View interface as a recorder: each call is wrapped in a small ViewAction
 * object that holds its arguments, and that object is passed to the inherited dispatch method
 * instead of acting on a screen. Each action's apply method casts its target to LoginContract.View
 * and repeats the original call with the stored arguments. Applying an action to a real view
 * therefore has the same effect as the original call. Every action also carries a fixed priority
 * of 0, 1 or 2 and a replaceable flag; both are constants per action type and never depend on the
 * arguments.
 */
package com.dradatro.android.common.logincomponent;

import android.content.Intent;

import com.dradatro.android.common.logincomponent.registration.RegistrationData;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

import o.BaseView;

/**
 * Every public method is final and builds a fresh action on each call, so two identical calls
 * produce two distinct action objects rather than one shared instance.
 */
public class LoginContract$ViewViewProxy extends ViewProxy implements LoginContract.View {
    /**
     * Returns the proxy itself, so code that asks this object for its view gets the dispatcher
     * back, and its calls are turned into actions too.
     */
    @Override
    public final BaseView getView() {
        return this;
    }

    /**
     * The flag's value at call time is copied into the action, so later calls with other values
     * create separate actions rather than changing this one.
     */
    @Override
    public final void setRememberMe(boolean z) {
        dispatch(new SetRememberMe(z));
    }

    @Override
    public final void onLoginSuccess() {
        dispatch(new OnLoginSuccess());
    }

    @Override
    public final void setLoading(boolean z) {
        dispatch(new SetLoading(z));
    }

    @Override
    public final void closeScreen() {
        dispatch(new CloseScreen());
    }

    @Override
    public final void clearCredentials() {
        dispatch(new ClearCredentials());
    }

    @Override
    public final void showLoading() {
        dispatch(new ShowLoading());
    }

    @Override
    public final void hideLoading() {
        dispatch(new HideLoading());
    }

    @Override
    public final void showForgotPassword() {
        dispatch(new ShowForgotPassword());
    }

    @Override
    public final void showSocialLogin() {
        dispatch(new ShowSocialLogin());
    }

    /**
     * The first argument becomes the title resource and the second the message resource, and
     * ShowError replays them in that same order.
     */
    @Override
    public final void showError(int i, int i2) {
        dispatch(new ShowError(i, i2));
    }

    /**
     * The array reference is stored as given, so the view receives the same array object when the
     * action is applied, including any element changes the caller made in between.
     */
    @Override
    public final void showErrorMessage(int i, int i2, String[] strArr) {
        dispatch(new ShowErrorMessage(i, i2, strArr));
    }

    @Override
    public final void showRegistration(RegistrationData registrationData) {
        dispatch(new ShowRegistration(registrationData));
    }

    /**
     * Username comes first and password second, matching the order FillCredentials stores and
     * replays them.
     */
    @Override
    public final void fillCredentials(String str, String str2) {
        dispatch(new FillCredentials(str, str2));
    }

    @Override
    public final void showProgress() {
        dispatch(new ShowProgress());
    }

    @Override
    public final void showTerms() {
        dispatch(new ShowTerms());
    }

    /**
     * The Intent object is kept by reference and handed unchanged to the view's startActivity when
     * the action is applied.
     */
    @Override
    public final void startActivity(Intent intent) {
        dispatch(new StartActivity(intent));
    }

    @Override
    public final void hideProgress() {
        dispatch(new HideProgress());
    }

    @Override
    public final void setLoginButtonEnabled(boolean z) {
        dispatch(new SetLoginButtonEnabled(z));
    }

    /**
     * Priority 0 and replaceable; HideLoading, SetLoading, SetRememberMe and CloseScreen report
     * the same two values.
     */
    static final class ShowLoading implements ViewAction {
        /**
         * Casts the target to LoginContract.View, so applying this action to any other object
         * throws ClassCastException; every other action class casts the same way.
         */
        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).showLoading();
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isReplaceable() {
            return true;
        }

        /**
         * Private, yet the enclosing proxy can still call it because Java lets an outer class
         * reach the private members of its nested classes; code outside this file cannot create
         * these actions.
         */
        private ShowLoading() {
        }
    }

    static final class HideLoading implements ViewAction {
        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).hideLoading();
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isReplaceable() {
            return true;
        }

        private HideLoading() {
        }
    }

    static final class ShowSocialLogin implements ViewAction {
        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).showSocialLogin();
        }

        /**
         * ShowSocialLogin is the only action with priority 1; all the others return 0 or 2.
         */
        @Override
        public final int getPriority() {
            return 1;
        }

        @Override
        public final boolean isReplaceable() {
            return true;
        }

        private ShowSocialLogin() {
        }
    }

    /**
     * Unlike the loading actions, this one reports isReplaceable as false, as do the error,
     * progress, activity, terms, registration, credential-filling and login-button actions.
     */
    static final class OnLoginSuccess implements ViewAction {
        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).onLoginSuccess();
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isReplaceable() {
            return false;
        }

        private OnLoginSuccess() {
        }
    }

    static final class ShowError implements ViewAction {
        private final int messageRes;
        private final int titleRes;

        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).showError(this.titleRes, this.messageRes);
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isReplaceable() {
            return false;
        }

        /**
         * The first parameter is the title and the second is the message, matching the order in
         * which the proxy's showError passes them.
         */
        private ShowError(int i, int i2) {
            this.titleRes = i;
            this.messageRes = i2;
        }
    }

    static final class ShowErrorMessage implements ViewAction {
        /**
         * Kept as a plain array and passed to the varargs showErrorMessage on apply, so the view
         * sees its elements as params; a null array is passed on as null.
         */
        private final String[] args;
        private final int messageRes;
        private final int titleRes;

        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).showErrorMessage(this.titleRes, this.messageRes, this.args);
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isReplaceable() {
            return false;
        }

        private ShowErrorMessage(int i, int i2, String[] strArr) {
            this.titleRes = i;
            this.messageRes = i2;
            this.args = strArr;
        }
    }

    static final class ShowProgress implements ViewAction {
        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).showProgress();
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isReplaceable() {
            return false;
        }

        private ShowProgress() {
        }
    }

    static final class HideProgress implements ViewAction {
        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).hideProgress();
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isReplaceable() {
            return false;
        }

        private HideProgress() {
        }
    }

    static final class StartActivity implements ViewAction {
        private final Intent intent;

        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).startActivity(this.intent);
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isReplaceable() {
            return false;
        }

        private StartActivity(Intent intent) {
            this.intent = intent;
        }
    }

    static final class SetRememberMe implements ViewAction {
        /**
         * Holds the value to set; calls with true and with false both become actions with priority
         * 0 and replaceable true.
         */
        private final boolean rememberMe;

        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).setRememberMe(this.rememberMe);
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isReplaceable() {
            return true;
        }

        private SetRememberMe(boolean z) {
            this.rememberMe = z;
        }
    }

    static final class SetLoginButtonEnabled implements ViewAction {
        private final boolean enabled;

        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).setLoginButtonEnabled(this.enabled);
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        /**
         * Although it also carries a single boolean, SetLoginButtonEnabled reports not
         * replaceable, unlike SetRememberMe and SetLoading.
         */
        @Override
        public final boolean isReplaceable() {
            return false;
        }

        private SetLoginButtonEnabled(boolean z) {
            this.enabled = z;
        }
    }

    static final class ShowForgotPassword implements ViewAction {
        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).showForgotPassword();
        }

        @Override
        public final int getPriority() {
            // Priority 2 is shared only with ClearCredentials and is the highest value any action
            // here returns.
            return 2;
        }

        @Override
        public final boolean isReplaceable() {
            return true;
        }

        private ShowForgotPassword() {
        }
    }

    static final class ClearCredentials implements ViewAction {
        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).clearCredentials();
        }

        @Override
        public final int getPriority() {
            return 2;
        }

        @Override
        public final boolean isReplaceable() {
            return true;
        }

        private ClearCredentials() {
        }
    }

    static final class CloseScreen implements ViewAction {
        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).closeScreen();
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        /**
         * CloseScreen is replaceable while OnLoginSuccess is not, though neither takes any
         * arguments.
         */
        @Override
        public final boolean isReplaceable() {
            return true;
        }

        private CloseScreen() {
        }
    }

    static final class ShowTerms implements ViewAction {
        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).showTerms();
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isReplaceable() {
            return false;
        }

        private ShowTerms() {
        }
    }

    static final class SetLoading implements ViewAction {
        private final boolean loading;

        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).setLoading(this.loading);
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isReplaceable() {
            return true;
        }

        private SetLoading(boolean z) {
            this.loading = z;
        }
    }

    static final class ShowRegistration implements ViewAction {
        /**
         * Stored by reference, so the view gets the same RegistrationData object when the action
         * is applied.
         */
        private final RegistrationData registrationData;

        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).showRegistration(this.registrationData);
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isReplaceable() {
            return false;
        }

        private ShowRegistration(RegistrationData registrationData) {
            this.registrationData = registrationData;
        }
    }

    static final class FillCredentials implements ViewAction {
        private final String password;
        /**
         * Both strings are held as plain fields until apply, which passes username first and
         * password second.
         */
        private final String username;

        @Override
        public final void apply(Object obj) {
            ((LoginContract.View) obj).fillCredentials(this.username, this.password);
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final boolean isReplaceable() {
            return false;
        }

        private FillCredentials(String str, String str2) {
            this.username = str;
            this.password = str2;
        }
    }
}
