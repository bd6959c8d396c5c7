/*
 * Runs the login flow as a pager of tour screens over a gradient background whose colours follow a
 * time of day. As the user swipes, onPageScrolled blends the time of day of the current and next
 * tour fragments by the scroll offset and applies it to the background. It also slides the page
 * indicator off to the left when the pager moves past the last tour screen. The indicator is set
 * up in onCreate only when both the pager and the gradient view exist, and the one-shot layout
 * listener corrects its position for a pager that starts past the tour screens.
 */
package com.dradatro.android.sleep.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewTreeObserver;

import com.dradatro.android.common.ui.HorizontalPagerIndicator;
import com.dradatro.android.common.ui.activities.BaseLoginActivity;
import com.dradatro.android.common.util.AccountHelper;
import com.dradatro.android.common.util.LinkHandler;
import com.dradatro.android.common.util.LoginState;
import com.dradatro.android.sleep.fragments.tour.BaseTourFragment;
import com.dradatro.android.sleep.services.SleepServiceHolder;
import com.dradatro.android.sleep.view.GradientBackground;
import com.dradatro.android.sleepbetter.lite.R;

public class SleepLoginActivity extends BaseLoginActivity {
    /**
     * Pages that are not tour fragments use this default; hoursAndMinutesToMillis(20, 0) is 20 ×
     * 3,600,000 = 72,000,000 ms.
     */
    public static final long defaultTimeOfDay = hoursAndMinutesToMillis(20, 0);
    private GradientBackground gradientBackground;
    private HorizontalPagerIndicator pagerIndicator;
    private final AccountHelper utilHelper = new AccountHelper();

    // moves the indicator out of view when the pager starts beyond the tour screens
    class IndicatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        IndicatorLayoutListener() {
        }

        public void onGlobalLayout() {
            if (SleepLoginActivity.this.pagerIndicator != null) {
                // The listener removes itself on the first layout pass, so the position is
                // corrected only once.
                SleepLoginActivity.this.pagerIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Pages after count − 3 are past the last tour screen; for a count of 8 that is
                // current item 6 or higher, and the indicator is moved left by the width of the
                // gradient view.
                if (SleepLoginActivity.this.viewPager.getCurrentItem() > SleepLoginActivity.this.getPagerAdapter().getCount() - 3) {
                    SleepLoginActivity.this.pagerIndicator.setTranslationX(-((float) SleepLoginActivity.this.gradientBackground.getWidth()));
                }
            }
        }
    }

    public static long hoursAndMinutesToMillis(int hours, int minutes) {
        // The sum is computed in int arithmetic and then widened to long; for example, 8 hours and
        // 30 minutes gives 28,800,000 + 1,800,000 = 30,600,000.
        return hours * 60 * 60 * 1000 + minutes * 60 * 1000;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login state is reset before the intent is handled, so a link opened from the launching
        // intent starts with no earlier login state.
        LoginState.reset();
        handleIntent(getIntent());
        this.utilHelper.initialize(this, null);
        if (this.viewPager != null) {
            // A limit of 6 keeps nearby tour pages alive, so onPageScrolled can find both the
            // current and next fragments while the user swipes.
            this.viewPager.setOffscreenPageLimit(6);
            this.gradientBackground = (GradientBackground) findViewById(R.id.activity_sleep_login_gradient_background);
            if (this.gradientBackground != null) {
                this.pagerIndicator = (HorizontalPagerIndicator) findViewById(R.id.activity_sleep_login_indicator);
                // pagerIndicator is used without a null check here, so the indicator view must
                // exist whenever the gradient view does.
                this.pagerIndicator.setViewPager(this.viewPager);
                // The indicator shows one item fewer than the adapter has pages.
                this.pagerIndicator.setItemCount(getPagerAdapter().getCount() - 1);
                int defaultColor = getResources().getColor(R.color.white);
                // Every indicator item gets the same white colour.
                int[] intColors = new int[this.pagerIndicator.getItemCount()];
                for (int i = 0; i < this.pagerIndicator.getItemCount(); i++) {
                    intColors[i] = defaultColor;
                }
                this.pagerIndicator.setColors(intColors);
                this.pagerIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new IndicatorLayoutListener());
            }
        }
    }

    public void updateGradient(long timeOfDay) {
        this.gradientBackground.setTimeOfDayBasedGradient(timeOfDay);
    }

    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int indexOfLastTourScreen = getPagerAdapter().getCount() - 3;
        Fragment currentFragment = getPagerAdapter().getFragment(getSupportFragmentManager(), position);
        Fragment nextFragment = getPagerAdapter().getFragment(getSupportFragmentManager(), position + 1);
        long currentTourTimeOfDay = defaultTimeOfDay;
        long nextTourTimeOfDay = defaultTimeOfDay;
        if (currentFragment instanceof BaseTourFragment) {
            ((BaseTourFragment) currentFragment).setPageOffset(positionOffset);
            currentTourTimeOfDay = ((BaseTourFragment) currentFragment).getTimeOfDay();
        }
        if (nextFragment instanceof BaseTourFragment) {
            ((BaseTourFragment) nextFragment).setPageOffset(positionOffset - 1.0f);
            nextTourTimeOfDay = ((BaseTourFragment) nextFragment).getTimeOfDay();
        }
        // Linear blend: with a current time of 72,000,000, a next time of 79,200,000 and an offset
        // of 0.5, the background gets 75,600,000.
        long timeOfDayWithOffset = currentTourTimeOfDay + ((long) (((float) (nextTourTimeOfDay - currentTourTimeOfDay)) * positionOffset));
        this.gradientBackground.setTimeOfDayBasedGradient(timeOfDayWithOffset);
        // The indicator slides left in step with the swipe off the last tour screen and is reset
        // to 0 on earlier pages; past that screen its position is left unchanged.
        if (position == indexOfLastTourScreen) {
            this.pagerIndicator.setTranslationX(-(((float) this.gradientBackground.getWidth()) * positionOffset));
        } else if (position < indexOfLastTourScreen) {
            this.pagerIndicator.setTranslationX(0.0f);
        }
    }

    public int getLayoutResId() {
        return R.layout.activity_sleep_login;
    }

    public void hideLoading() {
        this.loadingView.setVisibility(8);
    }

    protected boolean isLoggedIn() {
        // Being logged in here means the shared sleep service holder reports itself active.
        return SleepServiceHolder.instance.isActive();
    }

    protected boolean isLoginFlow() {
        return true;
    }

    private void handleIntent(Intent intent) {
        // Plain links are checked before internal links, and an intent that is neither is ignored.
        if (LinkHandler.isLink(intent)) {
            LinkHandler.openLink(this, intent);
        } else if (LinkHandler.isInternalLink(this, intent)) {
            LinkHandler.openInternalLink(this, intent);
        }
    }
}
