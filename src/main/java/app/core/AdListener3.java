/*
 * Contract for an ad handler that launches an ad activity, follows lifecycle calls, and reports
 * back through the nested AdEventCallback set with setEventCallback.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public interface AdListener3 {
    void launchAdActivity(Intent intent, Bundle bundle, com.facebook.ads.u141d facebookAd);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onPause();

    void onResume();

    void setEventCallback(AdEventCallback adEventCallback);

    public interface AdEventCallback {
        void onAdEvent(String str, SampleBase sampleBase);

        void onAdFailed(String str);

        void onViewReady(View view);
    }
}
