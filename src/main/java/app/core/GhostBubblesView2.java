/*
 * Inflates a layout holding one-, two- and three-bubble views and shows only the one matching how
 * many of the good, neutral and bad values are positive, then passes the values on to it.
 * startBubbles and stopBubbles dispatch on the same count, so setDreamsPercent must run first.
 * Before that the count is 0 and both do nothing.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dradatro.android.sleepbetter.lite.R;

public class GhostBubblesView2 extends FrameLayout {

	private ThreeBubblesView threeBubbles;

	private GhostBubblesView twoBubbles;

	private OneBubbleView oneBubble;

	private float dreamsBad;

	private float dreamsNeutral;

	private float dreamsGood;

	private boolean started = false;

	private int bubbleCount = 0;

	private int lastCount = -1;

	private int previousCount = -1;

	public GhostBubblesView2(Context context) {
		super(context);
		initViews();
	}

	public GhostBubblesView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public GhostBubblesView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// The ids must resolve to views of the cast types, or the casts fail.
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_ghost_bubbles, this, true);

		threeBubbles = (ThreeBubblesView) rootView.findViewById(R.id.three_ghost_bubbles);
		twoBubbles = (GhostBubblesView) rootView.findViewById(R.id.two_ghost_bubbles);
		oneBubble = (OneBubbleView) rootView.findViewById(R.id.one_ghost_bubbles);

		// Sample values so the layout editor preview shows the three-bubble view.
		if (isInEditMode()) {
			setDreamsPercent(0.4f, 0.35f, 0.25f);
		}

	}

	public void setDreamsPercent(float good, float neutral, float bad) {
		// Only positive values count: 0.4, 0, 0.6 gives 2 and shows the two-bubble view. If none
		// is positive the count is 0, no case matches, and the previous visibility and data stay
		// as they were.
		bubbleCount = 0;
		if (good > 0f) {
			bubbleCount++;
		}
		if (neutral > 0f) {
			bubbleCount++;
		}
		if (bad > 0f) {
			bubbleCount++;
		}
		dreamsNeutral = neutral;
		dreamsBad = bad;
		dreamsGood = good;

			switch (bubbleCount) {
				case 1: {
					oneBubble.setVisibility(VISIBLE);
					twoBubbles.setVisibility(GONE);
					threeBubbles.setVisibility(GONE);
					oneBubble.setDreamsPercent(good, neutral, bad);
					break;
				}
				case 2: {
					oneBubble.setVisibility(GONE);
					twoBubbles.setVisibility(VISIBLE);
					threeBubbles.setVisibility(GONE);
					twoBubbles.setDreamsPercent(good, neutral, bad);
					break;
				}
				case 3: {
					oneBubble.setVisibility(GONE);
					twoBubbles.setVisibility(GONE);
					threeBubbles.setVisibility(VISIBLE);
					threeBubbles.setDreamsPercent(good, neutral, bad);
					break;
				}
			}

	}


	public void startBubbles() {
		switch (bubbleCount) {
			case 1:{
				oneBubble.startAnimation();
				break;
			}
			case 2:{
				twoBubbles.startAnimation();
				break;
			}
			case 3:{
				threeBubbles.startAnimation();
				break;
			}
		}
	}

	public void stopBubbles()
	{
		// The one- and three-bubble views are reset, while the two-bubble view has its animation
		// stopped.
		switch (bubbleCount) {
			case 1:{
				if(oneBubble != null)
					oneBubble.reset();
				break;
			}
			case 2:{
				if(twoBubbles != null)
					twoBubbles.stopAnimation();
				break;
			}
			case 3:{
				if(threeBubbles != null)
					threeBubbles.reset();
				break;
			}
		}
	}
}
