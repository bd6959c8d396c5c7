/*
 * Connects SessionDetailDownloadFragment's animation VideoView to the inflated layout by id,
 * failing when it is missing, and clears it in unbind.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class SessionDetailDownloadFragment_ViewBinding implements Unbinder {
  private SessionDetailDownloadFragment target;

  @UiThread
  public SessionDetailDownloadFragment_ViewBinding(SessionDetailDownloadFragment target,
      View source) {
    this.target = target;

    target.animation = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_download_animation, "field 'animation'", VideoView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SessionDetailDownloadFragment target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animation = null;
  }
}
