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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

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

    /**
     * Stores the features the response grants (as applyResponse) and returns them by name; the
     * response carries no end dates, so each is granted for good. A null response gives an empty map.
     */
    public synchronized Map<String, FeatureInfo> getPromoFeatures(RedeemPromoCodeResponse response) {
        applyResponse(response);
        Map<String, FeatureInfo> features = new LinkedHashMap<>();
        if (response != null && response.getFeatures() != null) {
            for (String feature : response.getFeatures()) {
                features.put(feature, new FeatureInfo(null));
            }
        }
        return features;
    }

    /** All stored promotion features by name. */
    public synchronized Map<String, FeatureInfo> getActiveFeatures() {
        Map<String, FeatureInfo> features = new TreeMap<>();
        for (String feature : preferences.getStringSet(PREFERENCE_PROMO_FEATURES, new HashSet<String>())) {
            features.put(feature, new FeatureInfo(null));
        }
        return features;
    }

    /**
     * Display name of a feature: the string resource "feature_" + name (e.g. no_ads gives
     * feature_no_ads), or the name itself when there is no such string.
     */
    public static String getFeatureName(Context context, String feature) {
        int id = context.getResources().getIdentifier("feature_" + feature, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : feature;
    }

    public synchronized boolean isActive() {
        return !preferences.getStringSet(PREFERENCE_PROMO_FEATURES, new HashSet<String>()).isEmpty();
    }

    public synchronized boolean hasRedeemedPromoCode() {
        return preferences.getBoolean(PREFERENCE_PROMO_REDEEMED, false);
    }
}
