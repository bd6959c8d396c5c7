/*
 * Deprecated moon phase enum with 0-based codes 0 to 7, unlike the 1-based codes from
 * MoonPhaseDrawables.toValue.
 */
package app.core;

@Deprecated
public enum LegacyMoonPhase {
    New_Moon(0),
    Waxing_Crescent(1),
    First_Quarter(2),
    Waxing_Gibbous(3),
    Full_Moon(4),
    Waning_Gibbous(5),
    Third_Quarter(6),
    Waning_Crescent(7);

    private int value;

    LegacyMoonPhase(int value) {
        this.value = value;
    }

    /**
     * Any value outside 0 to 7, such as 8 or -1, returns null. Callers must handle null.
     */
    public static LegacyMoonPhase fromValue(int value) {
        switch (value) {
            case 0:
                return New_Moon;
            case 1:
                return Waxing_Crescent;
            case 2:
                return First_Quarter;
            case 3:
                return Waxing_Gibbous;
            case 4:
                return Full_Moon;
            case 5:
                return Waning_Gibbous;
            case 6:
                return Third_Quarter;
            case 7:
                return Waning_Crescent;
        }
        return null;
    }
}
