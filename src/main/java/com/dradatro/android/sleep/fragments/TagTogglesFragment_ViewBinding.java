/*
 * Binds TagTogglesFragment's two row layouts by id and clears them on unbind; a missing or
 * mistyped view throws during binding, and a second unbind throws IllegalStateException.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class TagTogglesFragment_ViewBinding implements Unbinder {
  private TagTogglesFragment target;

  @UiThread
  public TagTogglesFragment_ViewBinding(TagTogglesFragment target, View source) {
    this.target = target;

    target.row1 = Utils.findRequiredViewAsType(source, R.id.fragment_tag_toggles_row_1, "field 'row1'", LinearLayout.class);
    target.row2 = Utils.findRequiredViewAsType(source, R.id.fragment_tag_toggles_row_2, "field 'row2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagTogglesFragment target = this.target;
    // target is nulled by the first unbind, so a repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.row1 = null;
    target.row2 = null;
  }
}
