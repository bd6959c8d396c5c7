/*
 * Builds the ad placement map from AdConfig entries. Each entry becomes an AdSlot with its unit id
 * and size, grouped by screen key. The "*" list then gets a SleepAdBanner appended last as a
 * fallback. With no configs the map is empty and no fallback is added.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepAdManager extends AdPlacementManager {
    
    private final AdConfig[] configs;

    public SleepAdManager(final ViewGroup adBannerPlaceholder, final Context context, final AdConfig... configs) {
        super(adBannerPlaceholder, context);
        // Set before loadAdConfig so the configs exist by the time that call runs.
        this.configs = configs;
        loadAdConfig();
    }

    @Override
    protected Map<String, List<AdBannerBase>> createAdMap() {
        if (configs == null || configs.length == 0) {
            return Collections.emptyMap();
        }
        Map<String, List<AdBannerBase>> retVal = new HashMap<>();
        for (AdConfig config : configs) {
            List<AdBannerBase> adBanners;
            if (retVal.containsKey(config.screenKey)) {
                adBanners = retVal.get(config.screenKey);
            } else {
                adBanners = new ArrayList<>();
                retVal.put(config.screenKey, adBanners);
            }
            AdSlot adSlotBanner = new AdSlot(config.adUnitId);
            adSlotBanner.setAdSizes(config.adSize);
            adBanners.add(adSlotBanner);

        }

        // Example: configs (A, BANNER, "*") and (B, BANNER, "home") give "*" → [slot A,
        // SleepAdBanner] and "home" → [slot B]. Without any "*" config, the fallback gets a list
        // of its own.
        if (!retVal.containsKey("*")) {
            List<AdBannerBase> pa = new ArrayList<>();
            pa.add(new SleepAdBanner());
            retVal.put("*", pa);
        } else {
            retVal.get("*").add(new SleepAdBanner());
        }
        return retVal;
    }

    public static class AdConfig {
        private final String adUnitId;
        private final AdSize adSize;
        private final String screenKey;

        public AdConfig(final String adUnitId, final AdSize adSize, final String screenKey) {
            this.adUnitId = adUnitId;
            this.adSize = adSize;
            this.screenKey = screenKey;
        }

        /**
         * Shorthand for the standard banner size on the "*" key.
         */
        public AdConfig(final String adUnitId) {
            this(adUnitId, AdSize.BANNER, "*");
        }
    }
}
