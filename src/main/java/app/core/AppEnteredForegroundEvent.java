/*
 * CRM action sent through EventBus2 when the app enters the foreground (DradatroBaseApplication's
 * onAppEntersForeground): named app_entered_foreground, no parameters.
 */
package app.core;

import java.util.Map;

public class AppEnteredForegroundEvent extends Action {

    @Override
    public String getName() {
        return "app_entered_foreground";
    }

    @Override
    public Map<String, Object> getParams() {
        return null;
    }
}
