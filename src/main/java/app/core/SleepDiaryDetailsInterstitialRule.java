/*
 * Interstitial rule for one ad unit with priority 4 and a 1000 ms delay; its isConditionMet only
 * delegates, so the base interstitial checks apply unchanged.
 */
package app.core;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;

public class SleepDiaryDetailsInterstitialRule extends BaseInterstitialRule {
    public SleepDiaryDetailsInterstitialRule(Activity activity) {
        super(activity, "YOUR_AD_UNIT_ID_INTERSTITIAL_SLEEP_DIARY_DETAILS");
    }

    @Override
    public Long getPriority() {
        return 4L;
    }

    @Override
    public boolean isConditionMet(ConditionValue conditionValue, LongSparseArray<ConditionValue> conditionValues) {
        return super.isConditionMet(conditionValue, conditionValues);
    }

    @Override
    public long getDelay() {
        return 1000;
    }
}
