/*
 * Stand-in for pay-me's billing response codes (com.github.jberkel.pay.me.Response, Google Play
 * in-app billing v3; the tree's renamed copy of the library, beside IabResult, calls it
 * ResponseCode): the Play billing codes with their descriptions.
 */
package app.core;

public enum ResponseCode {
    OK(0, "OK"),
    USER_CANCELED(1, "User Canceled"),
    SERVICE_UNAVAILABLE(2, "Unknown"),
    BILLING_UNAVAILABLE(3, "Billing Unavailable"),
    ITEM_UNAVAILABLE(4, "Item unavailable"),
    DEVELOPER_ERROR(5, "Developer Error"),
    ERROR(6, "Error"),
    ITEM_ALREADY_OWNED(7, "Item Already Owned"),
    ITEM_NOT_OWNED(8, "Item not owned");

    public final int code;
    public final String description;

    ResponseCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /** The code's constant; an unknown code counts as ERROR. */
    public static ResponseCode fromCode(int code) {
        for (ResponseCode responseCode : values()) {
            if (responseCode.code == code) {
                return responseCode;
            }
        }
        return ERROR;
    }
}
