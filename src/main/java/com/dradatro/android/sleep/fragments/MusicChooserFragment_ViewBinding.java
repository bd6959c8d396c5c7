/*
 * Connects MusicChooserFragment's list and empty views to the inflated layout and disconnects them
 * again. The constructor finds each view by id and fails on a missing one.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class MusicChooserFragment_ViewBinding implements Unbinder {
  private MusicChooserFragment target;

  @UiThread
  public MusicChooserFragment_ViewBinding(MusicChooserFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.fragment_music_chooser_list, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.fragment_music_chooser_empty, "field 'emptyView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    MusicChooserFragment target = this.target;
    // unbind may run once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
  }
}
