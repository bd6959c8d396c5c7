/*
 * Base for interstitial ad rules: wraps one ad unit id in a RuleSet and narrows the parent's
 * condition to users with at least one sleep session, more than one app start and over a day since
 * the first start.
 */
package app.core;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.util.DradatroBaseApplication;

public abstract class BaseInterstitialRule extends BaseAdRule {
    public BaseInterstitialRule(Activity activity, String adUnitId) {
        super(activity, new RuleSet(activity,
                new RuleSet.Rule(adUnitId)));
    }

    @Override
    public boolean isConditionMet(ConditionValue conditionValue, LongSparseArray<ConditionValue> conditionValues) {
        long sessionCount = SleepContentProviderManager.getInstance(DradatroBaseApplication.getInstance()).getSleepSessionCount(SleepUtils.getCurrentUserId());
        SleepSettings settings = SettingsHolder.getSettings();
        int appStartCount = AppState.getInstance().appStartCount.get();

        // Every check during the first start overwrites the timestamp, so the day is counted from
        // the last such check.
        if (appStartCount == 1) {
            settings.firstAppStartTimestamp.set(System.currentTimeMillis());
        }

        // 86400000 ms is 24 hours; the appStartCount > 1 term keeps this false during the first
        // start.
        boolean oneDayPassed = appStartCount > 1 && System.currentTimeMillis() - settings.firstAppStartTimestamp.get() > 86400000L;

        return super.isConditionMet(conditionValue, conditionValues)
                && (sessionCount > 0)
                && (appStartCount > 1)
                && oneDayPassed;
    }
}
