package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.sleepbetter.lite.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Dragging the main screen's hour wheel stores the alarm time and shows it with its wake window. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTimeTest {

    @Test
    public void pickerSetsAlarmTimeAndShowsWakeWindow() {
        SleepMainActivity main = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        runFor(3000);
        TimePickerView picker = main.findViewById(R.id.fragment_main_picker);
        View hourWheel = picker.findViewById(R.id.view_awesome_time_picker_hour);
        long before = SettingsHolder.getSettings().alarmTime.get();

        int[] at = new int[2];
        int[] origin = new int[2];
        hourWheel.getLocationInWindow(at);
        picker.getLocationInWindow(origin);
        float x = at[0] - origin[0] + hourWheel.getWidth() / 2f;
        float y = at[1] - origin[1] + hourWheel.getHeight() / 2f;
        drag(picker, x, y);

        long stored = SettingsHolder.getSettings().alarmTime.get();
        assertNotEquals(before, stored);
        assertEquals(SleepUtils.hoursMinutesToMillis(picker.getHour(), picker.getMinute()), stored);
        java.text.DateFormat format = DateFormat.getTimeFormat(main);
        long window = SettingsHolder.getSettings().alarmWakeUpWindow.get();
        java.util.Calendar alarm = java.util.Calendar.getInstance();
        alarm.set(java.util.Calendar.HOUR_OF_DAY, picker.getHour());
        alarm.set(java.util.Calendar.MINUTE, picker.getMinute());
        String expected = main.getString(R.string.main_alarm_window,
                format.format(alarm.getTimeInMillis() - window), format.format(alarm.getTimeInMillis()));
        assertEquals(expected, ((TextView) main.findViewById(R.id.fragment_main_alarm_text)).getText().toString());
        assertEquals(1f, main.findViewById(R.id.fragment_main_alarm_text).getAlpha(), 0.01f);

        // Opening and closing the alarm settings sets the wheel to the stored hour; the same drag then moves it as far as before.
        int first = picker.getHour();
        drag(picker, x, y);
        int second = picker.getHour();
        main.getToolbarActionsContainer().getChildAt(0).performClick();
        runFor(1000);
        main.onBackPressed();
        runFor(1000);
        drag(picker, x, y);
        assertEquals(((2 * second - first) % 24 + 24) % 24, picker.getHour());
        assertEquals(SleepUtils.hoursMinutesToMillis(picker.getHour(), picker.getMinute()), (long) SettingsHolder.getSettings().alarmTime.get());
    }

    /** Drags the hour wheel up by 80 pixels and lets go; the wheel settles, then the picker folds away after two idle seconds and hands the time on. */
    private static void drag(TimePickerView picker, float x, float y) {
        long down = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE, x, y - step * 8, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x, y - 80, 0));
        runFor(5000);
    }

    /** Runs the main looper frame by frame (the wheel re-posts itself each frame, which idleFor never ends). */
    static void runFor(long millis) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }
}
