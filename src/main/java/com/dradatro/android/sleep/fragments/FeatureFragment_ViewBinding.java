/*
 * Binds FeatureFragment's title, image, description and button fields to views in a root view, and
 * attaches a click listener to the button that calls onUpgradeButtonClicked. The button view is
 * also kept here, so unbind can remove that listener and drop the view along with the fragment's
 * fields. unbind may run only once after construction.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class FeatureFragment_ViewBinding implements Unbinder {
   private FeatureFragment target;
   /**
    * Kept apart from target.button so the listener can still be removed after unbind has nulled
    * the fragment's field.
    */
   private View buttonView;

   @UiThread
   public FeatureFragment_ViewBinding(final FeatureFragment target, View source) {
      this.target = target;
      target.title = Utils.findRequiredViewAsType(source, R.id.fragment_feature_title, "field 'title'", TextView.class);
      target.imageView = Utils.findRequiredViewAsType(source, R.id.fragment_feature_image, "field 'imageView'", ImageView.class);
      target.description = Utils.findRequiredViewAsType(source, R.id.fragment_feature_description, "field 'description'", TextView.class);
      // The untyped lookup comes first so the same view can be cast into the field, stored in
      // buttonView and given the listener. The description string names both the field and the
      // method for the error message.
      View view = Utils.findRequiredView(source, R.id.fragment_feature_button, "field 'button' and method 'onUpgradeButtonClicked'");
      target.button = Utils.castView(view, R.id.fragment_feature_button, "field 'button'", TextView.class);
      this.buttonView = view;
      // DebouncingOnClickListener drops taps that come in quick succession, so a double tap does
      // not start two purchases.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clickedView) {
            target.onUpgradeButtonClicked();
         }
      });
   }

   @CallSuper
   @Override
   public void unbind() {
      FeatureFragment target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.title = null;
         target.imageView = null;
         target.description = null;
         target.button = null;
         // Removing the listener stops clicks after unbind from reaching the fragment, and it
         // stops the view from keeping the fragment reachable through the listener.
         this.buttonView.setOnClickListener(null);
         this.buttonView = null;
      }
   }
}
