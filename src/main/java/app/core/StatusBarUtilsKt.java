package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

public final class StatusBarUtilsKt {
    public static final void applyStatusBarColor(Activity $receiver) {
        Preconditions2.checkParameterIsNotNull($receiver, "$receiver");
        if (Build.VERSION.SDK_INT <= 21) {
            if (Build.VERSION.SDK_INT != 21) {
                return;
            }
        }
        Window window = $receiver.getWindow();
        Preconditions2.checkExpressionValueIsNotNull(window, "window");
        View decor = window.getDecorView();
        Preconditions2.checkExpressionValueIsNotNull(decor, "window.decorView");
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window statusBarWindow = $receiver.getWindow();
        Preconditions2.checkExpressionValueIsNotNull(statusBarWindow, "window");
        statusBarWindow.setStatusBarColor(ContextCompat.getColor((Context) $receiver, R.color.status_bar_scrim));
    }
}
