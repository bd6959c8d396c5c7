/*
 * A mutable movement count tied to a timestamp. The count can be incremented or capped, and clone
 * gives a field copy through Object.clone.
 */
package app.core;

/**
 * A movement count recorded at a timestamp
 */
public class MovementSample implements Cloneable {

    protected int count;
    protected long timestamp;

    public MovementSample(int count, long timestamp) {
        this.count = count;
        this.timestamp = timestamp;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException{
        return super.clone();
    }

    public void increment() {
        this.count += 1;
    }

    /**
     * Lowers the count to maxValue only when it exceeds it.
     */
    public void capCount(int maxValue) {
        this.count = this.count > maxValue ? maxValue : this.count;
    }
}
