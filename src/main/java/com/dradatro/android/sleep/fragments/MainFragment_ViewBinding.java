/*
 * Binds MainFragment's alarm screen, session screen, camera preview and ad container fields to
 * views by resource id. It also wires the doze-mode info container to open
 * startConnectChargerDozeInfoActivity when clicked. The container view is kept in selection, so
 * unbind can detach the click listener as well as null every field. unbind may run only once;
 * after it, target is null and a second call throws IllegalStateException.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.SwipeUpView;
import app.core.TimeOfDayGradientView;
import app.core.TimePickerView;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;
    /**
     * The doze-mode info container, kept only so unbind can remove the click listener set on it.
     */
    private View selection;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment mainFragment, View view) {
        this.target = mainFragment;
        // Every lookup is required: a missing id, or a view of the wrong class for the typed
        // lookups, makes the constructor throw.
        mainFragment.cameraPreview = Utils.findRequiredViewAsType(view, R.id.fragment_main_camera_preview, "field 'cameraPreview'", SurfaceView.class);
        mainFragment.gradientBackground = Utils.findRequiredViewAsType(view, R.id.fragment_main_background, "field 'gradientBackground'", TimeOfDayGradientView.class);
        // This field, like the others set with findRequiredView, takes the view as a plain View
        // with no cast.
        mainFragment.gradientBackgroundDim = Utils.findRequiredView(view, R.id.fragment_main_background_dim, "field 'gradientBackgroundDim'");
        mainFragment.alarmScreen = Utils.findRequiredView(view, R.id.fragment_main_alarm_screen, "field 'alarmScreen'");
        mainFragment.timePicker = Utils.findRequiredViewAsType(view, R.id.fragment_main_picker, "field 'timePicker'", TimePickerView.class);
        mainFragment.noAlarmView = Utils.findRequiredViewAsType(view, R.id.fragment_main_no_alarm, "field 'noAlarmView'", TextView.class);
        mainFragment.alarmText = Utils.findRequiredViewAsType(view, R.id.fragment_main_alarm_text, "field 'alarmText'", TextView.class);
        mainFragment.startButton = Utils.findRequiredViewAsType(view, R.id.fragment_main_start, "field 'startButton'", Button.class);
        mainFragment.sessionScreen = Utils.findRequiredViewAsType(view, R.id.fragment_main_session_screen, "field 'sessionScreen'", SwipeUpView.class);
        mainFragment.sessionActions = Utils.findRequiredView(view, R.id.fragment_main_session_screen_actions, "field 'sessionActions'");
        mainFragment.sessionDreamNote = Utils.findRequiredView(view, R.id.fragment_main_session_screen_dream_note, "field 'sessionDreamNote'");
        mainFragment.sessionFlashlight = Utils.findRequiredView(view, R.id.fragment_main_session_screen_flashlight, "field 'sessionFlashlight'");
        mainFragment.sessionFlashlightIcon = Utils.findRequiredViewAsType(view, R.id.fragment_main_session_screen_flashlight_icon, "field 'sessionFlashlightIcon'", ImageView.class);
        mainFragment.sessionScreenTimeContainer = Utils.findRequiredView(view, R.id.fragment_main_session_screen_time_container, "field 'sessionScreenTimeContainer'");
        mainFragment.sessionScreenTime = Utils.findRequiredViewAsType(view, R.id.fragment_main_session_screen_time, "field 'sessionScreenTime'", TextView.class);
        mainFragment.sessionScreenTimeAmPm = Utils.findRequiredViewAsType(view, R.id.fragment_main_session_screen_time_am_pm, "field 'sessionScreenTimeAmPm'", TextView.class);
        mainFragment.sessionScreenAlarmText = Utils.findRequiredViewAsType(view, R.id.fragment_main_session_screen_alarm_text, "field 'sessionScreenAlarmText'", TextView.class);
        mainFragment.alarmSettingsFragmentContainer = Utils.findRequiredViewAsType(view, R.id.fragment_main_alarm_settings_fragment_container, "field 'alarmSettingsFragmentContainer'", FrameLayout.class);
        mainFragment.curtain = Utils.findRequiredViewAsType(view, R.id.fragment_main_curtain, "field 'curtain'", ImageView.class);
        mainFragment.connectChargerTextView = Utils.findRequiredViewAsType(view, R.id.fragment_main_session_screen_connect_charger_text, "field 'connectChargerTextView'", TextView.class);
        mainFragment.adContainerFrameLayout = Utils.findRequiredViewAsType(view, R.id.fragment_main_ad_container, "field 'adContainerFrameLayout'", FrameLayout.class);
        // The parameter view is reassigned from the root to the container here, so every lookup
        // against the root has to come before this line. The description names both the field and
        // the click method, so a failure points to both.
        view = Utils.findRequiredView(view, R.id.fragment_main_connect_charger_doze_mode_info_container, "field 'connectChargerDozeModeInfoContainer' and method 'startConnectChargerDozeInfoActivity'");
        // castView checks that the container is a FrameLayout before assigning the field.
        mainFragment.connectChargerDozeModeInfoContainer = Utils.castView(view, R.id.fragment_main_connect_charger_doze_mode_info_container, "field 'connectChargerDozeModeInfoContainer'", FrameLayout.class);
        this.selection = view;
        // The debouncing listener drops further clicks until its re-enable runs on the main
        // thread, so a double tap does not start the activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                mainFragment.startConnectChargerDozeInfoActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment mainFragment = this.target;
        if (mainFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        mainFragment.cameraPreview = null;
        mainFragment.gradientBackground = null;
        mainFragment.gradientBackgroundDim = null;
        mainFragment.alarmScreen = null;
        mainFragment.timePicker = null;
        mainFragment.noAlarmView = null;
        mainFragment.alarmText = null;
        mainFragment.startButton = null;
        mainFragment.sessionScreen = null;
        mainFragment.sessionActions = null;
        mainFragment.sessionDreamNote = null;
        mainFragment.sessionFlashlight = null;
        mainFragment.sessionFlashlightIcon = null;
        mainFragment.sessionScreenTimeContainer = null;
        mainFragment.sessionScreenTime = null;
        mainFragment.sessionScreenTimeAmPm = null;
        mainFragment.sessionScreenAlarmText = null;
        mainFragment.alarmSettingsFragmentContainer = null;
        mainFragment.curtain = null;
        mainFragment.connectChargerTextView = null;
        mainFragment.adContainerFrameLayout = null;
        mainFragment.connectChargerDozeModeInfoContainer = null;
        // Removing the listener drops the anonymous class's reference to mainFragment, so the view
        // no longer keeps the fragment reachable after unbind.
        this.selection.setOnClickListener(null);
        this.selection = null;
    }
}
