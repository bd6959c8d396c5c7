/*
 * Base for interstitial ad sources: subclasses report availability and load an ad, while
 * getCurrent is final and always returns AdPlacement.INTERSTITIAL, so no subclass can report
 * another placement.
 */
package app.core;

import android.content.Context;

import java.util.EnumSet;
import java.util.Map;

public abstract class InterstitialAdBase implements DataProvider {

    public abstract boolean isAvailable();

    public abstract void loadAd(Context context,
                                AdRequestContext requestContext,
                                Map<String, Object> nameValueMap,
                                AdConfig2 adConfig,
                                EnumSet<com.facebook.ads.CacheFlag> adSourceToLog);

    @Override
    public final AdPlacement getCurrent() {
        return AdPlacement.INTERSTITIAL;
    }
}
