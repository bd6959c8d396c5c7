/*
 * Pager adapter that builds one tab fragment per LocalizedEntry through TabFragmentFactory,
 * passing the same header, footer and tab flags to each; setItems swaps the list and notifies the
 * pager.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<LocalizedEntry> items;
    private boolean hasHeader;
    private boolean hasTabs;
    private boolean hasFooter;

    public TabPagerAdapter(FragmentManager fragmentManager, List<LocalizedEntry> items, Context context, boolean hasHeader, boolean hasFooter, boolean hasTabs) {
        super(fragmentManager);
        this.items = items;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
        this.hasTabs = hasTabs;
    }

    @Override
    public Fragment getItem(int position) {
        LocalizedEntry entry = items.get(position);
        // Passes endIndex before startIndex, and null for two factory arguments.
        return TabFragmentFactory.create(entry.endIndex, entry.startIndex, entry.shortName, entry.description, hasHeader, null, null, hasFooter, hasTabs);
    }

    public LocalizedEntry getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setItems(List<LocalizedEntry> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags and reuses fragments by this id, so entries with equal display
        // names share one fragment; displayName must not be null.
        return items.get(position).displayName.hashCode();
    }
}
