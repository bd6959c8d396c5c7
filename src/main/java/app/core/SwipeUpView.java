/*
 * Implements a swipe-up control: the user drags an indicator upward, its translationY is clamped
 * between maxOffset and 0, and the fraction reached is reported as progress through
 * SwipeCallbacks.onProgress. Touches pass through onTouchEvent into a GestureDetector; scrolls
 * move the indicator directly, while releases and flings snap it fully up (expand) or back to 0
 * (collapse). FlingScroller plays an OverScroller animation as small scrollBy steps posted on the
 * view, and when it ends onSettled reports onExpanded above 0.9 progress. A tap with no
 * TouchListener plays a hop-and-bounce hint instead. State changes among idle, sliding and fling
 * go to TouchListener.onStateChanged.
 */
package app.core;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.dradatro.android.sleepbetter.lite.R;

public class SwipeUpView extends FrameLayout {

    private TextView swipeText;
    private View swipeIndicator;

    private SwipeCallbacks callbacks;
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any running snap so the finger takes over from the current
            // position.
            flingScroller.cancel();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float density = getResources().getDisplayMetrics().density;
            // Expands only if already dragged at least 48dp and flung upward at 1200dp/s or faster
            // (negative is up); at density 2 that is 96 px and −2400 px/s, otherwise it snaps to
            // the nearer edge.
            if (Math.abs(swipeIndicator.getTranslationY()) >= (int)(48 * density)
                    && velocityY <= -(int)(1200 * density))
            {
                expand();
            } else {
                snapToEdge();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Sliding is reported even when the hint animation blocks the movement.
            setState(STATE_SLIDING);

            if (animatorSet != null && animatorSet.isRunning()) {
                return true;
            }

            // GestureDetector's distanceY is old minus new position, so it is positive when the
            // finger moves up, and scrollBy subtracts it to move the indicator up.
            SwipeUpView.this.scrollBy(distanceY);

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            handleTap((int) e.getX(), (int) e.getY());

            return true;
        }
    };

    public SwipeUpView(Context context) {
        this(context, null);
    }

    public SwipeUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fraction of maxOffset reached, 0 at rest and 1 fully expanded.
     */
    private float progress = 0;
    /**
     * Negative translation at which the indicator has left the top edge, −(top + height); it stays
     * 0 until the first layout.
     */
    private float maxOffset = 0;

    private int state  = STATE_IDLE;

    public SwipeUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, gestureListener);
        flingScroller = new FlingScroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content layout is inflated here, so the indicator and text lookups below must follow
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_swipe_up, this);

        swipeIndicator = findViewById(R.id.view_swipe_up_indicator);
        swipeText = (TextView) findViewById(R.id.view_swipe_up_text);
        SleepUtils.applyMediumFont(swipeText);
        // Half transparent at rest; updateProgress raises alpha as the indicator moves.
        swipeIndicator.setAlpha(0.5f);

    }


    public void setCallbacks(SwipeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * This overload takes the class's own TouchListener type and does not register a View
     * listener; once one is set, taps no longer play the hint.
     */
    public void setOnTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public void setText(int text) {
        swipeText.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When disabled, only the default View handling runs and no gesture is processed.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchListener != null) {
                touchListener.onPress((int)event.getX(), (int)event.getY());
            }
        }

        // Snapping happens here, before the detector sees the UP event, unless a scroll is already
        // running.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchListener != null) {
                touchListener.onRelease();
            }

            if (!flingScroller.isScrolling()) {
                snapToEdge();
            }

        }

        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The indicator is hidden while disabled.
        if (isEnabled()) {
            swipeIndicator.setVisibility(VISIBLE);
        }
        else {
            swipeIndicator.setVisibility(GONE);
        }
    }

    /**
     * true animates the indicator back to 0 through collapse; false jumps to 0 at once and reports
     * progress 0 without settling.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            collapse();
        }
        else {
            swipeIndicator.setTranslationY(0);
            if (callbacks != null) {
                callbacks.onProgress(0, false);
            }
        }
    }

    /**
     * Ignored while the tap hint runs. The new translation is old minus offset, clamped to
     * [maxOffset, 0]; with maxOffset −300, translation −100 and offset 250 the result −350 clamps
     * to −300.
     */
    public void scrollBy(float offset) {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }

        swipeIndicator.setTranslationY(Math.min(0, swipeIndicator.getTranslationY() - offset));
        swipeIndicator.setTranslationY(Math.max(maxOffset, swipeIndicator.getTranslationY()));

        updateProgress(false);
    }

    private void updateProgress(boolean animating) {
        // Example: translation −150 with maxOffset −300 gives progress 0.5.
        progress = Math.abs(swipeIndicator.getTranslationY() / maxOffset);
        // The curve is 0 at progress 0, 1 at 0.5 and 2 at 1, so alpha goes 0.5, 1.0, 1.5 and stays
        // near 1 through the middle of the drag.
        swipeIndicator.setAlpha(0.5f + (0.5f * overshoot.getInterpolation(progress)));

        if (callbacks != null) {
            callbacks.onProgress(progress, animating);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout so the travel follows the indicator's current position and
        // size.
        maxOffset = -swipeIndicator.getTop() - swipeIndicator.getHeight();
    }

    private void snapToEdge() {
        // Past three quarters of the travel, the indicator expands; with maxOffset −300, a
        // translation of −225 or less expands.
        if (swipeIndicator.getTranslationY() <= maxOffset * 0.75f) {
            expand();
        } else {
            collapse();
        }
    }

    private void expand() {
        setState(STATE_FLING);
        // The scroll distance is the remaining travel; at translation −250 with maxOffset −300 it
        // is 50, which FlingScroller turns into 50 px more upward movement.
        flingScroller.startScroll((int) -(maxOffset - swipeIndicator.getTranslationY()));
    }

    private void collapse() {
        setState(STATE_FLING);
        // Scrolls by the current translation so the indicator ends at 0; at 0 already, startScroll
        // settles immediately.
        flingScroller.startScroll((int) swipeIndicator.getTranslationY());
    }

    /**
     * Runs at the end of every snap, including a collapse, where progress is near 0 and onExpanded
     * is not called.
     */
    private void onSettled() {
        if (progress > 0.9f) {
            if (callbacks != null) {
                callbacks.onExpanded();
            }
        }
        if (state == STATE_SLIDING || state == STATE_FLING) {
            setState(STATE_IDLE);
        }
    }

    private TouchListener touchListener;
    private static final int STATE_IDLE    = 0;
    private static final int STATE_SLIDING = 1;
    private static final int STATE_FLING   = 2;

    private AnimatorSet animatorSet;
    /**
     * Static and stateless, so one instance serves every view.
     */
    private static Interpolator overshoot = new OvershootInterpolator2();
    private FlingScroller flingScroller;

    /**
     * Plays the hint only when no animation, TouchListener or snap is active.
     */
    private void handleTap(int x, int y) {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }

        if (touchListener != null || flingScroller.isScrolling()) {
            return;
        }

        // The indicator hops up by two-thirds of its height in 200 ms, then bounces back to 0 in
        // 400 ms; each frame reports progress with animating set to true.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(swipeIndicator, View.TRANSLATION_Y, 0, -swipeIndicator.getHeight() * 0.66f);
        anim1.setInterpolator(new DecelerateInterpolator());
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                SwipeUpView.this.updateProgress(true);
            }
        });
        anim1.setDuration(200);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(swipeIndicator, View.TRANSLATION_Y, 0);
        anim2.setInterpolator(new BounceInterpolator());
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                SwipeUpView.this.updateProgress(true);
            }
        });
        anim2.setDuration(400);

        animatorSet = new AnimatorSet();
        animatorSet.play(anim1).before(anim2);
        animatorSet.start();
    }

    /**
     * Listeners are told only about real changes.
     */
    private void setState(int state) {
        if (state == this.state) {
            return;
        }

        this.state = state;

        if (touchListener != null) {
            touchListener.onStateChanged(state);
        }
    }

    /**
     * Computes (2x − 1)^9 + 1: 0 at 0, 1 at 0.5, 2 at 1, nearly flat around the middle.
     */
    public static class OvershootInterpolator2 implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            float t = input * 2.0f - 1.0f;
            return t*t*t*t*t*t*t*t*t +1;
        }
    }

    /**
     * Reposts itself on the view each frame, turning the scroller's absolute position into the
     * change since the previous frame and passing it to scrollBy.
     */
    class FlingScroller implements Runnable {

        private final OverScroller scroller;
        private int lastOffset = 0;
        /**
         * Makes one run already posted before cancel exit without moving or settling.
         */
        private boolean ignoreNext = false;
        private boolean scrolling = false;

        public FlingScroller(Context context) {
            scroller = new OverScroller(context, new DecelerateInterpolator(2.5f));
        }

        public void startScroll(int toY) {

            // Zero distance settles at once without starting the scroller.
            if (toY == 0) {
                onSettled();
                return;
            }
            scrolling = true;

            ignoreNext = false;
            // Animates from 0 to toY over 500 ms; only frame-to-frame differences are used, so the
            // origin does not matter.
            scroller.startScroll(0, 0, 0, toY, 500);
            lastOffset = 0;
            post(this);
        }

        @Override
        public void run() {
            // The run after the scroller finishes settles; a cancel clears scrolling and sets
            // ignoreNext, so a cancelled scroll never settles.
            if (scrolling && scroller.isFinished()  && !ignoreNext) {
                scrolling = false;
                onSettled();
                return;
            }

            if (ignoreNext) {
                ignoreNext = false;
                return;
            }

            boolean more = scroller.computeScrollOffset();
            int offset = scroller.getCurrY();
            // Example: lastOffset 10 and offset 25 give diff −15, so scrollBy(15) moves the
            // indicator 15 px up.
            int diff = lastOffset - offset;

            if (diff != 0) {
                scrollBy(-diff);
                lastOffset = offset;
            }

            // Reposts while the scroller still reports motion; the next run then sees it finished
            // and settles.
            if (more) {
                SwipeUpView.this.post(this);
            }

        }

        public boolean isScrolling() {
            return scrolling;
        }

        /**
         * Stops the scroller and marks the next posted run to be skipped.
         */
        public void cancel() {
            if (scrolling) {
                ignoreNext = true;
                scrolling = false;
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
            }
        }
    }

    /**
     * onPress gets raw touch coordinates; onStateChanged gets 0 idle, 1 sliding or 2 fling.
     */
    public interface TouchListener {
        public void onPress(int x, int y);
        public void onRelease();
        public void onStateChanged(int state);
    }

    /**
     * onProgress receives values from 0 to 1, with animating true only during the tap hint.
     */
    public interface SwipeCallbacks {
        public void onExpanded();
        public void onProgress(float progress, boolean animating);
    }
}
