/*
 * Hosts the insights tabs in a ViewPager with a sliding tab strip and reports each shown tab to
 * AnalyticsTracker. setupPager reads the pro flag and builds the adapter and the page listener. It
 * runs when the view is created and again after a purchase update, so tracking follows the current
 * flag. trackTabSelected maps a page position to names taken from three parallel arrays.
 */
package com.dradatro.android.sleep.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import app.core.InsightsPagerAdapter;
import butterknife.BindView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ui.view.PagerSlidingTabStrip;
import com.dradatro.android.sleepbetter.lite.R;

public class InsightsPagerFragment extends BaseFragment {

    @BindView(R.id.fragment_insights_pager_pager)
    protected ViewPager pager;

    @BindView(R.id.fragment_insights_pager_tabs)
    protected PagerSlidingTabStrip tabs;

    private InsightsPagerAdapter pagerAdapter;
    /**
     * Read in setupPager and used by every later tracking call, so it changes only when setupPager
     * runs again.
     */
    private boolean isPro;

    public static InsightsPagerFragment newInstance() {
        return new InsightsPagerFragment();
    }

    /**
     * Entry i of each of the three arrays is used for page i; these names are sent as events only
     * for users who are not pro.
     */
    private final String[] tabNames = {
            "insights_moon",
            "insights_toggles",
            "insights_dreams",
    };

    private final String[] tabTrackingNames = {
            "insights_moon",
            "insights_toggles",
            "insights_dreams",
    };

    /**
     * Screen names sent instead of tabTrackingNames when the user is not pro.
     */
    private final String[] upgradeTrackingNames = {
            "upgrade_screen_insights_moon",
            "upgrade_screen_insights_toggles",
            "upgrade_screen_insights_dreams",
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(R.string.drawer_insights);
        showToolbarBackground(0L, 0L);

        setupPager();

        // The page listener reports only later selections, so the first page is tracked here
        // directly.
        trackTabSelected(0);
    }

    private void setupPager() {
        isPro = ProjectConfiguration.getInstance().isPro();

        pagerAdapter = new InsightsPagerAdapter(getActivity(), getChildFragmentManager());
        // A limit of 2 keeps up to two pages on each side alive, so with the three tabs named here
        // no page is destroyed while swiping.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        // The listener is set on the tab strip, which is then attached to the pager and forwards
        // page changes to it.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                trackTabSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabs.setViewPager(pager);
    }

    private void trackTabSelected(int position) {
        // Positions outside the name arrays are ignored, for example if the adapter had more pages
        // than the three names.
        if (position < 0 || position >= tabTrackingNames.length) {
            return;
        }

        if (isPro) {
            AnalyticsTracker.getInstance().trackScreen(getActivity(), tabTrackingNames[position]);
        } else {
            AnalyticsTracker.getInstance().trackScreen(getActivity(), upgradeTrackingNames[position]);
            AnalyticsTracker.getInstance().trackEvent(getActivity(), tabNames[position]);
        }
    }

    @Override
    public void onPurchaseUpdated() {
        super.onPurchaseUpdated();

        // Rebuilding picks up a changed pro flag and replaces the adapter and the page listener.
        setupPager();
    }
}
