/*
 * Base for ad providers in the in-stream slot. Subclasses decide whether they are enabled and how
 * an ad is loaded, while getCurrent always reports AdPlacement.INSTREAM.
 */
package app.core;

import android.content.Context;

import java.util.EnumSet;
import java.util.Map;

public abstract class InstreamAdBase implements DataProvider {
    public abstract boolean isEnabled();

    public abstract void loadAd(Context context, AdListener2 listener, Map<String, Object> stringObjectMap, AdConfig2 config, EnumSet<com.facebook.ads.u2cf> nativeAdTypes);

    @Override
    public AdPlacement getCurrent() {
        return AdPlacement.INSTREAM;
    }
}
