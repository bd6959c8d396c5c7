/*
 * Implements a vertical, endlessly wrapping picker over a list of strings. It uses four recycled
 * TextViews and a fixed centre view that shows the chosen value. Drags, flings and settle
 * animations all go through onScrolled. onScrolled shifts the four views, moves any view that
 * leaves the widget to the opposite end with the adjacent value, and rescales and fades each view
 * by its distance from the centre. The view nearest the centre becomes selectedView, and its text
 * is copied to valueView, which notifies listeners and reports any wrap between the last and first
 * values. setValues must run before setValue, and the view positions are laid out once in the
 * first onSizeChanged.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends FrameLayout {

    public interface OnValueChangedListener {
        void onValueChanged(CharSequence value);
    }

    public interface ScrollStateListener {
        void onScrollStateChanged(int scrollState);
    }

    public interface OverflowListener {
        /**
         * Called with true when a wrap happens during scrolling and false when it happens through
         * setValue.
         */
        void onOverflow(boolean overflowTop);
    }

    /**
     * These curves shape how fast an item grows and fades as it nears the centre.
     */
    private final Interpolator accelerateInterpolator = new AccelerateInterpolator(1.5f);
    private final Interpolator decelerateInterpolator = new DecelerateInterpolator(0.9f);

    private final FlingScroller flingScroller;
    private final GestureDetector gestureDetector;

    private ScrollStateListener scrollStateListener;
    private OnValueChangedListener valueChangedListener;
    private OverflowListener overflowListener;

    private CharSequence minText;
    private CharSequence maxText;

    /**
     * The four rotating slots keep this order in itemViews even after recycling changes which one
     * is on top.
     */
    private TextView topView;
    private TextView upperView;
    private TextView lowerView;
    private TextView bottomView;

    /**
     * Stays at the centre line and shows the selected value, drawn over the selected slot, which
     * fades out.
     */
    private TextView valueView;
    public boolean scrollingUp;
    private int textHeight;
    private float bottomLimit;
    /**
     * Vertical distance between adjacent slots, 0.55 of the text height.
     */
    private float slotSpacing;

    /**
     * Items closer to the centre than this distance are scaled up and faded.
     */
    private int fadeRange;

    private List<TextView> itemViews;

    private TextView selectedView;

    private List<String> values;
    /**
     * Value indices belong to views, not screen positions: firstIndex to topView, currentIndex to
     * upperView, thirdIndex to lowerView and fourthIndex to bottomView.
     */
    private int firstIndex;
    private int currentIndex;
    private int thirdIndex;
    private int fourthIndex;

    private float scrollOffset;

    private int scrollState = 0;

    /**
     * Positions are laid out only on the first size change; later resizes keep the existing
     * translations.
     */
    private boolean sizeInitialized = false;

    /**
     * While true, updateItemAppearance leaves alpha untouched so a fade-out is not undone by
     * scrolling.
     */
    private boolean faded;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        gestureDetector = new GestureDetector(context, gestureListener);
        flingScroller = new FlingScroller(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The inflated layout must supply five TextViews in this child order, or the casts below
        // fail.
        inflater.inflate(R.layout.view_awesome_number_picker, this, true);

        topView = (TextView) getChildAt(0);
        upperView = (TextView) getChildAt(1);
        lowerView = (TextView) getChildAt(2);
        bottomView = (TextView) getChildAt(3);
        valueView = (TextView) getChildAt(4);

        itemViews = new ArrayList<>();
        itemViews.add(topView);
        itemViews.add(upperView);
        itemViews.add(lowerView);
        itemViews.add(bottomView);

        topView.setAlpha(0.7f);
        upperView.setAlpha(0.7f);
        lowerView.setAlpha(0.7f);
        bottomView.setAlpha(0.7f);

        setItemScale(0.25f, topView);
        setItemScale(0.25f, upperView);
        setItemScale(0.25f, lowerView);
        setItemScale(0.25f, bottomView);

        if (!isInEditMode()) {
            SleepUtils.applyThinFont(topView);
            SleepUtils.applyThinFont(upperView);
            SleepUtils.applyThinFont(lowerView);
            SleepUtils.applyThinFont(bottomView);
            SleepUtils.applyThinFont(valueView);
        }

    }

    public void fadeOut(long time) {
        // The guard keeps repeated calls from restarting the animation.
        if (faded) {
            return;
        }
        faded = true;
        for (View view : itemViews) {
            view.animate().alpha(0).setDuration(time).start();
        }
    }

    public void fadeIn(long time) {
        if (!faded) {
            return;
        }
        faded = false;
        for (View view : itemViews) {
            // The selected slot returns to 0 because valueView already shows its text; the other
            // slots return to their resting 0.7.
            view.animate().alpha(view == selectedView ? 0.0F : 0.7F).setDuration(time).start();
        }
    }

    private void cancelAnimations() {
        for (View view : itemViews) {
            view.animate().cancel();
        }
    }

    private void enableFadingEdge() {
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength(textHeight / 4);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0.8f;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0.8f;
    }

    public void setOnOverflowListener(OverflowListener listener) {
        this.overflowListener = listener;
    }

    public void setOnScrollStateChangedListener(ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        valueChangedListener = listener;
    }

    public void setValues(List<String> values) {
        // The list must be non-empty, because get(0) throws otherwise. The first and last entries
        // are kept to detect wrap-around in updateValueText.
        this.values = values;
        minText = values.get(0);
        maxText = values.get(values.size() - 1);
        setValue(0);
    }

    public int getValue() {
        if (valueView.getText() == null || valueView.getText().length() == 0) {
            return 0;
        }

        // Integer.valueOf throws NumberFormatException when the shown text is not an integer.
        return Integer.valueOf(valueView.getText().toString());
    }

    public void setValue(int index) {
        // The value goes to the view at the centre and the neighbours wrap, e.g. with 10 values,
        // index 0 and upperView at the centre: first 9, current 0, third 1, fourth 2. Once laid
        // out, each view's slot offset from the centre view is read from its position, as one or
        // two views may be above it.
        int count = itemViews.size();
        int size = values.size();
        int[] indices = new int[count];
        for (int i = 0; i < count; i++) {
            int offset = selectedView != null
                    ? Math.round((itemViews.get(i).getY() - selectedView.getY()) / slotSpacing)
                    : i - 1;
            indices[i] = ((index + offset) % size + size) % size;
        }
        firstIndex = indices[0];
        currentIndex = indices[1];
        thirdIndex = indices[2];
        fourthIndex = indices[3];

        updateTexts();

        // Passes false, so any overflow reported from here is marked as not coming from scrolling.
        updateValueText(String.valueOf(values.get(index)), false);
    }

    public int getScrollState() {
        return scrollState;
    }

    private void updateTexts() {
        topView.setText(String.valueOf(values.get(firstIndex)));
        upperView.setText(String.valueOf(values.get(currentIndex)));
        lowerView.setText(String.valueOf(values.get(thirdIndex)));
        bottomView.setText(String.valueOf(values.get(fourthIndex)));

    }

    // moves an item that left the visible area to the other end of the wheel and shifts its value
    private void recycleItem(boolean scrollingUp, TextView view, int position) {
        // This path is for downward movement when the view has fully left past the bottom edge.
        // position is the view's 1-based position in itemViews, so used as a 0-based index it
        // names the next view, wrapping from 4 to 0.
        if (!scrollingUp && view.getY() >= getHeight()) {

            int nextIndex = position > itemViews.size() - 1 ? 0 : position;
            float nextY = itemViews.get(nextIndex).getY();

            // recycle
            view.setTranslationY(nextY - slotSpacing);

            int index = 0;

            if (position == 1) {
                index = currentIndex;
            } else if (position == 2) {
                index = thirdIndex;
            } else if (position == 3) {
                index = fourthIndex;
            } else if (position == 4) {
                index = firstIndex;
            }

            // The new value is one before the following view's value, and it wraps from 0 to the
            // last index.
            index = index - 1;
            if (index < 0) {
                index = values.size() - 1;
            }

            if (position == 1) {
                firstIndex = index;
            } else if (position == 2) {
                currentIndex = index;
            } else if (position == 3) {
                thirdIndex = index;
            } else if (position == 4) {
                fourthIndex = index;
            }

            updateTexts();

        } else if (scrollingUp && view.getY() <= -view.getHeight()) {

            // This path is for upward movement when the view is fully above the top. position -
            // 2 is the previous view in the list, and position 1 wraps to bottomView.
            int previousIndex = position - 2;
            if (previousIndex < 0) {
                previousIndex = itemViews.size() - 1;
            }
            float previousY = itemViews.get(previousIndex).getY();

            // Places the view one slot below the previous view. Its value is one after that view's
            // value and wraps back to 0 past the end.
            view.setTranslationY(previousY + slotSpacing);

            int index = 0;

            if (position == 1) {
                index = fourthIndex;
            } else if (position == 2) {
                index = firstIndex;
            } else if (position == 3) {
                index = currentIndex;
            } else if (position == 4) {
                index = thirdIndex;
            }

            index = index + 1;
            if (index > values.size() - 1) {
                index = 0;
            }

            if (position == 1) {
                firstIndex = index;
            } else if (position == 2) {
                currentIndex = index;
            } else if (position == 3) {
                thirdIndex = index;
            } else if (position == 4) {
                fourthIndex = index;
            }

            updateTexts();
        }
    }

    private void setItemScale(float scale, TextView view) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with "00" so the width fits two characters whatever is shown, then restores the
        // real text after measuring.
        CharSequence text = valueView.getText();
        valueView.setText("00");

        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            measureChild(child, MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        }

        textHeight = valueView.getMeasuredHeight();

        // The widget is 1.5 text heights tall, so only the centre item and parts of its neighbours
        // show.
        setMeasuredDimension(valueView.getMeasuredWidth(), (int) (textHeight * 1.5f));

        valueView.setText(text);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (sizeInitialized) {
            return;
        }
        sizeInitialized = true;

        // The y at which a text view sits vertically centred, e.g. h 150 and textHeight 100 give
        // 75 - 50 = 25.
        bottomLimit = h / 2 - (textHeight / 2);

        slotSpacing = textHeight * 0.55f;

        fadeRange = textHeight / 2;

        String model = StringUtil.toLowerCase(Build.MODEL);
        // The fading edge is left off only for one device model when it runs as a landscape
        // tablet.
        if (!(model.contains("nexus 7") && DeviceUtil.isLandscapeTablet(getContext()))) {
            enableFadingEdge();
        }

        // Starts with upperView at the centre, topView one slot above it and the other two below.
        topView.setTranslationY(bottomLimit - slotSpacing);
        upperView.setTranslationY(bottomLimit);
        lowerView.setTranslationY(bottomLimit + slotSpacing);
        bottomView.setTranslationY(bottomLimit + slotSpacing * 2);

        valueView.setTranslationY(bottomLimit);

        updateItemAppearance(topView);
        updateItemAppearance(upperView);
        updateItemAppearance(lowerView);
        updateItemAppearance(bottomView);
    }

    private void updateItemAppearance(TextView view) {
        // The half-heights cancel, so this is effectively |bottomLimit - getY()|, the view's
        // distance from the centre line.
        float currentOffset = Math.abs(bottomLimit + view.getHeight() / 2 - (view.getY() + view.getHeight() / 2));
        float smallestOffset = selectedView != null ? Math.abs(bottomLimit + selectedView.getHeight() / 2 - (selectedView.getY() + selectedView.getHeight() / 2)) : Integer.MAX_VALUE;
        // selectedView only changes to a view that is strictly closer to the centre than the
        // current one is now.
        if (currentOffset < smallestOffset) {
            if (selectedView != view) {
                selectedView = view;
            }
        }

        if (currentOffset < fadeRange) {
            // At distance 0 both curves give 1, so scale is 1 and alpha is 0. At fadeRange they
            // give 0, so scale is 0.25 and alpha is 0.7.
            float progress = accelerateInterpolator.getInterpolation(1.0f - currentOffset / (float) fadeRange);
            float alphaProgress = decelerateInterpolator.getInterpolation(1.0f - currentOffset / (float) fadeRange);
            setItemScale(progress * 0.75f + 0.25f, view);
            if (!faded) {
                view.setAlpha(0.7f - 0.7f * alphaProgress);
            }
        } else {
            setItemScale(0.25f, view);
            if (!faded) {
                view.setAlpha(0.7f);
            }
        }
    }

    private void onScrolled(float distance) {
        // The gesture distance is positive when the finger moves up. Subtracting it moves the
        // items with the finger.
        scrollingUp = distance > 0;

        topView.setTranslationY(topView.getTranslationY() - distance);
        upperView.setTranslationY(upperView.getTranslationY() - distance);
        lowerView.setTranslationY(lowerView.getTranslationY() - distance);
        bottomView.setTranslationY(bottomView.getTranslationY() - distance);

        // The last argument is each view's 1-based position in itemViews, which recycleItem uses
        // to find its neighbours and value index.
        recycleItem(scrollingUp, topView, 1);
        recycleItem(scrollingUp, upperView, 2);
        recycleItem(scrollingUp, lowerView, 3);
        recycleItem(scrollingUp, bottomView, 4);

        updateItemAppearance(topView);
        updateItemAppearance(upperView);
        updateItemAppearance(lowerView);
        updateItemAppearance(bottomView);

        if (selectedView == null) {
            return;
        }

        // valueView and its listeners are updated only when the nearest view's text differs from
        // what is shown.
        if (valueView.getText() == null || !valueView.getText().equals(selectedView.getText())) {
            updateValueText(selectedView.getText(), true);
        }
    }

    private void updateValueText(CharSequence text, boolean fromScroll) {
        CharSequence oldVal = valueView.getText();

        // Only a step between the last and first values, in either direction, counts as an
        // overflow.
        if (overflowListener != null && (oldVal.equals(maxText) && text.equals(minText) || (oldVal.equals(minText) && text.equals(maxText)))) {
            overflowListener.onOverflow(fromScroll);
        }

        valueView.setText(text);
        if (valueChangedListener != null) {
            valueChangedListener.onValueChanged(text);
        }
    }

    private void settle() {
        if (selectedView == null) {
            return;
        }

        // The distance that brings the selected view onto the centre line. The cast truncates it,
        // e.g. 12.7 becomes 12, so a sub-pixel offset can remain.
        scrollOffset = valueView.getY() - selectedView.getY();
        if (Math.abs(scrollOffset) > 0) {
            flingScroller.startScroll((int) scrollOffset);
            setScrollState(SCROLL_STATE_SETTLING);
        } else {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void settleAfterFling() {
        settle();
    }

    private void onScrollFinished() {
        // A change to idle is reported only from dragging or settling.
        if (scrollState == SCROLL_STATE_DRAGGING || scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private void setScrollState(int scrollState) {
        // Listeners hear only real state changes.
        if (scrollState == this.scrollState) {
            return;
        }
        this.scrollState = scrollState;
        if (scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(this.scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // If the release was not taken as a fling and no animation is running, the wheel snaps to
        // the nearest value.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && !flingScroller.isFlinging() && !flingScroller.isScrolling()) {
            settle();
        }

        return super.onTouchEvent(event);
    }

    private GestureDetector.SimpleOnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    setScrollState(SCROLL_STATE_DRAGGING);

                    cancelAnimations();
                    onScrolled(distanceY);
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // A fling starts from the raw velocity; a settle follows when it ends.
                    flingScroller.fling((int) velocityY);
                    return true;
                }

                @Override
                public boolean onDown(MotionEvent event) {
                    // Touching the wheel stops any running fling or settle.
                    flingScroller.abort();
                    return true;
                }
            };

    /**
     * Drives flings and settle scrolls by reposting itself to the view each frame. It feeds the
     * movement since the last frame into onScrolled. The cancelled flag makes a pending frame exit
     * after abort.
     */
    class FlingScroller implements Runnable {

        private final Scroller flingScroller;
        private final Scroller scrollScroller;

        public FlingScroller(Context context) {
            flingScroller = new Scroller(context);
            scrollScroller = new Scroller(context, new DecelerateInterpolator(2.5f));
        }

        private Scroller activeScroller;
        private int lastY = 0;
        private boolean cancelled = false;
        private boolean flinging = false;
        private boolean scrolling = false;

        public void fling(int velocityY) {
            final int maxFlingY = 8000;
            // Velocities are capped in both directions.
            velocityY = Math.max(-maxFlingY, Math.min(velocityY, maxFlingY));

            flinging = true;
            cancelled = false;

            flingScroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE,
                    Integer.MAX_VALUE);

            lastY = 0;
            WheelPicker.this.post(this);
        }

        public void startScroll(int dy) {
            scrolling = true;
            cancelled = false;

            // A settle always takes 800 ms, whatever the distance.
            scrollScroller.startScroll(0, 0, 0, dy, 800);

            lastY = 0;
            WheelPicker.this.post(this);
        }

        @Override
        public void run() {

            if (flinging) {
                activeScroller = flingScroller;
            } else if (scrolling) {
                activeScroller = scrollScroller;
            } else {
                return;
            }

            // A finished fling leads into a settle to snap to a value, and a finished settle
            // reports idle.
            if (flinging && flingScroller.isFinished() && !cancelled) {
                flinging = false;
                settleAfterFling();
                return;
            } else if (scrolling && scrollScroller.isFinished() && !cancelled) {
                scrolling = false;
                onScrollFinished();
                return;
            }

            if (cancelled) {
                cancelled = false;
                return;
            }

            final boolean more = activeScroller.computeScrollOffset();
            final int y = activeScroller.getCurrY();
            // Scroller gives absolute positions, so the step since the last frame is what moves
            // the wheel. Negating it makes the wheel follow the fling's direction.
            final int delta = lastY - y;

            if (delta != 0) {
                onScrolled(delta);
                lastY = y;
            }

            if (more) {
                // Frames keep being posted only while the scroller still has movement left.
                WheelPicker.this.post(this);
            }
        }

        public boolean isFlinging() {
            return flinging;
        }

        public boolean isScrolling() {
            return scrolling;
        }

        public void abort() {
            if (!flinging && !scrolling) {
                return;
            }

            // Marks the frame that is already posted to stop, then halts whichever scroller is
            // still moving and clears both flags.
            cancelled = true;
            flinging = false;
            scrolling = false;
            if (!flingScroller.isFinished()) {
                flingScroller.forceFinished(true);
            }
            if (!scrollScroller.isFinished()) {
                scrollScroller.forceFinished(true);
            }
        }
    }
}
