package com.elnetec.android.app;

import android.app.Activity;
import android.content.Context;

import com.elnetec.apm.uem.mobile.android.ActionThreadLocal;
import com.elnetec.apm.uem.mobile.android.AdkSettings;
import com.elnetec.apm.uem.mobile.android.AppFgBgStateListener;
import com.elnetec.apm.uem.mobile.android.AutoUemAction;
import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.LcAction;
import com.elnetec.apm.uem.mobile.android.UemAction;
import com.elnetec.apm.uem.mobile.android.WebReqUrlFilterManager;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;
import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.intf.AppStateListener;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Container of lifecycle information associated with the application
 */
public final class LcContext {

    private static final String LOGTAG = Global.LOG_PREFIX + LcContext.class.getSimpleName();
    private static LcContext theInstance = null;
    private LcCallbacks lifecycleCB = null;
    private AtomicBoolean captureMode = new AtomicBoolean(true);
    private static String applId = null;
    private static String applName = null;

    private static AtomicLong sessionIdentifier = null;
    private static Properties autoInstrRuntimeProps = null;
    private static HashMap<String, LcAction> actionMap;
    private static Vector<LcAction> actionVector;

    /**
     * A key for the AppStart action registered in actionMap.
     */
    private static final String APPSTART_ACTION = "AppStartAction";

    /**
     * Label for auto user action.
     */
    private static final String LOADING = "Loading ";
    private AtomicBoolean isForceClosing = new AtomicBoolean(false);

    /**
     * The default constructor would be invoked mainly by UEM app flow.
     */
    private LcContext() {
        init(null, false);
    }

    /**
     * Make new LcContext and start a new lifecycle data session if needed.
     * @param context contains required information about the application, activity, AndroidManifest.xml
     * @param lifecycleMonitoringIsInEffect  true if lifecycle data collection is turned on for this application domain
     */
    public LcContext(Context context, boolean lifecycleMonitoringIsInEffect) {
        init(context, lifecycleMonitoringIsInEffect);
        theInstance = this;
    }

    /**
     * It is possible for an application domain to seek approval to collect lifecycle data,
     * but the server may not in fact approve such data collection.  In that case,
     * track the fact that Activity lifecycle isn't available as a data source.
     *
     * @param ctx contains required information about the application, activity, AndroidManifest.xml
     * @param lfCycleMonitoringIsInEffect  true if lifecycle data collection is allowed / approved for this application domain
     */
    private void init(Context ctx, boolean lfCycleMonitoringIsInEffect) {
        sessionIdentifier = new AtomicLong(0);
        autoInstrRuntimeProps = null;
        actionMap = new HashMap<String, LcAction>();
        actionVector = new Vector<LcAction>();

        // Set up UEM context
        AdkSettings.getInstance().setContext(ctx);

        // Identify this application
        getAppName(ctx, fetchApplLabel(ctx));  // Identify this application

        // Initialize from UEM auto-config values
        Properties pp = getRuntimeProperties(ctx);
        AutoUemAction.setAutoInstrProperties(pp);  // Initialize for user && event auto instrumentation

        initUrlFiltering(pp);

        if (lfCycleMonitoringIsInEffect) {
            this.lifecycleCB = new LcCallbacks();  // Set up activity lifecycle measurement

            // Start a new lifecycle data session
            Session.startNewSessionIfNeeded();

            LcUtility.getInstance().registerAppStateListener(new AppStateTracker());
            // platform level app state monitoring
            LcUtility.getInstance().registerAppStateListener(new AppFgBgStateListener());
        } else {
        	Utility.zlogW(LOGTAG, "Lifecycle data collection is NOT in effect");
        }
    }

    /**
     * Try to fetch the cpwrUEM_startup.sApplId from configuration.
     *
     * @param ctx
     *            The application context
     */
    private String fetchApplLabel(Context ctx) {
        String applId = null;

        Properties pp = getRuntimeProperties(ctx);
        if (pp != null) {
            applId = pp.getProperty("cpwrUEM_startup.sApplId");
        }

        return applId;
    }

