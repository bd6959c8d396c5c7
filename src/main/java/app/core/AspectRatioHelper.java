/*
 * Computes a view size that keeps a configurable aspect ratio (16:9 unless attributes say
 * otherwise), optionally adding the platform status bar height. Callers fill the settings through
 * loadAttributes or the setters, call computeSize with the incoming width and height values, then
 * read getWidth and getHeight. Both getters return 0 until computeSize has run.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class AspectRatioHelper {

    private Context context;
    private float aspectWidth;
    private float aspectHeight;
    private boolean widthBased = true;
    private boolean includeStatusBar;
    private int width;
    private int height;

    public AspectRatioHelper(Context context) {
        this.context = context;
    }

    public void loadAttributes(AttributeSet attrs, int[] set, int widthBasedAttr, int aspectWidthAttr, int aspectHeightAttr, int includeStatusBarAttr) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, set, 0, 0);

        try {

            // An integer attribute value of 0, which is also the default, selects width-based
            // scaling. Any other value scales from the height instead.
            setWidthBased(a.getInteger(widthBasedAttr, 0) == 0);
            setAspectWidth(a.getFloat(aspectWidthAttr, 16.f));
            setAspectHeight(a.getFloat(aspectHeightAttr, 9.f));
            setIncludeStatusBar(a.getBoolean(includeStatusBarAttr, false));
        } finally {
            a.recycle();
        }

    }

    public void computeSize(int widthMeasureSpec, int heightMeasureSpec) {
        // The chosen input is divided by its own ratio component. For example, width-based with
        // 1080 and 16:9 gives a scale of 67.5, so width is 1080 and height is (int) 607.5 = 607.
        float scale = widthBased ? widthMeasureSpec / aspectWidth : heightMeasureSpec / aspectHeight;
        width = (int) (scale * aspectWidth);
        // The status bar height is added after scaling, so with includeStatusBar the result is
        // taller than the ratio by exactly that many pixels. The int cast truncates rather than
        // rounds.
        height = (int) (scale * aspectHeight + (includeStatusBar ? getStatusBarHeight(context) : 0));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setAspectHeight(float aspectHeight) {
        this.aspectHeight = aspectHeight;
    }

    public void setAspectWidth(float aspectWidth) {
        this.aspectWidth = aspectWidth;
    }

    public void setWidthBased(boolean widthBased) {
        this.widthBased = widthBased;
    }

    public void setIncludeStatusBar(boolean includeStatusBar) {
        this.includeStatusBar = includeStatusBar;
    }

    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name. getIdentifier returns 0
        // when it is absent, so the method then yields 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
