/*
 * Subjective sleep quality levels, each with a fixed score from 0 to 5.
 */
package app.core;

/**
 * An enum that represents a subjective sleep quality
 */
public enum SleepQuality {
    INVALID(0),
    AWESOME(1),
    SOSO(2),
    SLUGGISH(3),
    INJURED(4),
    GOOD(5);

    private int score;

    SleepQuality(int score) {
        this.score = score;
    }

    /**
     * Maps each score with an explicit case, so the result does not depend on declaration order.
     * Any score outside 0 to 5 returns null, so callers must check.
     */
    public static SleepQuality fromScore(final int score) {
        switch (score) {
            case 0:
                return INVALID;
            case 1:
                return AWESOME;
            case 2:
                return SOSO;
            case 3:
                return SLUGGISH;
            case 4:
                return INJURED;
            case 5:
                return GOOD;
            default:
                return null;
        }

    }
}
