/*
 * Smooths a scalar reading over time with a one-dimensional Kalman filter. A variance of -1 marks
 * an unseeded filter, and the first update copies the reading; later updates grow the variance
 * with elapsed milliseconds before blending in the new reading.
 */
package app.core;

public class KalmanFilter {
    private double processNoise;
    private final float measurementNoise = 1.0f;
    private double variance = -1d;
    private double estimate;
    private long lastTime;

    public KalmanFilter(double processNoise) {
        this.processNoise = processNoise;
    }

    public double update(double measurement, double inputNoise, long currentTime) {
        if (inputNoise < 1.0d) {
            inputNoise = 1.0d;
        }

        if (variance < 0d) {
            lastTime = currentTime;
            estimate = measurement;
            variance = inputNoise * inputNoise;
        }
        else {
            long duration = currentTime - lastTime;

            if (duration > 0L) {
                variance += duration * processNoise * processNoise / 1000.0d;
                lastTime = currentTime;
            }

            // Example: variance 1 and noise 1 give a gain of 0.5, which moves the estimate halfway
            // to the reading.
            double gain = variance / (variance + inputNoise * inputNoise);
            estimate += gain * (measurement - estimate);
            variance = (1.0d - gain) * variance;
        }

        return estimate;
    }
}
