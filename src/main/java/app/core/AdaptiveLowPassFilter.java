/*
 * Removes the slowly changing part of a three-axis signal: each sample updates a running average
 * whose weight depends on the measured sample rate, and the output is the sample minus that
 * average. filter must be called once per sample; its state carries across calls, and it returns
 * the same array every time, which stays zero until the sixth sample.
 */
package app.core;

public class AdaptiveLowPassFilter {
	private static final String TAG = AdaptiveLowPassFilter.class.getSimpleName();

	private float processNoise;
	private float kalmanGain;
	private float estimateError;

	private long lastTimeNanos;
	private long startTimeNanos;
	private int sampleCount;

	private float[] output;
	private float[] smoothed;
	private float[] input;

	public AdaptiveLowPassFilter() {
		processNoise = 1f;
		kalmanGain = 0.9f;
		estimateError = 0f;
		lastTimeNanos = System.nanoTime();
		startTimeNanos = 0;
		sampleCount = 0;

		output = new float[]{0, 0, 0};
		smoothed = new float[]{0, 0, 0};
		input = new float[]{0, 0, 0};
	}

	public float[] filter(float[] data) {
		if (startTimeNanos == 0) {
			startTimeNanos = System.nanoTime();
		}

		lastTimeNanos = System.nanoTime();
		System.arraycopy(data, 0, input, 0, input.length);
		// uses the sample count before this sample
		estimateError = 1 / (sampleCount++ / ((lastTimeNanos - startTimeNanos) / 1000000000f));
		kalmanGain = processNoise / (processNoise + estimateError);

		// Smoothing starts only from the sixth call, after the rate estimate has a few samples
		// behind it.
		if (sampleCount > 5) {
			smoothed[0] = smoothed[0] * kalmanGain + (1f - kalmanGain) * input[0];
			smoothed[1] = smoothed[1] * kalmanGain + (1f - kalmanGain) * input[1];
			smoothed[2] = smoothed[2] * kalmanGain + (1f - kalmanGain) * input[2];

			output[0] = input[0] - smoothed[0];
			output[1] = input[1] - smoothed[1];
			output[2] = input[2] - smoothed[2];
		}

		return output;
	}
}
