/*
 * Declares the additional-info screen's MVP contract. It has an abstract presenter that receives
 * user and lifecycle events, and the View that presenter drives with progress values, loading
 * state and messages. It also has a Callbacks interface with cancel, error and success hooks.
 */
package com.dradatro.android.common.logincomponent.additionalinfo;

import shared.BasePresenter;
import shared.BaseView;

public interface UserAdditionalInfoContract {

    public abstract class UserAdditionalInfoPresenter extends BasePresenter<View> {
        public UserAdditionalInfoPresenter() {
            // Passes the View interface's class token to BasePresenter; the proxy in this package
            // implements that same View.
            super(View.class);
        }

        public abstract void onBackPressed();

        public abstract void onCancelClicked();

        public abstract void onDestroy();

        public abstract void onFractionChanged(float progressFraction);

        public abstract void onOffsetChanged(float progressOffset);

        public abstract void onPositionChanged(float progressPosition);

        public abstract void onSaveClicked();

        public abstract void onTextChanged(String code);

        public abstract void onViewCreated();
    }

    public interface View extends BaseView {
        void hideLoading();

        void setFraction(float fraction, boolean isAnimated);

        void setOffset(float offset, boolean isAnimated);

        void setPosition(float position, boolean isAnimated);

        void setProgress(float progress, boolean isAnimated);

        void showLoading();

        void showMessage(String message);
    }

    public interface Callbacks {
        void onCancel();

        void onError(String message);

        void onSuccess();
    }
}
