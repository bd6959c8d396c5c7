/*
 * Application hooks that set up shared services in stages. initApp sets up the sample store.
 * onPostCreate sets up the location provider, sleep tracker and ads. initAdjust sets up the alarm
 * sound names, the tag manager and the notification channel. Each override calls its superclass
 * version first.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.dradatro.android.sleepbetter.lite.R;

public class SleepBetterApplication extends BaseApplicationDelegate {

    @Override
    public void initApp(Application app) {
        super.initApp(app);
        SampleStore.getInstance(app);
        SampleStore.setApplicationInfo(SleepUtils.getCachedAppInfo(app));
    }

    @Override
    public void onPostCreate(Application app) {
        super.onPostCreate(app);
        LocationProvider.instance.initialize(app);
        SleepTracker.instance.attachContext(app);
        AdsInitializer.init(app);
    }

    @Override
    public void handleVersionUpgrade(Application app, int oldVersion, int newVersion) {
        super.handleVersionUpgrade(app, oldVersion, newVersion);
        // The flag is written on every version upgrade: true only in this case and false
        // otherwise.
        if (oldVersion <= 711 && UserProfile.getInstance().isFacebookLogin()) {
            // user updates from version code 711 or below and is logged in through Facebook
            SettingsHolder.getInstance().introducedTimePicker.set(true);
        } else {
            SettingsHolder.getInstance().introducedTimePicker.set(false);
        }

    }

    @Override
    public void initAdjust(final Application app) {
        super.initAdjust(app);

        // Must come before the lookup below, because getResourceNameFromUri reads the map and
        // context that this call sets.
        AlarmSoundNameMap.initialize(app.getApplicationContext());

        SleepSettings settings = SettingsHolder.getSettings();
        // Fills in the stored resource name only when it is empty, deriving it from the stored
        // sound URI; an unmapped URI stores the "unknown" string instead.
        if (settings.alarmSoundResourceNameLocal.get().equals("")) {
            settings.alarmSoundResourceNameLocal.set(AlarmSoundNameMap.getResourceNameFromUri(settings.alarmSoundUriLocal.toString()));
        }

        TagManagerLoader.instance.load(app);

        if (VersionUtil.isSdkAtLeast(Build.VERSION_CODES.O)) {
            createNotificationChannel(app);
        }
    }
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context){
        String customer = context.getResources().getString(R.string.dradatro_sleep_better);
        // The sleep_tracking channel is created with low importance, then lowered to the minimum,
        // with no badge and no lights.
        NotificationChannelBuilder builder = new NotificationChannelBuilder(context, "sleep_tracking", String.valueOf(customer), NotificationManager.IMPORTANCE_LOW);
        builder.setShowBadge(false).setEnableLights(false).setImportance(NotificationManager.IMPORTANCE_MIN).build();
    }
}
