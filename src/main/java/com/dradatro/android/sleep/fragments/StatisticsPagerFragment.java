/*
 * Shows sleep statistics in a tabbed pager whose period (overall, year, month or week) is picked
 * from a toolbar spinner, with a banner ad for non-pro users. onViewCreated wires the spinner,
 * pager and tabs, restores the saved filter and starts a background loader. The loader's result
 * reaches onDataLoaded, which either shows the empty state or anchors the pager adapter at the end
 * time of the first valid session. onItemSelected saves the filter, slides the tab strip in or out
 * and passes the mode to the adapter, and like onDataLoaded it ends in refreshPagerPosition. The
 * ad manager follows the fragment's resume, pause and destroy calls.
 */
package com.dradatro.android.sleep.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ui.view.PagerSlidingTabStrip;
import com.dradatro.android.sleepbetter.lite.R;

import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import app.core.ColoredSpinnerAdapter;
import app.core.EmptyStateView;
import app.core.Interpolators;
import app.core.SleepAdManager;
import app.core.SleepContentProviderManager;
import app.core.SleepSessionTables;
import app.core.SleepUtils;
import app.core.StatisticsPagerAdapter;
import app.core.UpgradeActivity;

public class StatisticsPagerFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemSelectedListener, StatisticsFragment.ScrollListener {

    /**
     * Raw LoaderCallbacks hands over an Object, and the cast relies on the loader from
     * onCreateLoader, which yields a SleepSession2 or null.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onDataLoaded(loader, (SleepSessionTables.SleepSession2) data);
    }

    @BindView(R.id.fragment_statistics_pager_tabs)
    protected PagerSlidingTabStrip tabs;
    @BindView(R.id.fragment_statistics_pager_pager)
    protected ViewPager pager;
    @BindView(R.id.fragment_statistics_pager_empty)
    protected EmptyStateView emptyView;

    private StatisticsPagerAdapter pagerAdapter;
    private SleepAdManager adBanner;
    /**
     * Spinner position from the last accepted onItemSelected call; it tells whether a switch to a
     * period filter comes from the overall view and so needs the tab strip slid in.
     */
    private int previousPosition = 0;
    /**
     * Page index reported by child statistics fragments through onScrolled.
     */
    private int selectedPage = 0;
    /**
     * True only while the saved filter is being restored, so that one selection callback sets tab
     * visibility directly instead of animating.
     */
    private boolean suppressAnimation = false;
    private ViewGroup adContainer;
    /**
     * Whether a first valid session was found; it is passed to the adapter with every mode change.
     */
    private boolean hasData = false;
    public static StatisticsPagerFragment newInstance() {
        return new StatisticsPagerFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle("");
        showToolbarBackground(0, 0);

        String[] spinnerItems = new String[]{
                getString(R.string.statistics_overall),
                getString(R.string.statistics_year),
                getString(R.string.statistics_month),
                getString(R.string.statistics_week)
        };
        // Four items whose positions 0 to 3 are the filter index stored in settings and handed to
        // pagerAdapter.setMode.
        getToolbarSpinner().setAdapter(new ColoredSpinnerAdapter(getActivity(), spinnerItems, -1, -1));
        getToolbarSpinner().setOnItemSelectedListener(this);

        pagerAdapter = new StatisticsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        pager.setPageTransformer(true, new FadePageTransformer());

        tabs.setViewPager(pager);

        // Must be set before setSelection, so the onItemSelected call that follows skips the slide
        // animation on first display.
        suppressAnimation = true;
        getToolbarSpinner().setSelection(getSleepSettings().statisticsSelectedFilter.get(), false);

        // The same loader id is destroyed in onDestroy. This anonymous AsyncTaskLoader does not
        // override onStartLoading, so forceLoad is what starts the background query.
        getActivity().getSupportLoaderManager().initLoader(536870913, null, this).forceLoad();

        adContainer = ((ViewGroup) view.findViewById(R.id.fragment_statistics_pager_ad_container));

        setupAdBanner(adContainer);

        AnalyticsTracker.getInstance().trackScreen(getActivity(), "statistics");
    }

