/*
 * Declares the contract between the additional-info screen and its presenter: the View methods the
 * presenter may call, a two-callback Listener, and an abstract presenter whose methods are the
 * user events a concrete presenter must handle. The proxy class in this package implements the
 * same View.
 */
package com.dradatro.android.login.additionalinfo;

import app.core.BasePresenter;
import app.core.MvpView;

public interface UserAdditionalInfoContract {
    interface View extends MvpView {
        void showHeightPicker(float height, boolean isMetric);

        void showWeightPicker(float weight, boolean isMetric);

        void showAvatar(String avatarUrl);

        void closeAsDone();

        void setHeightMissing(boolean value);

        void showHeight(float height, boolean isMetric);

        void showWeight(float weight, boolean isKg);

        void navigateBack();

        void setWeightMissing(boolean value);

        void showSkipQuestion();
    }

    interface Listener {
        void onConfirm();

        void onDismiss();
    }

    abstract class UserAdditionalInfoPresenter extends BasePresenter<View> {
        public UserAdditionalInfoPresenter() {
            // Passes the View interface's Class object up to BasePresenter, the same interface the
            // generic parameter names.
            super(View.class);
        }

        public abstract void onDoneClicked();

        public abstract void onHeightClicked();

        public abstract void onSkipConfirmed();

        public abstract void onHeightChanged(float height);

        public abstract void onWeightChanged(float weight);

        /**
         * Unlike onHeightUnitToggled, the weight toggle receives a weight value as its argument.
         */
        public abstract void onWeightUnitToggled(float weight);

        public abstract void onBackPressed();

        public abstract void onHeightUnitToggled();

        public abstract void onWeightClicked();
    }
}
