/*
 * Lazily created singleton that caches the current user's timezone records from SampleStore and
 * maps a timestamp to a UTC offset. The cache is refreshed on a daemon handler thread whenever the
 * timezone content URI changes, and whenever the profile's user id changes; each refresh swaps in
 * a whole new list through the volatile field.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.dradatro.android.contentProvider.sample.SampleFacade;

import java.util.ArrayList;
import java.util.List;

import app.core.SleepDataStore.LocalTimezoneRecord;

public class TimeZoneHelper {

    private Context context;
    private volatile static TimeZoneHelper instance;
    private volatile List<LocalTimezoneRecord> timeZones = new ArrayList<>();

    @SuppressLint("CheckResult")
    private TimeZoneHelper(final Context context) {
        // Only the application context is kept, since the singleton outlives any activity passed
        // in.
        this.context = context.getApplicationContext();
        refresh();
        HandlerThread handlerThread = new HandlerThread("timeZoneCache handlerThread");
        handlerThread.setDaemon(true);
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        ContentObserver contentObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                refresh();
            }
        };

        this.context.getContentResolver().registerContentObserver(SampleFacade.CONTENT_URI_TIMEZONE, true, contentObserver);
        UserProfile.getInstance().userId
                .observe()
                .distinctUntilChanged()
                .subscribe(userId -> refresh());
    }

    public static TimeZoneHelper getInstance(Context context) {
        // Double-checked locking on the volatile instance; the context argument is used only by
        // the first successful call.
        if (instance == null) {
            synchronized (TimeZoneHelper.class) {
                if (instance == null) {
                    instance = new TimeZoneHelper(context);
                }
            }
        }

        return instance;
    }

    public void refresh() {
        timeZones = SampleStore.getInstance(context).getTimezones(UserProfile.getInstance().userId.get());
    }

    /** Reloads the cached records for the given user. */
    public void setUserId(long userId) {
        timeZones = SampleStore.getInstance(context).getTimezones(userId);
    }

    @Deprecated
    public void resetOffset(long userId) {
        // nothing to do, timezones are received from the ContentProvider
    }

    public int getOffset(long endTimestamp) {
        LocalTimezoneRecord record = findTimeZone(endTimestamp);
        // Falls back to Converters.defaultTimezoneOffset when no record is known.
        return record != null
            ? record.startTimestampZoneOffset
            : Converters.defaultTimezoneOffset();
    }

    /** The offset the user's records give for the time; with no record, Integer.MIN_VALUE, which no zone has. */
    public int getOffsetAt(long timestamp) {
        LocalTimezoneRecord record = findTimeZone(timestamp);
        return record != null ? record.startTimestampZoneOffset : Integer.MIN_VALUE;
    }

    public LocalTimezoneRecord findTimeZone(long endTimestamp) {
        long localEndTimestamp = Converters.toLocalMillis(endTimestamp);

        long smallestDifference = Long.MAX_VALUE;
        LocalTimezoneRecord result = null;
        // Check linearly over all known timezones and pick the best fit.
        for (LocalTimezoneRecord timeZone : timeZones) {
            // Picks the last record starting at or before the end time; starts 100, 200, 300 with
            // end 250 give differences 150, 50, -50, so the loop stops at 300 and returns the 200
            // record.
            long difference = localEndTimestamp - Converters.toLocalMillis(timeZone.startTimestamp);
            if (difference < 0) break; // assumes timeZones are sorted by timestamp
            if (difference < smallestDifference) {
                result = timeZone;
                smallestDifference = difference;
            }
        }

        // no tz found for that timespan -> return first tz
        if (result == null && timeZones.size() > 0) {
            // An end time before every record, such as 50 above, gets the earliest record; an
            // empty list returns null.
            return timeZones.get(0);
        }

        return result;
    }
}
