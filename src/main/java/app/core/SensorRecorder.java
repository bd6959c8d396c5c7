/*
 * Records movement samples through an AccelerometerTracker that starts as soon as the recorder is
 * built. getSamples drains the tracker into a cached list. countSteps works only on that cache, so
 * it must follow getSamples and counts just the batch drained last. After close the tracker is
 * gone, and getSamples returns the last cached list.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class SensorRecorder {
    private static final String TAG = SensorRecorder.class.getName();
    private Context context;
    private AccelerometerTracker tracker;
    private List<Sample> samples;
    private long period;

    public SensorRecorder(Context context, long period, Handler handler, double threshold) {
        tracker = new AccelerometerTracker(context, period, handler, threshold);
        tracker.start();
        this.context = context;
        this.period = period;
    }

    public List<Sample> getSamples() {
        if (tracker != null) {
            samples = tracker.drainSamples();
        }
        return samples;
    }

    public int countSteps() {
        // Zero before the first getSamples call and for an empty batch.
        if (samples == null || samples.size() == 0) {
            return 0;
        }

        List<Pair<Long, Double>> pairs = new ArrayList<>();
        for (Sample sample : samples) {
            pairs.add(sample.toPair());
        }

        SampleBinner binner = new SampleBinner(pairs);
        List<MovementSample> movementSamples = binner.buildBins();

        int stepCount = 0;
        for (MovementSample mov : movementSamples) {
            stepCount += mov.getCount();
        }

        return stepCount;
    }

    public void close() {
        // Call only once: the tracker is null afterwards.
        tracker.stop();
        tracker = null;
    }

    public void setStepListener(AccelerometerTracker.StepListener stepListener) {
        if (tracker != null) {
            tracker.setStepListener(stepListener);
        }
    }
}
