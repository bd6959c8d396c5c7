/*
 * Fills the four view fields of RingtoneListAdapter.ItemViewHolder from a ringtone row and clears
 * them on unbind. Every lookup searches under source by id and fails if the view is missing or is
 * not of the expected class, naming the field in the error message. unbind drops the target before
 * clearing the fields, so it works once and a second call throws IllegalStateException.
 */
package com.dradatro.android.sleep.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.LoadingBarsView;

public class RingtoneListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private RingtoneListAdapter.ItemViewHolder target;

  @UiThread
  public RingtoneListAdapter$ItemViewHolder_ViewBinding(RingtoneListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.list_item_ringtone_title, "field 'title'", TextView.class);
    target.radio = Utils.findRequiredViewAsType(source, R.id.list_item_ringtone_radio, "field 'radio'", RadioButton.class);
    target.playingIndicator = Utils.findRequiredViewAsType(source, R.id.list_item_ringtone_playing, "field 'playingIndicator'", LoadingBarsView.class);
    target.customChooser = Utils.findRequiredViewAsType(source, R.id.list_item_ringtone_custom_chooser, "field 'customChooser'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RingtoneListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder stop referencing the row's views.
    target.title = null;
    target.radio = null;
    target.playingIndicator = null;
    target.customChooser = null;
  }
}
