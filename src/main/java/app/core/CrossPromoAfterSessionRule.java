/*
 * Opens the cross-promo fragment in a single-fragment activity, tagged "after_session", when the
 * session count read from the condition map is a positive multiple of three.
 */
package app.core;

import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.sleep.fragments.CrossPromoFragment;

import java.util.Arrays;
import java.util.List;

public class CrossPromoAfterSessionRule extends BaseFragmentRule {

    public CrossPromoAfterSessionRule(Fragment fragment, int requestCode) {
        super(fragment, SingleFragmentActivity.createIntent(fragment.getActivity(), CrossPromoFragment.class, "after_session"), requestCode);
    }

    @Override
    public boolean isConditionMet(ConditionValue conditionValue, LongSparseArray<ConditionValue> conditionValues) {
        long sessionCount = conditionValues.get(ConditionKey.of(1L, 67174400L)).getValue();
        // The sessionCount > 0 term excludes zero, which would otherwise pass because 0 % 3 is 0.
        return sessionCount > 0 && sessionCount % 3 == 0;//after sessionCount 3,6,9,12  and so on
    }

    @Override
    public Long getPriority() {
        // 1L << 30 equals 1073741824.
        return 1L << 30;
    }

    @Override
    public List<Long> getConditionKeys() {
        return Arrays.asList(ConditionKey.of(1L, 67174400L));
    }
}
