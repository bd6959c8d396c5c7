/*
 * Finds the four debug text views in a root view and assigns them to DebugUserJourneyFragment's
 * fields. unbind nulls those fields so the fragment stops holding the views. The fragment's
 * onViewCreated writes to all four fields, so this constructor has to run before it.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class DebugUserJourneyFragment_ViewBinding implements Unbinder {
   private DebugUserJourneyFragment target;

   @UiThread
   public DebugUserJourneyFragment_ViewBinding(DebugUserJourneyFragment target, View source) {
      this.target = target;
      // Each lookup throws if its id is missing from source or the view is not a TextView. A
      // partial layout therefore fails here and not later with a null field in onViewCreated.
      target.pwAppId = Utils.findRequiredViewAsType(source, R.id.fragment_debug_user_journey_text_pw_appid, "field 'pwAppId'", TextView.class);
      target.pwHwid = Utils.findRequiredViewAsType(source, R.id.fragment_debug_user_journey_text_pw_hwid, "field 'pwHwid'", TextView.class);
      target.pushToken = Utils.findRequiredViewAsType(source, R.id.fragment_debug_user_journey_text_push_token, "field 'pushToken'", TextView.class);
      target.uidt = Utils.findRequiredViewAsType(source, R.id.fragment_debug_user_journey_text_uidt, "field 'uidt'", TextView.class);
   }

   @CallSuper
   @Override
   public void unbind() {
      DebugUserJourneyFragment target = this.target;
      // target is null only after an earlier unbind, so a repeated call throws.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // target is cleared before the fields, so every later unbind call hits the null check
         // above.
         this.target = null;
         target.pwAppId = null;
         target.pwHwid = null;
         target.pushToken = null;
         target.uidt = null;
      }
   }
}
