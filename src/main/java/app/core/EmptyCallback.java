/*
 * Default CRM configuration: auto tracking is on and the provider list holds a single EmptyItem.
 */
package app.core;

import java.util.Collections;
import java.util.List;

public abstract class EmptyCallback {

    public boolean isAutoTrackingEnabled() {
        return true;
    }

    public List<AnalyticsProvider2> getProviders() {
        return Collections.<AnalyticsProvider2>singletonList(new EmptyItem());
    }
}
