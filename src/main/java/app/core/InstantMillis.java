/*
 * An immutable instant holding one millisecond value, read from TimeSource when none is given.
 * Conversions pair that value with the default calendar system, and the zone is always the default
 * zone.
 */
package app.core;

import java.io.Serializable;

public final class InstantMillis extends AbstractInstantMillis implements Serializable {
    private final long millis;

    public InstantMillis() {
        this.millis = TimeSource.currentTimeMillis();
    }

    public InstantMillis(long instant) {
        this.millis = instant;
    }

    @Override
    public InstantMillis toInstant() {
        // The object is already an immutable instant, so it returns itself.
        return this;
    }

    @Override
    public long getMillis() {
        return this.millis;
    }

    @Override
    public DateZone getZone() {
        return CalendarSystem.defaultZone();
    }

    @Override
    public DateMillis toDateTime() {
        return new DateMillis(getMillis(), CalendarSystem.getDefault());
    }

    @Override
    public MutableDateMillis toMutableDateTime() {
        // Each call builds a new mutable object, so changing it never affects this instant.
        return new MutableDateMillis(getMillis(), CalendarSystem.getDefault());
    }
}
