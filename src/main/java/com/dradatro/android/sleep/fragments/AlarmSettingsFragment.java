/*
 * Shows and edits the alarm settings: an on/off switch placed in the shared toolbar actions
 * container, the system alarm-stream volume, vibration, the smart wake-up window and the snooze
 * duration. onViewCreated wires every control and then calls loadSettings, which copies the stored
 * SleepSettings values and the current alarm volume into the views. From then on, each committed
 * change goes through saveSettings, which reads all controls together and writes them to
 * SleepSettings and AudioManager. The isUpdatingViews flag stops that write while loadSettings is
 * still filling the views. Non-pro users may only pick 0 or one fixed value on the two seek bars,
 * and tapping their locked rows opens the upgrade screen.
 */
package com.dradatro.android.sleep.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleepbetter.lite.R;

import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import app.core.SleepSettings;
import app.core.SleepUtils;
import app.core.UpgradeActivity;

public class AlarmSettingsFragment extends BaseFragment {

    // wake-up window lengths in minutes, one per seekbar position
    private static final int[] windowMinuteValues = new int[]{0, 5, 10, 15, 20, 25, 30, 35, 40, 45};

    /**
     * These views are assigned by AlarmSettingsFragment_ViewBinding and set back to null on
     * unbind, which is why several listeners and saveSettings check for null before touching them.
     */
    @BindView(R.id.fragment_alarm_settings_on)
    protected View settingsOnView;
    @BindView(R.id.fragment_alarm_settings_off)
    protected View settingsOffView;
    @BindView(R.id.fragment_alarm_settings_sound)
    protected View soundItem;
    @BindView(R.id.fragment_alarm_settings_sound_summary)
    protected TextView soundSummary;
    @BindView(R.id.fragment_alarm_settings_volume_value)
    protected TextView volumeValue;
    @BindView(R.id.fragment_alarm_settings_volume_seekbar)
    protected SeekBar volumeSeekBar;
    @BindView(R.id.fragment_alarm_settings_vibration_toggle)
    protected SwitchCompat vibrationToggle;
    @BindView(R.id.fragment_alarm_settings_wake_up_window_value)
    protected TextView wakeUpWindowValue;
    @BindView(R.id.fragment_alarm_settings_wake_up_window_seekbar)
    protected SeekBar wakeUpWindowSeekBar;
    @BindView(R.id.fragment_alarm_settings_wake_up_window_seekbar_label_right)
    protected TextView wakeUpWindowSeekBarLabelRight;
    @BindView(R.id.fragment_alarm_settings_snooze_duration_value)
    protected TextView snoozeDurationValue;
    @BindView(R.id.fragment_alarm_settings_snooze_duration_seekbar)
    protected SeekBar snoozeDurationSeekBar;
    @BindView(R.id.fragment_alarm_settings_snooze_duration_seekbar_label_right)
    protected TextView snoozeDurationSeekBarLabelRight;

    @BindView(R.id.fragment_alarm_settings_wake_up_window_icon)
    protected ImageView wakeUpWindowIcon;
    @BindView(R.id.fragment_alarm_settings_snooze_icon)
    protected ImageView snoozeIcon;

    @BindView(R.id.fragment_alarm_settings_wake_up_window)
    protected ViewGroup wakeUpWindowContainer;
    @BindView(R.id.fragment_alarm_settings_snooze_duration)
    protected ViewGroup snoozeDurationContainer;

    @BindView(R.id.fragment_alarm_settings_volume_text)
    protected TextView volumeText;
    @BindView(R.id.fragment_alarm_settings_vibration_text)
    protected TextView vibrationText;
    @BindView(R.id.fragment_alarm_settings_smart_alarm_text)
    protected TextView smartAlarmText;
    @BindView(R.id.fragment_alarm_settings_snooze_text)
    protected TextView snoozeText;
    @BindView(R.id.fragment_alarm_settings_alarm_sound_text)
    protected TextView alarmSoundText;


