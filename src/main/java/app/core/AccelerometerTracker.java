/*
 * Turns motion-sensor events into timestamped movement samples and optional step notifications.
 * The constructor picks the linear-acceleration sensor, falling back to the plain accelerometer;
 * start resets per-run state and registers on the given handler, and stop unregisters. Each
 * accepted event is smoothed, reduced to its squared magnitude in g, Kalman-filtered only when it
 * comes from the plain accelerometer, and handed to onSample. onSample drops values under the
 * threshold, buffers the rest and notifies the callbacks. Readers collect the buffered samples
 * with drainSamples, which also empties the buffer.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccelerometerTracker extends SensorTracker implements SensorEventListener {
    private List<Sample> samples;
    private KalmanFilter kalman;
    private double threshold;
    private double stepThreshold;
    private Sensor sensor;
    private Handler handler;
    private AdaptiveLowPassFilter smoother;
    /**
     * Maximum accepted events per second; it must be positive because onSensorChanged divides by
     * it. With 16 the minimum gap is 1000 / 16 = 62 ms after integer division.
     */
    private int rate = 16;
    private long lastEventTime;
    private boolean filtering = true;
    private SampleCallback sampleCallback;
    private StepListener stepListener;
    private long startTime;
    private SensorEventListener delegate;

    public interface SampleCallback {
        void onSample(Sample s);
    }

    public interface StepListener {
        void onStepDetected(Sample s);
    }

    public AccelerometerTracker(Context context, Handler handler) {
        this(context, -1L, handler, 0.0006000000284984708d);
    }

    public AccelerometerTracker(Context context, long maxPeriod, Handler handler, double threshold) {
        super(context, maxPeriod);
        setThreshold(threshold);
        this.handler = handler;
        samples = Collections.synchronizedList(new ArrayList<>());
        sensor = getSensorManager().getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        if (sensor == null) {
            sensor = getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
        stepThreshold = 30.0d * threshold;
    }

    public void setRate(int perSecond) {
        this.rate = perSecond;
    }

    @Override
    public SensorTracker start() {
        // A new list and new filters per run, so undrained samples and filter state from a
        // previous run are dropped; a startTime of 0 lets the first accepted event stamp it again.
        samples = Collections.synchronizedList(new ArrayList<>());
        smoother = new AdaptiveLowPassFilter();
        kalman = new KalmanFilter(2.0d);
        startTime = 0L;

        getSensorManager().registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST, handler);
        return super.start();
    }

    @Override
    public SensorTracker stop() {
        getSensorManager().unregisterListener(this);
        return super.stop();
    }

    @Override
    public void onAccuracyChanged(Sensor acell, int value) {
        if (delegate != null) {
            delegate.onAccuracyChanged(acell, value);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long eventTime = System.currentTimeMillis();
        // Drops events that arrive too soon after the last accepted one; lastEventTime starts at
        // 0, so the first event always passes. At rate 16 an event 50 ms after the previous kept
        // one is skipped, and one 62 ms after is kept.
        if (eventTime - lastEventTime < 1000L / rate) {
            return;
        }

        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }

        if (delegate != null) {
            delegate.onSensorChanged(event);
        }
        lastEventTime = eventTime;

        float[] v = this.smoother.filter(event.values);

        double gx = v[0] / 9.80665d;
        double gy = v[1] / 9.80665d;
        double gz = v[2] / 9.80665d;
        double gxSquared = gx * gx;
        double gySquared = gy * gy;
        double gzSquared = gz * gz;

        double magnitude = Math.sqrt(gxSquared + gySquared + gzSquared);
        // Squaring the root gives gx² + gy² + gz². Example: axes (0.980665, 0, 0) m/s² become 0.1
        // g and a movement of 0.01.
        double movement = magnitude * magnitude;

        if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
            onSample(eventTime, movement);
        }
        else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The reported accuracy serves as measurement noise; KalmanFilter raises any value
            // below 1 to 1.
            movement = kalman.update(movement, (double)event.accuracy, eventTime);
            onSample(eventTime, movement);
        }
    }

    private void onSample(long timestamp, final double movement) {
        if (filtering && movement < threshold) {
            return;
        }

        Sample sample = new Sample(timestamp, movement);
        samples.add(sample);

        if (sampleCallback != null) {
            sampleCallback.onSample(sample);
        }

        if (stepListener != null) {
            long startInterval = System.currentTimeMillis() - startTime;
            // ignore the first 10 seconds after start
            if (startInterval > 10000L && movement > stepThreshold) {
                stepListener.onStepDetected(sample);
            }
        }
    }

    /**
     * Holds the list's lock while copying and clearing, so a sample added on the sensor thread
     * cannot slip in between. The list reference is read once, so a start that swaps in a new list
     * does not split the operation.
     */
    public List<Sample> drainSamples() {
        List<Sample> current = samples;
        synchronized (current) {
            List<Sample> copy = new ArrayList<>(current);
            current.clear();
            return copy;
        }
    }

    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    public void setSampleCallback(SampleCallback callback) {
        this.sampleCallback = callback;
    }

    public void setDelegate(SensorEventListener listener) {
        delegate = listener;
    }

    public int getSensorType() {
        return sensor.getType();
    }
}
