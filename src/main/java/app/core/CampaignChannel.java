/*
 * Enum of campaign channels whose label is the constant's name in lower case, e.g.
 * "in_app_messaging".
 */
package app.core;

import java.util.Locale;

/**
 * The campaign channel, labeled by its lower-case name.
 */
public enum CampaignChannel implements Labeled {
    IN_APP_MESSAGING;

    @Override
    public String getName() {
        // A fixed locale keeps the label the same whatever the device locale is.
        return name().toLowerCase(Locale.US);
    }
}
