/*
 * Default empty-state callback that is always shown and lists a single EmptyItem.
 */
package app.core;

import java.util.Collections;
import java.util.List;

public abstract class EmptyCallback {

    public boolean shouldShow() {
        return true;
    }

    public List<AnalyticsProvider2> getItems() {
        return Collections.<AnalyticsProvider2>singletonList(new EmptyItem());
    }
}
