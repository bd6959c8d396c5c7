/*
 * Base of the user-property sets posted on the event bus for analytics/CRM (SleepUserProperties):
 * a map of property name to value that the subclass fills in its constructor, and the formatter
 * for timestamp properties (ISO 8601, UTC). Written for SleepUserProperties' calls.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public abstract class BaseUserProperties {

    protected final Map<String, Object> properties = new HashMap<>();

    public Map<String, Object> getProperties() {
        return properties;
    }

    public static final class Formatter {
        private Formatter() {
        }

        public static String formatTimestamp(long timestamp) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(new Date(timestamp));
        }
    }
}
