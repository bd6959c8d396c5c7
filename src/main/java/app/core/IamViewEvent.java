/*
 * Describes the "iam_view" event for a campaign and variant. It supplies the name and a parameter
 * map for the Action base type to use.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Model for IAM view event call.
 */
public final class IamViewEvent extends Action {

    private final String campaignName;
    private final String variant;

    public IamViewEvent(final String campaignName, final String variant) {
        super();

        this.campaignName = campaignName;
        this.variant = variant;
    }

    @Override
    public String getName() {
        return "iam_view";
    }

    @Override
    public Map<String, Object> getParams() {
        // LinkedHashMap keeps the keys in insertion order: campaign_name, variant, then the
        // constant platform. A new map is built on every call, and null values are stored as they
        // are.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("campaign_name", campaignName);
        params.put("variant", variant);
        params.put("platform", "android");
        return params;
    }
}
