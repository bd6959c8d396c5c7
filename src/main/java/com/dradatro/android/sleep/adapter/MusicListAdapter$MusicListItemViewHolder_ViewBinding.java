/*
 * Binds the title and subtitle text views of one music chooser row into its view holder and nulls
 * them on unbind, which may be called only once.
 */
package com.dradatro.android.sleep.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class MusicListAdapter$MusicListItemViewHolder_ViewBinding implements Unbinder {
  private MusicListAdapter.MusicListItemViewHolder target;

  @UiThread
  public MusicListAdapter$MusicListItemViewHolder_ViewBinding(
      MusicListAdapter.MusicListItemViewHolder target, View source) {
    this.target = target;

    // If either id is missing from the row layout, or belongs to something other than a TextView,
    // construction throws an IllegalStateException.
    target.title = Utils.findRequiredViewAsType(source, R.id.list_item_music_chooser_title, "field 'title'", TextView.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.list_item_music_chooser_sub, "field 'sub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicListAdapter.MusicListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.sub = null;
  }
}
