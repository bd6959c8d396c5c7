/*
 * Turns list scroll callbacks into onScrollUp and onScrollDown calls for a subclass. It remembers
 * the first visible position and the first child's top offset from the previous callback. When the
 * position changes, the direction comes from the index. When the position stays the same, the
 * pixel change must exceed a threshold read from resources.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.widget.AbsListView;

import com.dradatro.android.sleepbetter.lite.R;

public abstract class FabScrollListener implements AbsListView.OnScrollListener {

    private int scrollThreshold;
    private int lastFirstVisibleItem;
    private int lastChildTop;

    public FabScrollListener(Context context) {
        Resources resources = context.getResources();
        scrollThreshold = resources.getDimensionPixelSize(R.dimen.floating_action_button_scroll_threshold);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // Don't take any action on changed scroll states; this is already handled in onScroll().
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing needs to be done on an empty scroll view.
        if (totalItemCount == 0) {
            return;
        }

        if (firstVisibleItem == lastFirstVisibleItem) {
            int currentChildTop = getFirstChildTop(listView);

            // Example with a 10 px threshold: a last top of 0 and a current top of -15 differ by
            // 15, and 0 > -15, so onScrollDown fires. A 5 px change fires nothing but still
            // updates lastChildTop, so the threshold applies to each callback, not to accumulated
            // movement.
            if (Math.abs(lastChildTop - currentChildTop) > scrollThreshold) {
                boolean scrollingDown = lastChildTop > currentChildTop;
                if (scrollingDown) {
                    onScrollDown();
                }
                else {
                    onScrollUp();
                }
            }

            lastChildTop = currentChildTop;
        }
        else {
            // A change of first visible position is reported at once without the threshold, and
            // both remembered values are reset to the new view state.
            if (firstVisibleItem > lastFirstVisibleItem) {
                onScrollDown();
            }
            else {
                onScrollUp();
            }

            lastChildTop = getFirstChildTop(listView);
            lastFirstVisibleItem = firstVisibleItem;
        }
    }

    private int getFirstChildTop(AbsListView listView) {
        return (listView == null || listView.getChildAt(0) == null) ? 0 : listView.getChildAt(0).getTop();
    }

    public abstract void onScrollUp();

    public abstract void onScrollDown();
}
