/*
 * Record of one analytics event: category, action, label and a numeric value, which
 * AnalyticsEventQueue passes in that order to AnalyticsTracker2.trackEvent.
 */
package app.core;

public class TrackingEvent
{
    private final String category;
    private final String action;
    private final String label;
    private final long value;

    /**
     * No argument is checked, so null strings pass through to the tracker unchanged.
     */
    public TrackingEvent(String category, String action, String label, long value)
    {

        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    public String getAction()
    {
        return action;
    }

    public String getCategory()
    {
        return category;
    }

    public String getLabel()
    {
        return label;
    }

    public long getValue()
    {
        return value;
    }
}
