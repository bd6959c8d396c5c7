package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dradatro.android.sleep.fragments.RingtoneChooserFragment;
import com.dradatro.android.sleepbetter.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The alarm settings opened from the main screen's toolbar store what the alarm code reads; pro rows stay locked. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {

    private static ShadowMediaPlayer preview;

    @Test
    public void settingsAreStoredUnderTheReadersNames() throws Exception {
        AccountFlow.loggedIn("ada@example.org");
        SleepMainActivity main = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        AlarmTimeTest.runFor(3000);
        SleepSettings settings = SettingsHolder.getSettings();
        ViewGroup actions = main.getToolbarActionsContainer();
        SwitchCompat alarmSwitch = (SwitchCompat) actions.getChildAt(actions.getChildCount() - 1);
        assertEquals(View.GONE, alarmSwitch.getVisibility());
        actions.getChildAt(0).performClick();
        AlarmTimeTest.runFor(1000);
        assertEquals(1, actions.getChildCount());
        assertEquals(View.VISIBLE, alarmSwitch.getVisibility());

        alarmSwitch.performClick();
        assertFalse(settings.alarmActivated.get());
        main.findViewById(R.id.fragment_alarm_settings_vibration).performClick();
        assertTrue(settings.alarmVibration.get());

        // a free user may pick 0 or 10 snooze minutes; 15 snaps back to 10 and is not stored
        SeekBar snooze = main.findViewById(R.id.fragment_alarm_settings_snooze_duration_seekbar);
        drag(snooze, 15);
        assertEquals(10, snooze.getProgress());
        assertEquals(10 * 60000L, (long) settings.alarmSnoozeDuration.get());
        drag(snooze, 0);
        assertEquals(0L, (long) settings.alarmSnoozeDuration.get());

        // the smart wake-up window is locked and leads to the upgrade screen
        main.findViewById(R.id.fragment_alarm_settings_wake_up_window).performClick();
        assertEquals(UpgradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.fragment_alarm_settings_sound).performClick();
        AlarmTimeTest.runFor(1000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_sleep_fragment_container) instanceof RingtoneChooserFragment);
        ListView list = main.findViewById(R.id.fragment_ringtone_chooser_list);
        int position = 2;
        String uri = ((com.dradatro.android.sleep.adapter.RingtoneListAdapter) list.getAdapter()).getRingtoneItem(position).uri;
        // the preview plays the chosen sound from the app's assets
        DataSource sound = AlarmRingTest.assetSource(main, uri);
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> preview = shadow);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertEquals(uri, SleepUtils.getConfiguredUri().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());
        assertEquals(sound, preview.getDataSource());
        assertEquals(AlarmSoundNameMap.getNameFromUri(uri), SleepUtils.getConfiguredAppName(main));

        // a locked pro sound is not taken, it opens the upgrade screen
        int pro = list.getAdapter().getCount() - 3;
        list.performItemClick(list.getAdapter().getView(pro, null, list), pro, pro);
        assertEquals(uri, SleepUtils.getConfiguredUri().toString());
        assertEquals(UpgradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // back to the settings, back again closes them: the alarm is off and the toolbar's alarm icon returns
        main.onBackPressed();
        AlarmTimeTest.runFor(1000);
        main.onBackPressed();
        AlarmTimeTest.runFor(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_main_no_alarm).getVisibility());
        assertEquals(2, actions.getChildCount());
    }

    /** Drags the seek bar's thumb to a value and lets go. */
    private static void drag(SeekBar bar, int value) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) bar.getMax();
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }
}
