/*
 * Schedules a notification built by FirstAppStartNotificationBuilder, with no extras, for the next
 * 20:00 during the very first app start, unless this rule's stored condition value shows it was
 * already sent.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.sleep.behaviour.FirstAppStartNotificationBuilder;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FirstAppStartRule extends BaseNotificationRule {
    public FirstAppStartRule(Context context, int requestCode) {
        super(context, requestCode);
    }

    @Override
    public boolean isConditionMet(ConditionValue conditionValue, LongSparseArray<ConditionValue> values) {
        long isAlreadySent = conditionValue.getValue();
        long appStartCount = AppState.getInstance().appStartCount.get();
        // Both terms must hold: a zero value and appStartCount exactly 1, so no later start
        // qualifies.
        return isAlreadySent == 0
                && appStartCount == 1;
    }

    @Override
    public Long getPriority() {
        return 1L;
    }

    @Override
    protected Class<? extends NotificationBuilder> getBuilderClass() {
        return FirstAppStartNotificationBuilder.class;
    }

    @Override
    protected
    @Nullable
    Bundle getExtras() {
        return null;
    }

    @Override
    protected long getTriggerTime() {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Milliseconds keep their current value. If 20:00 today has passed, e.g. at 21:30, a day
        // is added so the trigger is 20:00 tomorrow.
        if (calendar.getTimeInMillis() < SleepUtils.now()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        return calendar.getTimeInMillis();
    }
}
