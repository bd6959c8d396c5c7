package com.elnetec.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;
import com.elnetec.apm.uem.mobile.android.intf.AppStateListener;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * Provides some utility methods.
 */
public final class LcUtility {
    private static final String LOGTAG = Global.LOG_PREFIX + LcUtility.class.getSimpleName();
    private static final LcUtility theInstance = new LcUtility();
    private static final Hashtable<String, LcState> activityState = new Hashtable<String, LcState>();
    private ArrayList<AppStateListener> appStatelisteners = new ArrayList<AppStateListener>(2);
    private String currentActivityName;
    private boolean applInBg = false;
    private boolean tryGetTask = true;

    private LcUtility() {
    }

    public static LcUtility getInstance() {
        return theInstance;
    }

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    public void registerAppStateListener(AppStateListener listener) {
        if (appStatelisteners != null) {
            this.appStatelisteners.add(listener);
        }
    }

    /**
     * Record a lifecycle state change of an activity.
     *
     * @param activity contains required information about the application,
     *            activity, AndroidManifest.xml
     * @param state the lifecycle state being reported
     */
    void setActivityStateChange(Activity activity, LcState state) {
        if (activity != null && state != null) {
            String id = LcContext.getInstance().getId(activity);
            activityState.put(id, state);

            switch (state) {
                case onActivityStart:
                    this.currentActivityName = activity.getClass().getSimpleName();
                    if (applInBg == true) {
                        for (AppStateListener observer : appStatelisteners) {
                            observer.onAppGoesFg();
                        }
                        applInBg = false;
                    }
                    break;
                case onActivityStop:
                    applInBg = isAppGoingBg(activity.getApplicationContext(), activity.isFinishing(), activity.isTaskRoot());
                    if (applInBg == true) {
                        for (AppStateListener observer : appStatelisteners) {
                            observer.onAppGoesBg();
                        }
                    }
                    activityState.remove(id);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The method to determine whether the app is running actually in background.
     * This is done by two means. 1. Query the top running task and check whether
     * its top activity and the current context are in the same application. If yes,
     * the app is not in background, or it is. 2. If the running tasks are not
     * available, the app is in background only if all tracked activities are stopped.
     * 
     * @param context
     *            The application context
     * @param isFinishing
     *            The value to indicate whether the activity is finishing
     * @param isTaskRoot
     *            The value to indicate whether the activity is the task root
     * @return
     *         if the activity go in background
     */
    private boolean isAppGoingBg(Context context, boolean isFinishing, boolean isTaskRoot) {
        List<RunningTaskInfo> runningTasks = null;
        ActivityManager am = null;

        if (tryGetTask == true) {
            am = (ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                try {
                    runningTasks = am.getRunningTasks(1);
                } catch (Exception e) {
                    tryGetTask = false;
                    runningTasks = null;
                }
            }
        }
        
        applInBg = runningTasks == null || runningTasks.isEmpty() ? isAppGoingBg(isFinishing, isTaskRoot) : 
                !(runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName()));
        return applInBg;
    }

    /**
     * Determine if app is going to background
     *
     * @param isFinishing whether the activity is finishing
     * @param isTaskRoot whether the activity is the task root
     * @return bg true if app is going into background
     */
    private boolean isAppGoingBg(boolean isFinishing, boolean isTaskRoot) {
        boolean bg = false;

        /*
         * Unless a finishing task root activity is the only tracked one, the app
         * is considered to be in background only if every tracked activity has
         * reached onActivityStop.
         */
        if (!(isFinishing == true && isTaskRoot == true) || activityState.size() > 1) {
            Enumeration<LcState> appstate = activityState.elements();
            LcState onActivityStop = LcState.onActivityStop;
            bg = true;
            while (appstate.hasMoreElements()) {
                if (!appstate.nextElement().equals(onActivityStop)) {
                    bg = false;
                    break;
                }
            }
        } else {
            if (Global.DEBUG) {
                Utility.zlogD(LOGTAG, "App is exiting");
            }
            bg = true;
        }
        return bg;
    }

    /**
     * Load auto-instrumentation run time property file from the "asset" directory
     *
     * @param context
     *            contains required information about the application,
     *            activity, AndroidManifest.xml which may contain some required
     *            information to find the asset
     * @return Properties loaded runtime properties. Return null if nothing is
     *         loaded from the asset or no such a file in the asset
     */

    static Properties loadRuntimeProp(Context context) {
        InputStream asset = null;
        Properties pp = null;

        if (context != null) {
            try {
                asset = context.getAssets().open("cpwrUEM-instr-runtime.properties");
                Properties loaded = new Properties();
                loaded.load(asset);

                // Check for empty itemization
                if (!loaded.isEmpty()) {
                    pp = loaded;
                }
            } catch (Exception e) {
                if(Global.DEBUG) {
                    Utility.zlogI(LOGTAG, "Runtime property file not found... " + e.toString());
                }
            } finally {
                if (asset != null) {
                    try {
                        asset.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }

        return pp;
    }

}
