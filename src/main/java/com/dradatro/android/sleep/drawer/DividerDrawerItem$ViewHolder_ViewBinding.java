/*
 * Attaches the root view of a divider row's view holder from the inflated source, and clears it
 * again on unbind, which may run only once.
 */
package com.dradatro.android.sleep.drawer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class DividerDrawerItem$ViewHolder_ViewBinding implements Unbinder {
    private DividerDrawerItem.ViewHolder target;

    @UiThread
    public DividerDrawerItem$ViewHolder_ViewBinding(DividerDrawerItem.ViewHolder target, View source) {
        this.target = target;

        // Throws at bind time if the layout has no view with this id.
        target.root = Utils.findRequiredView(source, R.id.list_item_drawer_divider_root, "field 'root'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DividerDrawerItem.ViewHolder target = this.target;
        // A second unbind call throws here, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
    }
}
