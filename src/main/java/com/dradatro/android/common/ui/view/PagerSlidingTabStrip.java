/*
 * Tab strip for a ViewPager (the astuetz PagerSlidingTabStrip, repackaged here; the tree names it
 * but does not hold it). One tab per page: an icon when the adapter is a TabIconProvider, else the
 * page title. The selected tab gets the accent colour and an underline that follows the pager's
 * scroll; tapping a tab selects its page. Used by the statistics and insights pagers.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Adapters that show icons instead of titles, with the strip's colours. */
    public interface TabIconProvider {
        /**
         * Drawable resource shown as the tab for the page at this position.
         */
        int getPageIconResId(int position);

        /**
         * Colour of the tabs that are not selected.
         */
        int getTextColor();

        /**
         * Colour of the selected tab and of the underline.
         */
        int getAccentColor();
    }

    /**
     * One child per adapter page, with child index equal to page position; scrollToChild, onDraw
     * and updateTabStyles rely on this.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Page at the left edge of the current scroll, and 0..1 how far the pager has moved toward the
     * next page; onDraw blends the underline between the two tabs.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * These stay white unless the adapter is a TabIconProvider.
     */
    private int textColor = Color.WHITE;
    private int accentColor = Color.WHITE;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport lets the weighted icon tabs stretch across the strip when they do not fill
        // it.
        setFillViewport(true);
        // A ViewGroup skips its own onDraw by default; without this line the underline would never
        // be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // Converts 2dp to pixels, for example 6px at a density of 3.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    /**
     * The pager must already have an adapter, otherwise this throws; the strip rebuilds its tabs
     * at once and again on every adapter change.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        // pages come and go with the adapter (e.g. the statistics range mode)
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Drops and rebuilds every tab from the adapter; it needs setViewPager to have run first,
     * because it reads pager.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Only an icon provider changes the colours; otherwise the previous values, white by
        // default, are kept.
        if (adapter instanceof TabIconProvider) {
            textColor = ((TabIconProvider) adapter).getTextColor();
            accentColor = ((TabIconProvider) adapter).getAccentColor();
        }
        indicatorPaint.setColor(accentColor);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof TabIconProvider) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(((TabIconProvider) adapter).getPageIconResId(i));
                icon.setScaleType(ImageView.ScaleType.CENTER);
                tab = icon;
            } else {
                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setGravity(Gravity.CENTER);
                title.setSingleLine();
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
                title.setPadding(padding, 0, padding, 0);
                tab = title;
            }
            // A final copy of i for the click listener, so each tab selects its own page.
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Icon tabs get width 0 and weight 1, sharing the width equally; title tabs take their
            // text width and may overflow, so the strip scrolls.
            LinearLayout.LayoutParams params = adapter instanceof TabIconProvider
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        // The offset is reset so the underline sits exactly under the selected tab until the next
        // scroll event.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
        // Posted because the new tabs have no positions until the next layout pass; scrolling now
        // would use lefts of 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // Colours follow the pager's selected item, not currentPosition, which lags during a
            // drag.
            int color = i == pager.getCurrentItem() ? accentColor : textColor;
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(color);
            } else if (tab instanceof ImageView) {
                ((ImageView) tab).setColorFilter(color);
            }
        }
    }

    /**
     * Example: a tab with left 300 and width 100 in a 500-wide strip scrolls to 300 - (500 - 100)
     * / 2 = 100, so the tab sits in the middle; offset moves it along while dragging.
     */
    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // keep the selected tab centred
        scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        // Nothing is drawn in the layout editor or when there is no tab at currentPosition, such
        // as when the adapter is empty.
        if (isInEditMode() || currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        View nextTab = tabsContainer.getChildAt(currentPosition + 1);
        // With no offset, or on the last tab, the underline spans only the current tab.
        if (currentPositionOffset > 0f && nextTab != null) {
            // Example: offset 0.25, current left 0 and next left 200 give left = 0.25 * 200 + 0.75
            // * 0 = 50.
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        // A bar indicatorHeight tall along the strip's bottom edge.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stores the scroll state that onDraw reads; invalidate below redraws the underline
            // with it.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls by the same fraction of the tab's width, so the strip moves with the
                // drag.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Recolours the tabs on selection; any delegate listener is called after the strip's
            // own handling.
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the strip snaps to centre the selected tab with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
