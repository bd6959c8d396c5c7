/*
 * Parses one product's details from a JSON string and keeps that string for toString. productId is
 * required. Every other field falls back to org.json's optString or optLong default when its key
 * is absent. The product type is taken from the raw "type" string.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private String originalJson;
    private final long priceAmountMicros;
    private final String description;
    private final String priceCurrencyCode;
    private final String price;
    private final String productId;
    private final ItemType productType;
    private final String title;
    private final String type;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        // Malformed JSON throws JSONException here, before any field is read.
        JSONObject o = new JSONObject(this.originalJson);
        this.productId = o.optString("productId");
        // optString returns an empty string for a missing key, so this check rejects both an
        // absent productId and an empty one.
        if (TextUtils.isEmpty(this.productId)) {
            throw new JSONException("SKU cannot be empty");
        }
        this.type = o.optString("type");
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
        this.priceCurrencyCode = o.optString("price_currency_code");
        // Returns 0 when the key is absent. Because the value is in micros, a price of 1.99
        // appears as 1990000.
        this.priceAmountMicros = o.optLong("price_amount_micros");
        // productType is derived from the stored type string, so both keep the same source value.
        this.productType = ItemType.fromString(this.type);
    }

    @Override
    public String toString() {
        // Includes the full original JSON, so the result grows with the size of the input.
        return "SkuDetails{mItemType='" + this.productType + "', mSku='" + this.productId + "', mType='" + this.type + "', mPrice='" + this.price + "', mTitle='" + this.title + "', mDescription='" + this.description + "', mJson='" + this.originalJson + "'}";
    }

    public String getPrice() {
        return this.price;
    }

    public long getPriceAmountMicros() {
        return this.priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return this.priceCurrencyCode;
    }

    public String getTitle() {
        return this.title;
    }

    public String getProductId() {
        return this.productId;
    }
}
