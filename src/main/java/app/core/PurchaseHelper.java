/*
 * Stores per-product in-app purchase state in the app's default SharedPreferences, one key per
 * attribute formed from a prefix plus the product id. Getters return a fixed default for a null id
 * or a missing key, and writers commit synchronously. Most methods lock on the instance so reads
 * and multi-step writes from different threads do not interleave; getPurchaseTime and
 * getPurchaseTimezoneOffset read without the lock. Verification and purchase details are written
 * by separate calls, and clearPurchase removes both sets.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PurchaseHelper {

    /**
     * Keys are prefix plus id, e.g. "iap.price." with "pro" gives "iap.price.pro".
     */
    private static final String PREFERENCE_IAP_VERIFIED = "iap.verified.";
    private static final String PREFERENCE_IAP_VERIFIED_AT = "iap.verified.at.";
    /**
     * Redeemed keys are only ever removed, in clearPurchase.
     */
    private static final String PREFERENCE_IAP_REDEEMED = "iap.redeemed.";
    private static final String PREFERENCE_IAP_REDEEMED_AT = "iap.redeemed.at.";
    private static final String PREFERENCE_IAP_PURCHASED = "iap.purchased.";
    private static final String PREFERENCE_IAP_PURCHASED_AT = "iap.purchased.at.";
    private static final String PREFERENCE_IAP_PURCHASED_AT_TIMEZONE_OFFSET = "iap.purchased.at.timezone.offset.";
    private static final String PREFERENCE_IAP_PURCHASED_TOKEN = "iap.purchased.token.";
    private static final String PREFERENCE_IAP_DEVELOPER_PAYLOAD = "iap.developer_payload.";
    private static final String PREFERENCE_IAP_ORDER_ID = "iap.order_id.";
    private static final String PREFERENCE_IAP_PRICE = "iap.price.";
    private static final String PREFERENCE_IAP_PRICE_CURRENCY = "iap.price.currency.";
    private static final String PREFERENCE_IAP_PRICE_MICROS = "iap.price.micros.";
    private static final String PREFERENCE_IAP_TITLE = "iap.title.";

    /**
     * Created by the first getInstance call; contexts passed later are ignored.
     */
    private static PurchaseHelper instance;

    private volatile SharedPreferences preferences;

    public PurchaseHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the same object for every later call, whatever context is given.
     */
    public static PurchaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PurchaseHelper(context);
        }

        return instance;
    }

    /**
     * Returns true if the in-app product was purchased.
     *
     * @param inAppProductId the in-app product id
     * @return true if the in-app product was purchased, otherwise false.
     */
    public synchronized boolean isPurchased(String inAppProductId) {

        // Missing keys also yield false, so an unknown product counts as not purchased.
        if (inAppProductId == null) {
            return false;
        }

        return preferences.getBoolean(PREFERENCE_IAP_PURCHASED + inAppProductId, false);

    }

    /**
     * Returns the stored price.
     * @param inAppProductId the in-app product id
     * @return the stored price.
     */
    public synchronized String getPrice(String inAppProductId) {
        if (inAppProductId == null) {
            return null;
        }

        return preferences.getString(PREFERENCE_IAP_PRICE + inAppProductId, null);
    }

    /**
     * Returns the currency code (e.g. USD, GBP etc.) for the in-app purchase.
     * @param inAppProductId the in-app product id
     * @return the currency code for the in-app purchase.
     */
    public String getCurrency(String inAppProductId) {
        synchronized (this) {
            if (inAppProductId == null) {
                return null;
            }

            return preferences.getString(PREFERENCE_IAP_PRICE_CURRENCY + inAppProductId, null);
        }
    }

    public long getPriceMicros(String inAppProductId) {
        synchronized (this) {
            if (inAppProductId == null) {
                return 0;
            }

            // 0 when no price was saved.
            return preferences.getLong(PREFERENCE_IAP_PRICE_MICROS + inAppProductId, 0);
        }
    }

    public synchronized void savePrice(String inAppProductId, String price, String currency, long priceMicros) {
        if (inAppProductId == null) {
            return;
        }

        // A single commit, so the three price values are written together.
        preferences.edit()
                .putString(PREFERENCE_IAP_PRICE + inAppProductId, price)
                .putString(PREFERENCE_IAP_PRICE_CURRENCY + inAppProductId, currency)
                .putLong(PREFERENCE_IAP_PRICE_MICROS + inAppProductId, priceMicros)
                .commit();
    }

    /** The product's title as the store last reported it; null if none was saved. */
    public synchronized String getProductTitle(String inAppProductId) {
        if (inAppProductId == null) {
            return null;
        }

        return preferences.getString(PREFERENCE_IAP_TITLE + inAppProductId, null);
    }

    public synchronized void saveProductTitle(String inAppProductId, String title) {
        if (inAppProductId == null) {
            return;
        }

        preferences.edit().putString(PREFERENCE_IAP_TITLE + inAppProductId, title).commit();
    }

    /**
     * Returns true if the purchase was already verified; false if otherwise
     * @param inAppProductId the in-app product id
     * @return true if the purchase was already verified; false if otherwise
     */
    public synchronized boolean isVerified(String inAppProductId) {
        if (inAppProductId != null) {
            return preferences.getBoolean(PREFERENCE_IAP_VERIFIED + inAppProductId, false);
        }
        return false;
    }

    /**
     * Marks the product verified even when purchased is false, so isVerified says a check happened
     * and isPurchased holds its outcome. The three values are committed separately under the lock.
     */
    public synchronized void savePurchaseVerification(String inAppProductId, boolean purchased, long date) {
        if (inAppProductId == null) {
            return;
        }

        preferences.edit()
                .putLong(PREFERENCE_IAP_VERIFIED_AT + inAppProductId, date)
                .commit();

        preferences.edit()
                .putBoolean(PREFERENCE_IAP_VERIFIED + inAppProductId, true)
                .commit();

        preferences.edit()
                .putBoolean(PREFERENCE_IAP_PURCHASED + inAppProductId, purchased)
                .commit();
    }

    public long getPurchaseTime(String inAppProductId) {
        if (inAppProductId == null) {
            return -1;
        }

        // -1 means no purchase time was saved.
        return preferences.getLong(PREFERENCE_IAP_PURCHASED_AT + inAppProductId, -1);
    }

    public int getPurchaseTimezoneOffset(String inAppProductId) {
        if (inAppProductId == null) {
            return 0;
        }

        // 0 when none was saved, indistinguishable from a stored offset of 0.
        return preferences.getInt(PREFERENCE_IAP_PURCHASED_AT_TIMEZONE_OFFSET + inAppProductId, 0);
    }

    public String getDeveloperPayload(String inAppProductId) {
        synchronized (this) {
            if (inAppProductId == null) {
                return null;
            }

            return preferences.getString(PREFERENCE_IAP_DEVELOPER_PAYLOAD + inAppProductId, null);
        }
    }

    public synchronized String getPurchaseToken(String inAppProductId) {
        if (inAppProductId == null) {
            return null;
        }

        return preferences.getString(PREFERENCE_IAP_PURCHASED_TOKEN + inAppProductId, null);
    }

    /**
     * Stores the purchase details in one commit but does not set the purchased flag; only
     * savePurchaseVerification does that.
     */
    public void savePurchase(String inAppProductId,
                             long purchasedAt,
                             int timezoneOffset,
                             String purchaseToken,
                             String developerPayload,
                             String orderId) {
        synchronized (this) {
            if (inAppProductId == null) {
                return;
            }

            preferences.edit()
                    .putString(PREFERENCE_IAP_PURCHASED_TOKEN + inAppProductId, purchaseToken)
                    .putLong(PREFERENCE_IAP_PURCHASED_AT + inAppProductId, purchasedAt)
                    .putInt(PREFERENCE_IAP_PURCHASED_AT_TIMEZONE_OFFSET + inAppProductId, timezoneOffset)
                    .putString(PREFERENCE_IAP_DEVELOPER_PAYLOAD + inAppProductId, developerPayload)
                    .putString(PREFERENCE_IAP_ORDER_ID + inAppProductId, orderId)
                    .commit();
        }
    }

    public void clearPurchase(String inAppProductId) {
        synchronized (this) {
            if (inAppProductId == null) {
                return;
            }

            // Removes verification, redemption and purchase keys; price keys are kept.
            preferences.edit()
                    .remove(PREFERENCE_IAP_VERIFIED + inAppProductId)
                    .remove(PREFERENCE_IAP_VERIFIED_AT + inAppProductId)
                    .remove(PREFERENCE_IAP_REDEEMED + inAppProductId)
                    .remove(PREFERENCE_IAP_REDEEMED_AT + inAppProductId)
                    .remove(PREFERENCE_IAP_PURCHASED + inAppProductId)
                    .remove(PREFERENCE_IAP_PURCHASED_AT + inAppProductId)
                    .remove(PREFERENCE_IAP_PURCHASED_AT_TIMEZONE_OFFSET + inAppProductId)
                    .remove(PREFERENCE_IAP_PURCHASED_TOKEN + inAppProductId)
                    .remove(PREFERENCE_IAP_DEVELOPER_PAYLOAD + inAppProductId)
                    .remove(PREFERENCE_IAP_ORDER_ID + inAppProductId)
                    .commit();
        }
    }
}
