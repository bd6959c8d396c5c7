/*
 * Supplies the three tabs of the insights pager. In the pro edition the tabs show the moon phase,
 * tag and dream fragments. Otherwise each tab shows a FeatureFragment describing the locked
 * feature. The pro check runs on every call, so getItem and getItemId follow the current edition,
 * while the tab icons and colours are the same in both.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ui.view.PagerSlidingTabStrip;
import com.dradatro.android.sleep.fragments.FeatureFragment;
import com.dradatro.android.sleep.fragments.InsightsDreamsFragment;
import com.dradatro.android.sleep.fragments.InsightsMoonPhasesFragment;
import com.dradatro.android.sleep.fragments.InsightsTagsFragment;
import com.dradatro.android.sleepbetter.lite.R;

public class InsightsPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabIconProvider {

    /**
     * Pro and free tabs get different ids. FragmentPagerAdapter tags the fragments it caches by
     * item id, so after the edition changes a position gets a fresh fragment instead of the other
     * edition's cached one.
     */
    private final int[]proItemIds = { 1, 2, 3 };
    private final int[] freeItemIds = { 4, 5, 6 };

    private final int textColor;
    private final int accentColor;

    public InsightsPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        // The colours are read once, when the adapter is constructed.
        textColor = context.getResources().getColor(R.color.white_soft);
        accentColor= context.getResources().getColor(R.color.accent);
    }

    @Override
    public Fragment getItem(int position) {
        if (ProjectConfiguration.getInstance().isPro()) {
            if (position == 0) {
                return InsightsMoonPhasesFragment.newInstance();
            } else if (position == 1) {
                return InsightsTagsFragment.newInstance();
            } else if (position == 2) {
                return InsightsDreamsFragment.newInstance();
            }
        }
        else {
            if (position == 0) {
                // Each placeholder names its tab's title, image and description resources, plus a
                // key for its tab.
                return FeatureFragment.newInstance(R.string.feature_moon_phases, R.drawable.feature_moon_phases, R.string.feature_moon_phases_description, "insights_moon", true);
            } else if (position == 1) {
                return FeatureFragment.newInstance(R.string.feature_sleep_influencers, R.drawable.feature_influencers, R.string.feature_sleep_influencers_description, "insights_toggles", true);
            } else if (position == 2) {
                return FeatureFragment.newInstance(R.string.feature_dreams, R.drawable.feature_dreams, R.string.feature_dreams_description, "insights_dreams", true);
            }
        }

        // Reached only for positions outside 0 to 2, which the pager does not request because
        // getCount returns 3.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getPageIconResId(int position) {
        if (position == 0) {
            return R.drawable.ic_tab_moon_phases;
        } else if (position == 1) {
            return R.drawable.ic_tab_tags;
        } else if (position == 2) {
            return R.drawable.ic_tab_dreams;

        }
        // 0 means no icon for a position outside the three tabs.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (!ProjectConfiguration.getInstance().isPro()) {
            // A position outside 0 to 2 would throw ArrayIndexOutOfBoundsException here.
            return freeItemIds[position];
        }
        return proItemIds[position];
    }

    @Override
    public int getTextColor() {
        return this.textColor;
    }

    @Override
    public int getAccentColor() {
        return this.accentColor;
    }
}
