/*
 * Reacts to the additional-info screen: confirming uploads the user data silently, while
 * dismissing posts a screen-name event on the default EventBus and tracks the screen with
 * LoginTracker.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.login.additionalinfo.UserAdditionalInfoContract;

import org.greenrobot.eventbus.EventBus;

public class AdditionalInfoModel implements UserAdditionalInfoContract.Listener {
    private Context context;

    public AdditionalInfoModel(Context context) {
        this.context = context;
    }

    @Override
    public void onConfirm() {
        UserHelper.uploadUserDataSilently();
    }

    @Override
    public void onDismiss() {
        EventBus.getDefault().post(new ScreenNameEvent("register_additional_data"));
        LoginTracker.INSTANCE.trackScreen("additional_info");
    }
}
