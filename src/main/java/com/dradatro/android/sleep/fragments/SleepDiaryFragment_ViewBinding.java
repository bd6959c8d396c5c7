/*
 * Fills SleepDiaryFragment's view fields from views found under the given root, and unbind clears
 * them again. A missing required view makes the lookup fail with an error naming the field. The
 * detail container, illustration and floating button are optional and may stay null. When the
 * button exists, its clicks pass through a debouncing listener to addManualSession.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.EmptyStateView;
import app.core.FloatingActionButton;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SleepDiaryFragment_ViewBinding implements Unbinder {
  private SleepDiaryFragment target;

  /**
   * Kept so that unbind can remove the click listener; it stays null when the layout has no
   * button.
   */
  private View fabView;

  @UiThread
  public SleepDiaryFragment_ViewBinding(final SleepDiaryFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.fragment_sleep_diary_list, "field 'listView'", StickyListHeadersListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_sleep_diary_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.fragment_sleep_diary_empty, "field 'emptyView'", EmptyStateView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.fragment_sleep_diary_content, "field 'content'", ViewGroup.class);
    target.adFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_sleep_diary_ad_container, "field 'adFrameLayout'", ViewGroup.class);
    target.detailContainer = Utils.findOptionalViewAsType(source, R.id.fragment_sleep_diary_detail_container, "field 'detailContainer'", ViewGroup.class);
    target.illustration = Utils.findOptionalViewAsType(source, R.id.fragment_sleep_diary_illustration, "field 'illustration'", ImageView.class);
    View view;
    view = source.findViewById(R.id.fragment_sleep_diary_fab);
    target.fabAddManualSession = Utils.castView(view, R.id.fragment_sleep_diary_fab, "field 'fabAddManualSession'", FloatingActionButton.class);
    if (view != null) {
      fabView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addManualSession(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepDiaryFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.content = null;
    target.adFrameLayout = null;
    target.detailContainer = null;
    target.illustration = null;
    target.fabAddManualSession = null;

    // Removing the listener drops the fragment reference it captured through target.
    if (fabView != null) {
      fabView.setOnClickListener(null);
      fabView = null;
    }
  }
}
