/*
 * Interstitial rule with priority 2 that adds three checks to the base ones: no sleep tracking in
 * progress, and the device account handler reporting neither keep-logged-in nor logged-out.
 */
package app.core;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;

public class SplashScreenRule extends BaseInterstitialRule {
    private Activity activity;

    public SplashScreenRule(Activity activity) {
        super(activity, "YOUR_AD_UNIT_ID_SPLASH_SCREEN_BEFORE_SESSION");
        this.activity = activity;
    }

    @Override
    public boolean isConditionMet(ConditionValue conditionValue, LongSparseArray<ConditionValue> conditionValues) {
        return super.isConditionMet(conditionValue, conditionValues)
                && !SleepTracker.instance.isTracking()
                && !DeviceAccountHandler.getInstance(activity).isKeepLoggedIn()
                && !DeviceAccountHandler.getInstance(activity).isLoggedOut();
    }

    @Override
    public Long getPriority() {
        return 2L;
    }
}
