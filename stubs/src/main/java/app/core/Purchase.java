/*
 * Stand-in for pay-me's Purchase (com.github.jberkel.pay.me.model.Purchase, Google Play in-app
 * billing v3): one bought product as Play reports it. The billing stand-in (BillingClient) never
 * reports one.
 */
package app.core;

public class Purchase {

    public enum PurchaseState {
        PURCHASED, CANCELED, REFUNDED
    }

    private final ItemType itemType;
    private final String orderId;
    private final String sku;
    private final long purchaseTime;
    private final PurchaseState purchaseState;
    private final String developerPayload;
    private final String token;

    /**
     * Takes each field as given, with no JSON to parse and no signature, unlike pay-me, whose
     * Purchase is built from Play's purchase JSON and its signature.
     */
    public Purchase(ItemType itemType, String orderId, String sku, long purchaseTime, PurchaseState purchaseState, String developerPayload, String token) {
        this.itemType = itemType;
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.token = token;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public PurchaseState getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
