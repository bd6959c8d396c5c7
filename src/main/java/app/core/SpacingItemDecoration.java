package app.core;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	/**
	 * Constructor for {@code SpacingItemDecoration}. The height
	 * is set on all items except the last one in the list
	 *
	 * @param height the height in pixels used as spacing
	 */
	public SpacingItemDecoration(int height) {
		spacing = height;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);

		if (position != parent.getAdapter().getItemCount() - 1) {
			outRect.bottom = spacing;
		}
	}
}
