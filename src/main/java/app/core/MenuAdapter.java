/*
 * Supplies popup-menu rows from the menu's non-action items or visible items and hides the single
 * expanded item. updateExpandedIndex records that item's position, getCount reports one fewer, and
 * getItemAt shifts positions at or after it up by one. notifyDataSetChanged recomputes the index
 * before the list refreshes, so count and lookup stay consistent.
 */
package app.core;

import android.support.annotation.RestrictTo;
import android.support.v7.view.menu.ListMenuItemView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.MenuView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * MenuAdapter used to provide views for the items of a popup menu.
 * <p>
 * These are derived from the menu associated with the popup.
 *
 * @see MenuBuilder
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MenuAdapter extends BaseAdapter {

    MenuBuilder menu;

    /**
     * -1 means no item is hidden; otherwise it is the index of the expanded item in the non-action
     * list.
     */
    private int expandedIndex = -1;

    private final boolean useNonActionItems;

    private final LayoutInflater inflater;

    private boolean forceShowIcon;

    static final int itemLayoutRes = android.support.v7.appcompat.R.layout.abc_popup_menu_item_layout;

    public MenuAdapter(MenuBuilder menu, LayoutInflater layoutInflater, boolean useNonActionItems) {
        this.useNonActionItems = useNonActionItems;
        this.inflater = layoutInflater;
        this.menu = menu;
        // Computed now so that getCount and getItemAt are correct before any data-change
        // notification.
        updateExpandedIndex();
    }

    @Override
    public int getCount() {
        ArrayList<MenuItemImpl> items = useNonActionItems
                ? menu.getNonActionItems() : menu.getVisibleItems();
        if (expandedIndex < 0) {
            return items.size();
        }
        // One row is hidden: five items with an expanded one yield four rows.
        return items.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id of the item in the AdapterView
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(itemLayoutRes, parent, false);
        }

        MenuView.ItemView itemView = (MenuView.ItemView) view;
        if (forceShowIcon) {
            // This cast is only made when forceShowIcon is set, which relies on the inflated
            // layout being a ListMenuItemView.
            ListMenuItemView listItemView = (ListMenuItemView) view;
            listItemView.setForceShowIcon(true);
        }
        itemView.initialize(getItemAt(position), 0);

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Must come before the superclass notification, since observers call getCount and getItem
        // right away.
        updateExpandedIndex();
        super.notifyDataSetChanged();
    }

    public MenuItemImpl getItemAt(int position) {
        ArrayList<MenuItemImpl> items = useNonActionItems
                ? menu.getNonActionItems() : menu.getVisibleItems();
        // Skips over the hidden item: with expandedIndex 2, positions 0 and 1 map directly and
        // position 2 reads item 3.
        if (expandedIndex >= 0 && position >= expandedIndex) {
            position++;
        }
        return items.get(position);
    }

    public MenuBuilder getMenu() {
        return menu;
    }

    public void setForceShowIcon(boolean forceShow) {
        forceShowIcon = forceShow;
    }

    void updateExpandedIndex() {
        MenuItemImpl expandedItem = menu.getExpandedItem();
        if (expandedItem != null) {
            ArrayList<MenuItemImpl> items = menu.getNonActionItems();
            int count = items.size();
            for (int i = 0; i < count; i++) {
                MenuItemImpl item = items.get(i);
                // Matches by identity, not equals, so only the exact expanded instance is hidden.
                if (item == expandedItem) {
                    expandedIndex = i;
                    return;
                }
            }
        }

        // Reached when there is no expanded item or it is not among the non-action items.
        expandedIndex = -1;
    }
}
