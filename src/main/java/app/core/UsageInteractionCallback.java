/*
 * Keeps one usage interaction's name, type and extra map, and adds them to the Adjust event that
 * AnalyticsManager passes in, through AnalyticsManager.addUsageParameters.
 */
package app.core;

import com.adjust.sdk.AdjustEvent;

import java.util.Map;

final class UsageInteractionCallback implements AnalyticsManager.EventCustomizer {
    private final String name;
    private final String type;
    private final Map<String, String> extra;

    UsageInteractionCallback(String name, String type, Map<String, String> extra) {
        this.name = name;
        this.type = type;
        this.extra = extra;
    }

    @Override
    public void customize(AdjustEvent event) {
        AnalyticsManager.addUsageParameters(name, type, extra, event);
    }
}
