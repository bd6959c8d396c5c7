package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CrossPromotionAppList {

    private static String currentAppKey;
    private static ArrayList<AppInfo> apps = new ArrayList<>();

    public static int maxApps = 6;

    public static List<AppInfo> getAvailableApps(Context context) {
        apps.clear();
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_dradatro_lite, AppResources4.Strings.dradatro_lite, "dradatro", false), "com.dradatro.android", "com.dradatro.android.pro2");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_steps, AppResources4.Strings.steps, "me", false), "com.dradatro.android.me.lite");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_sixpack, AppResources4.Strings.sixpack, "sixpack", false), "com.dradatro.android.sixpack.lite");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_roadbike_lite, AppResources4.Strings.roadbike_lite, "roadbike", false), "com.dradatro.android.roadbike.lite", "com.dradatro.android.roadbike.pro");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_mountain_bike_lite, AppResources4.Strings.mountainbike_lite, "mountainbike", false), "com.dradatro.android.mountainbike.lite", "com.dradatro.android.mountainbike.pro");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_sleep_better, AppResources4.Strings.sleep, "sleepbetter", false), "com.dradatro.android.sleepbetter.lite");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_butt_trainer, AppResources4.Strings.butt_trainer, "butttrainer", false), "com.dradatro.android.butttrainer.lite");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_libra, AppResources4.Strings.libra, "libra", false), "com.dradatro.android.libra.lite");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_pushups_lite, AppResources4.Strings.pushups_lite, "pushups", false), "com.dradatro.android.pushup.lite", "com.dradatro.android.pushup.pro");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_situps_lite, AppResources4.Strings.situps_lite, "situps", false), "com.dradatro.android.situp.lite", "com.dradatro.android.situp.pro");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_heartrate_lite, AppResources4.Strings.heart_rate_lite, "heartrate", false), "com.dradatro.android.heartrate.lite", "com.dradatro.android.heartrate.pro");

        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_dradatro_pro, AppResources4.Strings.dradatro_pro, "dradatro", true), "com.dradatro.android.pro2");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_roadbike_pro, AppResources4.Strings.roadbike_pro, "roadbike", true), "com.dradatro.android.roadbike.pro");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_mountain_bike_pro, AppResources4.Strings.mountainbike_pro, "mountainbike", true), "com.dradatro.android.mountainbike.pro");

        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_squats_lite, AppResources4.Strings.squats_lite, "squats", false), "com.dradatro.android.squats.lite", "com.dradatro.android.squats.pro");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_pullups_lite, AppResources4.Strings.pullups_lite, "pullups", false), "com.dradatro.android.pullup.lite", "com.dradatro.android.pullup.pro");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_altimeter_lite, AppResources4.Strings.altimeter_lite, "altimeter", false), "com.dradatro.android.altimeter", "com.dradatro.android.altimeter.pro");

        /* pro versions */
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_pushups_pro, AppResources4.Strings.pushups_pro, "pushups", true), "com.dradatro.android.pushup.pro");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_situps_pro, AppResources4.Strings.situps_pro, "situps", true), "com.dradatro.android.situp.pro");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_heartrate_pro, AppResources4.Strings.heart_rate_pro, "heartrate", true), "com.dradatro.android.heartrate.pro");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_squats_pro, AppResources4.Strings.squats_pro, "squats", true), "com.dradatro.android.squats.pro");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_pullups_pro, AppResources4.Strings.pullups_pro, "pullups", true), "com.dradatro.android.pullup.pro");
        addIfAvailable(context, new AppInfo(AppResources4.Aux.ic_launcher_altimeter_pro, AppResources4.Strings.altimeter_pro, "altimeter", true), "com.dradatro.android.altimeter.pro");
        return apps;
    }

    private static void addIfAvailable(Context context, AppInfo appInfo, String packageName, String... otherPackageNames) {
        if (apps.size() >= maxApps) {
            return;
        }

        // Skip the apps if we already added it.
        if (containsApp(appInfo.getAppKey())) {
            return;
        }
        // Remember the key of the app this code runs in.
        if (packageName.equals(context.getPackageName())) {
            currentAppKey = appInfo.getAppKey();
        }

        // Skip apps that are already installed.
        if (PackageUtil.isPackageInstalled(context, packageName)) {
            return;
        }
        for (String aPackage : otherPackageNames) {
            if (PackageUtil.isPackageInstalled(context, aPackage)) {
                return;
            }
        }
        // The current app's entry always goes first.
        if (appInfo.getAppKey().equals(currentAppKey)) {
            apps.add(0, appInfo);
        } else {
            apps.add(appInfo);
        }
    }

    private static boolean containsApp(String appKey) {
        if (appKey == null) {
            return false;
        }
        for (AppInfo app : apps) {
            if (appKey.equals(app.getAppKey())) {
                return true;
            }
        }
        return false;
    }

    public static class AppInfo {
        private int iconResId;
        private int nameResId;
        private final boolean isPro;
        private final String appKey;

        public AppInfo(int iconResId, int nameResId, String appKey, boolean isPro) {
            this.iconResId = iconResId;
            this.nameResId = nameResId;
            this.isPro = isPro;
            this.appKey = appKey;
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getNameResId() {
            return nameResId;
        }

        public String getEdition() {
            return isPro ? "pro" : "lite";
        }

        public String getAppKey() {
            return appKey;
        }
    }
}
