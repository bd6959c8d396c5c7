/*
 * Shows diagnostic identifiers in four text views once the fragment's view exists. It shows the
 * Pushwoosh app id read from the manifest meta-data, the Pushwoosh hardware id and push token, and
 * the user profile's uidt value. The text view fields are assigned by the matching view binding,
 * which must have run before onViewCreated sets their text. A toast then says the values can be
 * long-pressed to copy. The toolbar title changes only when the host is a SingleFragmentActivity.
 */
package com.dradatro.android.sleep.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pushwoosh.Pushwoosh;
import com.dradatro.android.sleepbetter.lite.R;

import app.core.BaseFragment;
import app.core.SingleFragmentActivity;
import app.core.UserProfile;

public class DebugUserJourneyFragment extends BaseFragment {
   @BindView(R.id.fragment_debug_user_journey_text_push_token)
   protected TextView pushToken;
   @BindView(R.id.fragment_debug_user_journey_text_pw_appid)
   protected TextView pwAppId;
   @BindView(R.id.fragment_debug_user_journey_text_pw_hwid)
   protected TextView pwHwid;
   @BindView(R.id.fragment_debug_user_journey_text_uidt)
   protected TextView uidt;

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      // Reads the Pushwoosh app id from the manifest meta-data; failures are ignored.
      try {
         // 128 is PackageManager.GET_META_DATA, the flag that fills metaData. A null activity or a
         // missing meta-data bundle ends up in the catch, and the app id view keeps its layout
         // text.
         Bundle metaData = this.getActivity().getPackageManager().getApplicationInfo(this.getActivity().getPackageName(), 128).metaData;
         this.pwAppId.setText(metaData.getString("PW_APPID"));
      } catch (Exception ignored) {
         ;
      }

      this.pwHwid.setText(Pushwoosh.getInstance().getHwid());
      this.pushToken.setText(Pushwoosh.getInstance().getPushToken());
      this.uidt.setText(UserProfile.getInstance().uidt.getValue());
      Toast.makeText(this.getActivity(), "Long-press on the values to select & copy them", Toast.LENGTH_LONG).show();
      FragmentActivity activity = this.getActivity();
      // Only a SingleFragmentActivity host offers setToolbarTitle, so any other host keeps its own
      // title.
      if(activity != null && activity instanceof SingleFragmentActivity) {
         ((SingleFragmentActivity)activity).setToolbarTitle("Debug User Journey");
      }

   }
}
