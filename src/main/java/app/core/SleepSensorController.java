/*
 * Runs a timed accelerometer calibration. After a warm-up, each sample is floored and fed to
 * rolling statistics. Once the measurement window passes, the run either finishes with the scaled
 * rolling mean or restarts with a looser deviation limit. The constructor configures the tracker
 * and picks a scale factor. Raw sensor events go to an optional SensorLogger, which is handed to
 * the DataLoggerHandler on success or after repeated restarts. Progress and result reach two
 * optional listeners, with the final callbacks posted to the main handler.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

import java.io.IOException;

/**
 * Handles sleep tracking using the accelerometer and signal processing
 */
public class SleepSensorController implements AccelerometerTracker.SampleCallback, SensorEventListener {



    private SleepResultListener resultListener;
    private SleepProgressListener progressListener;
    /**
     * Kept in a field so the posted runnable can read the result.
     */
    private float finalPercent;
    private long startTime;
    private float lastProgress;
    private AccelerometerTracker detector;
    private DataLoggerHandler recorder;
    private SensorLogger sensorRecorder;
    private Context context;
    private RollingStats rollingStats;
    /**
     * Starts at 0.001 and is multiplied by 1.5 after each failed window. Restarts do not reset it,
     * so it goes 0.001, 0.0015, 0.00225.
     */
    private double stdDevThreshold;
    private double scaleFactor;
    /**
     * Counts restarts and is only reset in the constructor.
     */
    private int calibrationCount;

    public interface SleepResultListener {
        public void onResult(float percent);
    }

    public interface SleepProgressListener {
        public void onProgress(float previous, float current);
        public void onRestart();
    }

    public SleepSensorController(Context context, Handler handler, DataLoggerHandler recorder) {
        this.recorder = recorder;
        this.context = context;
        this.detector = new AccelerometerTracker(context, handler);
        this.detector.setSampleCallback(this);
        this.detector.setThreshold(1E-9);
        this.detector.setRate(50);
        this.rollingStats = new RollingStats(50, 4);
        this.stdDevThreshold = 0.001;
        SensorProfileMatcher matcher = new SensorProfileMatcher(context);
        float scaleFactor = matcher.getScaleFactor();

        // A positive matcher value wins; otherwise 4.0 is used for linear-acceleration sensors and
        // 4.5 for any other type.
        if (scaleFactor > 0) {
            this.scaleFactor = scaleFactor;
        } else {
            this.scaleFactor = this.detector.getSensorType() == Sensor.TYPE_LINEAR_ACCELERATION ? 4.0 : 4.5;
        }

        // The sensor logger is optional and stays null if it cannot be created
        try {
            sensorRecorder = new SensorLogger(context);
            // The controller registers as delegate only when the logger was created.
            detector.setDelegate(this);
        } catch (IOException e) {
            sensorRecorder = null;
        }

        calibrationCount = 0;
    }

    /**
     * Resets the measurement state and starts sampling again from zero
     */
    public void restartMeasurement() {
        // Clearing startTime makes the next sample the new time origin. The tracker restarts after
        // 500 ms through a Handler bound to the calling thread's Looper, so the caller needs one.
        this.rollingStats.clear();
        this.startTime = 0;
        this.lastProgress = 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SleepSensorController.this.detector.start();
            }
        }, 500);
    }

    /**
     * Stops the accelerometer from collecting data
     */
    public void stop() {
        this.detector.stop();
    }

    /**
     * Returns true if currently recording accelerometer samples, false otherwise
     * @return whether or not the accelerometer is recording
     */
    public boolean isRunning() {
        return this.detector.isActive();
    }


    /**
     * Sets a listener to be notified when the results are available or updated
     * @param listener A listener which implements SleepResultListener
     */
    public void setResultListener(SleepResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Sets a listener to be notified when new progress is made
     * @param listener A listener which implements SleepProgressListener
     */
    public void setProgressListener(SleepProgressListener listener) {
        this.progressListener = listener;
    }

    /*
     *  AccelerometerTracker
     */

    @Override
    public void onSample(Sample sample) {

        // Samples arriving after stop are dropped.
        if (!isRunning()) {
            return;
        }

        if (startTime == 0) {
            // Elapsed time compares the wall clock with this timestamp, so sample timestamps are
            // taken as epoch milliseconds.
            startTime = sample.timestamp;
        }

        long elapsed = System.currentTimeMillis() - startTime;

        // Samples in the first 4000 ms (3,600,000/900) are not fed to the statistics.
        if (elapsed > (60 * 60 * 1000) / 900) {
            double value = sample.value;

            // Readings below 0.000085 are raised to that floor.
            if (value < 0.000085) {
                value = 0.000085;
            }

            rollingStats.addValue(value);
            double stdDev = rollingStats.getStatistics().getStandardDeviation();

            // After 8000 ms (3,600,000/450), each sample ends the window. A deviation within the
            // limit finishes with mean times scaleFactor, so a mean of 0.0002 with factor 4.5
            // gives 0.0009. Otherwise the limit grows and measurement restarts.
            if (elapsed > (60 * 60 * 1000) / 450) {
                if (stdDev <= stdDevThreshold) {
                    if (this.sensorRecorder != null) {
                        this.recorder.addCalibration(sensorRecorder);
                    }
                    notifyFinished((float) (rollingStats.getStatistics().getMean() * scaleFactor));
                } else {
                    stdDevThreshold *= 1.5;
                    restartAfterFailure();

                    // restartAfterFailure has already incremented the count, so from the third
                    // failure on the logger is handed over once and then dropped.
                    if (calibrationCount >= 3 && this.sensorRecorder != null) {
                        if (this.sensorRecorder != null) {
                            this.recorder.addCalibration(sensorRecorder);
                        }
                        this.sensorRecorder = null;
                    }
                }
                // Returning skips the progress update for the sample that closed the window.
                return;
            }
        }

        // Progress is elapsed time over the 8000 ms window, in percent, so 2000 ms gives 25. It is
        // reported only when it changes, including during warm-up.
        float currentProgress = (float) (((double) elapsed) / ((60 * 60 * 1000) / 450.0) * 100);

        if (this.lastProgress != currentProgress && progressListener != null) {
            progressListener.onProgress(this.lastProgress, currentProgress);
            this.lastProgress = currentProgress;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (this.sensorRecorder != null) {
            this.sensorRecorder.onSensorChanged(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Stops the tracker first. The runnable is posted only when a result listener is set, and it
     * sends progress 100 before the result.
     */
    private void notifyFinished(float result) {
        this.stop();

        // Post all listener calls back to the main thread
        this.finalPercent = result;
        if (this.resultListener != null) {
            HandlerManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (progressListener != null) {
                        progressListener.onProgress(lastProgress, 100f);
                    }

                    if (resultListener != null) {
                        resultListener.onResult(finalPercent);
                    }
                }
            });
        }
    }

    /**
     * The count is incremented before stopping, so the check in onSample sees the new value.
     * onRestart fires synchronously.
     */
    private void restartAfterFailure() {
        calibrationCount++;
        this.stop();
        this.restartMeasurement();
        if (progressListener != null) {
            progressListener.onRestart();
        }
    }
}
