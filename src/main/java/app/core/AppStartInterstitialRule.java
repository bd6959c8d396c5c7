/*
 * Decides whether to open the upgrade screen, tagged "app_start", from an activity. It needs a
 * non-pro user whom the device account handler reports as neither keep-logged-in nor logged-out,
 * no sleep tracking in progress, and a matching app start count.
 */
package app.core;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.ProjectConfiguration;

import java.util.Arrays;
import java.util.List;

public class AppStartInterstitialRule extends BaseFragmentRule {
    Activity activity;

    public AppStartInterstitialRule(Activity activity, int requestCode) {
        super(activity, UpgradeActivity.createIntent(activity, 0, "app_start"), requestCode);
        this.activity = activity;
    }

    @Override
    public boolean isConditionMet(ConditionValue conditionValue, LongSparseArray<ConditionValue> conditionValues) {
        boolean isPro = ProjectConfiguration.getInstance().isPro();
        // The start count comes from AppState, not from the condition map; a count of 4 gives (4 -
        // 2) % 3 = 2 and is skipped.
        long appStartCount = AppState.getInstance().appStartCount.get();
        return !isPro && !DeviceAccountHandler.getInstance(activity).isKeepLoggedIn() && !DeviceAccountHandler.getInstance(activity).isLoggedOut()
                && (appStartCount == 2 || (appStartCount > 2 && (appStartCount - 2) % 3 == 0)) //2,5,8 and so on
                && !SleepTracker.instance.isTracking();
    }

    @Override
    public Long getPriority() {
        return 5L;
    }

    @Override
    public List<Long> getConditionKeys() {
        return Arrays.asList(ConditionKey.of(1L, 67174400L), ConditionKey.of(64L, 67108864L));
    }
}
