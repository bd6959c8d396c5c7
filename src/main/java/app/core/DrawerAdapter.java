/*
 * Drawer list adapter over ScreenDefinition items. Each item builds its own row view from the
 * current selected index and its position. The adapter sorts items into four view types so rows
 * are recycled only between items of the same kind, and it disables divider rows.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dradatro.android.sleep.drawer.DividerDrawerItem;
import com.dradatro.android.sleep.drawer.PrimaryDrawerItem;
import com.dradatro.android.sleep.drawer.SecondaryDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends BaseAdapter {

    private Context context;
    private List<ScreenDefinition> items = new ArrayList<>();
    /**
     * Stays -1 until setSelectedIndex is called. The value is passed unchanged to each item's
     * createView.
     */
    private int selectedIndex = -1;

    public DrawerAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).createView(context, selectedIndex, position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, from 0 to 3. Adding a fourth item kind
        // means raising this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof PrimaryDrawerItem) {
            return 1;
        } else if (items.get(position) instanceof SecondaryDrawerItem) {
            return 2;
        } else if (items.get(position) instanceof DividerDrawerItem) {
            return 3;
        }

        // Any ScreenDefinition that is not a primary, secondary or divider item gets type 0.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only dividers, type 3, are unclickable.
        return getItemViewType(position) != 3;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returns false because divider rows are disabled, which makes the list call isEnabled for
        // each row.
        return false;
    }

    public void setItems(List<ScreenDefinition> items) {
        // Stores the given list itself and redraws the rows.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

}
