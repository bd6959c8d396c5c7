/*
 * Hosts the sleep diary list under a pull-to-refresh gesture. After inflation it finds the
 * DiaryListView child and styles the spinner, and canChildScrollUp uses that child to decide
 * whether a downward drag scrolls the list or starts a refresh.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dradatro.android.sleepbetter.lite.R;

public class DiarySwipeRefreshLayout extends SwipeRefreshLayout
{
	private DiaryListView listView;


	public DiarySwipeRefreshLayout(Context context)
	{
		this(context, null);
	}

	public DiarySwipeRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// The list is looked up only here, so canChildScrollUp relies on inflation having finished
		// first.
		listView = (DiaryListView) findViewById(R.id.fragment_sleep_diary_list);

		final int start = 0;
		// 64dp converted to pixels, so the spinner stops 128 px from the top at density 2.0.
		final int end = start + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());

		setProgressViewOffset(false, start, end);
		setProgressBackgroundColorSchemeResource(R.color.swipe_refresh_color_background);
		setColorSchemeResources(R.color.swipe_refresh_color_1, R.color.swipe_refresh_color_2, R.color.swipe_refresh_color_3);
	}

	@Override
	public boolean canChildScrollUp()
	{
		if (Build.VERSION.SDK_INT < 14)
		{
			// Before API 14, the list counts as scrolled when an item other than the first is at
			// the top, or when the first row has moved above the top padding.
			if (listView.getChildCount() > 0)
			{
				int childCount = listView.getChildCount();
				return childCount > 0 && (listView.getFirstVisibleItemPosition() > 0 || listView.getChildAt(0).getTop() < listView.getPaddingTop());
			}
			return false;
		}

		// Direction -1 asks whether the list can still scroll toward its top.
		return ViewCompat.canScrollVertically(listView, -1);
	}
}
