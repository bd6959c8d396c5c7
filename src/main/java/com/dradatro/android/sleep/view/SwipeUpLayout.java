/*
 * Lets the user drag an indicator view upward with a finger, then either completes the swipe or
 * springs the indicator back. Touches go from onTouchEvent into a GestureDetector. Drags move the
 * indicator through moveIndicator, which clamps its translation and reports progress to the
 * SwipeUpCallbacks. On release, settle, expand or collapse hand the remaining distance to
 * ScrollController, which replays it frame by frame through the same moveIndicator. A single tap
 * plays a short up-and-bounce hint instead. The int state is set to 1 while dragging, to 2 while
 * the scroller settles, and back to 0 when it finishes; each change goes to the SwipeUpListener.
 */
package com.dradatro.android.sleep.view;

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

import com.dradatro.android.sleep.util.SessionViewHelper;
import com.dradatro.android.sleepbetter.lite.R;

public class SwipeUpLayout extends FrameLayout {

    /**
     * Shared by all instances; its only job is mapping progress to indicator alpha in
     * notifyProgress.
     */
    private static Interpolator swipeInterpolator = new EaseOutPowerInterpolator();

    private TextView hintText;
    private AnimatorSet animatorSet;
    /**
     * Fraction of maxTranslation the indicator has travelled, from 0 at rest to 1 fully up;
     * onScrollFinished reads it to decide whether the swipe completed.
     */
    private float progress = 0.0f;
    /**
     * Negative upper bound for translationY, recomputed in every onLayout and zero until the first
     * layout.
     */
    private float maxTranslation = 0.0f;
    private SwipeUpCallbacks callbacks;
    private View indicatorView;
    private SwipeUpListener touchListener;
    /**
     * Changed only through setState, so the listener sees each transition once.
     */
    private int state = 0;
    private ScrollController scroller;
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            setState(1);
            if (animatorSet == null || !animatorSet.isRunning()) {
                // distanceY is the previous Y minus the current Y, so an upward drag gives a
                // positive value, which moveIndicator turns into a more negative translation.
                moveIndicator(distanceY);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            float scale = getResources().getDisplayMetrics().density;
            // Thresholds scale with density. With density 2 the indicator must already be at least
            // 96 px up and the fling at least 2400 px/s upward (negative velocityY) to expand at
            // once; anything else falls back to the three-quarter rule in settle.
            if (Math.abs(indicatorView.getTranslationY()) >= (int) (scale * 48.0f) && velocityY <= -(float) ((int) (1_200.0f * scale))) {
                expand();
            } else {
                settle();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            animateHint((int) e.getX(), (int) e.getY());
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any running settle, so the finger takes over the indicator at its
            // current position.
            scroller.cancelScroll();
            return true;
        }
    };

    /**
     * Drives expand and collapse by posting itself to the view's queue each frame and feeding the
     * OverScroller's Y change into moveIndicator. Scripted motion therefore gets the same clamping
     * and progress reporting as a drag.
     */
    private class ScrollController implements Runnable {

        private final OverScroller overScroller;
        private int lastY = 0;
        /**
         * Set by cancelScroll so that the run already posted by the last frame returns without
         * moving the indicator or reporting completion.
         */
        private boolean skipNextRun = false;
        private boolean scrolling = false;

        public ScrollController(Context context) {
            overScroller = new OverScroller(context, new DecelerateInterpolator(2.5f));
        }

        /**
         * A positive distance moves the indicator up and a negative one moves it down, because run
         * negates the change of currY twice before moveIndicator. A zero distance has nothing to
         * move, so the scroll finishes at once through onScrollFinished.
         */
        public void startScroll(int distance) {
            if (distance != 0) {
                scrolling = true;
                skipNextRun = false;
                overScroller.startScroll(0, 0, 0, distance, 500);
                // Restarts at 0 to match the scroll's start Y of 0.
                lastY = 0;
                post(this);
            } else {
                onScrollFinished();
            }
        }

