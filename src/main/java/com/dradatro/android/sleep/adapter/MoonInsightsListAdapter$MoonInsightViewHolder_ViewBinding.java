/*
 * Binds the five views of one moon-phase insight row into its view holder and clears them on
 * unbind. The holder's constructor reaches this class through Butter Knife and passes the freshly
 * inflated row as source, so every lookup searches that row alone.
 */
package com.dradatro.android.sleep.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class MoonInsightsListAdapter$MoonInsightViewHolder_ViewBinding implements Unbinder {
  private MoonInsightsListAdapter.MoonInsightViewHolder target;

  @UiThread
  public MoonInsightsListAdapter$MoonInsightViewHolder_ViewBinding(
      MoonInsightsListAdapter.MoonInsightViewHolder target, View source) {
    this.target = target;

    // Each id must exist in the row layout with the stated widget class, or construction throws an
    // IllegalStateException, which then surfaces from the adapter's inflate branch.
    target.moonView = Utils.findRequiredViewAsType(source, R.id.list_item_insights_moon_phase_moon, "field 'moonView'", ImageView.class);
    target.quarterText = Utils.findRequiredViewAsType(source, R.id.list_item_insights_moon_phase_quarter, "field 'quarterText'", TextView.class);
    target.nightCount = Utils.findRequiredViewAsType(source, R.id.list_item_insights_moon_phase_night_count, "field 'nightCount'", TextView.class);
    target.sleepDuration = Utils.findRequiredViewAsType(source, R.id.list_item_insights_moon_phase_sleep_duration, "field 'sleepDuration'", TextView.class);
    target.efficiency = Utils.findRequiredViewAsType(source, R.id.list_item_insights_moon_phase_efficiency, "field 'efficiency'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoonInsightsListAdapter.MoonInsightViewHolder target = this.target;
    // Throws on a second call, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moonView = null;
    target.quarterText = null;
    target.nightCount = null;
    target.sleepDuration = null;
    target.efficiency = null;
  }
}
