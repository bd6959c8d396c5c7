/*
 * Runs a tracked night from start to finish. A shadow accelerometer is registered and a user
 * starts tracking with one tag on. The calibration dialog is fed near-still readings, the tracker
 * service is bound by hand, and the placement dialog is accepted. Scripted restless and still
 * phases then feed readings while the shadow clock advances, and the service's private saveEnergy
 * is invoked once per simulated minute. A swipe ends the session, which is loaded by its sample id
 * and checked for duration, phase sums, efficiency and tag. The morning fragment's feeling and
 * dream note are then saved and read back.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.DialogFragment;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradatro.android.network.sample.data.moodsample.FeelingType;
import com.dradatro.android.sleep.fragments.GoodMorningFragment;
import com.dradatro.android.sleep.fragments.MainFragment;
import com.dradatro.android.sleep.services.SleepTrackerService;
import com.dradatro.android.sleepbetter.lite.R;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** A night tracked from the main screen with made-up movement ends in a stored, analyzed session shown on the morning screen. */
@RunWith(RobolectricTestRunner.class)
// The tracker reads System time; instrumenting these classes puts them on Robolectric's clock.
@Config(instrumentedPackages = {"app.core.AccelerometerTracker", "app.core.AdaptiveLowPassFilter",
        "app.core.SleepSensorController", "app.core.SleepUtils", "app.core.Converters"})
public class TrackNightTest {
    // The fixed seed makes every run produce the same shaking sequence, so the sleep-phase
    // assertions give the same result each time.
    private final Random random = new Random(7);
    private SensorManager sensors;
    private Sensor accelerometer;

    /** One accelerometer reading: gravity plus shaking of the given strength. */
    private void move(float shake) {
        // nextFloat() - .5f lies in [-0.5, 0.5), so x and y vary by up to half the shake. With
        // shake 3, each horizontal axis ranges over [-1.5, 1.5), while z stays at gravity.
        float[] values = {shake * (random.nextFloat() - .5f), shake * (random.nextFloat() - .5f), 9.81f};
        // Only listeners currently registered with the shadow SensorManager receive the event.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).setAccuracy(3).build());
    }

    @Test
    public void nightFromStartToMorningSummary() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
        // The sensor is added before the main activity is built, so it is already present when the
        // app asks the manager for an accelerometer.
        shadowOf(sensors).addSensor(accelerometer);
        AccountFlow.loggedIn("night@example.org");

        SleepMainActivity main = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        FragmentManager fragments = main.getSupportFragmentManager();
        MainFragment mainFragment = (MainFragment) fragments.findFragmentByTag("fragment_current");
        ViewGroup tags = mainFragment.getView().findViewById(R.id.fragment_tag_toggles_row_1);
        // Turns on the first tag toggle; this single tag is the one the saved session is expected
        // to carry.
        tags.getChildAt(0).performClick();
        mainFragment.getView().findViewById(R.id.fragment_main_start).performClick();
        ShadowLooper.idleMainLooper();

        // First start: the calibration measures the lying phone, then the placement hint.
        DialogFragment calibration = (DialogFragment) fragments.findFragmentByTag("CalibrationDialog");
        calibration.getDialog().findViewById(R.id.dialog_calibration_start).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Near-still readings arrive every 50 ms until the placement dialog appears. The cap of
        // 400 rounds is 20 seconds of looper time. The next assertion confirms that the
        // calibration stored a positive noise threshold.
        for (int i = 0; i < 400 && fragments.findFragmentByTag("PhonePlacementDialog") == null; i++) {
            move(0.02f);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(SettingsHolder.getSettings().sleepAlgorithmNoiseThreshold.get() > 0);
        // The system creates the bound tracker service.
        SleepTrackerService service = Robolectric.buildService(SleepTrackerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, SleepTrackerService.class), service.onBind(null));
        DialogFragment placement = (DialogFragment) fragments.findFragmentByTag("PhonePlacementDialog");
        placement.getDialog().findViewById(R.id.dialog_phone_placement_ok).performClick();
        ShadowLooper.idleMainLooper();
        // Reading the tracker singleton confirms that the OK click started tracking.
        assertTrue(SleepTracker.instance.isTracking());

