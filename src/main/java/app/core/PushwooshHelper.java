/*
 * Sets up Pushwoosh push notifications once per process and keeps a static table from short app
 * keys to full package names. The static block fills that table when the class loads, deriving
 * most keys from package names with extractAppKey. The first getInstance call creates the single
 * instance, which registers for push with multi-notification mode on and reads the whitelisted
 * screen names from ProjectConfiguration.
 */
package app.core;

import android.content.Context;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.notification.PushwooshNotificationSettings;
import com.dradatro.android.common.ProjectConfiguration;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@Deprecated
public class PushwooshHelper {
    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    protected static PushwooshHelper instance = null;
    /**
     * Maps a short app key to a full package name; a key added twice keeps the last package, so
     * the repeated music entry just rewrites the same pair.
     */
    protected static Map<String, String> packageAliases = new HashMap<>();
    protected Context context;
    protected Pushwoosh pushwoosh;
    private boolean registered = false;
    private final Set<String> whiteListedScreens;

    static {
        // These two keys are set by hand and do not follow the extractAppKey rule.
        packageAliases.put("dradatro.lite", "com.dradatro.android");
        packageAliases.put("dradatro.pro", "com.dradatro.android.pro2");
        addPackageAlias("com.dradatro.android.altimeter");
        addPackageAlias("com.dradatro.android.rbmc");
        addPackageAlias("com.dradatro.android.roadbike.pro");
        addPackageAlias("com.dradatro.android.mountainbike.lite");
        addPackageAlias("com.dradatro.android.mountainbike.pro");
        addPackageAlias("com.dradatro.android.sixpack.lite");
        addPackageAlias("com.dradatro.android.heartrate.lite");
        addPackageAlias("com.dradatro.android.heartrate.pro");
        addPackageAlias("com.dradatro.android.situp.lite");
        addPackageAlias("com.dradatro.android.situp.pro");
        addPackageAlias("com.dradatro.android.pushup.lite");
        addPackageAlias("com.dradatro.android.pushup.pro");
        addPackageAlias("com.dradatro.android.pullup.lite");
        addPackageAlias("com.dradatro.android.pullup.pro");
        addPackageAlias("com.dradatro.android.squats.lite");
        addPackageAlias("com.dradatro.android.squats.pro");
        addPackageAlias("com.dradatro.android.music");
        addPackageAlias("com.dradatro.android.altimeter.pro");
        addPackageAlias("com.dradatro.android.roadbike.lite");
        addPackageAlias("com.dradatro.android.timer");
        addPackageAlias("com.dradatro.android.me.lite");
        addPackageAlias("com.dradatro.android.sleepbetter.lite");
        addPackageAlias("com.dradatro.android.butttrainer.lite");
        addPackageAlias("com.dradatro.android.libra.lite");
        addPackageAlias("com.dradatro.android.legtrainer.lite");
        addPackageAlias("com.dradatro.android.results.lite");
        addPackageAlias("com.dradatro.android.music");
        addPackageAlias("com.dradatro.android.runtasty.lite");
        addPackageAlias("com.dradatro.android.balance.lite");
    }

    public PushwooshHelper(Context context) {
        // Only the application context is kept, so the instance held in the static field does not
        // hold on to the caller's Context.
        this.context = context.getApplicationContext();
        this.pushwoosh = Pushwoosh.getInstance();
        PushwooshNotificationSettings.setMultiNotificationMode(true);
        this.pushwoosh.registerForPushNotifications();
        this.whiteListedScreens = ProjectConfiguration.getInstance().getPushWooshWhiteListedScreenNames();
    }

    public static PushwooshHelper getInstance(Context context) {
        // The first Context passed wins; later calls return the same instance and ignore their
        // argument.
        if (instance == null) {
            instance = new PushwooshHelper(context);
        }
        return instance;
    }

    private static void addPackageAlias(String packageName) {
        packageAliases.put(extractAppKey(packageName), packageName);
    }

    // Last package segment, or the last two when it ends in ".pro" / ".lite".
    private static String extractAppKey(String packageName) {
        // For a.b.c.pro the last dot is at 5; because the name
        // ends in .pro, the search repeats before it, finds 3, and returns c.pro. For a.b.music
        // the result is music.
        int index = packageName.lastIndexOf('.');
        if ((packageName.endsWith(".pro") || packageName.endsWith(".lite")) && index > 0) {
            index = packageName.lastIndexOf('.', index - 1);
        }
        if (index >= 0) {
            return packageName.substring(index + 1);
        }
        // A name with no dot gives null, which becomes a null key in the table.
        return null;
    }
}
