/*
 * Sets up a SwipeRefreshLayout around a sticky-header list. After inflation it finds the list
 * among its descendants and sets the indicator's position and colors. It also reports whether the
 * list can still scroll up, so the pull-to-refresh gesture starts only when the list is at its
 * top.
 */
package com.dradatro.android.sleep.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dradatro.android.sleepbetter.lite.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SleepDiarySwipeRefreshLayout extends SwipeRefreshLayout {


    private StickyListHeadersListView listView;

    public SleepDiarySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SleepDiarySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // canChildScrollUp depends on this lookup, so the inflated layout must contain a list with
        // this id.
        listView = (StickyListHeadersListView) findViewById(R.id.fragment_sleep_diary_list);

        // The indicator's end offset is 64 dp converted to pixels, for example 128 px at density
        // 2.
        setProgressViewOffset(
                false,
                0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics())
        );

        setProgressBackgroundColorSchemeResource(R.color.swipe_refresh_color_background);
        setColorSchemeResources(
                R.color.swipe_refresh_color_1,
                R.color.swipe_refresh_color_2,
                R.color.swipe_refresh_color_3
        );

    }

    @Override
    public boolean canChildScrollUp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Before Ice Cream Sandwich the check is done by hand. The list can scroll up if its
            // first visible item is not the first one, or if its first child's top sits above the
            // top padding. An empty list counts as being at the top.
            return listView.getChildCount() > 0 &&
                    (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < listView.getPaddingTop());
        } else {
            // A direction of -1 asks about scrolling upward; returning true keeps the refresh
            // gesture from starting.
            return ViewCompat.canScrollVertically(listView, -1);
        }

    }

}
