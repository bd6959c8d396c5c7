/*
 * Logs a formatted message under the tag of its log group (EmsGroup, IdlingResourceType) through
 * Logger.
 */
package app.core;

public final class Logger3 {
    private Logger3() {
    }

    public static void log(Tagged group, String format, Object... args) {
        Logger.log(group.getTag(), String.format(format, args));
    }
}