    /**
     * Not bound from the layout; onViewCreated inflates it into the toolbar actions container, and
     * onDestroyView removes it again.
     */
    protected SwitchCompat toolbarSwitch;

    private SleepSettings settings;
    private AudioManager audioManager;
    /**
     * True only while loadSettings runs; saveSettings returns early so the listeners fired by
     * setChecked and setProgress do not write half-loaded values back.
     */
    private boolean isUpdatingViews = false;
    /**
     * Cached by updateProState and read by the seek bar listeners to decide whether a locked
     * position is allowed.
     */
    private boolean isPro;
    private int lockColor;
    private int whiteColor;

    public static AlarmSettingsFragment newInstance() {
        return new AlarmSettingsFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This SleepSettings instance is the store that loadSettings reads from and saveSettings
        // writes to.
        settings = getSleepSettings();
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        // With attachToRoot true, inflate returns the container rather than the switch, so the
        // next line takes the switch as the container's last child.
        LayoutInflater.from(getActivity()).inflate(R.layout.toolbar_switch, getActionsContainer(), true);
        toolbarSwitch = (SwitchCompat) getActionsContainer().getChildAt(getActionsContainer().getChildCount() - 1);

        SleepUtils.applyMediumFont(volumeText);
        SleepUtils.applyMediumFont(volumeValue);
        SleepUtils.applyMediumFont(vibrationText);
        SleepUtils.applyMediumFont(smartAlarmText);
        SleepUtils.applyMediumFont(wakeUpWindowValue);
        SleepUtils.applyMediumFont(snoozeText);
        SleepUtils.applyMediumFont(snoozeDurationValue);
        SleepUtils.applyMediumFont(alarmSoundText);

        // These colors must be resolved before updateProState runs below, because it uses them as
        // icon color filters.
        lockColor = getResources().getColor(R.color.lock_icon);
        whiteColor = getResources().getColor(R.color.white);

        updateProState();

        // When the fragment starts out not visible to the user, the switch stays hidden until
        // setUserVisibleHint(true) fades it in.
        if (!getUserVisibleHint()) {
            toolbarSwitch.setVisibility(View.GONE);
        }

        toolbarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saves first so that crossFadeSettingsPanels reads the new alarmActivated value when
                // it picks which panel to fade in.
                saveSettings();
                crossFadeSettingsPanels();
            }
        });

        soundItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(RingtoneChooserFragment.newInstance());
            }
        });

        volumeValue.setVisibility(View.GONE);

        // The bar works in raw alarm-stream steps from 0 to the device maximum, so progress can be
        // passed straight to setStreamVolume.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (volumeValue != null) {
                    if (i == 0) {
                        volumeValue.setText(R.string.alarm_settings_seekbar_off);
                    } else {
                        volumeValue.setText(i + "%");
                    }
                }

                // Only drags by the user change the volume live, with FLAG_PLAY_SOUND so a sample
                // tone plays; saveSettings later sets the same value again without a sound flag.
                if (b) {
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, i, AudioManager.FLAG_PLAY_SOUND);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        vibrationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveSettings();
            }
        });

        // Progress is an index into windowMinuteValues, so the bar runs from 0 to 9 and the right
        // label shows the last entry, 45 minutes.
        wakeUpWindowSeekBarLabelRight.setText(formatDuration(windowMinuteValues[(windowMinuteValues.length - 1)]));
        wakeUpWindowSeekBar.setMax(windowMinuteValues.length - 1);
        wakeUpWindowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (wakeUpWindowValue != null) {
                    // The text updates on every move, but the value is only saved or rejected when
                    // the drag ends.
                    wakeUpWindowValue.setText(formatDuration(windowMinuteValues[i]));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // only the 30 minutes position is enabled plus a duration of 0 minutes
                if (isPro || windowMinuteValues[seekBar.getProgress()] == 30 || windowMinuteValues[seekBar.getProgress()] == 0) {
                    saveSettings();
                } else {
                    // Maps 30 minutes back to an index with the same formula loadSettings uses: 9
                    // * 30 / 45 = 6, and windowMinuteValues[6] is 30.
                    seekBar.setProgress((windowMinuteValues.length - 1) * 30 / windowMinuteValues[(windowMinuteValues.length - 1)]);
                    if (wakeUpWindowIcon != null) {
                        SleepUtils.createNopeAnimator(wakeUpWindowIcon).start();
                    }
                }
            }
        });

        // For snooze, progress equals minutes directly, from 0 to 20.
        snoozeDurationSeekBarLabelRight.setText(formatDuration(20));
        snoozeDurationSeekBar.setMax(20);
        snoozeDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (snoozeDurationValue != null) {
                    snoozeDurationValue.setText(formatDuration(i));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // only the 10 minutes position is enabled plus a duration of 0 minutes
                if (isPro || seekBar.getProgress() == 10 || seekBar.getProgress() == 0) {
                    saveSettings();
                } else {
                    // Any other position chosen by a non-pro user snaps back to 10 minutes and the
                    // lock icon plays a shake, and nothing is saved.
                    seekBar.setProgress(10);
                    SleepUtils.createNopeAnimator(snoozeIcon).start();
                }
            }
        });

        // This must run after all listeners are attached, so that the first real change afterwards
        // is saved while the initial fill is suppressed by isUpdatingViews.
        loadSettings();
    }

    /**
     * Reads pro status and switches both gated rows between unlocked and locked: the sun or
     * fall-asleep icon in white versus a lock icon tinted lockColor. For non-pro users the row
     * containers become clickable and open the upgrade screen.
     */
    private void updateProState() {
        isPro = ProjectConfiguration.getInstance().isPro();

        wakeUpWindowIcon.setImageResource(isPro ? R.drawable.ic_sun : R.drawable.ic_locked);
        wakeUpWindowIcon.setColorFilter(isPro ? whiteColor : lockColor);
        snoozeIcon.setImageResource(isPro ? R.drawable.ic_fall_asleep : R.drawable.ic_locked);
        snoozeIcon.setColorFilter(isPro ? whiteColor : lockColor);

        wakeUpWindowContainer.setOnClickListener(isPro ? null : smartAlarmClickListener);
        wakeUpWindowContainer.setClickable(!isPro);
        snoozeDurationContainer.setOnClickListener(isPro ? null : snoozeClickListener);
        snoozeDurationContainer.setClickable(!isPro);
    }

    @Override
    public void onPurchaseUpdated() {
        super.onPurchaseUpdated();
        // Re-checked on each onPurchaseUpdated so a pro status that changed elsewhere is reflected here
        // without recreating the view.
        updateProState();
    }

    /**
     * Cross-fades over 150 ms between the "on" settings panel and the "off" panel, based on the
     * stored alarmActivated flag rather than on the switch itself.
     */
    private void crossFadeSettingsPanels() {
        if (settings.alarmActivated.get()) {
            settingsOnView.animate().alpha(1f).setDuration(150).start();
            settingsOffView.animate().alpha(0f).setDuration(150).start();
        } else {
            settingsOnView.animate().alpha(0f).setDuration(150).start();
            settingsOffView.animate().alpha(1f).setDuration(150).start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Persists the current control values when the fragment stops, in case the last change was
        // not committed through a listener.
        saveSettings();
    }

    @Override
    public void onDestroyView() {
        // The toolbar switch lives in a container shared outside this fragment's view, so it has
        // to be detached here; otherwise each new onViewCreated would add another switch.
        super.onDestroyView();
        ((ViewGroup) toolbarSwitch.getParent()).removeView(toolbarSwitch);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // This can be called before onViewCreated has created the switch; in that case there is
        // nothing to show or hide yet.
        if (toolbarSwitch == null) {
            return;
        }
        if (visible) {
            // Starts at alpha 0 so the switch fades in over 320 ms rather than popping in.
            toolbarSwitch.setAlpha(0f);
            toolbarSwitch.setVisibility(View.VISIBLE);
            toolbarSwitch.animate().alpha(1f).setDuration(320).start();

            AnalyticsTracker.getInstance().trackScreen(getActivity(), "alarm_settings");
        } else {
            toolbarSwitch.setVisibility(View.GONE);
        }
        if (!visible) {
            // Leaving the page, for example by swiping away in a pager, saves the current values
            // just as onStop does.
            saveSettings();
        }
    }

    private void loadSettings() {
        isUpdatingViews = true;

        toolbarSwitch.setChecked(settings.alarmActivated.get());

        soundSummary.setText(SleepUtils.getConfiguredAppName(getActivity()));

        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        vibrationToggle.setChecked(settings.alarmVibration.get());
        // Stored values are in milliseconds, for example 1,800,000 ms / 1000 / 60 = 30 minutes,
        // and then 9 * 30 / 45 = index 6.
        int windowMinutes = (int) (settings.alarmWakeUpWindow.get() / 1000 / 60);
        int windowProgress = ((windowMinuteValues.length - 1) * windowMinutes) / windowMinuteValues[(windowMinuteValues.length - 1)];
        wakeUpWindowSeekBar.setProgress(windowProgress);
        // The label is set here as well because setProgress does not call onProgressChanged when
        // the progress is already at that value, such as 0.
        wakeUpWindowValue.setText(formatDuration(windowMinuteValues[windowProgress]));
        int snoozeMinutes = (int) (settings.alarmSnoozeDuration.get() / 1000 / 60);
        snoozeDurationSeekBar.setProgress(snoozeMinutes);
        snoozeDurationValue.setText(formatDuration(snoozeMinutes));

        // Brings the on/off panels in line with the loaded alarmActivated value.
        crossFadeSettingsPanels();

        isUpdatingViews = false;
    }

    private void saveSettings() {
        // A null volumeSeekBar means the views are not bound, so no control can be read.
        if (isUpdatingViews || volumeSeekBar == null) {
            return;
        }

        settings.alarmActivated.set(toolbarSwitch.isChecked());
        // Flags 0 applies the volume without the sample sound that the live drag plays.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volumeSeekBar.getProgress(), 0);
        settings.alarmVibration.set(vibrationToggle.isChecked());

        // The arithmetic is done in int before widening to long; the largest values, 45 * 60000 =
        // 2,700,000 and 20 * 60000 = 1,200,000, fit easily in an int.
        final long wakeUpWindowMs = windowMinuteValues[wakeUpWindowSeekBar.getProgress()] * 60 * 1000;
        settings.alarmWakeUpWindow.set(wakeUpWindowMs);
        final long snoozeDurationMs = snoozeDurationSeekBar.getProgress() * 60 * 1000;
        settings.alarmSnoozeDuration.set(snoozeDurationMs);
    }

    /**
     * Attached to the locked wake-up window row only for non-pro users; it records the tap and
     * opens the upgrade screen.
     */
    private View.OnClickListener smartAlarmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnalyticsTracker.getInstance().trackEvent(getActivity(), "alarm_settings_smart_alarm");
            startActivity(UpgradeActivity.createIntent(getActivity(), 0, "alarm_settings_smart_alarm"));
        }
    };

    private View.OnClickListener snoozeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnalyticsTracker.getInstance().trackEvent(getActivity(), "alarm_settings_snoozing");
            startActivity(UpgradeActivity.createIntent(getActivity(), 0, "alarm_settings_snoozing"));
        }
    };

    /**
     * A value of 0 is shown as the "off" text instead of "0 minutes", which matches the bars
     * treating position 0 as disabled.
     */
    private String formatDuration(int minutes) {
        if (minutes == 0) {
            return getString(R.string.alarm_settings_seekbar_off);
        }

        return getString(R.string.alarm_settings_duration_minutes, minutes);
    }

    @OnClick(R.id.fragment_alarm_settings_vibration)
    public void onVibrationLayoutClicked() {
        // Toggling fires the toggle's own change listener, so tapping the whole row saves just as
        // tapping the switch does.
        vibrationToggle.toggle();
    }
}
