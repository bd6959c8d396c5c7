/*
 * A RelativeLayout that stores the system window's top inset and applies it as top padding only
 * while enabled. The left, right and bottom padding are kept.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TopInsetLayout extends RelativeLayout {
    private boolean applyTopInset;
    private int topInset;

    public TopInsetLayout(Context context) {
        super(context);
    }

    public TopInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopInsetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Remembers the top inset and only applies it as padding when enabled.
    protected boolean fitSystemWindows(Rect insets) {
        if (ViewCompat.getFitsSystemWindows(this)) {
            this.topInset = insets.top;
            // Reapplies the current flag so a newly stored inset takes effect at once. Returning
            // true tells the framework the insets were consumed here.
            setApplyTopInset(this.applyTopInset);
            return true;
        }
        return false;
    }

    public void setApplyTopInset(boolean apply) {
        this.applyTopInset = apply;
        // Disabling sets the top padding to 0, which also drops any top padding given in XML.
        setPadding(getPaddingLeft(), apply ? this.topInset : 0, getPaddingRight(), getPaddingBottom());
    }
}
