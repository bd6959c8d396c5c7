/*
 * Keeps what a redeemed promo code granted: applyResponse stores the feature names of a
 * RedeemPromoCodeResponse (from the promo-code dialog or the users/me promotion); a promotion is
 * active while such features are stored. Nothing is granted without a response that lists features.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import java.util.HashSet;
import java.util.Set;

public class PromotionHelper {
    private static final String PREFERENCE_PROMO_FEATURES = "promotion_features";
    private static final String PREFERENCE_PROMO_REDEEMED = "promotion_redeemed";

    private static PromotionHelper instance;

    private final SharedPreferences preferences;

    private PromotionHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized PromotionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PromotionHelper(context);
        }
        return instance;
    }

    /** Stores the features the response grants; a response without features changes nothing. */
    public synchronized void applyResponse(RedeemPromoCodeResponse response) {
        if (response == null || response.getFeatures() == null || response.getFeatures().isEmpty()) {
            return;
        }
        Set<String> features = new HashSet<>(preferences.getStringSet(PREFERENCE_PROMO_FEATURES, new HashSet<String>()));
        features.addAll(response.getFeatures());
        preferences.edit()
                .putStringSet(PREFERENCE_PROMO_FEATURES, features)
                .putBoolean(PREFERENCE_PROMO_REDEEMED, true)
                .apply();
    }

    public synchronized boolean isActive() {
        return !preferences.getStringSet(PREFERENCE_PROMO_FEATURES, new HashSet<String>()).isEmpty();
    }

    public synchronized boolean hasRedeemedPromoCode() {
        return preferences.getBoolean(PREFERENCE_PROMO_REDEEMED, false);
    }
}
