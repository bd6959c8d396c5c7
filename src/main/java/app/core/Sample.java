/*
 * Holds one movement reading, with its millisecond timestamp and value in public mutable fields;
 * toPair boxes both into an Android Pair.
 */
package app.core;

import android.util.Pair;

public class Sample {
    public long timestamp;
    public double value;

    public Sample(long timestamp, double value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public Pair<Long, Double> toPair() {
        return new Pair<>(timestamp, value);
    }
}
