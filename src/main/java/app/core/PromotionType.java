/*
 * Promotion kinds, each carrying a fixed integer code returned by getCode.
 */
package app.core;

public enum PromotionType {
    ADS(0),
    APP_OF_THE_DAY(1);

    private final int code;

    PromotionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
