/*
 * ScrollView that forwards every scroll position change, after the base class has handled it, to
 * at most one listener.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollContentBinding extends ScrollView {

	private OnScrollChangedListener scrollChangedListener;

	public ScrollContentBinding(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (scrollChangedListener != null) {
			scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setCallbacks(OnScrollChangedListener scrollChangedListener) {
		this.scrollChangedListener = scrollChangedListener;
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
