/*
 * Binds an InsightsPagerFragment's tab strip and view pager fields to views found by id under a
 * given root view, and clears them again on unbind. The constructor has to run on the UI thread
 * once the layout exists. unbind works once only: it nulls target, so a second call throws
 * IllegalStateException.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.common.ui.view.PagerSlidingTabStrip;
import com.dradatro.android.sleepbetter.lite.R;

public class InsightsPagerFragment_ViewBinding implements Unbinder {
    private InsightsPagerFragment target;

    @UiThread
    public InsightsPagerFragment_ViewBinding(InsightsPagerFragment insightsPagerFragment, View view) {
        this.target = insightsPagerFragment;
        // If no view has this id, or the view is not of the requested class, ButterKnife throws,
        // and the message names the field from the description string.
        insightsPagerFragment.tabs = Utils.findRequiredViewAsType(view, R.id.fragment_insights_pager_tabs, "field 'tabs'", PagerSlidingTabStrip.class);
        insightsPagerFragment.pager = Utils.findRequiredViewAsType(view, R.id.fragment_insights_pager_pager, "field 'pager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InsightsPagerFragment insightsPagerFragment = this.target;
        if (insightsPagerFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        insightsPagerFragment.tabs = null;
        insightsPagerFragment.pager = null;
    }
}
