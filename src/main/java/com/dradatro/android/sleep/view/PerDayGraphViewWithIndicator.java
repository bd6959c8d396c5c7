/*
 * Combines a PerDayGraphView and a PerDayGraphBubbleView inflated from one layout and acts as the
 * graph's selection listener. A tapped day shows the bubble above the graph at that day's x, and a
 * miss shrinks the bubble away. Optional top and side margins from XML attributes are passed to
 * the graph's setMargins. An ObjectAnimator on the graph's animationProgress property grows the
 * bars from 0 to 1 when startAnimation is called, and the other public methods forward data,
 * progress and readiness to the graph.
 */
package com.dradatro.android.sleep.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dradatro.android.common.ui.ModuleResources.PerDayGraphStyleables;
import com.dradatro.android.sleep.util.AnimationUtil;
import com.dradatro.android.sleepbetter.lite.R;

public class PerDayGraphViewWithIndicator extends FrameLayout implements PerDayGraphView.OnDaySelectedListener {

    private TypedArray styledAttributes;

    PerDayGraphView graphView;
    PerDayGraphBubbleView bubbleView;

    /**
     * Drives the graph through its setAnimationProgress and getAnimationProgress pair, looked up
     * by property name at runtime; renaming those methods stops the animation from working.
     */
    ObjectAnimator animator;

    public PerDayGraphViewWithIndicator(Context context) {
        super(context);

        init();
    }

    public PerDayGraphViewWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        styledAttributes = context.obtainStyledAttributes(attrs, PerDayGraphStyleables.PerDayGraphViewWithIndicator);

        init();
    }

    public PerDayGraphViewWithIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        styledAttributes = context.obtainStyledAttributes(attrs, PerDayGraphStyleables.PerDayGraphViewWithIndicator, defStyleAttr, 0);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_per_day_graph_with_indicator, this);

        graphView = (PerDayGraphView) findViewById(R.id.view_per_day_graph_with_indicator_graph_view);
        graphView.setOnDaySelected(this);

        if (styledAttributes != null && graphView != null) {
            // Attribute index 0 is the top margin and index 1 the side margin, in pixels. A
            // missing attribute gives 0, which setMargins ignores.
            int top = styledAttributes.getDimensionPixelSize(0, 0);
            int sides = styledAttributes.getDimensionPixelSize(1, 0);
            styledAttributes.recycle();
            graphView.setMargins(top, sides);
        }

        bubbleView = (PerDayGraphBubbleView) findViewById(R.id.view_per_day_graph_with_indicator_bubble_view);

        animator = ObjectAnimator.ofFloat(graphView, "animationProgress", 0f, 1f).setDuration(500);
        animator.setInterpolator(AnimationUtil.getInterpolator());
    }

    public void setData(int[] durations, int[] efficiencies) {
        if (durations.length != 7 || efficiencies.length != 7) {
            throw new IllegalArgumentException("Expected arrays with length 7, one per day");
        }

        graphView.setData(durations, efficiencies);
    }

    public void startAnimation() {
        // The start is posted 100ms later on the main looper, so the animator always starts on the
        // UI thread.
        final Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        }, 100);
    }

    @Override
    public void onDaySelected(int dayIndex, final int x, final int sleepDuration, final int sleepEfficiency, int color) {
        // A day with zero duration hides the bubble instead of showing it.
        if (sleepDuration == 0) {
            onNothingSelected();
            return;
        }

        Rect graphRect = graphView.getGraphRect();

        // x is rescaled by the ratio of bubble width to graph width, and the bubble's left edge is
        // then set to x - actualX, so the point actualX pixels into the bubble sits at x. For
        // example, x 300, a 200px bubble and a 600px graph give actualX 100 and a left edge at
        // 200.
        final int actualX = (int) Math.round((double) x * bubbleView.getDrawingRect().width() / graphRect.width());
        bubbleView.setData(actualX, sleepDuration, sleepEfficiency, color);

        // The bubble's bottom overlaps the graph top by 2px.
        final int y = graphRect.top - bubbleView.getHeight() + 2;
        final int deltaX = x - actualX;

        // If the bubble is already shown it slides to the new day; otherwise it is placed first
        // and grows from scale 0.
        if (bubbleView.getVisibility() == VISIBLE) {
            bubbleView.animate()
                    .x(deltaX).y(y)
                    .scaleX(1).scaleY(1)
                    .setDuration(300)
                    .setInterpolator(AnimationUtil.getInterpolator())
            .setListener(null)
                    .start();
        } else {
            bubbleView.setX(deltaX);
            bubbleView.setY(y);
            bubbleView.setScaleX(0);
            bubbleView.setScaleY(0);
            bubbleView.setVisibility(VISIBLE);
            bubbleView.animate()
                    .scaleX(1).scaleY(1)
                    .setDuration(300)
                    .setInterpolator(AnimationUtil.getInterpolator())
            .setListener(null)
                    .start();
        }
    }

    @Override
    public void onNothingSelected() {
        if (bubbleView.getVisibility() == VISIBLE) {
            // GONE is set only after the shrink finishes, so the bubble stays visible while it
            // animates.
            bubbleView.animate().scaleX(0).scaleY(0).setDuration(300).setInterpolator(AnimationUtil.getInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    bubbleView.setVisibility(GONE);
                }
            }).start();
        }
    }

    public void clearSelection() {
        // The graph's clearSelection does not call its listener, so the bubble is hidden here
        // directly.
        graphView.clearSelection();
        onNothingSelected();
    }

    public float getAnimationProgress() {
        return graphView.getAnimationProgress();
    }

    public void setAnimationProgress(float progress) {
        graphView.setAnimationProgress(progress);
    }

    public boolean isDataReady() {
        return graphView.isDataReady();
    }

    public void resetGraph() {
        // All-zero data makes every day empty and impossible to tap.
        graphView.setEmptyData();
    }
}