    /**
     * Initialize the URL filtering rules.
     *
     * @param props the properties read from the runtime property file.
     */
    private void initUrlFiltering(Properties props) {
        // Simply start the WebReqUrlFilterManager.
        WebReqUrlFilterManager.start(props);
    }

    /**
     * @param context contains required information about the application, activity, AndroidManifest.xml
     * @return a copy of the runtime properties, or null if none were loaded
     */
    public static Properties getRuntimeProperties(Context context) {
        if (autoInstrRuntimeProps == null) {
            autoInstrRuntimeProps = LcUtility.loadRuntimeProp(context);
        }
        return autoInstrRuntimeProps != null ? new Properties(autoInstrRuntimeProps) : null;
    }

    /**
     * Return the application name currently in effect.
     * @param ctx contains required information about the application, activity, AndroidManifest.xml
     * @return the application name
     */
    public String getAppName(Context ctx, String pfAppName) {
        String result;

        if (applName != null || ctx == null) {
            result = applName;
        } else {
            if (pfAppName == null || pfAppName.length() < 1) {
                pfAppName = "app_name";
            }

            CharSequence candidateAppName = pfAppName;
            if (pfAppName.startsWith("@string") || "app_name".equals(pfAppName)) {
                try {
                    int resourceId = ctx.getResources().getIdentifier(
							pfAppName, "string", ctx.getPackageName());
					candidateAppName = ctx.getResources().getText(resourceId);
                } catch (Exception e) { // NotFoundException and others
                    Utility.zlogW(LOGTAG, "Failed to determine application name");
                    // How about somebody has it else where
                    if (applId != null) { // app id is cpwrUEM_startup.sApplId
                        candidateAppName = applId;
                    } else {
                        candidateAppName = ctx.getApplicationInfo().name;
                    }
                }
            }
            if (candidateAppName != null) {
                applName = candidateAppName.toString();
            } else {
                candidateAppName = "Application name not yet resolved";
            }
            result = candidateAppName.toString();
        }
        return result;
    }

    /**
     * Return the application name currently in effect.
     * @return the application name
     */
    public String getAppName() {
        return getAppName(null, null);
    }

    /**
     * Remember applId
     *
     * applId comes from either AndroidManifest.xml or runtime properties file
     * this method is called by auto brand initialization to set from runtime properties
     * @param applId the application id
     */
    public void setAppId(String applId) {
        this.applId = applId;
    }


	/**
	 * Get applId. Note that applId may be null.
	 *
	 * @return the application id
	 */
    public String getAppId() {
        return applId;
    }

    /**
     * Create a an initial / new LcContext.
     */
    public static LcContext getInstance() {
        if (theInstance == null)
            theInstance = new LcContext();
        return theInstance;
    }

    /**
     * Determine whether lifecycle data is being collected
     */
    public boolean isLifecycleInEffect() {
        return lifecycleCB != null;
    }

    /**
     * Set the application data capture mode: on or stopped
     * @param enableCaptureMode true if data capture is requested
     */
    public void setCaptureMode(boolean enableCaptureMode) {
        this.captureMode.set(enableCaptureMode);
    }

    /**
     * @return true if application data capture is enabled
     */
    public boolean getCaptureMode() {
        return this.captureMode.get();
    }

    /**
     * @return callbacks for activity lifecycle events
     */
    public LcCallbacks getActivityLcCallbacks() {
        return this.lifecycleCB;
    }

    /**
     * For internal use only.  Reset lifecycle data currently collected.
     * Increment a session identifier and reset the sequenceNumber for events collected.
     */
    public synchronized void resetLifecycleData() {
        // Leave open activity actions, whose keys carry the old session identifier
        Iterator<Map.Entry<String, LcAction>> it = actionMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, LcAction> entry = it.next();
            if (!APPSTART_ACTION.equals(entry.getKey())) {
                it.remove();
                leaveLcAction(entry.getValue());
            }
        }
        forceCloseActiveActions("resetLifecycle");

