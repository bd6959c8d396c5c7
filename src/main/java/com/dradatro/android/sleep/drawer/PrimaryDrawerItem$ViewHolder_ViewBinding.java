/*
 * Attaches the root, icon and title views of a primary drawer row's holder from the inflated
 * source, and nulls all three on unbind, which may run only once.
 */
package com.dradatro.android.sleep.drawer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class PrimaryDrawerItem$ViewHolder_ViewBinding implements Unbinder {
    private PrimaryDrawerItem.ViewHolder target;

    @UiThread
    public PrimaryDrawerItem$ViewHolder_ViewBinding(PrimaryDrawerItem.ViewHolder target, View source) {
        this.target = target;

        target.root = Utils.findRequiredView(source, R.id.list_item_drawer_primary_root, "field 'root'");
        // Besides finding the view, this casts it to ImageView, and throws if the id is missing or
        // the view has another type.
        target.icon = Utils.findRequiredViewAsType(source, R.id.list_item_drawer_primary_icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.list_item_drawer_primary_title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrimaryDrawerItem.ViewHolder target = this.target;
        // Clearing target first makes any repeated unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.icon = null;
        target.title = null;
    }
}
