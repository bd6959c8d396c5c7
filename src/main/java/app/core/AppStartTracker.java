/*
 * App start/close tracking for projects that allow it (ProjectConfiguration.allowAppStartCloseEvents):
 * DradatroBaseApplication reports each activity start and stop; when the first activity starts
 * the app counts as opened and an AppOpenEvent goes to the CRM bus, when the last one stops the
 * app counts as closed and the next start opens it again.
 */
package app.core;

import android.app.Activity;
import android.app.Application;

public class AppStartTracker {
    private final Application application;
    private int startedActivities;

    public AppStartTracker(Application application) {
        this.application = application;
    }

    public void trackActivityStart(Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            Logger.info("AppStartTracker", "App opened with " + activity.getClass().getSimpleName() + " in " + application.getPackageName());
            EventBus2.INSTANCE.sendEvent(new AppOpenEvent());
        }
    }

    public void trackActivityStop() {
        if (startedActivities > 0) {
            startedActivities--;
            if (startedActivities == 0) {
                Logger.info("AppStartTracker", "App closed");
            }
        }
    }
}
