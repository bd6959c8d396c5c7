/*
 * Drives application startup: start is the entry point, running a fixed sequence of initializers
 * on the calling thread, then starting initApp on a background thread named AppStartHandler and
 * finishing with version-upgrade bookkeeping and EventBus registration. Persistent counters and
 * flags live in AppState, which handleAppStart, checkForVersionUpdate, handleVersionUpgrade and
 * reportPreviousAppVersion read and update. Rx and EventBus failures are routed either to the
 * crash path or to ErrorReporter, depending on error type and build. The application field is set
 * at the top of start and read by installUncaughtExceptionHandler, so that method relies on
 * start having run.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.dradatro.android.common.ProjectConfiguration;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseApplicationDelegate {
    /**
     * Created in start only when Adjust acquisition-source tracking is configured, otherwise
     * null; both listener getters return this same object.
     */
    private DeeplinkAttributionListener attributionListener;
    private Application application;

    private void initErrorReporting() {
        ErrorReporter.disableFlaggedFeatures();
    }

    private boolean isRootedOrTampered(Application application) {
        // Either check returning non-zero counts as a hit; the second check is skipped when the
        // first already reports one.
        return TamperCheckerA.checkTampering(application) != 0 || ReflectiveChecker.check(application) != 0;
    }

    private void initLogging(Application application) {
        UserHelper.setEnvironment(ServerUrls.getServiceHost());
    }

    /**
     * Sends the version the user came from as a PreviousVersionEvent, then stores the current name
     * so the next call treats it as previous. On first install null is sent; otherwise the stored
     * previous name wins, then the configured default, then the current name. Example: nothing
     * stored, no default, current "5.0" sends "5.0".
     */
    private void reportPreviousAppVersion(final Application application, boolean isFirstInstall) {
        String previousVersion = AppState.getInstance().previousVersionName.get();
        String currentVersion = null;
        try {
            PackageInfo pInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            currentVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AppStartHandler", "reportPreviousAppVersion() > PackageManager.NameNotFoundException thrown!");
        }
        // Without a readable version name nothing is sent and the stored previous name is left as
        // it was.
        if (currentVersion == null) {
            return;
        }
        String valueToSend = null;
        if (!isFirstInstall) {
            String default_previous_version = ProjectConfiguration.getInstance().getCrmDefaultPreviousAppVersion();
            if (previousVersion != null) {
                valueToSend = previousVersion;
            } else if (default_previous_version == null) {
                valueToSend = currentVersion;
            } else {
                valueToSend = default_previous_version;
            }
        }
        EventBus2.INSTANCE.sendAttributes(new PreviousVersionEvent(valueToSend));
        AppState.getInstance().previousVersionName.set(currentVersion);
    }

    // Unimplemented onError handlers crash the current thread; anything else is only reported
    static final void handleRxError(Throwable e) throws Exception {
        if (e instanceof UndeliverableException) {
            // Unwrapped so the type check below sees the error Rx could not deliver rather than
            // its wrapper.
            e = e.getCause();
        }
        if (e instanceof OnErrorNotImplementedException) {
            Logger.errorWithException("RxJavaErrorHandler", "OnError is not implemented!", e);
            // Passing the error to the thread's uncaught-exception handler gives the outcome of an
            // uncaught throw without throwing back into the Rx plugin call.
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            return;
        }
        Logger.warn("RxJavaErrorHandler", "Possibly bug in the app", e);
        ErrorReporter.recordHandledException("rxjava_error", e);
    }

    private void checkForVersionUpdate(Application application) {
        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);

            int versionFromPrefs = AppState.getInstance().storedVersionCode.get();
            // Reset on every start so the flag describes only the current launch; if package info
            // cannot be read, nothing here changes.
            AppState.getInstance().versionUpgraded.set(false);

            // Example: stored 0 and installed 500 calls handleVersionUpgrade with old code 0 and
            // leaves versionUpgraded false; stored 400 sets it true. An equal or higher stored
            // code does nothing.
            if (versionFromPrefs < packageInfo.versionCode) {
                if (versionFromPrefs > 0) {
                    AppState.getInstance().versionUpgraded.set(true);
                }
                handleVersionUpgrade(application, versionFromPrefs, packageInfo.versionCode);
                // Saved only after handleVersionUpgrade returns, so if that throws, the upgrade
                // work repeats on the next start.
                AppState.getInstance().storedVersionCode.set(packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
            Logger.error("AppStartHandler", "Application::checkForVersionUpdate failed " + e.getMessage());
        }
    }

    private int handleAppStart(Application application) {
        int appStartCount = AppState.getInstance().appStartCount.get();

        // Receives the count before this start is added, so the very first launch is handled as 0
        // and then stored as 1.
        handleAppStartCount(application, appStartCount);

        appStartCount += 1;
        AppState.getInstance().appStartCount.set(appStartCount);

        return appStartCount;
    }

    private void installUncaughtExceptionHandler() {
        Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is given to the new one; this reads the application field
        // that start sets.
        Thread.UncaughtExceptionHandler crashHandler = new CrashReportingHandler(this.application, originalHandler);

        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    private void initLocaleSettings() {
        UserProfile userProfile = UserProfile.getInstance();

        Locale locale = Locale.getDefault();

        // Set unit system
        int unitSystem = CommonUtils.isOutsideUsAndUk(locale) ? 1 : 2;
        // 1 outside the US and UK, 2 inside them.
        userProfile.setUnitSystem(unitSystem);

        // Set temperature unit
        int temperatureUnit = CommonUtils.isNotUs(locale) ? 0 : 1;
        // 0 everywhere except the US, 1 there.
        userProfile.setTemperatureUnit(temperatureUnit);

        // Set us/uk flag
        userProfile.setWeightUnit(CommonUtils.getUsOrUkFlag(locale));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SubscriberExceptionEvent event) {
        // On development builds the failure is rethrown on a new thread, where it goes uncaught
        // and reaches the default handler; every build also records it.
        if (BuildFlags.isDevelopmentBuild()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.errorWithException("AppStartHandler", "SubscriberExceptionEvent occured", event.throwable);
                    throw new RuntimeException(event.throwable);
                }
            }, "DradatroApplication").start();
        }
        ErrorReporter.recordException("eventbus_error", event.throwable, true);
    }

    public OnAttributionChangedListener getAttributionChangedListener() {
        return this.attributionListener;
    }

    public void initApp(Application application) {
        ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();
        // Apptimize starts here only when it is not needed on startup; start covers the other
        // case, so with Apptimize enabled exactly one path initializes it.
        if (projectConfiguration.isApptimizeEnabled() && !projectConfiguration.isApptimizeNeededOnStartup()) {
            initApptimize(application);
        }
        WebService.setValidated(projectConfiguration.isValidLicense());
        // Runs on the AppStartHandler thread, so start counting and its first-start locale setup
        // happen off the calling thread.
        handleAppStart(application);
        if (projectConfiguration.isTamperDetectionEnabled() && isRootedOrTampered(application)) {
            Tracker.getInstance().start(application);
        }

        EventBus2.INSTANCE.sendAttributes(new CrmAppAttributes(application));

        SettingsSync.fetchAndApply();
    }

    public void initCrm(Application application) {
        // Only an application implementing ConfigurationHolder can supply the component; any other
        // makes this throw, which aborts start when CRM is enabled.
        if (application instanceof ConfigurationHolder) {
            final EmptyCallback component = ((ConfigurationHolder) application).getComponent();
            EventBus2.INSTANCE.initialize(application, component);
            EventBus2.INSTANCE.sendAttributes(new CrmAppAttributes(application));
            return;
        }
        throw new IllegalArgumentException("Crm was enabled but application class did not implement CrmConfigProvider!");
    }

    public OnDeeplinkResponseListener getDeeplinkResponseListener() {
        return this.attributionListener;
    }

    public void initPushWoosh(Application application) {
        PushwooshHelper.getInstance(application);
    }

    public void registerRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(RxErrorConsumer.instance);
    }

    public void checkStoragePermission(Application application) {
        // i stays 1 only when write access is granted, since checkSelfPermission returns 0 for
        // granted; file logging also needs a debug build.
        int i = 1;
        if (ContextCompat.checkSelfPermission(application, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            i = 0;
        }
        if (isDebugBuild() && i != 0) {
            try {
                Logger.setLogFile(LogFileUtils.createLogFile(application));
            } catch (java.io.IOException e) {
                Logger.warn("AppStartHandler", "Could not open the log file", e);
            }
        }
        if (isDevelopmentBuild()) {
            Logger.flush();
        }
    }

    protected void initApptimize(Context context) {
        ApptimizeUtil.getInstance().init(context);
    }

    public void initAdjust(Application application) {
        ConfigSetting.init(application);
        UserProfile.getInstance().setStore(new UserPrefStorage(application));
        // Runs first in start, after config and user storage are in place.
        AppState.getInstance().startupPending.set(false);
    }

    public void handleAppStartCount(Application application, int appStartCount) {
        Logger.info("AppStartHandler", "Handling app start. Count: " + appStartCount);
        if (appStartCount == 0) {
            CrmAppAttributes.getFirstAppSessionAt();
            initLocaleSettings();
        } else if (AppState.getInstance().firstSessionAt.get() == 0) {
            CrmAppAttributes.getFirstAppSessionAt();
        }
    }

    public boolean isDebugBuild() {
        return BuildFlags.isDevelopmentBuild();
    }

    public void configureEventBus() {
        EventBus.builder().addIndex(new GoldSubscriberIndex()).installDefaultEventBus();
    }

    public void startAdvertiserIdThread(Application application) {
        new Thread(new AdvertiserIdFetcher(application, new AdvertiserIdFetcher.AdvertiserIdListener() {
            @Override
            public void onAdvertiserIdFetched(String advertiserId) {
                NetworkManager.setDeviceToken(advertiserId);
            }
        }), "AdvertiserIdThread").start();
    }

    public void handleVersionUpgrade(Application application, int oldVersionCode, int newVersionCode) {
        // The stored flag makes this attribute go out on one upgrade only, not on every one.
        if (!AppState.getInstance().lastUserSwitchSent.get()) {
            EventBus2.INSTANCE.sendAttributes(new LastUserSwitchPreference());
            AppState.getInstance().lastUserSwitchSent.set(true);
        }
        // Installs upgrading from a code below this threshold get the legacy interval set to one
        // day.
        if (oldVersionCode < 201702150) {
            AppState.getLegacySettings().legacyIntervalMillis.set(RemoteConfig.ONE_DAY_MILLIS);
        }
        // An old code of 0 is treated as a first install, so no previous version is reported.
        reportPreviousAppVersion(application, oldVersionCode == 0);
    }

    public void onPostCreate(Application application) {
    }

    public boolean isDevelopmentBuild() {
        return BuildFlags.isDevelopmentBuild();
    }

    public void initTracking() {
        AnalyticsProvider.getInstance().setTracker(ProjectConfiguration.getInstance().getTrackingReporter());
    }

    public void start(final Application application) {
        // Events 0 and 1 bracket the synchronous part of start; UserProfile.init below runs after
        // event 1.
        StartupTimeTracker.INSTANCE.onEvent(0);
        // Must be set before installUncaughtExceptionHandler reads it.
        this.application = application;
        initAdjust(application);
        initErrorReporting();

        installUncaughtExceptionHandler();
        // Installs the default bus before EventBus.getDefault() is used below; EventBus rejects
        // installing a default once one exists.
        configureEventBus();
        onPostCreate(application);
        initLogging(application);
        initTracking();
        checkStoragePermission(application);

        startAdvertiserIdThread(application);
        final ProjectConfiguration configuration = ProjectConfiguration.getInstance();

        if (configuration.isAdjustAcquisitionSourceTrackingEnabled()) {
            // Created before AnalyticsManager.initialize so the getters passed to it return this
            // listener rather than null.
            attributionListener = new DeeplinkAttributionListener();
        }

        initLicenseAndAnalytics(application);

        if (configuration.isPushWooshEnabled()) {
            initPushWoosh(application);
        }
        if (configuration.isCrmEnabled()) {
            initCrm(application);
        }
        if (configuration.isApptimizeEnabled() && configuration.isApptimizeNeededOnStartup()) {
            initApptimize(application);
        }

        if (configuration.isAppSessionTrackingEnabled()) {
            AnalyticsManager.getInstance().initialize(application, BuildFlags.isDevelopmentBuild(), getDeeplinkResponseListener(), getAttributionChangedListener());
        }

        // Registered before initApp starts, so Rx errors on that thread already reach
        // handleRxError.
        registerRxErrorHandler();
        // initApp runs concurrently with the rest of start, so its work may finish before or
        // after checkForVersionUpdate.
        new Thread(() -> initApp(application), "AppStartHandler").start();

        checkForVersionUpdate(application);
        // Subscribes this object so onEventMainThread receives SubscriberExceptionEvent.
        EventBus.getDefault().register(this);

        if (!configuration.isOnboardingEnabled()) {
            SpotlightManager.getInstance().setEnabled(false);
        }
        StartupTimeTracker.INSTANCE.onEvent(1);

        UserProfile.getInstance().init(application.getApplicationContext());
    }

    public void initLicenseAndAnalytics(Application application) {
        final ProjectConfiguration configuration = ProjectConfiguration.getInstance();
        // WebService is initialized before the setters below configure it; the last argument is
        // passed as null.
        WebService.initWithParams(application,
                ServerUrls.getWebserviceUrl(),
                application.getString(R.string.flavor_secret),
                DeviceUtil.getManufacturer(),
                DeviceUtil.getModel(),
                DeviceUtil.getOsVersion(),
                DeviceUtil.getSimInfo(application),
                DeviceUtil.getScreenSizeString(application),
                null);
        WebService.setDebugMode(configuration.isPro());
        WebService.setValidated(configuration.isValidLicense());
        WebService.setAuthToken(UserProfile.getInstance().getAccessToken(application));
        WebService.setVerifyTls(true);

        NetworkManager.init(application);

        WebViewHeaders.initialize(application.getPackageName(), configuration.getTargetAppBranch(), configuration.isPro());
    }
}
