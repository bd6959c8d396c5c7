/*
 * Drives a set of tests from periodic updates. Each update records the value and the view's
 * progress fraction into shared Statistics, then passes the time and fraction to every test in
 * config order. State can be saved to a Bundle and restored through the second constructor, which
 * must receive the same configs in the same order.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the trial tests.
 */
public final class ExperimentController {

    private final Context context;
    private final View view;
    private final List<ExperimentTest> tests;
    private Statistics statistics;

    /**
     * Creates an experiment controller for the tests.
     *
     * @param context The application context.
     * @param view The view to test.
     * @param configs The test configurations.
     */
    public ExperimentController(Context context, View view, List<TestConfig> configs) {
        this.context = context;
        this.view = view;
        this.tests = new ArrayList<>(configs.size());
        for (TestConfig config : configs) {
            this.tests.add(new ExperimentTest(config));
        }

        statistics = new Statistics();
    }

    /**
     * Restores the experiment controller from a saved instance state.
     *
     * @param context The application context.
     * @param view The view to test.
     * @param configs The test configurations.
     * @param state The saved instance state.
     */
    public ExperimentController(Context context, View view, List<TestConfig> configs, Bundle state) {
        this.context = context;
        this.view = view;
        this.tests = new ArrayList<>(configs.size());
        // Saved states are paired with configs by index, so the configs list must match the saved
        // one in order and size; a shorter saved list makes get(i) throw.
        List<Bundle> statesList = state.getParcelableArrayList("TESTS");
        for (int i = 0; i < configs.size(); i++) {
            this.tests.add(new ExperimentTest(configs.get(i), statesList.get(i)));
        }

        // Statistics is read back under the key saveState wrote, taking the place of the fresh
        // instance the first constructor creates.
        statistics = (Statistics) state.getSerializable("STATISTICS");
    }

    /**
     * Returns the measured test results.
     *
     * @return The measured test results.
     */
    public Statistics getStatistics() {
        return statistics;
    }

    /**
     * Updates test measurements and checks against the test configurations.
     *
     * @param timeNanos The current time.
     * @param value The test outcome value; negative values are not recorded.
     */
    public void update(double timeNanos, double value) {
        // A negative value skips only the measurement; progress and test updates still run for
        // that time.
        if (value >= 0) {
            statistics.record(timeNanos, value);
        }

        // One fraction is computed per update and shared by the statistics and all tests, so they
        // all see the same reading.
        double fraction = ViewMetrics.of(view, 0).getFraction();
        statistics.recordProgress(timeNanos, fraction);

        for (ExperimentTest test : tests) {
            test.update(timeNanos, fraction);
        }
    }

    /**
     * Finish measuring.
     */
    public void finish() {
        statistics.finish();
    }

    /**
     * Saves the controller state.
     *
     * @return A controller state bundle.
     */
    public Bundle saveState() {
        Bundle state = new Bundle();
        // These keys must match those read by the restoring constructor.
        state.putSerializable("STATISTICS", statistics);
        ArrayList<Bundle> statesList = new ArrayList<>(tests.size());
        for (ExperimentTest test : tests) {
            statesList.add(test.saveState());
        }
        state.putParcelableArrayList("TESTS", statesList);
        return state;
    }
}