        @Override
        public void run() {
            // The completion branch fires only on a run after the scroller reports finished, and
            // it clears scrolling, so onScrollFinished runs once per scroll.
            if (scrolling && overScroller.isFinished() && !skipNextRun) {
                scrolling = false;
                onScrollFinished();
            } else if (skipNextRun) {
                skipNextRun = false;
            } else {
                boolean stillRunning = overScroller.computeScrollOffset();
                int y = overScroller.getCurrY();
                // Example: collapsing from -400 runs currY from 0 to -400. A frame at currY -50
                // gives diff 50 and moveIndicator(-50), which raises translationY from -400 to
                // -350.
                int diff = lastY - y;
                if (diff != 0) {
                    moveIndicator(-diff);
                    lastY = y;
                }
                // The run reposts only while computeScrollOffset reports progress; completion
                // needs a further run after the scroller has finished.
                if (stillRunning) {
                    post(this);
                }
            }
        }

        public boolean isScrolling() {
            return scrolling;
        }

        /**
         * Called on every touch down. A scroll in flight is force-finished and marked as not
         * scrolling, and the pending run is swallowed, so an interrupted settle calls neither
         * onScrollFinished nor onSwipeComplete.
         */
        public void cancelScroll() {
            if (scrolling) {
                this.skipNextRun = true;
                scrolling = false;
                if (!overScroller.isFinished()) {
                    overScroller.forceFinished(true);
                }
            }
        }
    }

