/*
 * Shows a looping vertical wheel of string values: four TextViews slide past a fixed fifth
 * TextView that holds the chosen value. Touch goes through a GestureDetector. Drags call scrollBy
 * directly, while flings and the final snap run through the inner ValueScroller, which posts
 * itself every frame and feeds position deltas back into scrollBy. scrollBy shifts the four views
 * and wraps any view that left the frame to the other end via recycleView. It then rescales the
 * views by their distance from the center and publishes the closest view's text through
 * notifyValue. setValues must come before setValue, getValue or any scroll, since they all index
 * into the values list.
 */
package com.dradatro.android.sleep.view;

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

import com.dradatro.android.common.util.DeviceUtil;
import com.dradatro.android.sleep.util.SessionViewHelper;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that allows the user to pick a value from a vertical list. This item can either be a digit,
 * but also a word.
 */
public class AwesomeNumberPicker extends FrameLayout {
	// animations
	private final Interpolator accelerateInterpolator = new AccelerateInterpolator(1.5f);
	/**
	 * Curves for updateViewAppearance: with the accelerate curve above, scale grows mostly at the
	 * very center, while this decelerating curve makes the fade drop quickly as a view nears the
	 * center.
	 */
	private final Interpolator decelerateInterpolator = new DecelerateInterpolator(0.9f);

	// constants
	public static final int SCROLL_STATE_IDLE = 0;
	/**
	 * Reported to the scroll state listener: dragging while a finger moves the list, settling
	 * while it animates toward the center after release, idle otherwise.
	 */
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	// callbacks
	private OnScrollStateChangedListener scrollStateListener;
	private OnValueChangedListener valueChangedListener;
	private OnOverflowListener overflowListener;

	// views
	private List<TextView> views;
	/**
	 * The four wheel views, in list order topView, upperView, lowerView, bottomView; recycleView's
	 * tags 1 to 4 are these list positions plus one. valueView is kept out of the list, so fades
	 * and recycling never touch it.
	 */
	private TextView topView;
	private TextView upperView;
	private TextView lowerView;
	private TextView bottomView;
	/**
	 * The wheel view currently closest to the center line, picked in updateViewAppearance; its
	 * text becomes the value, and it is kept transparent so valueView shows in its place.
	 */
	private TextView selectedView;
	private TextView valueView;

	// properties
	private List<String> values;
	private int scrollState = SCROLL_STATE_IDLE;
	/**
	 * How far snapToCenter has to move the views to align the selected view with valueView.
	 */
	private float scrollOffset;
	/**
	 * Vertical gap between neighbouring wheel views, 0.55 of itemHeight, set once in
	 * onSizeChanged.
	 */
	private float itemSpacing;
	/**
	 * Height of valueView measured with two digits in onMeasure.
	 */
	private int itemHeight;
	private int halfItemHeight;
	private CharSequence minValue;
	private CharSequence maxValue;
	/**
	 * Y at which a view counts as centered; valueView sits here.
	 */
	private float centerY;

	// state
	private int topIndex;
	/**
	 * Together with topIndex above, these are the indexes into values shown by topView, upperView,
	 * lowerView and bottomView, whatever their current positions; updateTexts copies them into the
	 * texts.
	 */
	private int centerIndex;
	private int lowerIndex;
	private int lowestIndex;
	private boolean sizeInitialized = false;
	/**
	 * True between fadeOut and fadeIn; while set, updateViewAppearance leaves alpha alone so
	 * scrolling does not bring faded views back.
	 */
	private boolean fadedOut;
	/**
	 * Direction of the last scrollBy call: true when the content moves up, meaning a positive
	 * distance.
	 */
	public boolean scrollingUp;

