/*
 * Date text for CRM attributes: ISO 8601 in UTC, e.g. 2018-05-04T09:30:00Z.
 */
package app.core;

public final class CrmDateUtil {

    private CrmDateUtil() {
    }

    public static String toUtcDateString(long timeInMillis) {
        return BaseUserProperties.Formatter.formatTimestamp(timeInMillis);
    }
}
