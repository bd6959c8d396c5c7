/*
 * Fills the nine view fields of SleepDiaryListAdapter.ViewHolder from one diary row and clears
 * them on unbind. Every lookup fails if its id is missing under source. The typed lookups also
 * fail when the view is not of the expected class, and the quoted field name appears in that error
 * message. divider and dividerSection are plain View fields, so they only need to exist.
 */
package com.dradatro.android.sleep.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class SleepDiaryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SleepDiaryListAdapter.ViewHolder target;

  @UiThread
  public SleepDiaryListAdapter$ViewHolder_ViewBinding(SleepDiaryListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.list_item_diary_content, "field 'content'", ViewGroup.class);
    target.moon = Utils.findRequiredViewAsType(source, R.id.list_item_diary_moon, "field 'moon'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.list_item_diary_date, "field 'date'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.list_item_diary_start_time, "field 'startTime'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.list_item_diary_duration, "field 'duration'", TextView.class);
    target.efficiency = Utils.findRequiredViewAsType(source, R.id.list_item_diary_efficiency, "field 'efficiency'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.list_item_diary_divider, "field 'divider'");
    target.dividerSection = Utils.findRequiredView(source, R.id.list_item_diary_divider_section, "field 'dividerSection'");
    // Must be a ViewGroup because bindView adds one ImageView per tag type to it.
    target.toggleContainer = Utils.findRequiredViewAsType(source, R.id.list_item_diary_toggle_container, "field 'toggleContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepDiaryListAdapter.ViewHolder target = this.target;
    // Setting target to null before clearing means unbind works once and any repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the holder drop its references to the row's views.
    target.content = null;
    target.moon = null;
    target.date = null;
    target.startTime = null;
    target.duration = null;
    target.efficiency = null;
    target.divider = null;
    target.dividerSection = null;
    target.toggleContainer = null;
  }
}
