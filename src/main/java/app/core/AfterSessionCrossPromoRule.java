/*
 * Decides from a session count whether to open the upgrade screen, tagged "after_session", from a
 * fragment, and logs the same tag to analytics when the rule starts. The count is read from the
 * condition-value map under the one key that getConditionKeys reports.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.ProjectConfiguration;

import java.util.Arrays;
import java.util.List;

public class AfterSessionCrossPromoRule extends BaseFragmentRule {
    Context appContext;

    public AfterSessionCrossPromoRule(Fragment fragment, int requestCode) {
        super(fragment, UpgradeActivity.createIntent(fragment.getActivity(), 0, "after_session"), requestCode);
        appContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public boolean isConditionMet(ConditionValue conditionValue, LongSparseArray<ConditionValue> conditionValues) {
        // Fires for non-pro users only; a count of 8 gives (8 - 4) % 3 = 1 and is skipped, while 7
        // gives 0 and fires.
        long sessionCount = conditionValues.get(ConditionKey.of(1L, 67174400L)).getValue();
        return !ProjectConfiguration.getInstance().isPro()
                && (sessionCount == 1 || sessionCount == 4 || (sessionCount > 4 && (sessionCount - 4) % 3 == 0)); //1,4,7,10 and so on
    }

    @Override
    public void start(RuleEvent event) {
        super.start(event);
        AnalyticsTracker.getInstance().trackEvent(appContext, "after_session");
    }

    @Override
    public Long getPriority() {
        return Integer.MIN_VALUE + 0L;
    }

    @Override
    public List<Long> getConditionKeys() {
        return Arrays.asList(ConditionKey.of(1L, 67174400L));
    }
}
