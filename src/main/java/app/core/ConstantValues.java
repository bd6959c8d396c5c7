/*
 * Named integer codes; each constant's value equals the number in its name, and they are not
 * listed in numeric order.
 */
package app.core;

public class ConstantValues {
    public static final int
            CODE_7 = 7,
            CODE_8 = 8,
            CODE_10 = 10,
            CODE_6 = 6,
            CODE_2 = 2,
            CODE_4 = 4,
            CODE_0 = 0,
            CODE_3 = 3,
    CODE_15 = 15,
    CODE_13 = 13,
    CODE_11 = 11;
}
