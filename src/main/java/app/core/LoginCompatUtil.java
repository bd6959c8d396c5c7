/*
 * Deprecated helpers for app-level navigation. They build and launch the start-screen intent and
 * read the menu items and the main activity class from the application, which must implement
 * AppComponentProvider.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;

import java.util.List;

public class LoginCompatUtil {
    @Deprecated
    public static void launchStartActivity(Context context, boolean noAnimation) {
        // The start intent's flags are set first, and the no-animation flag is then added to them
        // rather than replacing them.
        Intent intent = createStartIntent(context);
        if (noAnimation) {
            // FLAG_ACTIVITY_NO_ANIMATION
            intent.addFlags(65536);
        }
        context.startActivity(intent);
    }

    @Deprecated
    public static Intent createStartIntent(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK
        intent.setFlags(604012544);
        return intent;
    }

    @Deprecated
    public static List<WhatsNewViewModel> getMenuItems() {
        return ((AppComponentProvider) RtApplication.getInstance()).getSource().getMenuItems();
    }

    @Deprecated
    public static Class<? extends Activity> getMainActivityClass() {
        Class cls = null;
        // The class name comes from the component of the launcher intent that the app's source
        // returns.
        String className = ((AppComponentProvider) RtApplication.getInstance()).getSource().getLaunchIntent().getComponent().getClassName();
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is logged, and null is returned instead of an exception.
            Logger.error("LoginCompatUtil", "ClassNotFoundException in getMainActivityClassName()", e);
        }
        return cls;
    }
}
