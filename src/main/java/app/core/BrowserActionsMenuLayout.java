/*
 * Linear layout whose width is forced to the screen width minus the minimum padding on both sides,
 * capped by a maximum width read from resources.
 */
package app.core;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.util.AttributeSet;
import android.widget.LinearLayout;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BrowserActionsMenuLayout extends LinearLayout {

    private final int minPadding;
    private final int maxWidth;

    public BrowserActionsMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        minPadding = getResources().getDimensionPixelOffset(android.support.customtabs.R.dimen.browser_actions_context_menu_min_padding);
        maxWidth = getResources().getDimensionPixelOffset(android.support.customtabs.R.dimen.browser_actions_context_menu_max_width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calculate the widest it should be (size with minimal parent
        // padding) and set that into our widthMeasureSpec.
        int minWidth = getResources().getDisplayMetrics().widthPixels - minPadding * 2;
        // Example: a 1080 px screen with 48 px padding gives 984, and a 600 px cap then makes the
        // width 600, because the smaller value wins.
        int desiredWidth = Math.min(minWidth, maxWidth);
        // EXACTLY makes the layout and its children use this width whatever the parent offered.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
