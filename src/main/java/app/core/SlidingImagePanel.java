/*
 * Abstract layout that stacks a full-size dim view, a panel, an image resting on the panel's top
 * edge and an optional close button centred on that edge, and lets the user drag the panel
 * vertically with a ViewDragHelper. onLayout derives panelTop, slideDistance and collapsedOffset,
 * which the drag callbacks share; slideOffset is (top - panelTop) / slideDistance, so 0 means
 * fully open and 1 means at the bottom. Each panel move shifts the image and the close button,
 * reports to the listener and dismisses once the offset reaches 0.99. show() must run before the
 * first real layout when content is scrollable, because it finds the scrollable view that onLayout
 * waits for.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

/**
 * Base layout for a panel that slides up over a dimmed background, with an image above the panel
 * and an optional close button.
 */
public abstract class SlidingImagePanel extends ViewGroup {

    protected ViewDragHelper dragHelper;
    protected View scrollableView;
    protected int maxImageHeight;
    /**
     * Panel top when fully open, recomputed on every onLayout from the content height.
     */
    protected int panelTop;
    /**
     * Drag range from panelTop to the bottom edge, equal to the panel height; only recomputed when
     * the size changes.
     */
    protected int slideDistance;
    /**
     * Extra distance below panelTop where the panel rests when collapsed; always 0 when
     * useImageHeight is set.
     */
    protected int collapsedOffset;
    protected OnViewMoveListener viewMoveListener;
    protected View dimView;
    protected float slideOffset = 0;
    protected FloatingActionButton closeButton;
    protected boolean closeButtonShown = true;
    protected View panelView;
    protected Fragment contentFragment;
    /**
     * Y of the ACTION_DOWN in the current gesture, or -1 between gestures.
     */
    protected float touchStartY = -1;
    protected boolean useImageHeight;
    protected ImageView imageView;

    public SlidingImagePanel(Context context) {
        super(context);
        // Every constructor loads maxImageHeight so it is ready before the first measure.
        loadDimensions();
    }

