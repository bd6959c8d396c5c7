/*
 * Reports a "cta_click" action whose parameters carry the campaign, target and variant given at
 * construction, plus a fixed platform value of "android".
 */
package app.core;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ConsentClickAction extends Action {
    private final String campaignName;
    private final String targetName;
    private final String variant;

    public ConsentClickAction(String campaignName, String targetName, String variant) {
        this.campaignName = campaignName;
        this.targetName = targetName;
        this.variant = variant;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> getParams() {
        // Builds the map anew on every call from the four key/value pairs.
        return MapsKt.mapOf(TuplesKt.to("campaign_name", this.campaignName), TuplesKt.to("target_name", this.targetName), TuplesKt.to("variant", this.variant), TuplesKt.to("platform", "android"));
    }

    @Override
    public String getName() {
        return "cta_click";
    }
}
