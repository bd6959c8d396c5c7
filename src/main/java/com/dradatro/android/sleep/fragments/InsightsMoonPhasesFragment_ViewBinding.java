/*
 * Binds the empty state, list and hint views of InsightsMoonPhasesFragment by resource id and
 * clears them again in unbind.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.core.EmptyStateView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class InsightsMoonPhasesFragment_ViewBinding implements Unbinder {
    private InsightsMoonPhasesFragment target;

    @UiThread
    public InsightsMoonPhasesFragment_ViewBinding(InsightsMoonPhasesFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type, so layout changes fail at bind time.
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.fragment_insights_moon_phases_empty, "field 'emptyView'", EmptyStateView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.fragment_insights_moon_phases_list, "field 'listView'", ListView.class);
        target.hintText = Utils.findRequiredViewAsType(source, R.id.fragment_insights_moon_phases_hint, "field 'hintText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InsightsMoonPhasesFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyView = null;
        target.listView = null;
        target.hintText = null;
    }
}
