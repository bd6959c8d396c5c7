/*
 * Pager adapter that builds a TargetFragment for each IndexedTarget and remembers it by position,
 * so AnimatedHeightViewPager can ask for that page's measured height.
 */
package app.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StatePagerAdapter extends FragmentStatePagerAdapter {
    private List<IndexedTarget> items;
    private List<Fragment> fragments = new ArrayList<>();

    protected StatePagerAdapter(FragmentManager fragmentManager, List<IndexedTarget> items) {
        super(fragmentManager);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        IndexedTarget target = items.get(position);
        TargetFragment fragment = TargetFragment.create(target.getWidth(), target.getIndex(), target.getHeight());
        // Pads the list with nulls so set works for any position: a first request for position 3
        // adds four nulls, then fills index 3.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        return fragment;
    }

    public int getFragmentHeight(int position) {
        // Returns 0 for a position never built, or for a fragment whose view does not exist yet.
        if (fragments == null || position >= fragments.size()) {
            return 0;
        }

        Fragment fragment = fragments.get(position);
        if (fragment == null || fragment.getView() == null) {
            return 0;
        }

        return fragment.getView().getMeasuredHeight();
    }
}
