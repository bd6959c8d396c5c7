package com.dradatro.android.login.additionalinfo;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class UserAdditionalInfoContract$ViewViewProxy extends ViewProxy implements UserAdditionalInfoContract.View {
    @Override
    public Object createView() {
        return asView();
    }

    public UserAdditionalInfoContract.View asView() {
        return this;
    }

    @Override
    public void showProgress(float age, boolean male) {
        addListener(new ProgressAction(age, male));
    }

    @Override
    public void clearFields() {
        addListener(new ClearAction());
    }

    @Override
    public void scrollToPosition(float age, boolean male) {
        addListener(new ScrollAction(age, male));
    }

    @Override
    public void animateOut(float weight, boolean isMetric) {
        addListener(new AnimateOutAction(weight, isMetric));
    }

    @Override
    public void animateIn(float weight, boolean isMetric) {
        addListener(new AnimateInAction(weight, isMetric));
    }

    @Override
    public void navigateBack() {
        addListener(new DismissAction());
    }

    @Override
    public void showErrorMessage(String error) {
        addListener(new ErrorMessageAction(error));
    }

    @Override
    public void setEnabled(boolean value) {
        addListener(new SetEnabledAction(value));
    }

    @Override
    public void setBusy(boolean value) {
        addListener(new SetBusyAction(value));
    }

    @Override
    public void showLoading() {
        addListener(new ResetAction());
    }

    static class ProgressAction implements ViewProxy.Listener {
        private final float age;
        private final boolean male;

        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private ProgressAction(float height, boolean cm) {
            this.age = height;
            this.male = cm;
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.showProgress(this.age, this.male);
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

    static class ClearAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private ClearAction() {
        }

        public void apply(UserAdditionalInfoContract.View view) {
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

    static class ScrollAction implements ViewProxy.Listener<UserAdditionalInfoContract.View> {
        private final float age;
        private final boolean male;

        private ScrollAction(float age, boolean male) {
            this.age = age;
            this.male = male;
        }

        @Override
        public void deliver(UserAdditionalInfoContract.View view) {
            view.scrollToPosition(this.age, this.male);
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

    static class AnimateOutAction implements ViewProxy.Listener {
        private final float weight;
        private final boolean isMetric;

        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private AnimateOutAction(float weight, boolean isMetric) {
            this.weight = weight;
            this.isMetric = isMetric;
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.animateOut(this.weight, this.isMetric);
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

    static class AnimateInAction implements ViewProxy.Listener {
        private final float weight;
        private final boolean isMetric;

        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private AnimateInAction(float weight, boolean isMetric) {
            this.weight = weight;
            this.isMetric = isMetric;
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.animateIn(this.weight, this.isMetric);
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

    static class DismissAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private DismissAction() {
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.navigateBack();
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

    static class ErrorMessageAction implements ViewProxy.Listener {
        private final String error;

        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private ErrorMessageAction(String error) {
            this.error = error;
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.showErrorMessage(this.error);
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

    static class SetEnabledAction implements ViewProxy.Listener {
        private final boolean value;

        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private SetEnabledAction(boolean value) {
            this.value = value;
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.setEnabled(this.value);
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

    static class SetBusyAction implements ViewProxy.Listener {
        private final boolean value;

        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private SetBusyAction(boolean value) {
            this.value = value;
        }

        public void apply(UserAdditionalInfoContract.View view) {
            view.setBusy(this.value);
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

    static class ResetAction implements ViewProxy.Listener {
        @Override
        public void deliver(Object listener) {
            apply((UserAdditionalInfoContract.View) listener);
        }

        private ResetAction() {
        }

        public void apply(UserAdditionalInfoContract.View view) {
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
}
