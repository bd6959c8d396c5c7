/*
 * Gates the after-session interstitial ad, shown after a 1000 ms delay: the parent's checks must
 * pass and none of three session-count patterns may match. The second and third patterns repeat
 * the formulas of AfterSessionCrossPromoRule and CrossPromoAfterSessionRule.
 */
package app.core;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.ProjectConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterstitialAfterSessionRule extends BaseInterstitialRule {

    public InterstitialAfterSessionRule(Activity activity) {
        super(activity, "YOUR_AD_UNIT_ID_INTERSTITIAL_AFTER_SESSION");
    }

    @Override
    public boolean isConditionMet(ConditionValue conditionValue, LongSparseArray<ConditionValue> conditionValues) {

        long sesionCount = conditionValues.get(ConditionKey.of(1L, 67174400L)).getValue();
        long wantSmartPhone = conditionValues.get(ConditionKey.of(1024L, 67371008L)).getValue();
        long isHunting = conditionValues.get(ConditionBase.packWithVersion(0L)).getValue();
        boolean isPro = ProjectConfiguration.getInstance().isPro();

        // Matches counts 2 and 5, then 11, 17, 23 since (11 - 5) % 6 = 0, but only with a zero
        // smart-phone value and a hunting value of at most 5.
        boolean interstitialCondition = wantSmartPhone == 0 && isHunting <= 5
                && (sesionCount == 2 || sesionCount == 5 || (sesionCount > 5 && ((sesionCount - 5) % 6 == 0)));
        boolean appStartInterstitialCondition = !isPro && (sesionCount == 1 || sesionCount == 4 || (sesionCount > 4 && (sesionCount - 4) % 3 == 0));
        boolean crossPromoCondition = sesionCount > 0 && sesionCount % 3 == 0;//3,6,9,12  and so on

        // For a free user whose first pattern holds, counts 1 to 12 leave only 8 able to show the
        // ad; when that pattern's other terms fail, 2, 5 and 11 remain too.
        return super.isConditionMet(conditionValue, conditionValues)
                && !interstitialCondition
                && !appStartInterstitialCondition
                && !crossPromoCondition;
    }

    @Override
    public long getDelay() {
        return 1000;
    }

    @Override
    public Long getPriority() {
        return 3L;
    }

    @Override
    public List<Long> getConditionKeys() {
        // Keys from the parent come first, then the three this rule reads from the map.
        List<Long> conditionKeys = new ArrayList<>();
        conditionKeys.addAll(super.getConditionKeys());
        conditionKeys.addAll(Arrays.asList(ConditionKey.of(1L, 67174400L),
                ConditionKey.of(1024L, 67371008L),
                ConditionBase.packWithVersion(0L)));
        return conditionKeys;
    }
}