    /**
     * Computes (2x-1)^9 + 1, giving 0 at x=0, 1 at x=0.5 and 2 at x=1, with a nearly flat middle.
     * After notifyProgress's *0.5 + 0.5, alpha is 0.5 at rest and 1.0 at half progress.
     */
    public static class EaseOutPowerInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float x) {
            x = x * 2 - 1;
            return x * (x * x * x * x * x * x * x * x) + 1;
        }

    }

    public interface SwipeUpListener {

        void onStateChanged(int state);

        void onPress(int x, int y);

        void onRelease();

    }

    public interface SwipeUpCallbacks {

        void onProgress(float progress, boolean animating);

        void onSwipeComplete();

    }

    public SwipeUpLayout(Context context) {
        this(context, null);
    }

    public SwipeUpLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SwipeUpLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        gestureDetector = new GestureDetector(context, gestureListener);
        scroller = new ScrollController(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The indicator and hint text are added after the XML children. indicatorView and hintText
        // are assigned only here, and the methods that move or show the indicator depend on them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_swipe_up, this);
        indicatorView = findViewById(R.id.view_swipe_up_indicator);

        hintText = (TextView) findViewById(R.id.view_swipe_up_text);
        SessionViewHelper.styleText(hintText);
        // This starting alpha matches what notifyProgress gives at progress 0.
        indicatorView.setAlpha(0.5f);
    }

    public void setCallbacks(SwipeUpCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Overload taking a SwipeUpListener, separate from View.setOnTouchListener. While a listener
     * is set, taps no longer play the hint animation.
     */
    public void setOnTouchListener(SwipeUpListener listener) {
        this.touchListener = listener;
    }

    public void setText(int text) {
        hintText.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, plain FrameLayout handling applies and the gesture detector gets nothing.
        // When enabled, press and release are reported first, then the event goes to the
        // GestureDetector, whose result is returned.
        boolean result;
        if (!isEnabled()) {
            result = super.onTouchEvent(event);
        } else {
            super.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
                touchListener.onPress((int) event.getX(), (int) event.getY());
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (touchListener != null) {
                    touchListener.onRelease();
                }
                // On release, settle runs before the GestureDetector sees the up event. If that
                // event becomes a fling, onFling restarts the scroller from the current position,
                // so the fling decision wins.
                if (!scroller.isScrolling()) {
                    settle();
                }
            }
            result = gestureDetector.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (isEnabled()) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * animate=true collapses through the scroller, with state 2 and the completion check
     * afterwards. false snaps translationY to 0 and reports progress 0 without changing alpha or
     * state.
     */
    public void expandOrCollapse(boolean animate) {
        if (animate) {
            collapse();
        } else {
            indicatorView.setTranslationY(0.0f);
            if (callbacks != null) {
                callbacks.onProgress(0.0f, false);
            }
        }
    }

    public void moveIndicator(float diff) {
        if (animatorSet == null || !animatorSet.isRunning()) {
            // Clamped to [maxTranslation, 0]. With maxTranslation -500 and translationY -480, a
            // diff of 50 first gives -530, and the max then clamps it to -500.
            indicatorView.setTranslationY(Math.min(0.0f, indicatorView.getTranslationY() - diff));
            indicatorView.setTranslationY(Math.max(maxTranslation, indicatorView.getTranslationY()));
            notifyProgress(false);
        }
    }

    private void notifyProgress(boolean progress) {
        // Example: translationY -250 with maxTranslation -500 gives progress 0.5. The flag passed
        // on is true only when called from the hint animators.
        this.progress = Math.abs(indicatorView.getTranslationY() / maxTranslation);
        indicatorView.setAlpha((swipeInterpolator.getInterpolation(this.progress) * 0.5f) + 0.5f);
        if (callbacks != null) {
            callbacks.onProgress(this.progress, progress);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The translation that lifts the indicator until its bottom meets this layout's top: a top
        // of 400 and a height of 100 give -500.
        maxTranslation = (-indicatorView.getTop()) - indicatorView.getHeight();
    }

    private void settle() {
        // Both sides are negative, so this expands once the indicator has gone at least three
        // quarters of the way; with maxTranslation -500 the cut-off is -375.
        if (indicatorView.getTranslationY() <= 0.75f * maxTranslation) {
            expand();
        } else {
            collapse();
        }
    }

    private void expand() {
        setState(2);
        // Remaining upward distance as a positive number: from -400 toward -500 this is 100.
        scroller.startScroll((int) (-(maxTranslation - indicatorView.getTranslationY())));
    }

    private void collapse() {
        setState(2);
        // The current translation becomes a negative distance that brings the indicator back to 0.
        scroller.startScroll((int) indicatorView.getTranslationY());
    }

    private void onScrollFinished() {
        // An expand ends at or within a pixel of maxTranslation, so progress is above 0.9 and the
        // swipe completes. A collapse ends near 0 and only resets the state.
        if (progress > 0.9f && callbacks != null) {
            callbacks.onSwipeComplete();
        }
        if (state == 1 || state == 2) {
            setState(0);
        }
    }

    private void animateHint(int x, int y) {
        // Runs only when no hint is playing, no SwipeUpListener is set and no scroll is active.
        // The indicator rises 66% of its height in 200 ms, then bounces back to 0 in 400 ms,
        // reporting progress with animating=true on every frame; moveIndicator ignores drags
        // meanwhile.
        if ((animatorSet == null || !animatorSet.isRunning()) && touchListener == null && !scroller.isScrolling()) {
            ObjectAnimator upAnimator = ObjectAnimator.ofFloat(indicatorView, View.TRANSLATION_Y, new float[] {0.0f, -indicatorView.getHeight() * 0.66f});
            upAnimator.setInterpolator(new DecelerateInterpolator());
            upAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    notifyProgress(true);
                }
            });
            upAnimator.setDuration(200);
            ObjectAnimator downAnimator = ObjectAnimator.ofFloat(indicatorView, View.TRANSLATION_Y, new float[] {0.0f});
            downAnimator.setInterpolator(new BounceInterpolator());
            downAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    notifyProgress(true);
                }
            });
            downAnimator.setDuration(400);
            animatorSet = new AnimatorSet();
            animatorSet.play(upAnimator).before(downAnimator);
            animatorSet.start();
        }
    }

    private void setState(int state) {
        // The listener hears only real changes, so the many onScroll calls in one drag notify
        // once.
        if (state != this.state) {
            this.state = state;
            if (touchListener != null) {
                touchListener.onStateChanged(state);
            }
        }
    }
}
