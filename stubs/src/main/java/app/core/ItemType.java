/*
 * Stand-in for pay-me's ItemType (com.github.jberkel.pay.me.model.ItemType, Google Play in-app
 * billing v3): the product kinds "inapp" and "subs", UNKNOWN for anything else.
 */
package app.core;

public enum ItemType {
    INAPP("inapp"),
    SUBS("subs"),
    UNKNOWN(null);

    private final String type;

    ItemType(String type) {
        this.type = type;
    }

    public static ItemType fromString(String type) {
        for (ItemType itemType : values()) {
            if (itemType.type != null && itemType.type.equals(type)) {
                return itemType;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return type;
    }
}
