/*
 * Binds the three views of InsightsDreamsFragment by resource id in the constructor and nulls them
 * in unbind; no click listeners are attached, so unbinding only clears fields.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.core.EmptyStateView;
import app.core.GhostBubblesView2;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class InsightsDreamsFragment_ViewBinding implements Unbinder {
    private InsightsDreamsFragment target;

    @UiThread
    public InsightsDreamsFragment_ViewBinding(InsightsDreamsFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type.
        target.ghosts = Utils.findRequiredViewAsType(source, R.id.fragment_insights_dreams_ghosts, "field 'ghosts'", GhostBubblesView2.class);
        target.summary = Utils.findRequiredViewAsType(source, R.id.fragment_insights_dreams_summary, "field 'summary'", TextView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.fragment_insights_dreams_empty, "field 'emptyView'", EmptyStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InsightsDreamsFragment target = this.target;
        // target is null only after an earlier unbind, so a second call throws instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ghosts = null;
        target.summary = null;
        target.emptyView = null;
    }
}
