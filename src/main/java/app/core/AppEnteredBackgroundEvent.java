/*
 * CRM action sent through EventBus2 when the app enters the background (DradatroBaseApplication's
 * onAppEntersBackground): named app_entered_background, no parameters.
 */
package app.core;

import java.util.Map;

public class AppEnteredBackgroundEvent extends Action {

    @Override
    public String getName() {
        return "app_entered_background";
    }

    @Override
    public Map<String, Object> getParams() {
        return null;
    }
}
