/*
 * Wraps the per-day graph and a tip bubble in one frame layout. It inflates the layout, passes
 * optional padding attributes to the graph, registers itself as the graph's day listener and
 * drives an ObjectAnimator on the graph's animation progress. A tap on a day moves or grows the
 * bubble above the graph, and a cleared selection shrinks and then hides it.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dradatro.android.sleepbetter.lite.R;

public class PerDayGraphWithIndicator extends FrameLayout implements PerDayGraphView.OnDaySelectedListener {

	PerDayGraphView graphView;
	TimeTipView bubbleView;
	private TypedArray styledAttributes;
	ObjectAnimator animator;

	public PerDayGraphWithIndicator(Context context) {
		super(context);
		initViews();
	}

	public PerDayGraphWithIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the attribute-taking constructors fill this, so the one-argument constructor skips
		// the padding step in initViews.
		styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.PerDayGraphViewWithIndicator);
		initViews();
	}

	public PerDayGraphWithIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.PerDayGraphViewWithIndicator, defStyleAttr, 0);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_per_day_graph_with_indicator, this);
		graphView = (PerDayGraphView) findViewById(R.id.view_per_day_graph_with_indicator_graph_view);

		graphView.setOnDaySelected(this);
		if(styledAttributes != null && graphView != null) {
			// A missing attribute yields 0, which setGraphPadding ignores, so the graph keeps its
			// own default padding.
			int graphTopPadding = styledAttributes.getDimensionPixelSize(R.styleable.PerDayGraphViewWithIndicator_graphTopPadding, 0);
			int graphSidePadding = styledAttributes.getDimensionPixelSize(R.styleable.PerDayGraphViewWithIndicator_graphSidePadding, 0);
			styledAttributes.recycle();

			graphView.setGraphPadding(graphTopPadding, graphSidePadding);
		}

		bubbleView = (TimeTipView) findViewById(R.id.view_per_day_graph_with_indicator_bubble_view);

		// ObjectAnimator finds setAnimationProgress on graphView by this name at runtime, so
		// renaming that setter stops the bar animation.
		animator = ObjectAnimator.ofFloat(graphView, "animationProgress", 0.0f, 1.0f).setDuration(500);
		animator.setInterpolator(Interpolators.standard());
	}

	public void setGraphValues(int[] durationValues, int[] efficiencyValues) {
		if (durationValues.length != 7 || efficiencyValues.length != 7) {
			throw new IllegalArgumentException("Expected arrays with length 7, one per day");
		}
		graphView.setGraphValues(durationValues, efficiencyValues);
	}

	public void startAnimation() {
		// The animation starts 100 ms later on the main thread.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				animator.start();
			}
		}, 100);
	}

	@Override
	public void onDaySelected(int dayIndex, int labelCenterX, int durationMs, int efficiency, int color) {
		// A day with zero duration hides any bubble instead of showing one.
		if (durationMs == 0) {
			// No bubble for a day without sleep
			onSelectionCleared();
			return;
		}

		Rect bounds = graphView.getGraphBounds();

		// Maps the label position from graph width to tip width, so the tip's pointer lands at the
		// same proportion. Example: labelCenterX 300, graph width 600, tip width 200 gives offset
		// 100, so newX is 200 and the pointer sits at x 300.
		int bubbleOffset = (int) Math.round((double) labelCenterX * bubbleView.getTipBounds().width() / bounds.width());
		bubbleView.setTip(bubbleOffset, durationMs, efficiency, color);

		int newX = labelCenterX - bubbleOffset;
		// Puts the bubble's bottom 2 px below the graph top, slightly overlapping it.
		int newY = bounds.top - bubbleView.getHeight() + 2;

		// A visible bubble slides to the new day; a hidden one is placed at once at scale 0 and
		// grown in.
		if (bubbleView.getVisibility() == View.VISIBLE) {
			bubbleView
					.animate()
					.x(newX)
					.y(newY)
					.scaleX(1)
					.scaleY(1)
					.setDuration(300)
					.setInterpolator(Interpolators.standard())
					.setListener(null)
					.start();
		} else {
			bubbleView.setX(newX);
			bubbleView.setY(newY);
			bubbleView.setScaleX(0);
			bubbleView.setScaleY(0);
			bubbleView.setVisibility(VISIBLE);

			bubbleView
					.animate()
					.scaleX(1)
					.scaleY(1)
					.setDuration(300)
					.setInterpolator(Interpolators.standard())
					.setListener(null)
					.start();
		}
	}

	@Override
	public void onSelectionCleared() {
		if (bubbleView.getVisibility() == View.VISIBLE) {
			bubbleView
					.animate()
					.scaleX(0)
					.scaleY(0)
					.setDuration(300)
					.setInterpolator(Interpolators.standard())
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							// Setting GONE after shrinking sends the next selection down the
							// grow-in path.
							bubbleView.setVisibility(GONE);
						}
					})
					.start();
		}

	}

	public void clearSelection() {
		// The graph's clearSelection only resets highlights and sends no callback, so the bubble
		// is hidden here directly.
		graphView.clearSelection();
		onSelectionCleared();
	}

	public float getAnimationProgress() {
		return graphView.getAnimationProgress();
	}

	public void setAnimationProgress(float value) {
		graphView.setAnimationProgress(value);
	}

	public boolean hasData() {
		return graphView.isDataReady();
	}

	public void setEmpty() {
		graphView.setEmpty();
	}
}
