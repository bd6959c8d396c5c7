/*
 * Stand-in for pay-me's Inventory (com.github.jberkel.pay.me.model.Inventory, Google Play in-app
 * billing v3): the purchases and product details a query returned, by SKU. The billing stand-in
 * (BillingClient) always answers with an empty one: nothing bought, no prices.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }
}