    public SlidingImagePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimensions();
    }

    public SlidingImagePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDimensions();
    }

    /**
     * Sets up our layout
     */
    @Override
    protected void onFinishInflate() {
        // initViews must assign panelView, dimView, imageView and, when hasCloseButton() is true,
        // closeButton, because measure, layout and the drag callbacks dereference them without
        // null checks.
        initViews();
        createDragHelper();
    }

    /**
     * Init the views for our panel
     */
    protected abstract void initViews();

    /**
     * Loads the dimensions from our resources
     */
    protected void loadDimensions() {
        Resources resources = getResources();
        maxImageHeight
                = resources.getDimensionPixelSize(AppResources.ImageResources.sharing_fragment_image_size);
    }

    /**
     * Init our {@link android.support.v4.widget.ViewDragHelper} with our needed parameters.
     */
    protected void createDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {

            /**
             * Only the panel view can be captured.
             */
            @Override
            public boolean tryCaptureView(View view, int i) {
                return view == panelView;
            }

            /**
             * Allow the view to only be moved vertically, between the top offset of the panel
             * and the bottom of this layout.
             */
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Example: with paddingTop 0, panelTop 400 and height 1200, a drag to 300 returns
                // 400 and a drag to 1500 returns 1200.
                int topBound = getPaddingTop() + panelTop;
                int bottomBound = getHeight();
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            /**
             * Our callback for a view position change. This moves the close button and the image
             * so they follow the top of the panel.
             */
            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Example: top 800, panelTop 400 and slideDistance 800 give 0.5; the top bound
                // also adds paddingTop, which this formula leaves out.
                slideOffset = (float) (top - panelTop) / slideDistance;
                if (hasCloseButton()) {
                    // Keeps the button centred on the panel's top edge but never lets it rise
                    // above a status-bar height below this layout's top.
                    closeButton.setTranslationY(Math.max(
                            top - closeButton.getTop() - closeButton.getHeight() / 2,
                            -closeButton.getTop() + DeviceUtil.getStatusBarHeight(getContext())));
                    // Hide is true exactly when the clamp above takes effect, so the button
                    // shrinks once it can no longer follow the panel.
                    updateCloseButton(top - closeButton.getTop() - closeButton.getHeight() / 2 <
                            -closeButton.getTop() + DeviceUtil.getStatusBarHeight(getContext()));
                }

                // Moves the image by its gap to the panel, scaled by height / (height - image
                // bottom). Example: height 1200 and image top 100, height 300 (bottom 400); a
                // panel top of 800 gives 400 * 1200 / 800 = 600, so the image moves faster than
                // the panel.
                imageView.setTranslationY(((float) (top - imageView.getTop() - imageView.getHeight()))
                        * getHeight() / (getHeight() - imageView.getTop() - imageView.getHeight()));

                if (viewMoveListener != null) {
                    viewMoveListener.onPanelMoved(slideDistance - top, slideOffset);
                }

                // A near-bottom position makes dismiss() take its fade-out branch, since
                // slideOffset is already at least 0.99.
                if (slideOffset >= 0.99f) {
                    dismiss();
                }
            }

            /**
             * Our callback for when our views were released. Our animation is based on the released
             * view, the y velocity and our slideDistance offset.
             */
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int top = getPaddingTop() + panelTop;
                // With useImageHeight, 0.3 lowers most thresholds. Example: a downward fling at
                // offset 0.3 dismisses (0.3 > 0.15), but without the image rule it only collapses
                // (0.3 > 0.1).
                float multiplier = useImageHeight ? 0.3f : 1f;
                // Integer division halves the button height before conversion, so a small nudge
                // below the open position equals half the button.
                float offset = hasCloseButton() ? closeButton.getHeight() / 2 : 0;

                // Picks a target top from the fling direction: downward flings favour hiding,
                // upward flings favour collapsed or open, and a release with no velocity uses
                // position alone. If no threshold is met, top stays at the fully open position.
                if (yvel > 0) {
                    if (slideOffset > 0.5f * multiplier) {
                        top += getHeight();
                    } else if (slideOffset > 0.1f * multiplier) {
                        top += collapsedOffset;
                    } else if (slideOffset > 0.05f * multiplier) {
                        top += offset;
                    }
                } else if (yvel < 0) {
                    if (slideOffset > 0.5f * multiplier) {
                        top += collapsedOffset;
                    } else if (slideOffset > 0.15f * multiplier) {
                        top += offset;
                    }
                } else {
                    if (slideOffset > 0.75f * multiplier) {
                        top += getHeight();
                    } else if (slideOffset > 0.25f) {
                        top += collapsedOffset;
                    } else if (slideOffset > 0.05f) {
                        top += offset;
                    }
                }

                // A target of top + getHeight lies beyond the clamp range, so the settle pushes
                // the panel past 0.99 and triggers dismiss. If settling has started, later frames
                // are driven through computeScroll.
                if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
                    ViewCompat.postInvalidateOnAnimation(SlidingImagePanel.this);
                }
            }

            /**
             * Return the slide distance as our drag range
             */
            @Override
            public int getViewVerticalDragRange(View child) {
                return slideDistance;
            }
        });
    }

    /**
     * Listener for when the "close" button was clicked
     */
    protected abstract OnClickListener getCloseClickListener();

    /**
     * Continues any pending settle animation before drawing
     */
    @Override
    protected void onDraw(Canvas canvas) {
        dragHelper.continueSettling(true);
        super.onDraw(canvas);
    }

    /**
     * Calculate an offset for our panel that is always shown when collapsed.
     */
    protected abstract int computeCollapsedOffset(int measuredHeight);

    /**
     * Smoothly animate the panel to the given new slideDistance offset
     */
    private boolean slideTo(float offsetPercent) {
        // Example: offsetPercent 1/3 with panelTop 400 and slideDistance 800 targets y = 400 +
        // 266, plus padding.
        int y = (int) (getPaddingTop() + panelTop + slideDistance * offsetPercent);
        if (dragHelper.smoothSlideViewTo(panelView, panelView.getLeft(), y)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    /**
     * Measures our views and calculates the required information for our layout computation
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes directly whatever the spec mode, so this layout always fills what
        // the parent offers.
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
        );

        int panelViewWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int panelViewHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredHeight(), MeasureSpec.EXACTLY);
        if (hasCloseButton()) {
            measureChild(closeButton, widthMeasureSpec, heightMeasureSpec);
        }
        measureChild(dimView, panelViewWidthMeasureSpec, panelViewHeightMeasureSpec);
        // The image may take any height up to the full height; its measured height then feeds the
        // clamp in getImageHeight.
        measureChild(imageView, panelViewWidthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
        // An image that measured 0 under useImageHeight reserves maxImageHeight, so the panel
        // still leaves room for the image once it loads.
        int imageHeight = useImageHeight && imageView.getMeasuredHeight() == 0
                ? maxImageHeight : getImageHeight();
        int top = useImageHeight ? imageHeight : getMinTopOffset();
        // The panel is measured to fill everything below the reserved image or status-bar strip.
        // This is the same top that onLayout uses for maxContentHeight.
        measureChild(panelView, panelViewWidthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - top, MeasureSpec.EXACTLY));
    }

    /**
     * Lays out our views inside our layout
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Scrollable content cannot be measured until show() finds the tagged view, so layout is
        // skipped until then.
        if (hasScrollableContent() && scrollableView == null) {
            return;
        }

        int imageHeight = useImageHeight && imageView.getMeasuredHeight() == 0
                ? maxImageHeight : getImageHeight();
        int top = useImageHeight ? imageHeight : getMinTopOffset();
        int maxContentHeight = getHeight() - top;
        int contentHeight = hasScrollableContent() ? ((View) scrollableView.getParent())
                .getMeasuredHeight() : contentFragment.getView().getMeasuredHeight();

        // Panel height is the content height capped at maxContentHeight. Example: height 1200 and
        // top 400 give a cap of 800; content 500 gives panelTop 700, and content 1000 gives
        // panelTop 400.
        if (contentHeight >= maxContentHeight) {
            panelTop = getHeight() - maxContentHeight;
        } else {
            panelTop = getHeight() - contentHeight;
        }

        int panelHeight = getHeight() - panelTop;

        // Recomputing only on a size change keeps slideOffset, and therefore the drag position,
        // across ordinary relayouts. The first layout starts the panel collapsed at
        // collapsedOffset / slideDistance.
        if (changed || slideDistance == 0) {
            collapsedOffset = useImageHeight ? 0 : computeCollapsedOffset(panelHeight);
            slideDistance = getHeight() - panelTop;
            slideOffset = (float) collapsedOffset / slideDistance;
        }

        dimView.layout(
                0,
                0,
                getWidth(),
                getHeight()
        );

        // Position changes are baked into the layout here, so the translations applied by the drag
        // callback are reset to 0 below.
        int newTop = (int) (slideOffset * slideDistance) + panelTop;

        panelView.layout(
                getPaddingLeft(),
                newTop,
                getWidth() - getPaddingRight(),
                newTop + panelHeight
        );
        // The image is laid out directly above the panel with a height of imageHeight.
        imageView.layout(
                getPaddingLeft(),
                newTop - imageHeight,
                getWidth() - getPaddingRight(),
                newTop
        );
        imageView.setTranslationY(0);

        if (hasCloseButton()) {
            // The right edge reduces to getWidth() - getPaddingRight(), so the button is
            // right-aligned and vertically centred on the panel's top edge.
            closeButton.layout(
                    getWidth() - getPaddingRight() - closeButton.getMeasuredWidth(),
                    newTop - closeButton.getMeasuredHeight() / 2,
                    getWidth() - getPaddingRight() - closeButton.getMeasuredWidth()
                            + closeButton.getMeasuredWidth(),
                    newTop + closeButton.getMeasuredHeight() / 2
            );
            closeButton.setTranslationY(0);
        }
    }

    @Override
    public void computeScroll() {
        // Advances the settle or smooth-slide animation one frame and keeps requesting frames
        // until ViewDragHelper reports completion.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // if there is an acting scrollable view and it should scroll and the touched view is under the drag helper
        int action = MotionEventCompat.getActionMasked(event);
        // The end of a gesture resets the drag state and clears touchStartY so the next
        // ACTION_DOWN records a fresh start.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            touchStartY = -1;
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            touchStartY = event.getY();
        }
        // Only touches over the panel are considered; touches elsewhere reach onTouchEvent, where
        // taps can dismiss.
        if (dragHelper.isViewUnder(panelView, (int) event.getX(), (int) event.getY())) {
            // When the panel is fully open and the finger moves down past the slop, a scrollable
            // view that is not at its top keeps the gesture, so it scrolls instead of dragging the
            // panel.
            if (slideOffset == 0 && touchStartY < event.getY() && hasScrollableContent()
                    && scrollableView.canScrollVertically(-1) && exceedsTouchSlop(event)) {
                // if the user touched the view first (since it's now at 0 position) and ended up
                // scrolling and NOT dragging so return false to do not intercept the event
                return false;
            }
            // An exception from the drag helper is treated as not intercepting.
            try {
                return dragHelper.shouldInterceptTouchEvent(event);
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * Checks if the touch positions on y have exceeded the touch slop from both down and up touch
     * events.
     */
    private boolean exceedsTouchSlop(MotionEvent event) {
        // Uses the drag helper's touch slop, so taps and drags share one threshold.
        return Math.abs(touchStartY - event.getY()) > dragHelper.getTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int actionMasked = MotionEventCompat.getActionMasked(event);
            // if the touch is up and the touch ended outside of the panel and the image view
            // AND the touch slop has not been exceeded, dismiss the panel
            if (actionMasked == MotionEvent.ACTION_UP
                    && !dragHelper.isViewUnder(imageView, (int) event.getX(), (int) event.getY())
                    && !dragHelper.isViewUnder(panelView, (int) event.getX(), (int) event.getY())
                    && !exceedsTouchSlop(event)) {
                dismiss();
            }

            dragHelper.processTouchEvent(event);
        } catch (Exception ignored) {
        }

        // Always claims the event so the layout keeps receiving the rest of the gesture, including
        // the ACTION_UP that can dismiss.
        return true;
    }

    /**
     * Shows the panel with an animation
     */
    public void show() {
        if (hasScrollableContent()) {
            // The scrollable child is found by the "scrollable" tag; requestLayout then lets
            // onLayout proceed past its early return.
            scrollableView = panelView.findViewWithTag("scrollable");
        }
        requestLayout();
        panelView.setVisibility(VISIBLE);
        // Starts the panel pushed off the bottom so the animation to 0 slides it up into its
        // laid-out place.
        panelView.setTranslationY(getHeight() - panelView.getTop());
        if (hasCloseButton()) {
            closeButton.setVisibility(VISIBLE);
            closeButton.setScaleX(0);
            closeButton.setScaleY(0);
            closeButton.setOnClickListener(getCloseClickListener());
        }
        dimView.setAlpha(0);
        dimView.setVisibility(VISIBLE);
        // The close button pops in with an overshoot only after the panel has arrived; the dim
        // fades to 0.6 and the image rises after a 100 ms delay.
        panelView.animate()
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (hasCloseButton()) {
                            closeButton
                                    .animate()
                                    .scaleX(1)
                                    .scaleY(1)
                                    .setInterpolator(new OvershootInterpolator())
                                    .setListener(null);
                        }
                    }
                });
        dimView.animate()
                .alpha(0.6f)
                .setListener(null);

        imageView.setTranslationY(imageView.getHeight());
        imageView.setAlpha(0);
        imageView.animate()
                .translationY(0)
                .alpha(1)
                .setStartDelay(100);
    }

    /**
     * Dismiss the panel with an animation
     */
    public void dismiss() {
        // Below 0.99 the panel is still visible and must be animated out; the close button shrinks
        // first when present.
        if (slideOffset < 0.99f) {
            // Slide out if the panel is not completely sliding out
            if (hasCloseButton()) {
                closeButton.animate()
                        .scaleX(0)
                        .scaleY(0)
                        .setDuration(150)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animateOut();
                            }
                        });
            } else {
                animateOut();
            }
            imageView.animate()
                    .translationY(imageView.getHeight())
                    .alpha(0);
        } else {
            // Fade out if the panel is sliding out to bottom
            dimView.animate()
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            onPanelHidden();
                        }
                    });
            imageView.animate()
                    .translationY(imageView.getHeight())
                    .alpha(0);
        }
    }

    protected void animateOut() {
        // Moves the panel down by this layout's height minus its own top and fades the dim;
        // cleanup waits for the panel animation.
        panelView.animate()
                .translationY(getHeight() - getTop())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        onPanelHidden();
                    }
                });
        dimView.animate()
                .alpha(0)
                .setListener(null);
    }

    /**
     * Called when the panel is completely hidden and we need to cleanup our views
     */
    protected void onPanelHidden() {
        // Hides the views instead of removing them, so a later show() can reuse them.
        if (panelView != null) {
            panelView.setVisibility(INVISIBLE);
            if (hasCloseButton()) {
                closeButton.setVisibility(INVISIBLE);
            }
            dimView.setVisibility(INVISIBLE);
        }
        if (viewMoveListener != null) {
            viewMoveListener.onPanelHidden();
        }
    }

    protected void updateCloseButton(boolean hide) {
        // closeButtonShown makes only real transitions start an animation, so calls on every panel
        // move do not restart it.
        if (closeButtonShown && hide) {
            closeButtonShown = false;
            closeButton.animate()
                    .scaleX(0)
                    .scaleY(0)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(150);
        } else if (!closeButtonShown && !hide) {
            closeButtonShown = true;
            closeButton.animate()
                    .scaleX(1)
                    .scaleY(1)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(150);
        }
    }

    protected abstract boolean hasCloseButton();

    protected abstract boolean hasScrollableContent();

    protected int getMinTopOffset() {
        return DeviceUtil.getStatusBarHeight(getContext());
    }

    protected int getImageHeight() {
        // Clamps the measured image height between the status-bar height and maxImageHeight.
        // Example: 50 with a status bar of 60 and a maximum of 400 gives 60.
        return Math.min(Math.max(imageView.getMeasuredHeight(), getMinTopOffset()), maxImageHeight);
    }

    public void setOnViewMoveListener(OnViewMoveListener onViewMoveListener) {
        viewMoveListener = onViewMoveListener;
    }

    @SuppressWarnings("unused")
    public void peek() {
        if (hasScrollableContent()) {
            // Scrolls the content back to its top before sliding the panel a third of the way down
            // its range.
            scrollableView.scrollTo(0, 0);
        }
        slideTo(1f / 3f);
    }

    /**
     * Interface for listening on the panel when it's being moved (e.g. by using drag gestures or
     * button clicks).
     */
    public interface OnViewMoveListener {
        /**
         * diff is slideDistance minus the panel's current top, and slideOffset follows the
         * fraction described for the field.
         */
        void onPanelMoved(int diff, float slideOffset);

        void onPanelHidden();
    }

    public void setMaxImageHeight(int maxImageHeight) {
        // No layout is requested here, so the new maximum takes effect at the next measure pass.
        this.maxImageHeight = maxImageHeight;
    }

}
