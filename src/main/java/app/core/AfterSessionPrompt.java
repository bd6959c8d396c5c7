/*
 * Decides whether to show the dialog built by RateUsDialogFragment after a session, using the
 * session value and two condition values looked up by key.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;

import java.util.Arrays;
import java.util.List;

/**
 * This Prompt is displayed after a session ended.
 */
public class AfterSessionPrompt extends FragmentDialogAction {
    private Context activity;

    public AfterSessionPrompt(Fragment fragment, String sessionId, int activitySportType) {
        super(fragment, sessionId, activitySportType);
        this.activity = fragment.getActivity();
    }

    /**
     * Both keys must be present in values, since getValue is called on each lookup without a null
     * check. The result is true only when the record type value is 0, the session value is at most
     * 5, and the sport type is 2, 5, or 5 plus a multiple of 6: 11 passes because (11-5)%6 is 0,
     * while 8 fails with a remainder of 3.
     */
    @Override
    public boolean isConditionMet(ConditionValue session, LongSparseArray<ConditionValue> values) {
        long sportTypeConditionId = ConditionKey.of(1L, 67174400L);
        ConditionValue venueType = values.get(sportTypeConditionId);

        long recordTypeConditionId = ConditionKey.of(1024L, 67371008L);
        ConditionValue recordType = values.get(recordTypeConditionId);

        long sportType = venueType.getValue();
        long recordTypeConditionValue = recordType.getValue();
        long sessionCount = session.getValue();

        return recordTypeConditionValue == 0L && sessionCount <= 5L
                && (sportType == 2L
                || sportType == 5L
                || sportType > 5L && (sportType - 5L) % 6L == 0L);
    }

    @Override
    public DialogFragment createDialogFragment() {
        return RateUsDialogFragment.newInstance("after_session");
    }

    @Override
    public Long getPriority() {
        return ConditionBase.packWithVersion(0L);
    }

    /**
     * Returns the same two keys that isConditionMet reads from values.
     */
    @Override
    public List<Long> getConditionKeys() {
        return Arrays.asList(
                ConditionKey.of(1L, 67174400L),
                ConditionKey.of(1024L, 67371008L)
        );
    }
}
