/*
 * Sets up process-wide startup for the app: onCreate records startup-time markers, runs
 * ApplicationStarter, registers activity lifecycle callbacks, and subscribes to the login-state
 * and profile streams of UserProfile. Those stream values are delivered on the main scheduler.
 * Login events arrive as integers through onUserEvent, and handleUserEvent turns them into
 * analytics, app-state and UI updates, or relaunches the main activity. The delegate supplied by a
 * subclass is created lazily, at most once, through ensureInitialized. The static instance is set
 * in onCreate and cleared in onTerminate, which also unregisters most callbacks and disposes the
 * subscriptions.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.ProjectConfiguration;

import app.core.ImageRequests;
import app.core.Logger;
import app.core.LifecycleObserver;
import app.core.GoogleSignInHelper;
import app.core.LoginCompatUtil;
import app.core.UserProfile;
import app.core.BuildFlags;
import app.core.DisposableBag;
import app.core.IoScheduler;
import app.core.StartupTimeTracker;
import app.core.AppState;
import app.core.ActivityTracker;
import app.core.SessionCallbacks;
import app.core.BaseApplicationDelegate;
import app.core.UserEventListener;
import app.core.EventBus2;
import app.core.AppStartTracker;
import app.core.AnalyticsManager;
import app.core.ApplicationLifecycleListener;
import app.core.ErrorReporter;
import app.core.MainThreadScheduler;
import app.core.ApplicationStarter;
import app.core.BaseApplicationComponent;
import app.core.IntegerConsumer;
import app.core.ApplicationComponent;
import app.core.AppEnteredForegroundEvent;
import app.core.AppEnteredBackgroundEvent;
import app.core.NewRelicLifecycleCallbacks;

public abstract class DradatroBaseApplication extends RtApplication implements ApplicationLifecycleListener, UserEventListener {
    private static final String TAG = "DradatroBaseApplicatio";
    /**
     * Volatile so that threads calling getInstance see the reference written in onCreate; it is
     * null before onCreate and after onTerminate.
     */
    private static volatile DradatroBaseApplication instance;
    private final Application.ActivityLifecycleCallbacks newRelicCallbacks = new NewRelicLifecycleCallbacks();
    /**
     * Guards initialize so the delegate is created and started only once; it is reset to false at
     * the start of onCreate.
     */
    private boolean initialized = false;
    private final DisposableBag subscriptions = new DisposableBag();
    private AppStartTracker appStartTracker;
    private LifecycleObserver lifecycleObserver;
    private ActivityTracker activityTracker;
    private SessionCallbacks sessionCallbacks;

    public static DradatroBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Startup-time event recorded before any setup; together with the event at the end of
        // onCreate it brackets all the work in between.
        StartupTimeTracker.INSTANCE.onEvent(2);

        // Published before the starter and callbacks run, so getInstance already returns this
        // application during the rest of onCreate.
        instance = this;
        initialized = false;
        appStartTracker = new AppStartTracker(this);

        new ApplicationStarter(this).run();

        final ProjectConfiguration configuration = ProjectConfiguration.getInstance();
        lifecycleObserver = new LifecycleObserver(configuration.getLifecycleProvider());
        registerActivityLifecycleCallbacks(lifecycleObserver);
        registerActivityLifecycleCallbacks(StartupTimeTracker.INSTANCE);

        activityTracker = new ActivityTracker();
        sessionCallbacks = new SessionCallbacks();
        registerActivityLifecycleCallbacks(activityTracker);
        registerActivityLifecycleCallbacks(sessionCallbacks);
        // New Relic callbacks are registered only when the configuration enables them.
        if (configuration.isNewRelicEnabled()) {
            registerActivityLifecycleCallbacks(newRelicCallbacks);
        }

        // The stream is subscribed on the IO scheduler and observed on the main thread, so
        // handlers that update UI run on the main thread; the disposable goes into the bag so
        // onTerminate can cancel it.
        subscriptions.add(UserProfile.getInstance().getLoginStateObservable()
                .subscribeOn(IoScheduler.getScheduler())
                .observeOn(MainThreadScheduler.getScheduler())
                .subscribe(new IntegerConsumer(this)));

        subscriptions.add(UserProfile.getInstance().getMeResponseObservable()
                .subscribeOn(IoScheduler.getScheduler())
                .observeOn(MainThreadScheduler.getScheduler())
                .subscribe(response -> this.handleMeResponse(response)));

        // StrictMode applies only to development builds; every detected thread and VM violation is
        // logged, and thread violations also flash the screen.
        if (BuildFlags.isDevelopmentBuild()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .penaltyFlashScreen()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }

        StartupTimeTracker.INSTANCE.onEvent(3);
    }

    /**
     * Subclass factory for the delegate; it is called only from initialize, so it runs at most
     * once after each onCreate.
     */
    public abstract BaseApplicationDelegate createDelegate(Context context);

    /**
     * Ensures that the application delegate is created and attached,
     * so it can be used right in the next line.
     */
    public final void ensureInitialized() {
        initialize();
    }

    /**
     * Entry point for integer login-state events; it always passes the current UserProfile
     * singleton along with the event.
     */
    public final void onUserEvent(Integer event) throws Exception {
        handleUserEvent(UserProfile.getInstance(), event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system trim level to the image request cache so it can free memory in
        // proportion to the level.
        ImageRequests.trimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageRequests.clear(this);
    }

    public void onActivityStarted(Activity activity) {
        // Start and stop tracking happen only when the configuration allows app start and close
        // events.
        if (ProjectConfiguration.getInstance().allowAppStartCloseEvents()) {
            appStartTracker.trackActivityStart(activity);
        }
    }

    public void onActivityStopped() {
        if (ProjectConfiguration.getInstance().allowAppStartCloseEvents()) {
            appStartTracker.trackActivityStop();
        }
    }

    @Override
    public void onTerminate() {
        // Cleared first so that getInstance returns null for anything that runs during teardown.
        instance = null;
        unregisterActivityLifecycleCallbacks(lifecycleObserver);

        // Dispose is skipped when the bag has already been disposed.
        if(!subscriptions.isDisposed()) {
            subscriptions.dispose();
        }
        unregisterActivityLifecycleCallbacks(activityTracker);
        unregisterActivityLifecycleCallbacks(sessionCallbacks);
        super.onTerminate();
    }

    public ApplicationComponent createApplicationComponent() {
        return new BaseApplicationComponent(this);
    }

    public void onAppEntersBackground() {
        // Failures from the state update or the event bus are logged rather than thrown; the
        // foreground variant has no such guard.
        try {
            AppState.getInstance().appInBackground.set(true);
            EventBus2.INSTANCE.sendEvent(new AppEnteredBackgroundEvent());
        } catch (Exception e) {
            Logger.e(TAG, "onAppEntersBackground", e);
        }
    }

    public void onAppEntersForeground() {
        AppState.getInstance().appInBackground.set(false);
        EventBus2.INSTANCE.sendEvent(new AppEnteredForegroundEvent());
    }

    /**
     * Synchronized together with the flag, so the first caller creates and starts the delegate and
     * concurrent or later callers return at once. Because the flag is set before createDelegate, a
     * delegate that throws is not retried.
     */
    private synchronized void initialize() {
        if (!initialized) {
            initialized = true;

            BaseApplicationDelegate applicationDelegate = createDelegate(this);
            applicationDelegate.start(this);
        }
    }

    private void handleMeResponse(MeResponse response) {
        final ProjectConfiguration configuration = ProjectConfiguration.getInstance();
        // The configuration takes in the profile data first, so the following UI refresh reflects
        // it.
        configuration.handleUsersMeResponse(response);
        configuration.updateUi(this);
    }

    private void handleUserEvent(UserProfile userProfile, Integer event) {
        ProjectConfiguration configuration = ProjectConfiguration.getInstance();

        // The codes, as named in the log messages, are 0 logged in, 2 logged out, 1 user data
        // updated and 3 login expired; any other value is ignored.
        if (event == 0) {
            Logger.d(TAG, "onUserEvent: EVENT_USER_LOGGED_IN");
            AnalyticsManager.getInstance().setLoggedOut(false);
            configuration.updateUi(this);
        } else if (event == 2) {
            Logger.d(TAG, "onUserEvent: EVENT_USER_LOGGED_OUT");
            AnalyticsManager.getInstance().setLoggedOut(true);
            // On logout, analytics and app state are flagged and the configuration cleans up
            // before the UI refresh; Google automatic sign-in is then disabled.
            AppState.getInstance().loggedOut.set(true);
            configuration.onUserLoggedOut(this);
            configuration.updateUi(this);

            GoogleSignInHelper.disableAutoSignIn();

        } else if (event == 1) {
            Logger.d(TAG, "onUserEvent: EVENT_USER_DATA_UPDATED");
            ErrorReporter.setUserIdAttribute();
        } else if (event == 3) {
            Logger.d(TAG, "onUserEvent: EVENT_USER_LOGIN_EXPIRED");
            // An expired login reopens the main activity with the extra "relogin" set to true.
            // NEW_TASK is needed because the activity is started from the application context, and
            // SINGLE_TOP reuses an instance that is already on top.
            Intent intent = new Intent(this, LoginCompatUtil.getMainActivityClass());
            intent.putExtra("relogin", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
