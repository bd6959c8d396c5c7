/*
 * Lets an Activity's content draw under the status bar and colors the bar with the
 * status_bar_scrim color resource.
 */
package app.core;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

public final class StatusBarUtilsKt {
    public static final void applyStatusBarColor(Activity activity) {
        Preconditions2.checkParameterIsNotNull(activity, "$receiver");
        // The nested test returns only when SDK_INT is below 21, so the rest runs on API 21 and
        // later, where Window.setStatusBarColor exists.
        if (Build.VERSION.SDK_INT <= 21) {
            if (Build.VERSION.SDK_INT != 21) {
                return;
            }
        }
        Window window = activity.getWindow();
        Preconditions2.checkExpressionValueIsNotNull(window, "window");
        View decor = window.getDecorView();
        Preconditions2.checkExpressionValueIsNotNull(decor, "window.decorView");
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window statusBarWindow = activity.getWindow();
        Preconditions2.checkExpressionValueIsNotNull(statusBarWindow, "window");
        statusBarWindow.setStatusBarColor(ContextCompat.getColor(activity, R.color.status_bar_scrim));
    }
}
