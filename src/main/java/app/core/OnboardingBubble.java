/*
 * Draws an onboarding overlay: a bullseye centred on a point of an anchor view, and a
 * speech-bubble view beside it. showAt adds the overlay to the window's decor view if needed, then
 * posts positionAround. positionAround converts the anchor point into this view's coordinates and
 * requests layout. onLayout centres the bullseye on that point. It also picks one of six screen
 * zones (three columns, two rows, set in onSizeChanged) to choose the bubble's side, arrow
 * drawable and animation pivot. A touch anywhere, or a click on the bubble, calls dismiss, which
 * runs the hide animation through ViewAnimations and then removes the overlay.
 */
package app.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A transparent view used to display and animate the onboarding bubble.
 */
public class OnboardingBubble extends FrameLayout implements View.OnClickListener {

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Collects string resource ids for the title and description, plus an optional dismiss
     * listener, then creates and sets up a bubble.
     */
    public static class Builder {
        private final Context context;
        private int title;
        private int description;
        private DismissListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(int description) {
            this.description = description;
            return this;
        }

        public void setListener(DismissListener listener) {
            this.listener = listener;
        }

        /**
         * Ids left unset stay 0 and are passed to setText as they are.
         */
        public OnboardingBubble build() {
            OnboardingBubble bubble = new OnboardingBubble(context);
            bubble.setup(title, description, listener);
            return bubble;
        }
    }

    // ** ATTRIBUTES ** //
    private View anchorView;
    private View bubbleView;
    private View bullseyeView;

    private Rect zoneTopLeft;
    private Rect zoneTopCenter;
    private Rect zoneTopRight;
    private Rect zoneBottomLeft;
    private Rect zoneBottomCenter;
    private Rect zoneBottomRight;

    /**
     * Bullseye centre, in this view's own coordinates, after positionAround subtracts this view's
     * screen location.
     */
    private final Point targetPoint = new Point();
    /**
     * Pivot fractions (0, 0.5 or 1) of the bubble, chosen in layoutBubble. The hide animation
     * scales the bubble toward this point.
     */
    private float pivotX;
    private float pivotY;
    /**
     * Gap between the bullseye edge and the bubble. It is negative, so the bubble is pulled toward
     * the bullseye: at density 2 it is -16 px.
     */
    private int offsetPx;

    private DismissListener dismissListener;

    // ** CONSTRUCTOR ** //
    public OnboardingBubble(Context context) {
        super(context);
        init(context);
    }

    public OnboardingBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OnboardingBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // ** PUBLIC ** //
    public void setup(int title, int description, DismissListener listener) {
        ((TextView) bubbleView.findViewById(R.id.view_bubble_title)).setText(title);
        ((TextView) bubbleView.findViewById(R.id.view_bubble_description)).setText(description);
        // The listener is replaced, not added to, on each setup call.
        dismissListener = listener;
    }

    public void show(Window window, View anchorView) {
        showAt(window, anchorView, null);
    }

    public void showAt(Window window, final View anchorView, final Point targetPoint/*anchor offset*/) {
        // The overlay is added only once. Calling showAt again while it is attached just
        // repositions it.
        if (getParent() == null) {
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    1000,
                    0,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP;
            decorView.addView(this);
        }

        // Posted so the anchor and this view are attached before their screen locations are read.
        post(new Runnable() {
            @Override
            public void run() {
                positionAround(anchorView, targetPoint);
            }
        });
    }

