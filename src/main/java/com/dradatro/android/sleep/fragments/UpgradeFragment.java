/*
 * Presents the pro features as a seven-page swipeable pager with a dot indicator and a purchase
 * button. newInstance stores the page to open and an origin string in the arguments, and
 * onViewCreated opens that page. Each page shown is reported to analytics under its key from
 * pageKeys. The button reports the origin, saves it in settings and starts the purchase through
 * the hosting sleep activity.
 */
package com.dradatro.android.sleep.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.Arrays;

import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import com.dradatro.android.common.ui.HorizontalPagerIndicator;
import app.core.SleepUtils;

public class UpgradeFragment extends BaseFragment {

    @BindView(R.id.fragment_upgrade_pager)
    ViewPager pager;
    @BindView(R.id.fragment_upgrade_indicator)
    HorizontalPagerIndicator indicator;
    @BindView(R.id.fragment_upgrade_button)
    TextView upgradeButton;

    private UpgradePagerAdapter pagerAdapter;
    private String origin;

    /**
     * One key per adapter page, in the same order as getItem's cases, so index 5 is the statistics
     * page in both; trackPage ignores any index outside this array.
     */
    private final String[] pageKeys = new String[]{
            "upgrade_screen_alarm_settings",
            "upgrade_screen_alarm_sounds",
            "upgrade_screen_insights_dreams",
            "upgrade_screen_insights_toggles",
            "upgrade_screen_insights_moon",
            "upgrade_screen_statistics",
            "upgrade_screen_no_ads"
    };

    public static UpgradeFragment newInstance(int selectedPage, String origin) {
        Bundle args = new Bundle();
        args.putInt("selectedPage", selectedPage);
        args.putString("origin", origin);

        UpgradeFragment fragment = new UpgradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showNavigationBar(0, 0);
        SleepUtils.applyMediumFont(upgradeButton);
        setBottomPadding(rootView, getInsetTop());

        pagerAdapter = new UpgradePagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);

        // One white entry per indicator dot, so every dot has the same color.
        int color = getResources().getColor(R.color.white);
        int[] colors = new int[indicator.getItemCount()];
        Arrays.fill(colors, color);
        indicator.setColors(colors);

        // Registered before setCurrentItem, so opening a non-zero page is tracked through
        // onPageSelected.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                trackPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Bundle.getInt gives 0 when the key is absent, so arguments without a page open the first
        // one.
        if (getArguments() != null) {
            int selectedPage = getArguments().getInt("selectedPage");
            origin = getArguments().getString("origin");

            if (selectedPage >= 0) {
                pager.setCurrentItem(selectedPage);
            }

            // ViewPager calls onPageSelected only when the current item changes, and a new pager
            // already sits at 0, so page 0 is tracked here directly.
            if (selectedPage == 0) {
                trackPage(0);
            }
        }
    }

    private void trackPage(int position) {
        if (position >= 0 && position < pageKeys.length) {
            AnalyticsTracker.getInstance().trackScreen(getActivity(), pageKeys[position]);
        }
    }

    @Override
    protected View getRootView() {
        return null;
    }

    /**
     * origin is null when the fragment had no arguments; it is passed on and stored as it is.
     */
    @OnClick(R.id.fragment_upgrade_button)
    public void onUpgradeButtonClicked() {
        AnalyticsTracker.getInstance().trackGoPro(getActivity(), origin);
        getSleepSettings().purchaseOrigin.set(origin);

        getSleepActivity().startPurchase();
    }

    /**
     * Creates a new FeatureFragment for each position; any position outside 0 to 6 falls back to
     * the no-ads page, though getCount never asks for one.
     */
    class UpgradePagerAdapter extends FragmentPagerAdapter {

        public UpgradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return FeatureFragment.newInstance(R.string.feature_advanced_alarm_settings, R.drawable.feature_advanced_alarm_settings, R.string.feature_advanced_alarm_settings_description, false);
                case 1:
                    return FeatureFragment.newInstance(R.string.feature_alarm_sounds, R.drawable.feature_alarm_sounds, R.string.feature_alarm_sounds_description, false);
                case 2:
                    return FeatureFragment.newInstance(R.string.feature_dreams, R.drawable.feature_dreams, R.string.feature_dreams_description, false);
                case 3:
                    return FeatureFragment.newInstance(R.string.feature_sleep_influencers, R.drawable.feature_influencers, R.string.feature_sleep_influencers_description, false);
                case 4:
                    return FeatureFragment.newInstance(R.string.feature_moon_phases, R.drawable.feature_moon_phases, R.string.feature_moon_phases_description, false);
                case 5:
                    return FeatureFragment.newInstance(R.string.feature_advanced_statistics, R.drawable.feature_advanced_stats, R.string.feature_advanced_statistics_description, false);
                case 6:
                    return FeatureFragment.newInstance(R.string.feature_no_ads, R.drawable.feature_no_ads, R.string.feature_no_ads_description, false);
                default:
                    return FeatureFragment.newInstance(R.string.feature_no_ads, R.drawable.feature_no_ads, R.string.feature_no_ads_description, false);
            }
        }

        @Override
        public int getCount() {
            // Must match the length of pageKeys and the cases in getItem.
            return 7;
        }
    }
}
