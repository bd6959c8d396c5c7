/*
 * Hosts three inflated chart groups and shows only the one whose bubble count equals the number of
 * positive shares among good, neutral and bad. setPercentages counts those shares, stores the
 * count and the values, switches visibility and passes all three values to the shown group.
 * animateBubbles and resetBubbles route to the same group by the stored count, so setPercentages
 * must run first for them to do anything. In the layout editor, sample shares are applied so that
 * a preview appears.
 */
package com.dradatro.android.sleep.view.ghostbubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dradatro.android.sleepbetter.lite.R;

public class GhostBubblesView extends FrameLayout {

    private ThreeGhostBubblesViewGroup threeBubbles;
    private TwoGhostBubblesViewGroup twoBubbles;
    private OneGhostBubblesViewGroup oneBubble;

    private int previousWidth = -1;
    private int previousHeight = -1;
    private boolean isRunning = false;
    private int visibleCount = 0;

    private float neutralPercentage;
    private float badPercentage;
    private float goodPercentage;

    public GhostBubblesView(Context context) {
        super(context);
        init();
    }

    public GhostBubblesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GhostBubblesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view places the inflated children inside it, and the three groups are
        // then looked up in that tree.
        View layout = inflater.inflate(R.layout.view_ghost_bubbles, this, true);

        // find the subview in the loaded layout
        threeBubbles = (ThreeGhostBubblesViewGroup)layout.findViewById(R.id.three_ghost_bubbles);
        twoBubbles = (TwoGhostBubblesViewGroup)layout.findViewById(R.id.two_ghost_bubbles);
        oneBubble = (OneGhostBubblesViewGroup)layout.findViewById(R.id.one_ghost_bubbles);

        if (isInEditMode()) {
            // All three sample shares are positive, so the editor preview shows the three-bubble
            // group.
            setPercentages(0.4f, 0.35f, 0.25f);
        }
    }

    public void setPercentages(float good, float neutral, float bad) {
        // Zero or negative shares count as absent; e.g. good 0.5, neutral 0, bad 0.5 gives a count
        // of 2 and selects the two-bubble group.
        int visibleCount = 0;
        if (good > 0) {
            visibleCount++;
        }
        if (neutral > 0) {
            visibleCount++;
        }
        if (bad > 0) {
            visibleCount++;
        }

        this.visibleCount = visibleCount;
        this.neutralPercentage = neutral;
        this.badPercentage = bad;
        this.goodPercentage = good;
        // Each group receives all three values in the order good, neutral, bad, and picks out its
        // own positive ones.
        switch (visibleCount) {
            case 1:
                oneBubble.setVisibility(View.VISIBLE);
                twoBubbles.setVisibility(View.GONE);
                threeBubbles.setVisibility(View.GONE);
                oneBubble.setPercentages(good, neutral, bad);
                break;
            case 2:
                oneBubble.setVisibility(View.GONE);
                twoBubbles.setVisibility(View.VISIBLE);
                threeBubbles.setVisibility(View.GONE);
                twoBubbles.setPercentages(good, neutral, bad);
                break;
            case 3:
                oneBubble.setVisibility(View.GONE);
                twoBubbles.setVisibility(View.GONE);
                threeBubbles.setVisibility(View.VISIBLE);
                threeBubbles.setPercentages(good, neutral, bad);
                break;
            // With no positive share, all groups are hidden, and the
            // stored count of 0 makes animateBubbles and resetBubbles do nothing.
            default:
                oneBubble.setVisibility(View.GONE);
                twoBubbles.setVisibility(View.GONE);
                threeBubbles.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only the group matching the count stored by setPercentages is animated.
     */
    public void animateBubbles() {
        switch (visibleCount) {
            case 1:
                oneBubble.animateBubbles();
                break;
            case 2:
                twoBubbles.animateBubbles();
                break;
            case 3:
                threeBubbles.animateBubbles();
                break;
        }
    }

    public void resetBubbles() {
        switch (visibleCount) {
            case 1:
                if (oneBubble != null){
                    oneBubble.resetBubbles();
                }
                break;
            case 2:
                if (twoBubbles != null){
                    twoBubbles.resetBubbles();
                }
                break;
            case 3:
                if (threeBubbles != null){
                    threeBubbles.resetBubbles();
                }
                break;
        }
    }

}
