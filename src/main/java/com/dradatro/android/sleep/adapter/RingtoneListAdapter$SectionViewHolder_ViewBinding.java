/*
 * Fills RingtoneListAdapter.SectionViewHolder's title TextView and lock-icon ViewGroup from a
 * section row and nulls them on unbind. Either lookup fails when the id is missing or the view has
 * another class. A second unbind throws IllegalStateException, because the first one clears the
 * target.
 */
package com.dradatro.android.sleep.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class RingtoneListAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private RingtoneListAdapter.SectionViewHolder target;

  @UiThread
  public RingtoneListAdapter$SectionViewHolder_ViewBinding(
      RingtoneListAdapter.SectionViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.list_item_ringtone_section_title, "field 'text'", TextView.class);
    target.lockIcon = Utils.findRequiredViewAsType(source, R.id.list_item_ringtone_section_lock_icon, "field 'lockIcon'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RingtoneListAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.lockIcon = null;
  }
}
