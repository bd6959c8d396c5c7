/*
 * Groups timestamped samples into one-minute bins, counting the samples in each minute that pass a
 * threshold relative to the largest value. It then sorts the bins by time and caps each count. A
 * non-empty result is kept in the bins field and returned on later calls.
 */
package app.core;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SampleBinner {
  private List<Pair<Long, Double>> samples;
  private List<MovementSample> bins;

  public SampleBinner(List<Pair<Long, Double>> samples) {
    this.samples = samples;
    this.bins = new ArrayList<>();
  }

  public List<MovementSample> buildBins() {
    // A non-empty earlier result is returned unchanged; an empty one is rebuilt on every call.
    if (bins.size() != 0) {
      return bins;
    }

    if (samples.size() == 0) {
      return bins;
    }

    // Starting at 0.0001 keeps the division below off zero, and the cap at 1 keeps maxSample in
    // 0.0001 to 1.
    double maxSample = 0.0001;
    for (Pair<Long, Double> sample : this.samples) {
      maxSample = Math.max(maxSample, sample.second);
    }
    maxSample = Math.min(maxSample, 1);
    double delta = 0.001*Math.sqrt(maxSample);
    HashMap<Long, MovementSample> bins = new HashMap<>();
    for (Pair<Long, Double> sample : this.samples) {
      // Example: 125000 ms rounds down to 120000, so all samples from that minute share one key.
      long timestamp = roundToMinute(sample.first);
      // Skip samples whose scaled value falls below the threshold
      if ((Math.min(maxSample, Math.sqrt(Math.min(1,sample.second))) / maxSample < delta)) {
        continue;
      }
      if (!bins.containsKey(timestamp)) {
        // Add a new bin
        MovementSample bin = new MovementSample(1, timestamp);
        bins.put(timestamp, bin);
      } else {
        // Update existing bin
        bins.get(timestamp).increment();
      }
    }

    this.bins = new ArrayList<>(bins.values());
    // Sort bins by timestamp
    Collections.sort(this.bins, new Comparator<MovementSample>() {
      @Override
      public int compare(MovementSample x, MovementSample y) {
        return Long.compare(x.getTimestamp(), y.getTimestamp());
      }
    });

    for (MovementSample bin : this.bins) {
      bin.capCount(50);
    }

    return this.bins;
  }

  private long roundToMinute(long timestampMs) {
    return (long)Math.floor(timestampMs / 60000.0) * 60000L;
  }
}
