/*
 * Implements RegistrationContract.View without touching any real screen: each view method packs
 * its arguments into a small command object and hands it to the dispatch method inherited from
 * ViewProxy. Each command keeps its arguments in final fields. When execute is called with a
 * target, the command casts that target to RegistrationContract.View and calls the method of the
 * same name with the stored values. Each command also answers isPersistent and getType for the
 * proxy: getType is 0 for all twenty-two, and isPersistent is true for nine and false for the
 * other thirteen. The class declares no fields of its own, so its state is only what ViewProxy
 * keeps.
 */
package com.dradatro.android.common.logincomponent.registration;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import internal.BaseView;

/**
 * Wraps each view call in a command and hands it to the proxy.
 */
public class RegistrationContract$ViewViewProxy extends ViewProxy implements RegistrationContract.View {
    /**
     * Returns the proxy itself rather than a concrete view, so code that asks for the BaseView
     * keeps going through dispatch.
     */
    @Override
    public final BaseView asView() {
        return this;
    }

    @Override
    public final void setTitle(int title) {
        // The title int is captured now and replayed unchanged; the trailing (byte)0 only selects
        // the package-visible constructor and carries no meaning.
        dispatch(new ActionSetTitle(title, (byte)0));
    }

    @Override
    public final void setRegistrationData(RegistrationData registrationData) {
        // The command stores the RegistrationData reference, not a copy, so changes made to that
        // object before the command executes are what the view receives; a null argument is passed
        // through as null.
        dispatch(new ActionSetRegistrationData(registrationData, (byte)0));
    }

    @Override
    public final void showRegistrationData(RegistrationData registrationData) {
        // Differs from setRegistrationData only in the command it builds:
        // ActionShowRegistrationData reports isPersistent true, while ActionSetRegistrationData
        // reports false.
        dispatch(new ActionShowRegistrationData(registrationData, (byte)0));
    }

    @Override
    public final void showDatePicker() {
        // Commands without arguments, like this one, carry nothing but the method to call.
        dispatch(new ActionShowDatePicker((byte)0));
    }

    @Override
    public final void hideKeyboard() {
        dispatch(new ActionHideKeyboard((byte)0));
    }

    @Override
    public final void openLogin() {
        // ActionOpenLogin reports isPersistent false, unlike ActionFinish, which reports true.
        dispatch(new ActionOpenLogin((byte)0));
    }

    @Override
    public final void setEnabled(boolean registrationEnabled) {
        // ActionSetEnabled reports isPersistent false, while the similar setButtonEnabled builds a
        // command that reports true; pick the method with that difference in mind.
        dispatch(new ActionSetEnabled(registrationEnabled, (byte)0));
    }

    @Override
    public final void setEmailValid(boolean emailValid) {
        dispatch(new ActionSetEmailValid(emailValid, (byte)0));
    }

    @Override
    public final void setMarketingOptIn(boolean optIn) {
        dispatch(new ActionSetMarketingOptIn(optIn, (byte)0));
    }

    @Override
    public final void setLocationEnabled(boolean enabled) {
        dispatch(new ActionSetLocationEnabled(enabled, (byte)0));
    }

    @Override
    public final void setPasswordVisible(boolean passwordVisible) {
        dispatch(new ActionSetPasswordVisible(passwordVisible, (byte)0));
    }

    @Override
    public final void navigateNext() {
        dispatch(new ActionNavigateNext((byte)0));
    }

    @Override
    public final void setTermsAccepted(boolean termsAccepted) {
        dispatch(new ActionSetTermsAccepted(termsAccepted, (byte)0));
    }

    @Override
    public final void setNewsletterChecked(boolean checked) {
        dispatch(new ActionSetNewsletterChecked(checked, (byte)0));
    }

    @Override
    public final void setLoading(boolean loading) {
        dispatch(new ActionSetLoading(loading, (byte)0));
    }

    @Override
    public final void showErrorMessage(int title, int message) {
        // Argument order is title then message, matching View.showErrorMessage, and both ints are
        // forwarded unchanged.
        dispatch(new ActionShowErrorMessage(title, message, (byte)0));
    }

    @Override
    public final void setButtonEnabled(boolean registrationEnabled) {
        // Builds the one boolean-carrying command whose isPersistent returns true.
        dispatch(new ActionSetButtonEnabled(registrationEnabled, (byte)0));
    }

    @Override
    public final void finish() {
        dispatch(new ActionFinish((byte)0));
    }

    @Override
    public final void showProgress() {
        dispatch(new ActionShowProgress((byte)0));
    }

