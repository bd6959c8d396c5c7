/*
 * Runs a five-page introductory tour in a ViewPager whose pages are created by the inner
 * TourPagerAdapter from the step list built in createStepList. The fragment is its own page-change
 * listener: onPageScrolled blends the gradient background between neighbouring pages and shifts
 * the page indicator, while onPageSelected reports the page to analytics and shows or hides the
 * previous, next and done buttons. The done button marks the tour as completed in AppState, sets
 * RESULT_OK and finishes the host activity. The view fields are filled by
 * TourPagerFragment_ViewBinding and set to null again by its unbind.
 */
package com.dradatro.android.sleep.fragments.tour;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;

import app.core.Adjustable;
import app.core.AnalyticsTracker;
import app.core.AppState;
import app.core.BaseFragment;
import app.core.Logger;
import com.dradatro.android.common.ui.HorizontalPagerIndicator;
import app.core.SleepUtils;
import app.core.TimeOfDayGradientView;
import app.core.TourStep;

public class TourPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Fallback gradient time for either side of a scroll whose fragment is missing or not
     * Adjustable; SleepUtils builds it from 20 hours and 0 minutes.
     */
    public static final long DEFAULT_GRADIENT_DURATION = SleepUtils.hoursMinutesToMillis(20, 0);

    @BindView(R.id.fragment_tour_pager_gradient_background) protected TimeOfDayGradientView gradientBackground;
    @BindView(R.id.fragment_tour_pager_padding_container) protected RelativeLayout paddingContainer;
    @BindView(R.id.fragment_tour_pager_pager) protected ViewPager pager;
    @BindView(R.id.fragment_tour_pager_indicator) protected HorizontalPagerIndicator indicator;
    @BindView(R.id.fragment_tour_pager_button_previous_page) protected ImageButton previousButton;
    @BindView(R.id.fragment_tour_pager_button_next_page) protected ImageButton nextButton;
    @BindView(R.id.fragment_tour_pager_button_done) protected Button doneButton;

    private TourPagerAdapter pagerAdapter;
    /**
     * Analytics screen names, one per step: index i names page i both in createStepList and in
     * trackStep, so the array length has to match the page count.
     */
    private String[] stepNames = {"intro_step_1", "intro_step_2", "intro_step_3", "intro_step_4", "intro_step_5"};

    public static TourPagerFragment newInstance() {
        return new TourPagerFragment();
    }

    @Override
    protected View getRootView() {
        return null;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Previous and next only move the pager by one page; onPageSelected hides previous on the
        // first page and next on the last, so neither is offered at an end.
        this.previousButton.setOnClickListener(view1 -> pager.setCurrentItem(pager.getCurrentItem() - 1));

        this.nextButton.setOnClickListener(view1 -> pager.setCurrentItem(pager.getCurrentItem() + 1));

        // Records completion before the activity finishes, so the flag is set by the time the
        // caller sees RESULT_OK.
        this.doneButton.setOnClickListener(view1 -> {
            AppState.getInstance().tourCompleted.set(Boolean.valueOf(true));
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        });

        // With five pages, a limit of 4 keeps every page alive once created, so findFragmentAt in
        // onPageScrolled can find both neighbours of a scroll.
        this.pager.setOffscreenPageLimit(4);
        this.pagerAdapter = new TourPagerAdapter(getChildFragmentManager());
        this.pager.setAdapter(pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        this.indicator.setViewPager(pager);
        this.indicator.setItemCount(pagerAdapter.getCount());
        this.nextButton.setVisibility(View.VISIBLE);

        // Every indicator dot gets the same white colour, one array entry per item.
        int color = getResources().getColor(R.color.white);
        int[] colors = new int[indicator.getItemCount()];
        for (int i = 0; i < indicator.getItemCount(); i++) {
            colors[i] = color;
        }
        this.indicator.setColors(colors);

        // Runs once, after the first layout, when gradientBackground has a width; if the pager
        // already sits past the last step index, the indicator is moved off by that full width,
        // matching the shift onPageScrolled applies on the last page.
        this.indicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (indicator != null) {
                    // Only the first layout pass is of interest.
                    indicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int lastIndex = stepNames.length - 1;
                    if (pager.getCurrentItem() > lastIndex) {
                        indicator.setTranslationX(-gradientBackground.getWidth());
                    }
                }
            }
        });

        setBottomPadding(paddingContainer, getInsetTop());
        // The first page is reported directly; onPageSelected reports the pages the user moves to.
        trackStep(0);
    }

    /**
     * Guarded because unbind sets gradientBackground to null, so calls that arrive after the view
     * is gone are ignored.
     */
    public void setGradientTimeOfDay(final long timeOfDay) {
        if (gradientBackground != null) {
            gradientBackground.setTimeOfDayBasedGradient(timeOfDay);
        }
    }

    /**
     * factor is the offset toward page fromIndex + 1, from 0 to 1. The left fragment gets
     * intensity factor and the right one factor - 1, so each gets 0 when it is fully shown. The
     * background time is interpolated linearly between the two elapsed times: with start 100, end
     * 300 and factor 0.25 it is 100 + 200 * 0.25 = 150.
     */
    @Override
    public void onPageScrolled(int fromIndex, float factor, int step) {
        int lastIndex = pagerAdapter.getCount() - 1;

        // Either lookup gives null when that page has no fragment yet or fromIndex + 1 is past the
        // last page; that side then keeps the default time.
        Fragment fragmentOnLeftSide = this.pagerAdapter.findFragmentAt(getChildFragmentManager(), fromIndex);
        Fragment fragmentOnRightSide = this.pagerAdapter.findFragmentAt(getChildFragmentManager(), fromIndex + 1);

        long startTimeGradient = DEFAULT_GRADIENT_DURATION;
        long endTimeGradient = DEFAULT_GRADIENT_DURATION;

        if (fragmentOnLeftSide instanceof Adjustable) {
            ((Adjustable) fragmentOnLeftSide).setIntensity(factor);
            startTimeGradient = ((Adjustable) fragmentOnLeftSide).getElapsedTime();
        }

        if (fragmentOnRightSide instanceof Adjustable) {
            ((Adjustable) fragmentOnRightSide).setIntensity(factor - 1);
            endTimeGradient = ((Adjustable) fragmentOnRightSide).getElapsedTime();
        }

        long interpolatedTime = startTimeGradient + (long) ((endTimeGradient - startTimeGradient) * factor);
        gradientBackground.setTimeOfDayBasedGradient(interpolatedTime);

        // On the last page the indicator slides left by the same fraction of the background width
        // as the scroll offset; on any earlier page it is reset to 0.
        if (fromIndex == lastIndex) {
            indicator.setTranslationX(-(gradientBackground.getWidth() * factor));
        } else if (fromIndex < lastIndex) {
            indicator.setTranslationX(0);
        }
    }

    @Override
    public void onPageSelected(final int index) {
        trackStep(index);

        int count = this.pagerAdapter.getCount();

        // Because index is always below count, previous is shown on every page but the first, the
        // last page included.
        boolean isMiddlePage = index > 0 && index < count;
        // With 5 pages, index 4 shows done and hides next, and indexes 0 to 3 show next and hide
        // done.
        boolean isLastPage = index == count - 1;
        boolean hasMorePages = index < count - 1;

        if (isLastPage) {
            doneButton.setVisibility(View.VISIBLE);
        } else {
            doneButton.setVisibility(View.GONE);
        }

        if (isMiddlePage) {
            previousButton.setVisibility(View.VISIBLE);
        } else {
            previousButton.setVisibility(View.GONE);
        }

        if (hasMorePages) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Nothing to do.
    }

    /**
     * Page order is list order, and each step pairs a fragment class with the step name at the
     * same index. The fragments created here only supply their class; getItem creates the pages
     * that are shown.
     */
    private ArrayList<TourStep> createStepList() {
        ArrayList<TourStep> steps = new ArrayList<>();
        steps.add(new TourStep(TourFragment1.newInstance().getClass(), stepNames[0]));
        steps.add(new TourStep(TourFragment2.newInstance().getClass(), stepNames[1]));
        steps.add(new TourStep(TourFragment3.newInstance().getClass(), stepNames[2]));
        steps.add(new TourStep(TourFragment4.newInstance().getClass(), stepNames[3]));
        steps.add(new TourStep(TourFragment5.newInstance().getClass(), stepNames[4]));
        return steps;
    }

    /**
     * Indexes outside stepNames are ignored, so a page without a name is never reported.
     */
    private void trackStep(final int step) {
        if (step >= 0 && step < stepNames.length) {
            AnalyticsTracker.getTrackingReporter().trackScreen(getActivity(), stepNames[step]);
        }
    }

    /**
     * Creates each page by reflection from its step's class and rebuilds the tag
     * FragmentPagerAdapter gives its fragments, so pages can be found again in the child fragment
     * manager.
     */
    class TourPagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled from the enclosing fragment when the adapter is constructed; its size is the page
         * count.
         */
        private final ArrayList<TourStep> steps = createStepList();

        public TourPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(final int position) {
            // Class.newInstance needs an accessible no-argument constructor. Any failure is logged
            // and, like a null class, yields a null page.
            TourStep step = steps.get(position);
            if (step.fragmentClass != null) {
                try {
                    return step.fragmentClass.newInstance();
                } catch (java.lang.InstantiationException e) {
                    Logger.e("TourPagerFragment", "getItem", e);
                } catch (IllegalAccessException e) {
                    Logger.e("TourPagerFragment", "getItem", e);
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return steps.size();
        }

        public Fragment findFragmentAt(FragmentManager fragmentManager, int index) {
            return fragmentManager.findFragmentByTag(this.getFragmentTag(index));
        }

        /**
         * Repeats FragmentPagerAdapter's default tag, the pager view id and then the position;
         * viewId receives the page position, so index 2 gives the pager id followed by ":2".
         */
        public String getFragmentTag(int viewId) {
            return "android:switcher:" + R.id.fragment_tour_pager_pager + ":" + viewId;
        }
    }
}
