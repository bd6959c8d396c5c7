/*
 * One stored behaviour: how often the behaviour with this id happened (the value the rules test)
 * and when it last happened. Kept by BehaviourContentProviderManager.
 */
package app.core;

public class ConditionValue {
    private final long id;
    private long value;
    private long touchedAt;

    public ConditionValue(long id, long value, long touchedAt) {
        this.id = id;
        this.value = value;
        this.touchedAt = touchedAt;
    }

    public long getId() {
        return id;
    }

    public long getValue() {
        return value;
    }

    public long getTouchedAt() {
        return touchedAt;
    }

    public void increment() {
        value++;
    }

    public void setTouchedAt(long touchedAt) {
        this.touchedAt = touchedAt;
    }
}
