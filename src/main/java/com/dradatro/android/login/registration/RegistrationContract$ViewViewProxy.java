/*
 * Turns each RegistrationContract.View call into a small listener object that stores the call's
 * arguments and hands it to the inherited addListener. A presenter can therefore talk to this
 * proxy in place of a real view. Each listener later replays the same View method on whatever
 * object its deliver receives. Each reports id 0 and a fixed sticky flag: FillForm, LockEmail,
 * HidePassword, SetRegistering, ScrollToFirstError, HideBirthDate, HideGenderPicker,
 * ShowBirthdayMissing and HideKeyboard return true, and the other twelve return false. How
 * addListener stores, replays or drops them is left to ViewProxy.
 */
package com.dradatro.android.login.registration;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class RegistrationContract$ViewViewProxy extends ViewProxy implements RegistrationContract.View {
    /**
     * Hands back this proxy through getTypedView, so the view object it yields implements
     * RegistrationContract.View by recording calls rather than showing anything.
     */
    @Override
    public Object createView() {
        return getTypedView();
    }

    /**
     * Typed accessor used by createView; it returns this same instance, not a separate view
     * object.
     */
    public RegistrationContract.View getTypedView() {
        return this;
    }

    /**
     * Pattern shared by every override below: build a listener that holds the arguments and pass
     * it to addListener, with no direct call on any real view here.
     */
    @Override
    public void navigateToLogin() {
        addListener(new NavigateToLogin());
    }


    /**
     * Carries no data; deliver casts the target and calls navigateToLogin on it. The private
     * constructor still lets the outer class create instances, because Java gives an enclosing
     * class access to a nested class's private members.
     */
    static class NavigateToLogin implements ViewProxy.Listener {
        private NavigateToLogin() {}

        /**
         * Every listener in this proxy returns 0 here, so the id does not tell one kind of call
         * from another.
         */
        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        /**
         * Raw Listener, so the target arrives as Object; the cast throws ClassCastException if
         * anything other than a RegistrationContract.View is passed.
         */
        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.navigateToLogin();
        }
    }

    /**
     * Uses the generic Listener<RegistrationContract.View>, so deliver takes the view type
     * directly and needs no cast or separate apply method. It keeps a reference to the given data
     * and passes that same reference on.
     */
    static class ReturnCompletedData implements ViewProxy.Listener<RegistrationContract.View> {

        private final RegistrationData data;

        private ReturnCompletedData(RegistrationData data) {
            this.data = data;
        }

        @Override
        public void deliver(RegistrationContract.View view) {
            view.returnCompletedData(this.data);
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
    @Override
    public void returnCompletedData(RegistrationData data){
        addListener(new ReturnCompletedData(data));
    }

    /**
     * Keeps a reference to the form data and is one of the sticky listeners; apply forwards the
     * same object to view.fillForm.
     */
    static class FillForm implements ViewProxy.Listener {
        private final RegistrationData data;

        private FillForm(RegistrationData data) {
            this.data = data;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return true;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.fillForm(data);
        }
    }
    @Override
    public void fillForm(RegistrationData data){
        addListener(new FillForm(data));
    }


    /**
     * No-argument sticky listener whose apply only calls lockEmail.
     */
    static class LockEmail implements ViewProxy.Listener {
        private LockEmail() {}

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return true;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.lockEmail();
        }
    }
    @Override
    public void lockEmail(){
        addListener(new LockEmail());
    }


    /**
     * No-argument sticky listener whose apply only calls hidePassword.
     */
    static class HidePassword implements ViewProxy.Listener {
        private HidePassword() {}

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return true;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.hidePassword();
        }
    }
    @Override
    public void hidePassword(){
        addListener(new HidePassword());
    }


    /**
     * Stores the flag and forwards it unchanged, so a call with false is recorded as a listener
     * too rather than skipped.
     */
    static class RequestTermsAcceptance implements ViewProxy.Listener {
        private final boolean request;

        private RequestTermsAcceptance(boolean request) {
            this.request = request;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.requestTermsAcceptance(request);
        }
    }

    @Override
    public void requestTermsAcceptance(boolean request) {
        addListener(new RequestTermsAcceptance(request));
    }


    /**
     * First of six error-flag listeners (first name, last name, email, password, gender,
     * birthday); each stores one boolean, forwards it as is, and is non-sticky.
     */
    static class SetFirstNameError implements ViewProxy.Listener {
        private final boolean show;

        private SetFirstNameError(boolean show) {
            this.show = show;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.setFirstNameError(show);
        }
    }

    @Override
    public void setFirstNameError(boolean show) {
        addListener(new SetFirstNameError(show));
    }


    static class SetLastNameError implements ViewProxy.Listener {
        private final boolean show;

        private SetLastNameError(boolean show) {
            this.show = show;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.setLastNameError(show);
        }
    }
    @Override
    public void setLastNameError(boolean show) {
        addListener(new SetLastNameError(show));
    }


    static class SetEmailError implements ViewProxy.Listener {
        private final boolean show;

        private SetEmailError(boolean show) {
            this.show = show;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.setEmailError(show);
        }
    }
    @Override
    public void setEmailError(boolean show) {
        addListener(new SetEmailError(show));
    }


    /**
     * No-argument, non-sticky listener that only calls focusEmail.
     */
    static class FocusEmail implements ViewProxy.Listener {
        private FocusEmail() {}

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.focusEmail();
        }
    }
    @Override
    public void focusEmail() {
        addListener(new FocusEmail());
    }


    /**
     * Generic form like ReturnCompletedData, so deliver passes the stored flag straight to
     * setPasswordError without a cast.
     */
    static class SetPasswordError implements ViewProxy.Listener<RegistrationContract.View> {
        private final boolean show;

        private SetPasswordError(boolean show) {
            this.show = show;
        }

        @Override
        public void deliver(RegistrationContract.View view) {
            view.setPasswordError(this.show);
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
    @Override
    public void setPasswordError(boolean show){
        addListener(new SetPasswordError(show));
    }

    static class SetGenderError implements ViewProxy.Listener {
        private final boolean show;

        private SetGenderError(boolean show) {
            this.show = show;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.setGenderError(show);
        }
    }
    @Override
    public void setGenderError(boolean show) {
        addListener(new SetGenderError(show));
    }



    static class SetBirthdayError implements ViewProxy.Listener {
        private final boolean show;

        private SetBirthdayError(boolean show) {
            this.show = show;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.setBirthdayError(show);
        }
    }
    @Override
    public void setBirthdayError(boolean show) {
        addListener(new SetBirthdayError(show));
    }


    /**
     * Stores two ints and passes them in the same order; the contract marks both as string
     * resource ids.
     */
    static class ShowMessage implements ViewProxy.Listener {
        private final int titleRes;
        private final int messageRes;

        private ShowMessage(int titleRes, int messageRes) {
            this.titleRes = titleRes;
            this.messageRes = messageRes;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.showMessage(titleRes, messageRes);
        }
    }
    /**
     * Parameter names change from title and message to titleRes and messageRes, but the order
     * holds: showMessage(a, b) later calls view.showMessage(a, b).
     */
    @Override
    public void showMessage(int title, int message) {
        addListener(new ShowMessage(title, message));
    }


    /**
     * Sticky listener holding the registering flag; both true and false are recorded and
     * forwarded.
     */
    static class SetRegistering implements ViewProxy.Listener {
        private final boolean registering;

        private SetRegistering(boolean registering) {
            this.registering = registering;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return true;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.setRegistering(registering);
        }
    }
    @Override
    public void setRegistering(boolean registering) {
        addListener(new SetRegistering(registering));
    }


    /**
     * Generic and sticky; deliver calls scrollToFirstError directly on the typed view.
     */
    static class ScrollToFirstError implements ViewProxy.Listener<RegistrationContract.View> {
        private ScrollToFirstError() {}

        @Override
        public void deliver(RegistrationContract.View view) {
            view.scrollToFirstError();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return true;
        }
    }
    @Override
    public void scrollToFirstError(){
        addListener(new ScrollToFirstError());
    }

    /**
     * No-argument sticky listener that only calls hideBirthDate.
     */
    static class HideBirthDate implements ViewProxy.Listener {
        private HideBirthDate() {}

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return true;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.hideBirthDate();
        }
    }
    @Override
    public void hideBirthDate(){
        addListener(new HideBirthDate());
    }

    /**
     * No-argument sticky listener that only calls hideGenderPicker.
     */
    static class HideGenderPicker implements ViewProxy.Listener {
        private HideGenderPicker() {}

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return true;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.hideGenderPicker();
        }
    }

    @Override
    public void hideGenderPicker(){
        addListener(new HideGenderPicker());
    }

    /**
     * Generic and sticky like ScrollToFirstError, forwarding a call that takes no arguments.
     */
    static class ShowBirthdayMissing implements ViewProxy.Listener<RegistrationContract.View> {
        private ShowBirthdayMissing() {}

        @Override
        public void deliver(RegistrationContract.View view) {
            view.showBirthdayMissing();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return true;
        }
    }

    @Override
    public void showBirthdayMissing() {
        addListener(new ShowBirthdayMissing());
    }


    /**
     * No-argument sticky listener that only calls hideKeyboard.
     */
    static class HideKeyboard implements ViewProxy.Listener {
        private HideKeyboard() {}

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return true;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.hideKeyboard();
        }
    }
    @Override
    public void hideKeyboard() {
        addListener(new HideKeyboard());
    }

    /**
     * The email and password strings stay in the listener's fields until its deliver runs.
     */
    @Override
    public void finishWithSuccess(String email, String password) {
        addListener(new FinishWithSuccess(email, password));
    }

    /**
     * Non-sticky listener that forwards email first and password second, the same order
     * finishWithSuccess received them in.
     */
    static class FinishWithSuccess implements ViewProxy.Listener {
        private final String email;
        private final String password;

        private FinishWithSuccess(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public void deliver(Object view) {
            apply((RegistrationContract.View) view);
        }

        public void apply(RegistrationContract.View view) {
            view.finishWithSuccess(email, password);
        }
    }
}