        Utility.resetEventSeqNum();
        sessionIdentifier.incrementAndGet();
    }

    /**
     * For internal use only.
     * Start an AppStart action and insert this on the action map.
     */
    void enterAppStartAction() {
        // check whether data capture is enabled
        if (getCaptureMode()) {
            // Track the start of the AppStart action
            String appName = getAppName();
            AutoUemAction auto = getAutoUserAction(LOADING + appName, 0L);
            if (auto != null) {
                auto.cancelTimer();
            }
            LcAction action = LcAction.enterAction("AppStart " + appName, auto);
            action.setLcEventType(5);
            action.setApplicationName(appName);
            actionMap.put(APPSTART_ACTION, action);
            actionVector.add(action);
        }
    }

    /**
     * For internal use only.
     * Update the StartTime of the current AppStart if there is one. It happens in quick
     * start case. In such case, the actual AppStart time is the time we receive a quick
     * start intent. So update the start time of the current AppStart action.
     */
    void updateAppStartAction() {
        // Check whether data capture is enabled.
        if (getCaptureMode()) {
            // Retrieve the AppStart.
            LcAction act = actionMap.get(APPSTART_ACTION);
            if (act != null && act.updateStartTime()) {
                AutoUemAction auto = AutoUemAction.getAutoUemAction();
                if (auto != null) {
                    auto.discardAction();
                }
            }
        }
    }

    /**
     * For internal use only.
     * Complete and remove the AppStart action for this application.
     */
    void leaveAppStartAction() {
        LcAction action = actionMap.remove(APPSTART_ACTION);
        leaveLcAction(action);
    }

    /**
     * For internal use only.
     * Create an action for an activity and add it to the action map.
     * @param activity the current activity
     * @param state activity lifecycle state
     */
    void enterAction(Activity activity, LcState state) {
        // check whether activity and data capture is enabled
        if (activity != null && getCaptureMode()) {
            // Has it been encountered previously?
            String id = getId(activity);
            LcAction action = actionMap.get(id);
            if (action == null) {
                // New entry --> create a new action and map it for future use
                AutoUemAction auto = getAutoUserAction(LOADING + activity.getClass().getSimpleName(), -1);
                if (auto != null) {
                    auto.cancelTimer();
                }
                action = LcAction.enterAction(getActionName(activity, state), auto);
                action.setActivityName(activity.getClass().getSimpleName());
                switch (state) {
                case onActivityCreate:
                    action.setLcEventType(6);
                    break;
                case onActivityResume:
                case onActivityStart:
                case onActivityRestart:
                    action.setLcEventType(26);
                    break;
                default:
                    break;
                }

                // Insert into action map
                actionMap.put(id, action);
                actionVector.add(action);
            }
        }
    }

    /**
     * For internal use only. Get the "current" action to a given activity,
     * mark the action finished and remove it from the action map.
     *
     * @param activity
     *            The activity
     * @param state
     *            activity lifecycle state
     */
    void leaveAction(Activity activity, LcState state) {
        if (activity != null) {
            // Has the action been encountered previously?
            String id = getId(activity);
            LcAction action = actionMap.remove(id);
            leaveLcAction(action);
        }
    }

    /**
     * For internal use only. A utility function to leave an action.
     */
    private void leaveLcAction(LcAction action) {
        if (action != null) {
            // Signal the action is done gathering data
            action.leaveAction();
            startAutoUserActionTimer(action);
            actionVector.remove(action);
        }
    }

    /**
     * For internal use only.
     * Search for the action for a given activity and add call lifecycle state
     * as a child event.  If no such action is found, use the action that is active.
     *
     * @param activity     the current activity
     * @param state        the activity lifecycle state
     */
    void addEvent(Activity activity, LcState state) {
        // check whether activity and data capture is enabled
        if (activity != null && getCaptureMode()) {
            // Has the action been encountered previously?
            String id = getId(activity);
            LcAction action = actionMap.get(id);
            if (action == null) {
                // Search for the active action
                action = (LcAction) getCurrentAction();
            }

            if (action != null) {
                action.addChildEvent(state.toString());
            }
        }
    }

    /**
     * For internal use Get an identifier for the activity action
     *
     * @param activity contains required information about the application,
     *            activity, AndroidManifest.xml
     */
    String getId(Activity activity) {
        return activity.getClass().getSimpleName() + activity.hashCode()
                + sessionIdentifier.get();
    }

    /**
     * For internal use only.
     * @return a name to assign to the action based on its activity standing
     * @param activity a candidate activity
     */
    private String getActionName(Activity activity, LcState state) {
        String actionName;

        if (state == LcState.onActivityCreate) {
            actionName = "Display " + activity.getClass().getSimpleName();
        } else if (state == LcState.onActivityStart ||
                state == LcState.onActivityResume) {
            actionName = "Redisplay " + activity.getClass().getSimpleName();
        } else {
            actionName = activity.getClass().getSimpleName();
        }

        return actionName;
    }

    /**
     * @return the current action (if any)
     */
    public UemAction getCurrentAction() {
        UemAction action = null;
        try {
            action = actionVector.lastElement();
        } catch (Exception e) {
            // ignore
        }
        return action;
    }

    /**
     * @return auto user action found from the queue,
     * Create a new AutoUemAction if there is no actions in queue.
     *
     * @param label
     * The auto user action label
     * @param delay
     * The delay to do the loading, the auto user action is not timed if the delay is less than 0L
     */
    private AutoUemAction getAutoUserAction(String label, long delay) {

        // See if AUAs are enabled
        AutoUemAction auto = AutoUemAction.getAutoUemAction();
        if (auto == null) {
            // Create one AUA, but don't enter.
			auto = AutoUemAction.createAutoUemAction(label, delay);
        }

        return auto;
    }


    /**
     * A utility function to start auto user action timer.
     */
    private void startAutoUserActionTimer(LcAction action) {
        if (action != null) {
            UemAction parentAction = action.getParentAction();
            if (parentAction != null && parentAction.isInternalAutoAction()) {
                ((AutoUemAction) parentAction).startTimer();
            }
        }
    }

    /**
     * The method invoked to force close the active / current user actions.
     */
    public void forceCloseActiveActions(String reason) {
    	if (Global.DEBUG) {
    		Utility.zlogD(LOGTAG, String.format("%s ... force closed actions due to %s",
    				Thread.currentThread().getName(), reason));
    	}
        // Close all user actions in current thread
        ActionThreadLocal.closeAll();
        // Close all AUAs in all threads
        AutoUemAction.closeAll();
    }

    /**
     * Return whether the force close is in effect
     */
    public boolean isForceClosingActions() {
        return isForceClosing.get();
    }

    /**
     * The observer method which is triggered whenever the app state changes. The
     * implementation of this class will ask the LcContext to force close the
     * active actions.
     */
    private static class AppStateTracker implements AppStateListener {

        @Override
        public void onAppGoesFg() {
        	if (Global.DEBUG) {
        		Utility.zlogD(LOGTAG, applName + " returns to fg");
        	}
            // Set isForceClosing to false when app goes to fg.
            LcContext.getInstance().isForceClosing.set(false);
    	}

        @Override
        public void onAppGoesBg() {
        	if (Global.DEBUG) {
        		Utility.zlogD(LOGTAG, applName + " goes into bg");
        	}
            // Set isForceClosing to true when app goes to bg.
            LcContext.getInstance().isForceClosing.set(true);
            LcContext.getInstance().forceCloseActiveActions("GoingBg");
        }
    }
}
