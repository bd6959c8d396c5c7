/*
 * Mean and standard deviation over the latest values of a sensor stream: a window of
 * samplesPerSecond * seconds values (SleepSensorController: 50 Hz over 4 s), the oldest value
 * dropping out when a new one comes in. Written for SleepSensorController's calibration.
 */
package app.core;

import java.util.ArrayDeque;

public class RollingStats {

    private final int windowSize;
    private final ArrayDeque<Double> values;

    public RollingStats(int samplesPerSecond, int seconds) {
        this.windowSize = Math.max(1, samplesPerSecond * seconds);
        this.values = new ArrayDeque<>(windowSize);
    }

    public void addValue(double value) {
        if (values.size() >= windowSize) {
            values.removeFirst();
        }
        values.addLast(value);
    }

    public void clear() {
        values.clear();
    }

    public Statistics getStatistics() {
        return new Statistics(values.toArray(new Double[0]));
    }

    /** Summary of the values in the window when it was taken. */
    public static class Statistics {
        private final int count;
        private final double mean;
        private final double standardDeviation;

        Statistics(Double[] window) {
            count = window.length;
            double sum = 0;
            for (Double v : window) {
                sum += v;
            }
            mean = count > 0 ? sum / count : Double.NaN;
            // sample standard deviation (n - 1); 0 for a single value
            double squares = 0;
            for (Double v : window) {
                squares += (v - mean) * (v - mean);
            }
            standardDeviation = count > 1 ? Math.sqrt(squares / (count - 1)) : (count == 1 ? 0 : Double.NaN);
        }

        public int getCount() {
            return count;
        }

        public double getMean() {
            return mean;
        }

        public double getStandardDeviation() {
            return standardDeviation;
        }
    }
}
