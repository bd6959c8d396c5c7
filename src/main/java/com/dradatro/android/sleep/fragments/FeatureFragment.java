/*
 * Shows one feature page with a title, an image and a description taken from resource ids in the
 * fragment arguments, plus an optional upgrade button. newInstance packs the ids, a button flag
 * and a screen name into the argument bundle, and onViewCreated reads them back. When the button
 * is shown, onViewCreated also gives the title and description the smaller embedded padding and
 * sizes. A button tap records the screen name as the purchase origin, logs it as an analytics
 * event and starts a purchase through the host activity.
 */
package com.dradatro.android.sleep.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import app.core.SettingsHolder;
import app.core.SleepUtils;

public class FeatureFragment extends BaseFragment {
   @BindView(R.id.fragment_feature_button)
   TextView button;
   @BindView(R.id.fragment_feature_description)
   TextView description;
   @BindView(R.id.fragment_feature_image)
   ImageView imageView;
   private Bundle mArguments;
   /**
    * Set in onViewCreated from the arguments. It stays null when there are no arguments, and then
    * a tap skips the origin and analytics steps.
    */
   private String screenName;
   @BindView(R.id.fragment_feature_title)
   TextView title;

   public static FeatureFragment newInstance(int titleResId, int imageResId, int descriptionResId, boolean showButton) {
      // The screen name here is "" and not null, so a tap still sets purchaseOrigin to "" and
      // tracks an event named "".
      return newInstance(titleResId, imageResId, descriptionResId, "", showButton);
   }

   public static FeatureFragment newInstance(int titleResId, int imageResId, int descriptionResId, String sourceName, boolean showButton) {
      FeatureFragment fragment = new FeatureFragment();
      Bundle args = new Bundle();
      args.putInt("titleResId", titleResId);
      args.putInt("imageResId", imageResId);
      args.putInt("descriptionResId", descriptionResId);
      args.putBoolean("displayButton", showButton);
      args.putString("screenName", sourceName);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   protected View getRootView() {
      return null;
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The font is applied before the arguments check, so the button gets it even when the
      // fragment has no arguments.
      SleepUtils.applyMediumFont(this.button);
      this.mArguments = this.getArguments();
      // With no arguments, the title, image and description keep their layout defaults.
      if(this.mArguments != null) {
         int titleResId = this.mArguments.getInt("titleResId");
         int imageResId = this.mArguments.getInt("imageResId");
         int descriptionResId = this.mArguments.getInt("descriptionResId");
         // A missing flag reads as false, so the button's visibility is left as the layout sets
         // it.
         boolean displayButton = this.mArguments.getBoolean("displayButton", false);
         this.screenName = this.mArguments.getString("screenName", (String)null);
         if(displayButton) {
            this.button.setVisibility(View.VISIBLE);
            // getDimension already returns pixels scaled for the screen density, so the sizes
            // below use COMPLEX_UNIT_PX to avoid scaling them a second time.
            this.title.setPadding(0, this.getResources().getDimensionPixelSize(R.dimen.padding_feature_title_embedded), 0, 0);
            this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.font_size_feature_title_embedded));
            this.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.font_size_feature_description_embedded));
         }

         this.title.setText(titleResId);
         this.imageView.setImageResource(imageResId);
         this.description.setText(descriptionResId);
      }

   }

   /**
    * Called by the click listener that the view binding attaches to the feature button.
    */
   @OnClick({2131427702})
   protected void onUpgradeButtonClicked() {
      if(this.screenName != null) {
         SettingsHolder.getSettings().purchaseOrigin.set(this.screenName);
         AnalyticsTracker.getInstance().trackEvent(this.getActivity(), this.screenName);
      }

      // The purchase starts whether or not a screen name was recorded.
      this.getSleepActivity().startPurchase();
   }
}
