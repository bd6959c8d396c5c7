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
        long sessionCount = SleepDataStore.getInstance(DradatroBaseApplication.getInstance()).getSleepSessionCount(SleepTimeUtils.getLastSyncTimestamp());
        SleepSettings settings = SettingsHolder.getSettings();
        int appStartCount = SettingsHolder.getStartCounters().appStartCount.get();

        if (appStartCount == 1) {
            settings.firstAppStartTimestamp.set(System.currentTimeMillis());
        }

        boolean oneDayPassed = appStartCount > 1 && System.currentTimeMillis() - settings.firstAppStartTimestamp.get() > 86400000L;

        return super.isConditionMet(conditionValue, conditionValues)
                && (sessionCount > 0)
                && (appStartCount > 1)
                && oneDayPassed;
    }
}
