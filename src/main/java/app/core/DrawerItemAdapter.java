/*
 * List adapter of the navigation drawer's DrawerItems: each item draws its own row, and the
 * adapter remembers which position is selected.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class DrawerItemAdapter extends ArrayAdapter<DrawerItem> {

    private int selectedPosition = -1;

    public DrawerItemAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(getContext(), position, convertView, parent, this);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getSelectedItemId() {
        if (selectedPosition < 0 || selectedPosition >= getCount()) {
            return -1;
        }
        return getItem(selectedPosition).getId();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
