package com.dradatro.android.login.registration;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class RegistrationContract$ViewViewProxy extends ViewProxy implements RegistrationContract.View {
    @Override
    public Object createView() {
        return getTypedView();
    }

    public RegistrationContract.View getTypedView() {
        return this;
    }

    @Override
    public void navigateToLogin() {
        addListener(new NavigateToLogin());
    }


    static class NavigateToLogin implements ViewProxy.Listener {
        private NavigateToLogin() {}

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
            view.navigateToLogin();
        }
    }

    static class ShowUserData implements ViewProxy.Listener<RegistrationContract.View> {

        private final RegistrationData data;

        private ShowUserData(RegistrationData data) {
            this.data = data;
        }

        @Override
        public void deliver(RegistrationContract.View view) {
            view.showUserData(this.data);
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
    public void showUserData(RegistrationData data){
        addListener(new ShowUserData(data));
    }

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


    static class OpenTermsPage implements ViewProxy.Listener {
        private OpenTermsPage() {}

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
            view.openTermsPage();
        }
    }
    @Override
    public void openTermsPage(){
        addListener(new OpenTermsPage());
    }


    static class ShowDatePicker implements ViewProxy.Listener {
        private ShowDatePicker() {}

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
            view.showDatePicker();
        }
    }
    @Override
    public void showDatePicker(){
        addListener(new ShowDatePicker());
    }


    static class SetSubmitEnabled implements ViewProxy.Listener {
        private final boolean enabled;

        private SetSubmitEnabled(boolean enabled) {
            this.enabled = enabled;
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
            view.setSubmitEnabled(enabled);
        }
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        addListener(new SetSubmitEnabled(enabled));
    }


    static class SetNewsletterChecked implements ViewProxy.Listener {
        private final boolean checked;

        private SetNewsletterChecked(boolean checked) {
            this.checked = checked;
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
            view.setNewsletterChecked(checked);
        }
    }

    @Override
    public void setNewsletterChecked(boolean checked) {
        addListener(new SetNewsletterChecked(checked));
    }


    static class SetProgressVisible implements ViewProxy.Listener {
        private final boolean visible;

        private SetProgressVisible(boolean visible) {
            this.visible = visible;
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
            view.setProgressVisible(visible);
        }
    }
    @Override
    public void setProgressVisible(boolean visible) {
        addListener(new SetProgressVisible(visible));
    }


    static class SetButtonsEnabled implements ViewProxy.Listener {
        private final boolean enabled;

        private SetButtonsEnabled(boolean enabled) {
            this.enabled = enabled;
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
            view.setButtonsEnabled(enabled);
        }
    }
    @Override
    public void setButtonsEnabled(boolean enabled) {
        addListener(new SetButtonsEnabled(enabled));
    }


    static class ShowWelcome implements ViewProxy.Listener {
        private ShowWelcome() {}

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
            view.showWelcome();
        }
    }
    @Override
    public void showWelcome() {
        addListener(new ShowWelcome());
    }


    static class SetPasswordVisible implements ViewProxy.Listener<RegistrationContract.View> {
        private final boolean visible;

        private SetPasswordVisible(boolean visible) {
            this.visible = visible;
        }

        @Override
        public void deliver(RegistrationContract.View view) {
            view.setPasswordVisible(this.visible);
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
    public void setPasswordVisible(boolean visible){
        addListener(new SetPasswordVisible(visible));
    }

    static class SetLoadingVisible implements ViewProxy.Listener {
        private final boolean visible;

        private SetLoadingVisible(boolean visible) {
            this.visible = visible;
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
            view.setLoadingVisible(visible);
        }
    }
    @Override
    public void setLoadingVisible(boolean loadingVisible) {
        addListener(new SetLoadingVisible(loadingVisible));
    }



    static class SetAcceptTermsChecked implements ViewProxy.Listener {
        private final boolean checked;

        private SetAcceptTermsChecked(boolean checked) {
            this.checked = checked;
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
            view.setAcceptTermsChecked(checked);
        }
    }
    @Override
    public void setAcceptTermsChecked(boolean checked) {
        addListener(new SetAcceptTermsChecked(checked));
    }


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
    @Override
    public void showMessage(int title, int message) {
        addListener(new ShowMessage(title, message));
    }


    static class SetCountrySelectionEnabled implements ViewProxy.Listener {
        private final boolean enabled;

        private SetCountrySelectionEnabled(boolean enabled) {
            this.enabled = enabled;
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
            view.setCountrySelectionEnabled(enabled);
        }
    }
    @Override
    public void setCountrySelectionEnabled(boolean enabled) {
        addListener(new SetCountrySelectionEnabled(enabled));
    }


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

    static class ShowSuccess implements ViewProxy.Listener {
        private ShowSuccess() {}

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
            view.showSuccess();
        }
    }
    @Override
    public void showSuccess(){
        addListener(new ShowSuccess());
    }

    static class ShowLoading implements ViewProxy.Listener {
        private ShowLoading() {}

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
            view.showLoadingIndicator();
        }
    }

    @Override
    public void showLoadingIndicator(){
        addListener(new ShowLoading());
    }

    static class HideLoading implements ViewProxy.Listener<RegistrationContract.View> {
        private HideLoading() {}

        @Override
        public void deliver(RegistrationContract.View view) {
            view.hideLoadingIndicator();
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
    public void hideLoadingIndicator() {
        addListener(new HideLoading());
    }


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

    @Override
    public void showValidationError(String key, String message) {
        addListener(new ShowValidationError(key, message));
    }

    static class ShowValidationError implements ViewProxy.Listener {
        private final String field;
        private final String message;

        private ShowValidationError(String field, String message) {
            this.field = field;
            this.message = message;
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
            view.showValidationError(field, message);
        }
    }
}
