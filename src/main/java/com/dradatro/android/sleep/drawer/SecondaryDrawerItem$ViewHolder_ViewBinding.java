/*
 * Attaches the root, title and icon views of a secondary drawer row's holder from the inflated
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

public class SecondaryDrawerItem$ViewHolder_ViewBinding implements Unbinder {
    private SecondaryDrawerItem.ViewHolder target;

    @UiThread
    public SecondaryDrawerItem$ViewHolder_ViewBinding(SecondaryDrawerItem.ViewHolder target, View source) {
        this.target = target;

        target.root = Utils.findRequiredView(source, R.id.list_item_drawer_secondary_root, "field 'root'");
        // These lookups also cast to TextView and ImageView, and throw if the id is missing or the
        // view has another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.list_item_drawer_secondary_title, "field 'title'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.list_item_drawer_secondary_icon, "field 'icon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecondaryDrawerItem.ViewHolder target = this.target;
        // After the first unbind target is null, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.title = null;
        target.icon = null;
    }
}
