/*
 * Gender codes stored in DailySession.gender: the network attributes' gender text "male" gives
 * MATCHING_CODE (1, male), any other value FALLBACK_CODE (2, female).
 */
package app.core;

public final class Gender2 {
    public static final String MATCHING_NAME = "male";
    public static final int MATCHING_CODE = 1;
    public static final int FALLBACK_CODE = 2;

    private Gender2() {
    }
}
