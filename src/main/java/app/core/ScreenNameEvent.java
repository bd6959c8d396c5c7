/*
 * Holds one screen name that AnalyticsEventQueue queues until it is tracked.
 */
package app.core;

public class ScreenNameEvent
{
    private String screenName;

    public ScreenNameEvent(String screenName)
    {
        this.screenName = screenName;
    }

    public String getScreenName()
    {
        return screenName;
    }
}
