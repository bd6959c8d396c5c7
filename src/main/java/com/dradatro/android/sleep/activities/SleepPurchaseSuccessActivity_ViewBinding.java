/*
 * Fills the purchase success activity's three icon fields from the inflated layout and clears them
 * again on unbind; the constructor runs on the UI thread, and unbind is valid only once.
 */
package com.dradatro.android.sleep.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class SleepPurchaseSuccessActivity_ViewBinding implements Unbinder {
  private SleepPurchaseSuccessActivity target;

  @UiThread
  public SleepPurchaseSuccessActivity_ViewBinding(SleepPurchaseSuccessActivity target,
      View source) {
    this.target = target;

    // A missing id, or a view that is not an ImageView, makes Butter Knife throw an
    // IllegalStateException that names the field.
    target.lockIconTop = Utils.findRequiredViewAsType(source, R.id.view_purchase_success_icon_top, "field 'lockIconTop'", ImageView.class);
    target.lockIconBottom = Utils.findRequiredViewAsType(source, R.id.view_purchase_success_icon_bottom, "field 'lockIconBottom'", ImageView.class);
    target.iconPremium = Utils.findRequiredViewAsType(source, R.id.view_purchase_success_icon_premium, "field 'iconPremium'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepPurchaseSuccessActivity target = this.target;
    // target doubles as the spent flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockIconTop = null;
    target.lockIconBottom = null;
    target.iconPremium = null;
  }
}