    @Override
    public final void showError() {
        dispatch(new ActionShowError((byte)0));
    }

    @Override
    public final void hideLoading() {
        dispatch(new ActionHideLoading((byte)0));
    }

    @Override
    public final void resetState() {
        // ActionResetState is persistent like the other state-clearing commands such as
        // ActionHideLoading.
        dispatch(new ActionResetState((byte)0));
    }

    /**
     * Holds one setTitle call; every command class below follows the same shape of final fields, a
     * private constructor, a byte-taking package constructor, isPersistent, execute and getType.
     */
    static final class ActionSetTitle implements ViewProxy.Command {
        private final int title;

        private ActionSetTitle(int title) {
            this.title = title;
        }

        /**
         * False here, so the proxy is told this command is not persistent; what the proxy does
         * with that flag is decided in ViewProxy.
         */
        @Override
        public final boolean isPersistent() {
            return false;
        }

        /**
         * The cast assumes the target implements RegistrationContract.View; any other object makes
         * execute throw ClassCastException before the view method runs.
         */
        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).setTitle(title);
        }

        @Override
        public final int getType() {
            // Every command in this class returns 0, so getType never tells them apart.
            return 0;
        }

        /**
         * The byte parameter is ignored; this package-visible constructor exists so the outer
         * class can create the command while the one-argument constructor stays private.
         */
        ActionSetTitle(int title, byte unused) {
            this(title);
        }
    }

    static final class ActionSetRegistrationData implements ViewProxy.Command {
        /**
         * Final and set once, so the reference executed is the one passed to setRegistrationData,
         * even if the proxy later receives other data.
         */
        private final RegistrationData registrationData;

        private ActionSetRegistrationData(RegistrationData registrationData) {
            this.registrationData = registrationData;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).setRegistrationData(registrationData);
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionSetRegistrationData(RegistrationData registrationData, byte unused) {
            this(registrationData);
        }
    }

    static final class ActionShowRegistrationData implements ViewProxy.Command {
        private final RegistrationData registrationData;

        private ActionShowRegistrationData(RegistrationData registrationData) {
            this.registrationData = registrationData;
        }

        /**
         * True, unlike ActionSetRegistrationData, so this display command is reported to the proxy
         * as persistent.
         */
        @Override
        public final boolean isPersistent() {
            return true;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).showRegistrationData(registrationData);
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionShowRegistrationData(RegistrationData registrationData, byte unused) {
            this(registrationData);
        }
    }

    static final class ActionShowDatePicker implements ViewProxy.Command {
        private ActionShowDatePicker() {
        }

        @Override
        public final boolean isPersistent() {
            // Reported as persistent, as are ActionHideKeyboard, ActionSetButtonEnabled,
            // ActionFinish, ActionShowProgress, ActionShowError, ActionHideLoading and
            // ActionResetState.
            return true;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).showDatePicker();
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionShowDatePicker(byte unused) {
            this();
        }
    }

    static final class ActionHideKeyboard implements ViewProxy.Command {
        private ActionHideKeyboard() {
        }

        @Override
        public final boolean isPersistent() {
            return true;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).hideKeyboard();
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionHideKeyboard(byte unused) {
            this();
        }
    }

    static final class ActionOpenLogin implements ViewProxy.Command {
        private ActionOpenLogin() {
        }

        @Override
        public final boolean isPersistent() {
            // Not persistent, like ActionNavigateNext.
            return false;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).openLogin();
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionOpenLogin(byte unused) {
            this();
        }
    }

    static final class ActionSetEnabled implements ViewProxy.Command {
        /**
         * Named registrationEnabled but passed to setEnabled, not setButtonEnabled.
         */
        private final boolean registrationEnabled;

        private ActionSetEnabled(boolean registrationEnabled) {
            this.registrationEnabled = registrationEnabled;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).setEnabled(registrationEnabled);
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionSetEnabled(boolean registrationEnabled, byte unused) {
            this(registrationEnabled);
        }
    }

    static final class ActionSetEmailValid implements ViewProxy.Command {
        private final boolean emailValid;

        private ActionSetEmailValid(boolean emailValid) {
            this.emailValid = emailValid;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).setEmailValid(emailValid);
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionSetEmailValid(boolean emailValid, byte unused) {
            this(emailValid);
        }
    }

    static final class ActionSetMarketingOptIn implements ViewProxy.Command {
        private final boolean optIn;

        private ActionSetMarketingOptIn(boolean optIn) {
            this.optIn = optIn;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).setMarketingOptIn(optIn);
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionSetMarketingOptIn(boolean optIn, byte unused) {
            this(optIn);
        }
    }

    static final class ActionSetLocationEnabled implements ViewProxy.Command {
        private final boolean enabled;

        private ActionSetLocationEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).setLocationEnabled(enabled);
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionSetLocationEnabled(boolean enabled, byte unused) {
            this(enabled);
        }
    }

    static final class ActionSetPasswordVisible implements ViewProxy.Command {
        private final boolean passwordVisible;

        private ActionSetPasswordVisible(boolean passwordVisible) {
            this.passwordVisible = passwordVisible;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).setPasswordVisible(passwordVisible);
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionSetPasswordVisible(boolean passwordVisible, byte unused) {
            this(passwordVisible);
        }
    }

    static final class ActionNavigateNext implements ViewProxy.Command {
        private ActionNavigateNext() {
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).navigateNext();
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionNavigateNext(byte unused) {
            this();
        }
    }

    static final class ActionSetTermsAccepted implements ViewProxy.Command {
        private final boolean termsAccepted;

        private ActionSetTermsAccepted(boolean termsAccepted) {
            this.termsAccepted = termsAccepted;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).setTermsAccepted(termsAccepted);
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionSetTermsAccepted(boolean termsAccepted, byte unused) {
            this(termsAccepted);
        }
    }

    static final class ActionSetNewsletterChecked implements ViewProxy.Command {
        private final boolean checked;

        private ActionSetNewsletterChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).setNewsletterChecked(checked);
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionSetNewsletterChecked(boolean checked, byte unused) {
            this(checked);
        }
    }

    static final class ActionSetLoading implements ViewProxy.Command {
        private final boolean loading;

        private ActionSetLoading(boolean loading) {
            this.loading = loading;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).setLoading(loading);
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionSetLoading(boolean loading, byte unused) {
            this(loading);
        }
    }

    static final class ActionShowErrorMessage implements ViewProxy.Command {
        /**
         * Declared message before title, but the constructor assigns them by name, so the
         * declaration order has no effect.
         */
        private final int message;
        private final int title;

        /**
         * Parameter order is title, message; swapping the two ints would show the message resource
         * as the title.
         */
        private ActionShowErrorMessage(int title, int message) {
            this.title = title;
            this.message = message;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).showErrorMessage(title, message);
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionShowErrorMessage(int title, int message, byte unused) {
            this(title, message);
        }
    }

    static final class ActionSetButtonEnabled implements ViewProxy.Command {
        private final boolean registrationEnabled;

        private ActionSetButtonEnabled(boolean registrationEnabled) {
            this.registrationEnabled = registrationEnabled;
        }

        @Override
        public final boolean isPersistent() {
            // The only command with a boolean field that reports isPersistent true.
            return true;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).setButtonEnabled(registrationEnabled);
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionSetButtonEnabled(boolean registrationEnabled, byte unused) {
            this(registrationEnabled);
        }
    }

    static final class ActionFinish implements ViewProxy.Command {
        private ActionFinish() {
        }

        @Override
        public final boolean isPersistent() {
            // Finish is reported as persistent, unlike the navigation commands ActionOpenLogin and
            // ActionNavigateNext.
            return true;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).finish();
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionFinish(byte unused) {
            this();
        }
    }

    static final class ActionShowProgress implements ViewProxy.Command {
        private ActionShowProgress() {
        }

        @Override
        public final boolean isPersistent() {
            return true;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).showProgress();
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionShowProgress(byte unused) {
            this();
        }
    }

    static final class ActionShowError implements ViewProxy.Command {
        private ActionShowError() {
        }

        @Override
        public final boolean isPersistent() {
            return true;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).showError();
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionShowError(byte unused) {
            this();
        }
    }

    static final class ActionHideLoading implements ViewProxy.Command {
        private ActionHideLoading() {
        }

        @Override
        public final boolean isPersistent() {
            return true;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).hideLoading();
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionHideLoading(byte unused) {
            this();
        }
    }

    static final class ActionResetState implements ViewProxy.Command {
        private ActionResetState() {
        }

        @Override
        public final boolean isPersistent() {
            // Persistent, like the other command that resets view state, ActionHideLoading.
            return true;
        }

        @Override
        public final void execute(Object obj) {
            ((RegistrationContract.View)obj).resetState();
        }

        @Override
        public final int getType() {
            return 0;
        }

        ActionResetState(byte unused) {
            this();
        }
    }
}
