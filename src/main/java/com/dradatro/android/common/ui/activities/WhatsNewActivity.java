/*
 * Presents a swipeable sequence of feature pages built from the models returned by
 * LoginCompatUtil.getMenuItems, with a page indicator and a button row that slides in on the last
 * page. Each page is a PresentationFragment created by reflection from its model's fragment class,
 * with the model's bundle as arguments. The close button, the not-now button, the back key and the
 * got-it button without a call-to-action all go through onBackPressed. That path may report how
 * far through the pages the user got and always records the close. When the last model supplies
 * both a call-to-action text and intent, the got-it button starts that intent instead.
 */
package com.dradatro.android.common.ui.activities;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import com.dradatro.android.common.fragments.PresentationFragment;
import com.dradatro.android.common.ui.HorizontalPagerIndicator;
import com.dradatro.android.common.ui.tracking.WhatsNewTracker;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;
import com.dradatro.android.sleepbetter.lite.R;

import app.core.AnalyticsTracker;
import app.core.BaseActivity2;
import app.core.DeviceUtil;
import app.core.LoginCompatUtil;

import java.util.ArrayList;

/**
 * The Activity that shows the new features on swipeable pages.
 */
public class WhatsNewActivity extends BaseActivity2 implements View.OnClickListener
{
    private View buttonContainer;

    private View closeButton;

    private Button gotItButton;

    private Button notNowButton;

    private ViewPager viewPager;

    private FragmentPagerAdapter pagerAdapter;

    private HorizontalPagerIndicator pagerIndicator;

    private ArrayList<WhatsNewViewModel> viewModels;

    private Intent ctaIntent;

    private WhatsNewTracker tracker;
    
    /**
     * Defaults to true; an Intent extra named "doReport" can turn progress reporting off.
     */
    private boolean reportOnBack = true;

