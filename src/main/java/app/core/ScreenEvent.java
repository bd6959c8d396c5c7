/*
 * CRM action EventBus2.tagScreen sends for an opened screen: named screen_open, with the screen's
 * name as its one parameter.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public final class ScreenEvent extends Action {
    private final String screenName;

    public ScreenEvent(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public String getName() {
        return "screen_open";
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("screen_name", screenName);
        return params;
    }
}