        // Minutes of restless (1) and still (0) movement; the service's minute timer stores the energy.
        Method minuteTick = SleepTrackerService.class.getDeclaredMethod("saveEnergy");
        // saveEnergy is private, so reflection makes it callable; each invocation below acts as
        // one tick of the service's minute timer.
        minuteTick.setAccessible(true);
        // Each pair is {minutes, restless flag}: 15 + 180 + 60 + 120 + 20 = 395 minutes, with 300
        // of them still.
        int[][] night = {{15, 1}, {180, 0}, {60, 1}, {120, 0}, {20, 1}};
        for (int[] phase : night) {
            // Restless minutes get a reading every 2 s (30 per minute, shake 3). Still minutes get
            // one every 20 s (3 per minute, shake 0.01). Each step advances the clock by its own
            // length, so every minute moves the clock exactly 60 s.
            int step = phase[1] == 1 ? 2 : 20;
            for (int minute = 0; minute < phase[0]; minute++) {
                for (int second = 0; second < 60; second += step) {
                    move(phase[1] == 1 ? 3f : 0.01f);
                    ShadowSystemClock.advanceBy(Duration.ofSeconds(step));
                }
                minuteTick.invoke(service);
            }
        }
        ShadowLooper.idleMainLooper();
        // The sample id is read while the session is still current, because the session is loaded
        // by this id after tracking ends.
        String sampleId = SleepTracker.instance.getCurrentSession().sampleId;
        // A full swipe up: dragged past the top of the screen and released there.
        View swipe = mainFragment.getView().findViewById(R.id.fragment_main_session_screen);
        long now = SystemClock.uptimeMillis();
        // All three events use x 100 and the same event time: DOWN at y 460, then MOVE and UP at y
        // -2000.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 460}, {MotionEvent.ACTION_MOVE, -2000}, {MotionEvent.ACTION_UP, -2000}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], 100, touch[1], 0));
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        SleepSessionTables.SleepSession2 session = SleepSessionTables.SleepSession2.loadBySampleId(app, sampleId);
        // The 395 scripted minutes of clock time, with milliseconds turned into whole minutes.
        assertEquals(395, session.getDuration() / 60000);
        // Deep sleep must cover at least 280 of the 300 still minutes, and the restless phases
        // must yield some light sleep and some wake time.
        assertTrue(session.deepSleepDuration >= 280 * 60000L && session.lightSleepDuration > 0 && session.wakeDuration > 0);
        assertEquals(session.getDuration(), session.deepSleepDuration + session.lightSleepDuration + session.wakeDuration);
        // Efficiency is the integer percentage of deep plus light over the whole duration. For
        // example, 380 sleeping minutes of 395 gives 38000 / 395 = 96.
        assertEquals(100L * (session.deepSleepDuration + session.lightSleepDuration) / session.getDuration(), session.sleepEfficiency);
        assertEquals(1, session.tags.size());

        // After the swipe, the fragment under the current tag is expected to be the morning
        // screen.
        GoodMorningFragment morning = (GoodMorningFragment) fragments.findFragmentByTag("fragment_current");
        TextView efficiency = morning.getView().findViewById(R.id.fragment_good_morning_efficiency);
        assertEquals(String.valueOf(session.sleepEfficiency), efficiency.getText().toString());
        // The fifth feeling button is expected to be saved as FeelingType.GOOD. Idling after each
        // click lets its posted work finish before the next action.
        morning.getView().findViewById(R.id.fragment_good_morning_feeling_5).performClick();
        ShadowLooper.idleMainLooper();
        morning.getView().findViewById(R.id.fragment_good_morning_dream_good).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) morning.getView().findViewById(R.id.fragment_good_morning_dream_note)).setText("flying over the sea");
        morning.getView().findViewById(R.id.fragment_good_morning_fab_done).performClick();
        ShadowLooper.idleMainLooper();

        // The session is loaded again, so the assertions check what done stored rather than the
        // earlier copy.
        SleepSessionTables.SleepSession2 saved = SleepSessionTables.SleepSession2.loadBySampleId(app, sampleId);
        assertEquals(FeelingType.GOOD, saved.feeling);
        assertEquals("flying over the sea", saved.getDreams(app).get(0).notes);
    }
}
