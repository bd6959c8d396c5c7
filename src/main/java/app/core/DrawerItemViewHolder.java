package app.core;

import android.support.v7.widget.RecyclerView;

/**
 * ViewHolder to use with RecyclerView that keeps a reference to its item view.
 */
public class DrawerItemViewHolder extends RecyclerView.ViewHolder {

    public DrawerItemView item;

    public DrawerItemViewHolder(DrawerItemView view) {
        super(view);
        item = view;
    }

}
