/*
 * Overlay that paints over the view around one target and filters touches. With no target it fills
 * the whole view; with a target it hands drawing to a SpotlightShape centred on the target.
 * Touches are consumed unless the view is clickable and a non-move event lands inside the target's
 * bounds, which also fires the click-through listener.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SpotlightOverlayView extends FrameLayout implements View.OnTouchListener {
    private OnClickThroughListener clickListener;
    private Paint overlayPaint;
    private Paint strokePaint;
    private int paddingDp = 4;
    private int strokeWidthDp = 5;
    private int strokeWidth;
    private int padding;
    private boolean clickable;
    private GlobalLayoutListener layoutListener;
    private SpotlightTarget target;
    Rect targetRect;
    SpotlightShape shape;

    public SpotlightOverlayView(Context context) {
        super(context);
        targetRect = new Rect();
        init(context);
    }

    public SpotlightOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        targetRect = new Rect();
        init(context);
    }

    public SpotlightOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        targetRect = new Rect();
        init(context);
    }

    // -------------------------------------------------------------------------
    // drawing
    // -------------------------------------------------------------------------

    private void init(Context context) {
        // FrameLayout skips onDraw by default, so this is needed for the overlay to paint.
        setWillNotDraw(false);

        layoutListener = new GlobalLayoutListener();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        setOnTouchListener(this);
        setVisibility(View.VISIBLE);

        // density
        float density = context.getResources().getDisplayMetrics().density;

        // Sizes convert from dp and truncate: density 1.5 gives a 7 px stroke from 7.5, and 6 px
        // padding.
        strokeWidth = (int)(strokeWidthDp * density);
        padding = (int)(paddingDp * density);

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(0x96000000);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(0x1fffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // draw flat fill overlay if no target is set
        if (target == null) {
            canvas.drawRect(0, 0, width, height, overlayPaint);
            return;
        }

        // draw shape
        Point center = target.getCenter();
        // Once a target is set, a shape must be set too, because shape.draw is called without a
        // check.
        shape.draw(canvas, overlayPaint, strokePaint, center.x, center.y, width, height, padding, strokeWidth);
    }

    // -------------------------------------------------------------------------
    // interactions
    // -------------------------------------------------------------------------

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // if disabled, consume move and scroll events and every other event
        if (!clickable || event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_SCROLL) {
            // Returning true stops the event here, so views underneath never receive it.
            return true;
        }

        // consume unless the touch hits the target area
        boolean consumes = hitTest(target, (int)event.getX(), (int)event.getY()) == false;
        // Inside the target the event is left unconsumed for views beneath, and the listener must
        // be set; each such event calls it, for example both the down and the up of one tap.
        if (!consumes) {
            clickListener.onClickThrough();
        }

        return consumes;
    }

    private boolean hitTest(SpotlightTarget target, int x, int y) {
        // No target means no hit, so every touch is consumed.
        if (target == null) {
            return false;
        }

        // Bounds must use this view's coordinates, as the event's x and y do; the result also
        // replaces targetRect.
        targetRect = target.getBounds();
        return targetRect.contains(x, y);
    }

    public void setTarget(SpotlightTarget target) {
        // Does not invalidate, so the new target appears on the next draw pass.
        this.target = target;
    }

    public void setShape(SpotlightShape shape) {
        this.shape = shape;
    }

    public void setOverlayColorMode(int colorMode) {
        // Mode 0 restores the colors set in init; any other value switches to the second pair.
        if (colorMode == 0) {
            overlayPaint.setColor(0x96000000);
            strokePaint.setColor(0x1fffffff);
        }
        else {
            overlayPaint.setColor(0x80ffffff);
            strokePaint.setColor(0x40000000);
        }
    }

    public void setOnClickThroughListener(OnClickThroughListener listener) {
        clickListener = listener;
    }

    /**
     * Overrides without calling super, so View's own clickable state is untouched and only the
     * touch filter reads this flag.
     */
    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private GlobalLayoutListener() {}

        @Override
        public void onGlobalLayout() {
            // Sets the current target again after each layout pass.
            setTarget(target);
        }
    }

    public interface OnClickThroughListener {
        void onClickThrough();
    }
}