	//interaction
	private final ValueScroller valueScroller;
	private final GestureDetector gestureDetector;
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is the previous minus the current finger position, so a finger moving up
			// gives a positive value and moves the views up. Pending fade animations are canceled
			// so they do not fight the alpha set while scrolling.
			setScrollState(SCROLL_STATE_DRAGGING);
			cancelAnimations();
			scrollBy(distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Velocity is positive for a downward fling; ValueScroller turns it into deltas that
			// scrollBy subtracts, so the views follow the finger.
			valueScroller.fling((int) velocityY);
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Touching stops any fling or snap; returning true is what lets the detector report
			// the later scroll and fling events.
			valueScroller.cancel();
			return true;
		}
	};

	/**
	 * @see android.widget.FrameLayout#FrameLayout(android.content.Context)
	 */
	public AwesomeNumberPicker(Context context) {
		this(context, null);
	}

	/**
	 * @see android.widget.FrameLayout#FrameLayout(android.content.Context, android.util.AttributeSet)
	 */
	public AwesomeNumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @see android.widget.FrameLayout#FrameLayout(android.content.Context, android.util.AttributeSet, int)
	 */
	public AwesomeNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, gestureListener);
		valueScroller = new ValueScroller(context);

		// The layout's first five children must be the four wheel views followed by valueView; the
		// casts below rely on that order.
		LayoutInflater.from(context).inflate(R.layout.view_awesome_number_picker, this, true);
		topView = (TextView) getChildAt(0);
		upperView = (TextView) getChildAt(1);
		lowerView = (TextView) getChildAt(2);
		bottomView = (TextView) getChildAt(3);
		valueView = (TextView) getChildAt(4);

		views = new ArrayList<>();
		views.add(topView);
		views.add(upperView);
		views.add(lowerView);
		views.add(bottomView);

		// Wheel views start small and semi-transparent; onSizeChanged later sets their real
		// appearance from their positions.
		topView.setAlpha(0.7f);
		upperView.setAlpha(0.7f);
		lowerView.setAlpha(0.7f);
		bottomView.setAlpha(0.7f);

		setViewScale(0.25f, topView);
		setViewScale(0.25f, upperView);
		setViewScale(0.25f, lowerView);
		setViewScale(0.25f, bottomView);

		if (!this.isInEditMode()) {
			SessionViewHelper.applyNumberTypeface(topView);
			SessionViewHelper.applyNumberTypeface(upperView);
			SessionViewHelper.applyNumberTypeface(lowerView);
			SessionViewHelper.applyNumberTypeface(bottomView);
			SessionViewHelper.applyNumberTypeface(valueView);
		}
	}

	public void fadeOut(long durationMs) {
		// Guarded so repeated calls do not restart the animations; only the four wheel views fade,
		// while valueView stays visible.
		if (!fadedOut) {
			fadedOut = true;

			for (View v : views) {
				v.animate().alpha(0.0f).setDuration(durationMs).start();
			}
		}
	}

	public void fadeIn(long durationMs) {
		if (fadedOut) {
			fadedOut = false;

			for (View v : views) {
				// The selected view goes back to 0 rather than 0.7 because valueView draws the
				// value over it.
				v.animate().alpha(v == selectedView ? 0.0f : 0.7f).setDuration(durationMs).start();
			}
		}
	}

	private void cancelAnimations() {
		for (View v : views) {
			v.animate().cancel();
		}
	}

	private void setupFadingEdge() {
		setVerticalFadingEdgeEnabled(true);
		// The edge fade is a quarter item long, e.g. 10 px for a 40 px item; the strength
		// overrides below hold it at 0.8 at both ends.
		setFadingEdgeLength(itemHeight / 4);
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		return 0.8f;
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		return 0.8f;
	}

	public void setOnOverflowListener(OnOverflowListener overflowListener) {
		this.overflowListener = overflowListener;
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangedListener scrollStateListener) {
		this.scrollStateListener = scrollStateListener;
	}

	public void setOnValueChangedListener(OnValueChangedListener valueChangedListener) {
		this.valueChangedListener = valueChangedListener;
	}

	/**
	 * Sets the values from which the picker can choose.
	 *
	 * @param values
	 */
	public void setValues(List<String> values) {
		this.values = values;

		// The first and last entries are the wrap points that notifyValue reports as overflow; an
		// empty list throws IndexOutOfBoundsException here.
		minValue = values.get(0);
		maxValue = values.get(values.size()-1);

		// Resetting to index 0 fills the texts and pushes the first value to valueView and the
		// listeners.
		setValue(0);
	}

	/**
	 * Returns the currently selected value of this picker.
	 *
	 * @return
	 */
	public int getValue() {
		int value = 0;

		// Empty text gives 0; otherwise the text is parsed with Integer.valueOf, e.g. "07" gives
		// 7.
		if (valueView.getText() != null && valueView.getText().length() != 0) {
			value = Integer.valueOf(valueView.getText().toString());
		}

		return value;
	}

	/**
	 * Sets the current value of this picker.
	 *
	 * @param value
	 */
	public void setValue(int value) {
		// Neighbours wrap around the list: with 24 values, setValue(0) gives topIndex 23,
		// centerIndex 0, lowerIndex 1 and lowestIndex 2, and setValue(23) gives 22, 23, 0 and 1.
		// value must lie in 0..size-1.
		topIndex = value == 0 ? values.size()-1 : value-1;
		centerIndex = value;
		lowerIndex = (value+1) % values.size();
		lowestIndex = (value+2) % values.size();

		updateTexts();
		// Passes wrapped=false, so an overflow listener receives false when a programmatic change
		// jumps between the last and first entries.
		notifyValue(String.valueOf(values.get(centerIndex)), false);
	}

	/**
	 * Returns the current scroll state of this picker.
	 *
	 * @return
	 */
	public int getScrollState() {
		return scrollState;
	}

	/**
	 * Each view always reads the same index field, so recycleView only has to change the index
	 * that belongs to the moved view.
	 */
	private void updateTexts() {
		topView.setText(String.valueOf(values.get(topIndex)));
		upperView.setText(String.valueOf(values.get(centerIndex)));
		lowerView.setText(String.valueOf(values.get(lowerIndex)));
		bottomView.setText(String.valueOf(values.get(lowestIndex)));
	}

	/**
	 * Moves a view that has left the visible area to the other end of the list and updates the value index it shows.
	 */
	private void recycleView(boolean scrollingUp, TextView view, int viewTag) {
		// viewTag is the view's list position plus one. A view moves only once it is fully past an
		// edge: at or below getHeight() when moving down, or at or above minus its own height when
		// moving up.
		int nextValueIndex = 0;

		if (!scrollingUp && view.getY() >= getHeight()) {
			// Moving down, the view goes one spacing above the view after it in the list, wrapping
			// from bottomView to topView; after earlier recycles, that view is the current topmost
			// one.
			int targetViewTag = viewTag > views.size()-1 ? 0 : viewTag;
            float targetY = views.get(targetViewTag).getY()-itemSpacing;

            view.setTranslationY(targetY);

			if (viewTag == 1) {
				nextValueIndex = centerIndex;
			} else if (viewTag == 2) {
				nextValueIndex = lowerIndex;
			} else if (viewTag == 3) {
				nextValueIndex = lowestIndex;
			} else if (viewTag == 4) {
				nextValueIndex = topIndex;
			}

			// The moved view now sits above that successor, so it takes the successor's index
			// minus one, wrapping 0 to the last index. E.g. topView landing above upperView, with
			// centerIndex 0 of 24 values, gets topIndex 23.
			nextValueIndex--;
			if (nextValueIndex < 0) {
				nextValueIndex = values.size()-1;
			}

			if (viewTag == 1) {
				topIndex = nextValueIndex;
			} else if (viewTag == 2) {
				centerIndex = nextValueIndex;
			} else if (viewTag == 3) {
				lowerIndex = nextValueIndex;
			} else if (viewTag == 4) {
				lowestIndex = nextValueIndex;
			}

			updateTexts();
		} else if (scrollingUp && view.getY() <= -view.getHeight()) {
			// Moving up, the view goes one spacing below its list predecessor (tag minus two,
			// wrapping topView to bottomView), which is the current lowest view.
			int targetViewTag = viewTag-2;
			if (targetViewTag < 0) {
				targetViewTag = views.size()-1;
			}

			view.setTranslationY(views.get(targetViewTag).getY()+itemSpacing);

			if (viewTag == 1) {
				nextValueIndex = lowestIndex;
			} else if (viewTag == 2) {
				nextValueIndex = topIndex;
			} else if (viewTag == 3) {
				nextValueIndex = centerIndex;
			} else if (viewTag == 4) {
				nextValueIndex = lowerIndex;
			}

			// It takes the predecessor's index plus one, wrapping past the end to 0. E.g. topView
			// landing below bottomView, with lowestIndex 23 of 24 values, gets topIndex 0.
			nextValueIndex++;
			if (nextValueIndex > values.size()-1) {
				nextValueIndex = 0;
			}

			if (viewTag == 1) {
				topIndex = nextValueIndex;
			} else if (viewTag == 2) {
				centerIndex = nextValueIndex;
			} else if (viewTag == 3) {
				lowerIndex = nextValueIndex;
			} else if (viewTag == 4) {
				lowestIndex = nextValueIndex;
			}

			updateTexts();
		}
	}

	private void setViewScale(float scale, TextView view) {
        view.setScaleX(scale);
		view.setScaleY(scale);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		CharSequence prev = valueView.getText();
		// Measuring with fixed two-digit text keeps the size independent of the value shown; the
		// old text is restored afterwards.
		valueView.setText("00");

		for (int i = 0; i < getChildCount(); i++) {
			measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
		}

		itemHeight = valueView.getMeasuredHeight();
		// Height is one and a half items, e.g. 60 px for a 40 px item; width is that of valueView.
		setMeasuredDimension(valueView.getMeasuredWidth(), (int) (itemHeight * 1.5f));
		valueView.setText(prev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Positions are laid out only for the first size; later size changes leave the views where
		// scrolling put them.
		if (!sizeInitialized) {
			sizeInitialized = true;

			// Integer math: with h 60 and itemHeight 40, centerY is 10 and itemSpacing is 22,
			// which places the four views at -12, 10, 32 and 54.
			centerY = h/2-itemHeight/2;
			itemSpacing = itemHeight * 0.55f;
			halfItemHeight = itemHeight/2;

			// The fading edge is skipped for one device model when it runs as a tablet.
			if (!(Build.MODEL.toLowerCase().contains("nexus 7") && DeviceUtil.isTablet(getContext()))) {
				setupFadingEdge();
			}

			topView.setTranslationY(centerY-itemSpacing);
			upperView.setTranslationY(centerY);
			lowerView.setTranslationY(centerY+itemSpacing);
			bottomView.setTranslationY(centerY+itemSpacing*2);

			valueView.setTranslationY(centerY);

			// This sets the initial scale and alpha; upperView, at distance 0, ends up as the
			// selected view.
			updateViewAppearance(topView);
			updateViewAppearance(upperView);
			updateViewAppearance(lowerView);
			updateViewAppearance(bottomView);
		}
	}

	/**
	 * Scales and fades the given view depending on its distance to the center and tracks the view closest to the center.
	 */
	private void updateViewAppearance(TextView view) {
	    // The half heights cancel, so this is the vertical gap between the view's top and centerY.
	    float distance = Math.abs((centerY+view.getHeight()/2)-(view.getY()+view.getHeight()/2));

		// With no selection yet, any distance wins, so the first view checked becomes selected.
		float prevDistance = Integer.MAX_VALUE;
        if (selectedView != null) {
			prevDistance = Math.abs((centerY+selectedView.getHeight()/2)-(selectedView.getY()+selectedView.getHeight()/2));
		}

        if (distance < prevDistance && selectedView != view) {
            selectedView = view;
        }

		// Within half an item of the center, the view grows from 0.25 toward full size and fades
		// from 0.7 toward 0. E.g. halfItemHeight 20 and distance 10 give t 0.5: the accelerate
		// curve gives 0.125, so scale is about 0.34; the decelerate curve gives about 0.71, so
		// alpha is about 0.20.
		if (distance < halfItemHeight) {
			float scale = accelerateInterpolator.getInterpolation(1-(distance/(halfItemHeight)));
			float alpha = decelerateInterpolator.getInterpolation(1-(distance/(halfItemHeight)));

			setViewScale((scale*0.75f)+0.25f, view);

			if (!fadedOut) {
				view.setAlpha(0.7f-alpha*0.7f);
			}
		} else {
			setViewScale(0.25f, view);

            if (!fadedOut) {
                view.setAlpha(0.7f);
            }
		}
	}

	/**
	 * Scrolls the list for the given distance and then updates the views and their appearance accordingly.
	 *
	 * @param distance
	 */
	private void scrollBy(float distance) {
		// A positive distance moves every view up by that many pixels.
		scrollingUp = distance > 0.0f;

		topView.setTranslationY(topView.getTranslationY()-distance);
		upperView.setTranslationY(upperView.getTranslationY()-distance);
		lowerView.setTranslationY(lowerView.getTranslationY()-distance);
		bottomView.setTranslationY(bottomView.getTranslationY()-distance);

		// Recycling runs before the appearance updates so that scaling and selection use the
		// wrapped positions and indexes.
		recycleView(scrollingUp, topView, 1);
		recycleView(scrollingUp, upperView, 2);
		recycleView(scrollingUp, lowerView, 3);
		recycleView(scrollingUp, bottomView, 4);

		updateViewAppearance(topView);
		updateViewAppearance(upperView);
		updateViewAppearance(lowerView);
		updateViewAppearance(bottomView);

        // Only a change of the selected text is reported, so scrolling within one item does not
        // notify over and over.
        if (selectedView != null && (valueView.getText() == null || !valueView.getText().equals(selectedView.getText()))) {
	        notifyValue(selectedView.getText(), true);
        }
	}

	private void notifyValue(CharSequence newValue, boolean wrapped) {
		CharSequence currentValue = valueView.getText();

		// A direct step between the last and first entries, in either direction, counts as
		// overflow, and the listener receives wrapped. This runs before valueView changes, so
		// currentValue still holds the old value.
		if (overflowListener != null && ((currentValue.equals(maxValue) && newValue.equals(minValue)) || (currentValue.equals(minValue) && newValue.equals(maxValue)))) {
			overflowListener.onOverflow(wrapped);
		}

		valueView.setText(newValue);

		if (valueChangedListener != null) {
			valueChangedListener.onValueChanged(newValue);
		}
	}

	/**
	 * Scroll the list to center the selected item.
	 */
    private void snapToCenter() {
        if (selectedView != null) {
            // The offset is how far the views must move. E.g. valueView at 10 and the selected
            // view at 14 give -4; ValueScroller's deltas, subtracted in scrollBy, add up to
            // exactly -4.
            scrollOffset = valueView.getY()-selectedView.getY();

            if (Math.abs(scrollOffset) > 0.0f) {
	            valueScroller.smoothScrollBy((int)scrollOffset);
                setScrollState(SCROLL_STATE_SETTLING);
            } else {
                // Already aligned: there is nothing to animate, so the state goes straight to
                // idle.
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    }

	/**
	 * Gets called when a fling is finished.
	 */
	private void onFlingEnd() {
		snapToCenter();
	}

	/**
	 * Gets called when a scroll is finished.
	 */
	private void onScrollEnd() {
		// Called when the snap animation ends. A finished fling goes through snapToCenter instead,
		// so the state becomes idle only once the list is centered.
		if (scrollState == SCROLL_STATE_DRAGGING || scrollState == SCROLL_STATE_SETTLING) {
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	private void setScrollState(int scrollState) {
		// Listeners hear only real changes.
		if (scrollState != this.scrollState) {
			this.scrollState = scrollState;

			if (scrollStateListener != null) {
				scrollStateListener.onScrollStateChanged(this.scrollState);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		// The detector consumes down, scroll and fling events; an up that ends a slow drag is not
		// consumed, so it snaps here unless an animation is already running.
		if (!gestureDetector.onTouchEvent(event)) {
			if (event.getAction() == MotionEvent.ACTION_UP && !(valueScroller.isFlinging() || valueScroller.isSmoothScrolling())) {
				snapToCenter();
			}

			handled = super.onTouchEvent(event);
		}

		return handled;
	}

	/**
	 * Callback that gets notified of value changes.
	 */
	public interface OnValueChangedListener {

		void onValueChanged(CharSequence newVal);
	}

	/**
	 * Callback that gets notified of scroll state changes.
	 */
    public interface OnScrollStateChangedListener {

        void onScrollStateChanged(int scrollState);
    }

	/**
	 * Callback that gets notified when the list overflows from the top to the bottom and the other way round.
     */
	public interface OnOverflowListener {

        void onOverflow(boolean directionForward);
    }

	/**
	 * Class responsible for flinging the list and animating it to the center of the picker.
	 */
	private	class ValueScroller implements Runnable {
		/**
		 * currentScroller is whichever scroller drives the current frame; flinging takes priority
		 * if both flags are set.
		 */
		private Scroller currentScroller;
		private final Scroller flingScroller;
		private final Scroller smoothScroller;

		private int lastY = 0;
		/**
		 * Set by cancel so that the run already posted makes one empty pass instead of firing an
		 * end callback for the canceled animation.
		 */
		private boolean skipFrame = false;

		private boolean flinging = false;
        private boolean smoothScrolling = false;

		/**
		 * @param context - The context for scrollers
         */
		public ValueScroller(Context context) {
			flingScroller = new Scroller(context);
			smoothScroller = new Scroller(context, new DecelerateInterpolator(2.5f));
		}

		/**
		 * Initialize a fling
		 *
		 * @param velocity
         */
		public void fling(int velocity) {
			// Velocity is capped in both directions.
			velocity = Math.max(-8000, Math.min(velocity, 8000));

			flinging = true;
			skipFrame = false;
			// The fling starts at y 0 with unbounded limits; run() turns changes of y into scroll
			// deltas.
			flingScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
			lastY = 0;

			post(this);
		}

		/**
		 * Smoothly scroll the list by the given distance.
		 *
		 * @param distance
		 */
		public void smoothScrollBy(int distance) {
			smoothScrolling = true;
			skipFrame = false;
			// Eases toward the target distance over 800 ms.
			smoothScroller.startScroll(0, 0, 0, distance, 800);
			lastY = 0;

			post(this);
		}

		@Override
		public void run() {

			// With neither flag set, the posted run exits, which ends the frame loop.
			if (flinging) {
				currentScroller = flingScroller;
			} else if (smoothScrolling) {
				currentScroller = smoothScroller;
			} else {
				return;
			}

			// in case a fling or scroll was canceled manually, we skip this frame
			if (flinging && flingScroller.isFinished() && !skipFrame) {
				flinging = false;
				// A finished fling hands over to snapToCenter, which may start a smooth scroll.
				onFlingEnd();
			} else if (smoothScrolling && smoothScroller.isFinished() && !skipFrame) {
				smoothScrolling = false;
				onScrollEnd();
			} else if (skipFrame) {
				skipFrame = false;
			} else {
				// computeScrollOffset still returns true on the frame that reaches the end, so one
				// more run follows, sees isFinished and fires the end callback.
				boolean isScrolling = currentScroller.computeScrollOffset();

				int y = currentScroller.getCurrY();
				// scrollBy subtracts this delta, so the views move by y - lastY.
				int diff = lastY-y;

				if (diff != 0) {
					scrollBy((float) diff);
					lastY = y;
				}
				if (isScrolling) {
					post(this);
				}
			}
		}

		public boolean isFlinging() {
			return flinging;
		}

		public boolean isSmoothScrolling() {
			return smoothScrolling;
		}

		/**
		 * Cancels flinging and scrolling.
         */
		public void cancel() {
			if (flinging || smoothScrolling) {
				// The pending run then passes once; each scroller is force-finished, and its flag
				// cleared, only if it was still running.
				skipFrame = true;

				if (!flingScroller.isFinished()) {
					flinging = false;
					flingScroller.forceFinished(true);
				}

				if (!smoothScroller.isFinished()) {
                    smoothScrolling = false;
					smoothScroller.forceFinished(true);
				}
			}
		}
	}
}
