/*
 * Event for a crash report that is always valid, has deferred priority, and reports type
 * "debug_crash_report" whatever type the constructor receives.
 */
package app.core;

public class DebugCrashReport extends Event {

    public DebugCrashReport(double timestamp, String type, EventParams params) {
        super(null, timestamp, type, params.getParams());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getType() {
        return "debug_crash_report";
    }

    @Override
    public Timing getPriority() {
        return Timing.DEFERRED;
    }
}