    /**
     * Pro users get a hidden container and no ad manager, so adBanner stays null, and the resume,
     * pause and destroy forwarders check for that; otherwise the container is shown and a banner
     * is requested.
     */
    private void setupAdBanner(ViewGroup adContainer) {
        if (adContainer == null) {
            return;
        }

        if (ProjectConfiguration.getInstance().isPro()) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            SleepAdManager.AdConfig adConfig = new SleepAdManager.AdConfig("YOUR_AD_UNIT_ID");
            adBanner = new SleepAdManager(adContainer, getActivity(), adConfig);
            adBanner.loadAd();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The spinner is shown only when statistics are on screen; while the empty state is up
        // there is nothing to filter.
        if (emptyView.getVisibility() != View.VISIBLE) {
            getToolbarSpinner().setVisibility(View.VISIBLE);
        } else {
            getToolbarSpinner().setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adBanner != null) {
            adBanner.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adBanner != null) {
            adBanner.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Hidden on stop, so onStart decides again from the empty view's state.
        getToolbarSpinner().setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the loader that was registered on the activity's loader manager rather than the
        // fragment's own.
        getActivity().getSupportLoaderManager().destroyLoader(536870913);

        if (adBanner != null) {
            adBanner.onDestroy();
        }
    }

    /**
     * Returns a loader that queries the content provider off the main thread for the current
     * user's first valid sleep session; a null result means there is none.
     */
    @Override
    public Loader<SleepSessionTables.SleepSession2> onCreateLoader(int id, Bundle args) {
        return new AsyncTaskLoader<SleepSessionTables.SleepSession2>(getActivity()) {
            @Override
            public SleepSessionTables.SleepSession2 loadInBackground() {
                return loadFirstValidSession();
            }

            public SleepSessionTables.SleepSession2 loadFirstValidSession() {
                return SleepContentProviderManager.getInstance(getContext()).getFirstValidSleepSession(SleepUtils.getCurrentUserId());
            }
        };
    }

    /**
     * The guard drops results that arrive after the view is gone. With no session, the spinner,
     * tabs and pager are hidden and the empty view is shown under the statistics title; otherwise
     * the adapter gets the session's end timestamp and the pager jumps to its last page.
     */
    public void onDataLoaded(Loader<SleepSessionTables.SleepSession2> loader, SleepSessionTables.SleepSession2 firstSession) {
        if (getActivity() == null || rootView == null || tabs == null || pager == null) {
            return;
        }

        if (firstSession == null) {
            hasData = false;

            getToolbarSpinner().setVisibility(View.GONE);

            tabs.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            setToolbarTitle(R.string.drawer_statistics);
        } else {
            hasData = true;
            setToolbarTitle("");
            pagerAdapter.setSelectedTime(firstSession.endTimestamp, true);
            refreshPagerPosition();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Non-pro users may only use position 0. Picking another position opens the upgrade screen
     * and, one second later, resets the spinner to 0, which calls this method again with 0, so the
     * rejected position is never saved. Example: a free user picks Month (2), the upgrade screen
     * opens and the stored filter stays 0.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        if (!ProjectConfiguration.getInstance().isPro() && position != 0) {
            AnalyticsTracker.getInstance().trackEvent(getActivity(), "statistics_filter");
            startActivity(UpgradeActivity.createIntent(getActivity(), 5, "statistics_filter"));

            if (getToolbarSpinner() != null) {
                getToolbarSpinner().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getToolbarSpinner() != null) {
                            getToolbarSpinner().setSelection(0);
                        }
                    }
                }, 1000);

                return;
            }
        }

        // Saved first, so onViewCreated restores this choice the next time the view is built.
        getSleepSettings().statisticsSelectedFilter.set(position);

        if (!suppressAnimation) {
            switch (position) {
                case 0:
                    // Overall mode: tabs and pager slide up together by the tab height; at the end
                    // the tabs are hidden and the pager's translation is reset, so the pager takes
                    // the space the tabs left.
                    tabs.animate().translationY(-tabs.getHeight()).setDuration(200).setInterpolator(Interpolators.getInterpolator()).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (tabs != null) {
                                tabs.setVisibility(View.GONE);
                            }
                        }
                    }).start();
                    pager.animate().translationY(-tabs.getHeight()).setDuration(200).setInterpolator(Interpolators.getInterpolator()).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (pager != null) {
                                pager.setTranslationY(0);
                            }
                        }
                    }).start();
                    break;

                case 1:
                case 2:
                case 3:
                    // Only a move away from overall brings the tabs back: both views start one tab
                    // height up and slide to 0. Switching among year, month and week leaves the
                    // tabs where they are.
                    if (previousPosition == 0) {
                        pager.setTranslationY(-tabs.getHeight());
                        tabs.setTranslationY(-tabs.getHeight());
                        tabs.setVisibility(View.VISIBLE);
                        tabs.animate().translationY(0).setDuration(200).setInterpolator(Interpolators.getInterpolator()).start();
                        pager.animate().translationY(0).setDuration(200).setInterpolator(Interpolators.getInterpolator()).start();
                    }
                    break;
            }
        } else {
            // One-shot flag: only the restoring call skips the animation, and every later
            // selection animates.
            suppressAnimation = false;

            if (position == 0) {
                tabs.setVisibility(View.GONE);
            } else {
                tabs.setVisibility(View.VISIBLE);
            }
        }

        // Runs for every accepted selection, including the restoring one.
        pagerAdapter.setMode(position, hasData);
        refreshPagerPosition();

        previousPosition = position;
    }

    /**
     * The transformer is removed during the jump so pages do not fade through the positions in
     * between, then put back. With 5 pages this selects item 4 without scrolling.
     */
    private void refreshPagerPosition() {
        if (pager == null) {
            return;
        }

        pager.setPageTransformer(true, null);
        pager.setCurrentItem(pagerAdapter.getCount() - 1, false);
        pager.setPageTransformer(true, new FadePageTransformer());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onScrolled(int page) {
        selectedPage = page;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    /**
     * After a purchase the ad container is hidden and the banner is destroyed and nulled, so later
     * resume, pause and destroy calls skip it.
     */
    @Override
    public void onPurchaseUpdated() {
        super.onPurchaseUpdated();

        adContainer.setVisibility(View.GONE);

        if (adBanner != null) {
            adBanner.onDestroy();
            adBanner = null;
        }
    }

    /**
     * Fades pages as they leave the center: alpha is 1.0 at position 0, falls linearly to 0.9 at
     * plus or minus 1, and is 0 beyond that. Example: position 0.5 gives 0.9 + 0.5 × 0.1 = 0.95.
     */
    static class FadePageTransformer implements ViewPager.PageTransformer {

        private FadePageTransformer() {
        }

        @Override
        public void transformPage(View page, float position) {
            if (position < -1) { // [-Infinity,-1)
                page.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                page.setAlpha(0.9f + (1 - Math.abs(position)) * (1 - 0.9f));
                page.postInvalidateOnAnimation();
            } else { // (1,+Infinity]
                page.setAlpha(0);
            }
        }
    }
}
