/*
 * Finds the cross-promo fragment's grid and congratulations text in a given root view and stores
 * them in the fragment's fields. unbind nulls those fields again, and it may run only once for
 * each binding.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class CrossPromoFragment_ViewBinding implements Unbinder {
   private CrossPromoFragment target;

   @UiThread
   public CrossPromoFragment_ViewBinding(CrossPromoFragment target, View source) {
      this.target = target;
      // findRequiredViewAsType throws if source has no view with this id or the view is not a
      // GridView, so a layout missing the id fails here at bind time.
      target.itemGrid = Utils.findRequiredViewAsType(source, R.id.fragment_cross_promo_gridview, "field 'itemGrid'", GridView.class);
      target.congratsText = Utils.findRequiredViewAsType(source, R.id.fragment_cross_promo_congratulations, "field 'congratsText'", TextView.class);
   }

   @CallSuper
   @Override
   public void unbind() {
      CrossPromoFragment target = this.target;
      // A null target marks a binding that is already cleared, so a second unbind throws instead
      // of passing silently.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.itemGrid = null;
         target.congratsText = null;
      }
   }
}
