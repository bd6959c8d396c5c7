/*
 * Sizes of the system bars the app draws behind (its screens use the LAYOUT_HIDE_NAVIGATION /
 * LAYOUT_FULLSCREEN flags). ScreenInsets reads the status and navigation bar heights from the
 * framework dimensions; the navigation bar counts only when the device shows one and it sits at
 * the bottom (portrait or a smallest width of 600dp and more).
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

public final class SystemBars {

    private SystemBars() {
    }

    public static class ScreenInsets {
        private final boolean translucentStatusBar;
        private final boolean translucentNavigationBar;
        private final boolean inPortrait;
        private final float smallestWidthDp;
        private final int statusBarHeight;
        private final int navigationBarHeight;

        public ScreenInsets(Context context, boolean translucentStatusBar, boolean translucentNavigationBar) {
            Resources res = context.getResources();
            this.translucentStatusBar = translucentStatusBar;
            this.translucentNavigationBar = translucentNavigationBar;
            this.inPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            DisplayMetrics metrics = res.getDisplayMetrics();
            this.smallestWidthDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
            this.statusBarHeight = getInternalDimensionSize(res, "status_bar_height");
            this.navigationBarHeight = hasNavigationBar(context)
                    ? getInternalDimensionSize(res, inPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
        }

        private static int getInternalDimensionSize(Resources res, String key) {
            int resourceId = res.getIdentifier(key, "dimen", "android");
            return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
        }

        private static boolean hasNavigationBar(Context context) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
            if (resourceId != 0) {
                return res.getBoolean(resourceId);
            }
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }

        public boolean isNavigationAtBottom() {
            return smallestWidthDp >= 600 || inPortrait;
        }

        public int getStatusBarHeight() {
            return translucentStatusBar ? statusBarHeight : 0;
        }

        /** Height of the navigation bar at the bottom of the screen, 0 if there is none there. */
        public int getNavigationBarHeight() {
            return isNavigationAtBottom() ? navigationBarHeight : 0;
        }

        /** Bottom inset content must keep free so it is not drawn under a translucent navigation bar. */
        public int getInset() {
            return translucentNavigationBar ? getNavigationBarHeight() : 0;
        }
    }
}