    /**
     * Any ACTION_DOWN that reaches the overlay itself dismisses it. The event is still passed to
     * super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The listener is told first, before the animation runs. Disabling the overlay and then
     * removing it after the hide animation means the bubble cannot be reused until showAt adds it
     * again.
     */
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        setEnabled(false);
        ViewAnimations.hideWithScale(getContext(), bullseyeView, bubbleView, pivotX, pivotY, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                removeSelf();
                return true;
            }
        });
    }

    // ** VIEW ** //
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed by hand from targetPoint, not by FrameLayout gravity, so the
        // bullseye must be laid out before layoutBubble reads its height.
        layoutBullseye();
        layoutBubble();
    }

    /**
     * Splits the overlay into a 3×2 grid. For example, with w=1080 and h=1920, the columns split
     * at 360 and 720 and the rows split at 960. A target at (500, 300) falls in zoneTopCenter, so
     * the bubble opens below the target with its arrow in the middle.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        final int thirdWidth = w / 3;
        final int halfHeight = h / 2;

        zoneTopLeft.set(0, 0, thirdWidth, halfHeight);
        zoneTopCenter.set(thirdWidth, 0, thirdWidth * 2, halfHeight);
        zoneTopRight.set(thirdWidth * 2, 0, w, halfHeight);
        zoneBottomLeft.set(0, halfHeight, thirdWidth, h);
        zoneBottomCenter.set(thirdWidth, halfHeight, thirdWidth * 2, h);
        zoneBottomRight.set(thirdWidth * 2, halfHeight, w, getTop() + h);
    }

    // ** LISTENERS ** //
    @Override
    public void onClick(View v) {
        // Both children are disabled before dismiss, so repeated clicks during the hide animation
        // do nothing.
        bubbleView.setEnabled(false);
        bullseyeView.setEnabled(false);
        dismiss();
    }

    // ** PRIVATE ** //
    private void layoutBullseye() {
        final int w = bullseyeView.getMeasuredWidth();
        final int h = bullseyeView.getMeasuredHeight();
        // Centres the bullseye on targetPoint. For example, a 48×48 bullseye at (500, 300) spans
        // 476..524 horizontally.
        final int l = targetPoint.x - w / 2;
        final int t = targetPoint.y - h / 2;

        bullseyeView.layout(l, t, l + w, t + h);
    }

    /**
     * Top-row targets put the bubble below the bullseye, and bottom-row targets put it above. The
     * column decides whether the bubble starts at the target, is centred on it, or ends at it. If
     * the target lies in no zone, the bubble goes to (0, 0) with the bottom-left drawable, and the
     * pivots keep their previous values.
     */
    private void layoutBubble() {
        int left = 0;
        int top = 0;

        // The fallback drawable, used when no zone contains the target.
        int background = R.drawable.img_onboarding_bubble_bl;
        final int w = bubbleView.getMeasuredWidth();
        final int h = bubbleView.getMeasuredHeight();

        // The zones are tested in a fixed order, so a point on a shared edge goes to the first
        // zone listed. Rect.contains excludes the right and bottom edges.
        if (containsTarget(zoneTopLeft)) {
            // Bubble arrow points at top left corner
            pivotX = 0.0f;
            pivotY = 0.0f;

            background = R.drawable.img_onboarding_bubble_tl;
            left = targetPoint.x;
            top = targetPoint.y + bullseyeView.getHeight() / 2 + offsetPx;
        } else if (containsTarget(zoneTopCenter)) {
            // Bubble arrow points at top middle corner
            pivotX = 0.5f;
            pivotY = 0.0f;

            background = R.drawable.img_onboarding_bubble_t;
            left = targetPoint.x - bubbleView.getWidth() / 2;
            top = targetPoint.y + bullseyeView.getHeight() / 2 + offsetPx;
        } else if (containsTarget(zoneTopRight)) {
            // Bubble arrow points at top right corner
            pivotX = 1.0f;
            pivotY = 0.0f;

            background = R.drawable.img_onboarding_bubble_tr;
            left = targetPoint.x - bubbleView.getWidth();
            top = targetPoint.y + bullseyeView.getHeight() / 2 + offsetPx;
        } else if (containsTarget(zoneBottomLeft)) {
            // Bubble arrow points at bottom left corner
            pivotX = 0.0f;
            pivotY = 1.0f;

            background = R.drawable.img_onboarding_bubble_bl;
            left = targetPoint.x;
            top = targetPoint.y - bullseyeView.getHeight() / 2
                    - bubbleView.getHeight() - offsetPx;
        } else if (containsTarget(zoneBottomCenter)) {
            // Bubble arrow points at bottom middle corner
            pivotX = 0.5f;
            pivotY = 1.0f;

            background = R.drawable.img_onboarding_bubble_b;
            left = targetPoint.x - bubbleView.getWidth() / 2;
            top = targetPoint.y - bullseyeView.getHeight() / 2
                    - bubbleView.getHeight() - offsetPx;
        } else if (containsTarget(zoneBottomRight)) {
            // Bubble arrow points at bottom right corner
            pivotX = 1.0f;
            pivotY = 1.0f;

            background = R.drawable.img_onboarding_bubble_br;
            left = targetPoint.x - bubbleView.getWidth();
            top = targetPoint.y - bullseyeView.getHeight() / 2
                    - bubbleView.getHeight() - offsetPx;
        }

        // Clamps the bubble horizontally into this view's bounds. Only one side is corrected, so a
        // bubble wider than the view ends up aligned to the left.
        if (left < getLeft()) {
            left = getLeft();
        } else if (left + w > getRight()) {
            left = getRight() - w;
        }

        // Clamps vertically in the same way.
        if (top < getTop()) {
            top = getTop();
        } else if (top + h > getBottom()) {
            top = getBottom() - h;
        }

        // The arrow drawable is applied on every layout, so it follows the current zone after each
        // repositioning.
        bubbleView.setBackgroundResource(background);
        bubbleView.layout(left, top, left + w, top + h);
    }

    /**
     * Tests the current targetPoint against a zone.
     */
    private boolean containsTarget(Rect rect) {
        return rect.contains(targetPoint.x, targetPoint.y);
    }

    /**
     * Builds the children once per instance. They stay invisible until showWithBounce sets them
     * visible.
     */
    private void init(Context context) {
        // Zones used to determine the bubble position and arrow rotation
        zoneTopLeft = new Rect();
        zoneTopCenter = new Rect();
        zoneTopRight = new Rect();
        zoneBottomLeft = new Rect();
        zoneBottomCenter = new Rect();
        zoneBottomRight = new Rect();

        // Inflate bubble and bullseye views
        bubbleView = inflate(context, R.layout.view_bubble_annotation, null);
        bullseyeView = inflate(context, R.layout.view_bubble_bullseye, null);

        // Hidden until the show animation makes them visible
        bubbleView.setVisibility(View.INVISIBLE);
        bullseyeView.setVisibility(View.INVISIBLE);

        bubbleView.setOnClickListener(this);

        // Offset of the bubble from the anchor
        offsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                -8.0f, context.getResources().getDisplayMetrics());

        // The bullseye keeps its own wrapped size.
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(bullseyeView, params);

        // The bubble view takes 2/3 of the display width
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The integer division comes first. For a display 1080 px wide, the bubble gets (1080 / 3)
        // × 2 = 720 px.
        params = new LayoutParams(
                (wm.getDefaultDisplay().getWidth() / 3) * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(bubbleView, params);
    }

    /**
     * Removal is posted so it runs after the animation callback returns, not inside it. The parent
     * check allows a second call after the first has already removed the overlay.
     */
    private void removeSelf() {
        post(new Runnable() {
            @Override
            public void run() {
                if (getParent() == null) {
                    return;
                }
                ((ViewGroup) getParent()).removeView(OnboardingBubble.this);
            }
        });
    }

    /**
     * Does nothing when there is no anchor. Otherwise it re-enables the overlay and hides both
     * children so the show animation starts from hidden.
     */
    private void positionAround(View target, Point targetOffset) {
        if (target == null) {
            return;
        }

        // Reset enabled status
        setEnabled(true);

        // Reset visibility
        bubbleView.setVisibility(INVISIBLE);
        bullseyeView.setVisibility(INVISIBLE);

        // Get absolute positions
        anchorView = target;
        // Both locations are taken on screen so their difference gives the anchor point relative
        // to this overlay.
        int[] parentLocation = new int[2];
        int[] targetLocation = new int[2];
        getLocationOnScreen(parentLocation);
        target.getLocationOnScreen(targetLocation);

        // Set the absolute position for the bullseye
        if (targetOffset != null) {
            // With an offset, the point is the anchor's top-left corner plus the offset. Without
            // one, it is the anchor's centre. For example, an anchor at screen (100, 200), sized
            // 80×40, in an overlay at screen (0, 75), gives (140, 220) − (0, 75) = (140, 145).
            targetPoint.set(
                    targetLocation[0] + targetOffset.x,
                    targetLocation[1] + targetOffset.y);
        } else {
            targetPoint.set(
                    targetLocation[0] + target.getWidth() / 2,
                    targetLocation[1] + target.getHeight() / 2);
        }

        // Set the relative position
        targetPoint.offset(-parentLocation[0], -parentLocation[1]);

        // The layout pass runs layoutBubble, which sets pivotX and pivotY. The show animation is
        // posted rather than started here, so it runs after this call returns.
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                ViewAnimations.showWithBounce(
                        getContext(), bullseyeView, bubbleView, pivotX, pivotY);
            }
        });
    }

}
