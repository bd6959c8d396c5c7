/*
 * Window-insets part of InsetsLayout: keeps the insets the window gives the view and draws the
 * insetForeground drawable (ScrimInsetsFrameLayout's attribute) over the top and bottom insets.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.sleepbetter.lite.R;

/**
 * Helper owned by a host view, which forwards its fitSystemWindows, draw and attach/detach calls
 * here; the helper itself draws nothing unless the host's draw calls it.
 */
public class InsetsHelper {
    private final View view;
    private final Drawable insetForeground;
    /**
     * One rect reused for both bands, so draw allocates nothing per frame.
     */
    private final Rect tempRect = new Rect();
    /**
     * Null until the first fitSystemWindows call, and draw does nothing while it is null.
     */
    private Rect insets;

    public InsetsHelper(Context context, AttributeSet attrs, int defStyle, View view) {
        this.view = view;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyle, 0);
        insetForeground = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
        a.recycle();
        // Drawing stays off until insets arrive; fitSystemWindows turns it on only if a foreground
        // drawable was given.
        view.setWillNotDraw(true);
    }

    public boolean fitSystemWindows(Rect insets) {
        // Copies the rect, so later changes the caller makes to its own Rect do not alter the
        // stored insets.
        this.insets = new Rect(insets);
        view.setWillNotDraw(insetForeground == null);
        ViewCompat.postInvalidateOnAnimation(view);
        // Returning true tells the framework the insets were consumed here.
        return true;
    }

    public void draw(Canvas canvas) {
        if (insets == null || insetForeground == null) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        int sc = canvas.save();
        // Undoes the scroll offset, so the bands stay on the visible edges when the view is
        // scrolled.
        canvas.translate(view.getScrollX(), view.getScrollY());
        tempRect.set(0, 0, width, insets.top);
        insetForeground.setBounds(tempRect);
        insetForeground.draw(canvas);
        // Bottom band, e.g. height 1920 and insets.bottom 144 gives a rect from y 1776 to 1920;
        // left and right insets are never drawn.
        tempRect.set(0, height - insets.bottom, width, height);
        insetForeground.setBounds(tempRect);
        insetForeground.draw(canvas);
        canvas.restoreToCount(sc);
    }

    public void onAttachedToWindow() {
        if (insetForeground != null) {
            // Lets the drawable's own invalidations redraw the view; detach clears it so the
            // drawable holds no reference to the detached view.
            insetForeground.setCallback(view);
        }
    }

    public void onDetachedFromWindow() {
        if (insetForeground != null) {
            insetForeground.setCallback(null);
        }
    }
}
