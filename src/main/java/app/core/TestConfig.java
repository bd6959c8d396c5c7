/*
 * Holds the fixed settings of one test: start and end delays, a recording interval and an enabled
 * flag, all set once in the constructor and read-only afterwards. Subclasses supply applyResult,
 * which receives the result flags and the Statistics measurements. ExperimentController wraps each
 * config in an ExperimentTest.
 */
package app.core;

/**
 * Configures the delays and states for tests.
 */
public abstract class TestConfig {

    /**
     * The delay before the test starts.
     */
    public final double startDelay;

    /**
     * The delay before the test ends.
     */
    public final double endDelay;

    /**
     * The interval in which the test records measurements.
     */
    public final double interval;

    /**
     * The flag to enable/disable the test.
     */
    public final boolean enabled;

    /**
     * Creates a test configuration.
     *
     * @param startDelay The delay before the test starts.
     * @param endDelay The delay before the test ends.
     * @param interval The interval in which the test records measurements.
     * @param enabled The flag to enable/disable the test.
     */
    public TestConfig(double startDelay, double endDelay, double interval, boolean enabled) {
        // Values are stored exactly as passed, with no range or sign check, so a negative delay or
        // a zero interval reaches callers unchanged.
        this.startDelay = startDelay;
        this.endDelay = endDelay;
        this.interval = interval;
        this.enabled = enabled;
    }

    /**
     * Applies the measurement to a test config.
     *
     * @param isSuccessRateTest The first result flag.
     * @param hasFinished The flag that states that the test has finished.
     * @param statistics Test measurements.
     */
    protected abstract void applyResult(boolean isSuccessRateTest, boolean hasFinished, Statistics statistics);
}