    @Override
    public void onCreate(final Bundle inSavedInstanceState)
    {
        super.onCreate(inSavedInstanceState);

        // Phones are locked to portrait; tablets keep any orientation.
        if (!DeviceUtil.isTablet(this))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentLayout(R.layout.activity_whats_new);

        Window w = getWindow();

        WindowManager.LayoutParams winAttr = w.getAttributes();

        // translucent status bar: dynamically adjust top padding for status bar
        if ((winAttr.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0)
        {
            // With a translucent status bar the content would draw beneath it, so the root is
            // padded by the status bar's height.
            findViewById(R.id.activity_whats_new_root).setPadding(0, DeviceUtil.getStatusBarHeight(this), 0, 0);
        }
        
        reportOnBack = getIntent().getBooleanExtra("doReport", reportOnBack);

        tracker = new WhatsNewTracker(this);
        tracker.trackShown();

        // The code below assumes at least one model: an empty list makes the get(size - 1) call
        // throw IndexOutOfBoundsException.
        viewModels = new ArrayList<>(LoginCompatUtil.getMenuItems());

        closeButton = findViewById(R.id.activity_whats_new_close);

        viewPager = (ViewPager) findViewById(R.id.whats_new_pager);
        pagerIndicator = (HorizontalPagerIndicator) findViewById(R.id.whats_new_indicator);

        buttonContainer = findViewById(R.id.activity_whats_new_button_container);

        gotItButton = (Button) findViewById(R.id.activity_whats_new_got_it_button);
        notNowButton = (Button) findViewById(R.id.activity_whats_new_not_now_button);
        closeButton.setOnClickListener(this);
        gotItButton.setOnClickListener(this);
        notNowButton.setOnClickListener(this);

        WhatsNewViewModel lastModel = viewModels.get(viewModels.size() - 1);
        // The call-to-action is wired only when the last model has both a non-zero text resource
        // and an intent; otherwise the got-it button keeps its layout text and just closes.
        if (lastModel.getCtaText() != 0 && lastModel.getCtaIntent() != null)
        {
            gotItButton.setText(lastModel.getCtaText());
            ctaIntent = lastModel.getCtaIntent();
            notNowButton.setVisibility(View.VISIBLE);
        }

        pagerAdapter = new WhatsNewPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        pagerIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        
        // Every page gets the same blue indicator color.
        int[] colors = new int[viewModels.size()];
        
        for (int i = 0; i < colors.length; i++) {
            colors[i] = getResources().getColor(R.color.blue);
        }
        
        pagerIndicator.setColors(colors);
        
        // A single page needs no indicator.
        if (viewModels.size() == 1)
        {
            pagerIndicator.setVisibility(View.GONE);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                    final int positionOffsetPixels)
            {
                // Passing the fractional offset lets the indicator follow the finger during a
                // swipe rather than jump on selection.
                pagerIndicator.setScrollPosition(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(final int state)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Screen names carry the zero-based page position, e.g.
                // "feature_presentation_screen_0" for the first page.
                AnalyticsTracker.getInstance().trackScreen(getApplicationContext(), "feature_presentation_screen_" + position);
                if (position == viewModels.size() - 1) // last one
                {
                    buttonContainer.setVisibility(View.VISIBLE);
                    // The buttons start two button heights below their place and slide up over 250
                    // ms.
                    buttonContainer.setTranslationY(gotItButton.getHeight() * 2);
                    buttonContainer.animate().translationY(0).setDuration(250).setInterpolator(new DecelerateInterpolator()).start();

                    // The indicator fades out over 100 ms and is set to GONE only when the fade
                    // ends.
                    pagerIndicator.animate().alpha(0).setDuration(100).setListener(new Animator.AnimatorListener()
                    {
                        @Override
                        public void onAnimationStart(Animator animation)
                        {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation)
                        {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            if (pagerIndicator != null)
                            {
                                pagerIndicator.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation)
                        {

                        }
                    }).start();
                }
                else if (position == viewModels.size() - 2)
                {
                    // Swiping back from the last page slides the buttons down out of view again;
                    // the container itself stays visible.
                    buttonContainer.animate().translationY(gotItButton.getHeight() * 2).setDuration(250).setInterpolator(new DecelerateInterpolator()).start();
                    pagerIndicator.setVisibility(View.VISIBLE);
                    // setListener(null) drops the fade-out listener, so the end of this fade-in
                    // does not hide the indicator again.
                    pagerIndicator.animate().alpha(1).setDuration(100).setListener(null).start();
                }
            }
        });
    }

    @Override
    protected void onStart()
    {
        AnalyticsTracker.getInstance().trackScreen(this, "feature_presentation");
        super.onStart();
    }

    @Override
    public void onBackPressed()
    {
        if(reportOnBack)
        {
            reportScreenProgress();
        }
        // The close is tracked on every back press, whether or not progress was reported.
        tracker.trackClosed();
        super.onBackPressed();
    }

    private void reportScreenProgress()
    {
        // Progress counts the current page as seen: 4 pages on item 1 gives round(25 * 2) = 50,
        // and the last page gives 100.
        int percentage = Math.round((100f / pagerAdapter.getCount()) * (viewPager.getCurrentItem() + 1));
        AnalyticsTracker.getInstance().trackEvent(this, "whats_new", "presentation_progress", null, (long) percentage);
    }

    private class WhatsNewPagerAdapter extends FragmentPagerAdapter
    {

        public WhatsNewPagerAdapter(final FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return viewModels.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns null when the position is out of range, the model has no fragment class, or
            // instantiation fails.
            if (position < viewModels.size())
            {
                WhatsNewViewModel model = viewModels.get(position);

                if (model.fragment != null)
                {
                    Class<? extends PresentationFragment> clazz = model.fragment;
                    try
                    {
                        // newInstance needs an accessible no-argument constructor on the fragment
                        // class; otherwise one of the exceptions below is thrown.
                        PresentationFragment fragment = clazz.newInstance();
                        fragment.setArguments(model.bundle);
                        return fragment;
                    }
                    catch (InstantiationException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IllegalAccessException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

    }

    @Override
    public void onClick(View view)
    {
        // Only the got-it button with a call-to-action starts that intent, and the activity stays
        // open; every other click closes through onBackPressed, so reporting and tracking still
        // happen.
        if (ctaIntent != null && view == gotItButton)
        {
            startActivity(ctaIntent);
        }
        else
        {
            onBackPressed();
        }
    }
}
