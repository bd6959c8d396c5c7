/*
 * State of one feature a promotion unlocked: validUntil is the end of its validity in epoch
 * milliseconds, or null for a feature granted for good (lifetime). A feature is active while it is
 * lifetime or its end lies in the future.
 */
package app.core;

public class FeatureInfo {

    private final Long validUntil;

    public FeatureInfo(Long validUntil) {
        this.validUntil = validUntil;
    }

    public boolean isLifetime() {
        return validUntil == null;
    }

    public boolean isActive() {
        return isLifetime() || validUntil.longValue() > System.currentTimeMillis();
    }

    public Long getValidUntil() {
        return validUntil;
    }
}
