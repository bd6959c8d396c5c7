/*
 * Holds zenith angles in degrees as BigDecimal, with preset values for astronomical, nautical,
 * civil and official sun times.
 */
package app.core;

import java.math.BigDecimal;

public class Zenith {

    public static final Zenith ASTRONOMICAL = new Zenith(108);
    public static final Zenith NAUTICAL = new Zenith(102);
    public static final Zenith CIVIL = new Zenith(96);
    public static final Zenith OFFICIAL = new Zenith(90.8333);

    private final BigDecimal degrees;

    public Zenith(double degrees) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so 90.8333 is stored as
        // exactly 90.8333 and not its long binary expansion.
        this.degrees = BigDecimal.valueOf(degrees);
    }

    public BigDecimal getDegrees() {
        return this.degrees;
    }
}
