/*
 * Stores one elapsed-realtime timestamp for each startup stage in static fields and checks that
 * the stages arrive as a chain: application onCreate start, start handler start, start handler
 * end, application onCreate end, StartActivity creation, then UI ready. Callers feed most stages
 * through onEvent. The only lifecycle callback with a body turns the creation of a StartActivity
 * into the activity-created stage. Each event compares itself with lastEvent, clears valid if the
 * chain is broken, and then becomes lastEvent. The application-start event resets the run, and UI
 * ready reports at most once per run.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.dradatro.android.appstart.StartActivity;

/**
 * Tracks the application startup events and reports the startup durations once
 * the UI is ready. An event that does not follow its expected predecessor, or a
 * failed user check when the {@code StartActivity} is created, suppresses the
 * report. Durations outside their allowed range are reported as a performance
 * error together with all recorded timestamps.
 */
public final class StartupTimeTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Time between the start and the end of the app start handler.
     */
    public static final String APP_STARTUP_OPERATION_EXECUTION_TIME = "rt_startup_operation_execution_time"; //  $NON-NLS-1$

    /**
     * Time from the start of the application creation until the UI is ready.
     */
    public static final String APP_STARTUP_TIME_TO_UI = "rt_startup_time_to_ui"; //  $NON-NLS-1$

    public static final StartupTimeTracker INSTANCE = new StartupTimeTracker();

    /**
     * INVALID is the starting value of lastEvent and matches no expected predecessor. For example,
     * if the first event is the handler start instead of the application start, valid is cleared
     * at once.
     */
    public static final int INVALID = -1;

    /**
     * The numeric codes do not follow the chain order. Only equality with lastEvent is checked, so
     * the codes just have to stay distinct.
     */
    public static final int ON_CREATE_APPLICATION_START = 2;

    public static final int ON_CREATE_APPLICATION_END = 3;

    public static final int APP_START_HANDLER_START = 0;

    public static final int APP_START_HANDLER_END = 1;

    public static final int START_ACTIVITY_CREATED = 4;

    public static final int UI_READY = 5;

    /**
     * Inclusive upper bounds: 10,000 ms for the start handler and 30,000 ms from application start
     * to UI ready.
     */
    private static final long MAX_STARTUP_EXECUTION_TIME = 10L * 1000;

    private static final long MAX_STARTUP_DURATION_UI_READY = 30L * 1000;

    /**
     * All tracking state is static and unsynchronized, and valid stays false once cleared until
     * the next application-start event.
     */
    private static int lastEvent = INVALID;

    private static boolean valid = true;

    private static long onCreateApplicationStartTimestamp;

    private static long appStartHandlerStartTimestamp;

    private static long appStartHandlerEndTimestamp;

    private static long onCreateApplicationEndTimestamp;

    private static long activityCreatedTimestamp;

    private static long uiReadyTimestamp;

    private static boolean reported;

    private StartupTimeTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // instanceof also matches subclasses of StartActivity. No other activity reaches onEvent
        // through this callback.
        if (activity instanceof StartActivity) {
            onEvent(START_ACTIVITY_CREATED);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public void onEvent(int event) {
        switch (event) {
            case UI_READY:
                // The UI is only valid right after StartActivity creation. A second UI_READY sees
                // lastEvent UI_READY and clears valid, but reported is already true, so nothing is
                // sent twice.
                if (lastEvent != START_ACTIVITY_CREATED) {
                    valid = false;
                }

                // The timestamp is recorded even when the run is invalid, so a later report never
                // sees a stale one.
                uiReadyTimestamp = SystemClock.elapsedRealtime();

                if (valid && !reported) {
                    reported = true;

                    // Example: handler start at 1,000 and end at 1,400 gives 400 ms; application
                    // start at 900 and UI ready at 3,900 gives 3,000 ms. Both are in range, so the
                    // plain performance event is sent.
                    long startupExecutionTime = appStartHandlerEndTimestamp - appStartHandlerStartTimestamp;
                    long startupTimeToUI = uiReadyTimestamp - onCreateApplicationStartTimestamp;

                    // Exactly 10,000 ms of handler time passes, while 10,001 fails; likewise
                    // 30,000 ms to UI passes and 30,001 fails.
                    if (0 > startupExecutionTime || MAX_STARTUP_EXECUTION_TIME < startupExecutionTime || 0 > startupTimeToUI
                            || MAX_STARTUP_DURATION_UI_READY < startupTimeToUI) {
                        // either the startup execution time or the time to ui is out of
                        // range
                        KeyValuePair[] attributes = new KeyValuePair[]{
                                new KeyValuePair("onCreateApplicationStartTimestamp", onCreateApplicationStartTimestamp), //$NON-NLS-1$
                                new KeyValuePair("appStartHandlerStartTimestamp", appStartHandlerStartTimestamp), //$NON-NLS-1$
                                new KeyValuePair("appStartHandlerEndTimestamp", appStartHandlerEndTimestamp), //$NON-NLS-1$
                                new KeyValuePair("onCreateApplicationEndTimestamp", onCreateApplicationEndTimestamp), //$NON-NLS-1$
                                new KeyValuePair("startActivityCreatedTimestamp", activityCreatedTimestamp), //$NON-NLS-1$
                                new KeyValuePair("uiReadyTimestamp", uiReadyTimestamp), //$NON-NLS-1$
                                new KeyValuePair(APP_STARTUP_OPERATION_EXECUTION_TIME, startupExecutionTime),
                                new KeyValuePair(APP_STARTUP_TIME_TO_UI, startupTimeToUI)};

                        ErrorReporter.recordEvent("performance_error_android", attributes); //$NON-NLS-1$
                    } else {
                        // report startup times

                        KeyValuePair[] customPerformanceAttributes = new KeyValuePair[]{
                                new KeyValuePair(APP_STARTUP_OPERATION_EXECUTION_TIME, startupExecutionTime),
                                new KeyValuePair(APP_STARTUP_TIME_TO_UI, startupTimeToUI)};

                        ErrorReporter.recordEvent("performance", customPerformanceAttributes); //$NON-NLS-1$
                    }
                }

                break;
            case START_ACTIVITY_CREATED:
                // The login check runs only when the predecessor matches; a logged-out user clears
                // valid, so that run sends nothing.
                if (lastEvent != ON_CREATE_APPLICATION_END) {
                    valid = false;
                } else {
                    UserProfile user = UserProfile.getInstance();

                    if (!user.isLoggedIn()) {
                        valid = false;
                    }
                }

                // Overwritten on each StartActivity creation, even one after the report.
                activityCreatedTimestamp = SystemClock.elapsedRealtime();

                break;
            // No predecessor is checked here, so this event can restart the chain at any point.
            // Zeroing the timestamps keeps values from an earlier run from mixing into the new
            // one.
            case ON_CREATE_APPLICATION_START:
                // reset all values

                appStartHandlerStartTimestamp = 0;
                appStartHandlerEndTimestamp = 0;
                onCreateApplicationEndTimestamp = 0;
                activityCreatedTimestamp = 0;
                uiReadyTimestamp = 0;

                valid = true;
                reported = false;

                onCreateApplicationStartTimestamp = SystemClock.elapsedRealtime();

                break;
            case ON_CREATE_APPLICATION_END:
                if (lastEvent != APP_START_HANDLER_END) {
                    // this event can only follow the 'APP_START_HANDLER_END'
                    // event
                    valid = false;
                }

                onCreateApplicationEndTimestamp = SystemClock.elapsedRealtime();

                break;
            case APP_START_HANDLER_START:
                // The handler start must come directly after the application onCreate start.
                if (lastEvent != ON_CREATE_APPLICATION_START) {
                    valid = false;
                }

                appStartHandlerStartTimestamp = SystemClock.elapsedRealtime();

                break;
            case APP_START_HANDLER_END:
                if (lastEvent != APP_START_HANDLER_START) {
                    valid = false;
                }

                appStartHandlerEndTimestamp = SystemClock.elapsedRealtime();

                break;
            // Unknown codes, INVALID included, change no state here but still become lastEvent, so
            // the next stage sees a wrong predecessor and clears valid.
            default:
                // no-op
                break;
        }

        lastEvent = event;
    }
}
