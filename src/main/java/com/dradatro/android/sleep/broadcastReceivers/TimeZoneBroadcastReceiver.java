/*
 * On a system or app-specific time-zone change broadcast, it compares the offset stored for the
 * current moment with the device's current offset. When they differ, it saves a new timezone
 * record for the current user starting now. In every accepted case it then cancels and
 * re-schedules the alarm so that it follows the new local time.
 */
package com.dradatro.android.sleep.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.AlarmScheduler;
import app.core.Converters;
import app.core.SleepDataStore;
import app.core.SleepUtils;
import app.core.TimeZoneHelper;

public class TimeZoneBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both actions are accepted case-insensitively, and anything else returns before any work
        // is done.
        if (!"android.intent.action.TIMEZONE_CHANGED".equalsIgnoreCase(intent.getAction())) {
            if (!"com.dradatro.android.sleep.TIMEZONE_CHANGED".equalsIgnoreCase(intent.getAction())) {
                return;
            }
        }
        long now = SleepUtils.now();
        int timeZoneOffset = SleepUtils.getTimeZoneOffset();
        // Saves a record only on a real offset change, so repeated broadcasts with an unchanged
        // offset add no records.
        if (TimeZoneHelper.getInstance(context).getOffsetAt(now) != timeZoneOffset) {
            SleepDataStore.LocalTimezoneRecord samplingMode = new SleepDataStore.LocalTimezoneRecord();
            // a new time-zone sample of the current user
            samplingMode.sampleId = Converters.generateSampleId();
            samplingMode.userId = SleepUtils.getCurrentUserId();
            samplingMode.startTimestamp = now;
            samplingMode.startTimestampZoneOffset = timeZoneOffset;
            samplingMode.save(context);
        }
        // The alarm is cancelled first, so that refreshAlarm schedules it against the new offset.
        AlarmScheduler.cancelAlarm(context);
        AlarmScheduler.refreshAlarm(context);
    }
}
