/*
 * Small conversions shared by the sample tables and the sleep tracker: new sample ids, the clock,
 * null-to-default for values from the network, the tag list stored in SleepSession.tags as
 * comma-separated tag strings (queried with LIKE '%tag%'), local/UTC millisecond shifts with the
 * default time zone (offsets in ms, as SleepUtils.getTimeZoneOffset), and stage durations from a
 * session's sleep event trace.
 */
package app.core;

import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class Converters {

    public static String generateSampleId() {
        return UUID.randomUUID().toString();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTimestamp() {
        return System.currentTimeMillis();
    }

    public static <T> T valueOrDefault(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    /** "worked_out,caffeine" gives [WORKED_OUT, CAFFEINE]; null, empty and unknown parts are skipped. */
    public static List<SleepSessionAttributes.Tag> parseTags(String tags) {
        List<SleepSessionAttributes.Tag> result = new ArrayList<>();
        if (tags == null || tags.isEmpty()) {
            return result;
        }
        for (String part : tags.split(",")) {
            SleepSessionAttributes.Tag tag = SleepSessionAttributes.Tag.parse(part.trim());
            if (tag != null) {
                result.add(tag);
            }
        }
        return result;
    }

    /** Inverse of parseTags; a null or empty collection gives "". */
    public static String serializeTags(Collection<SleepSessionAttributes.Tag> tags) {
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (SleepSessionAttributes.Tag tag : tags) {
                if (tag == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(tag.getTag());
            }
        }
        return sb.toString();
    }

    public static int defaultTimezoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /** UTC instant to the wall-clock millis of the default time zone. */
    public static long toLocalMillis(long utcMillis) {
        return utcMillis + TimeZone.getDefault().getOffset(utcMillis);
    }

    /** Wall-clock millis of the default time zone to the UTC instant. */
    public static long toUtcMillis(long localMillis) {
        return localMillis - TimeZone.getDefault().getOffset(localMillis);
    }

    /** Moon phase of a date; month as Calendar.MONTH (0 = January). */
    public static SleepSessionAttributes.MoonPhase calculateMoonPhase(int year, int calendarMonth, int day) {
        return SleepSessionAttributes.MoonPhase.values()[new MoonPhase().getMoonPhase(year, calendarMonth + 1, day)];
    }

    /**
     * Total ms spent in the given transition: each event lasts until the next event, the last one
     * until the session end.
     */
    public static int transitionDuration(SleepSessionTables.SleepSession2 session, List<? extends SleepEventTraceElement> eventTrace, SleepEventTraceElement.SleepTransition transition) {
        long total = 0;
        for (int i = 0; i < eventTrace.size(); i++) {
            SleepEventTraceElement element = eventTrace.get(i);
            long end = i + 1 < eventTrace.size() ? eventTrace.get(i + 1).getTimestamp() : session.endTimestamp;
            if (element.getTransition() == transition) {
                total += Math.max(0, end - element.getTimestamp());
            }
        }
        return (int) total;
    }

    /** ms from the session start to the first light or deep sleep event; 0 when there is none. */
    public static int durationToSleep(SleepSessionTables.SleepSession2 session, List<? extends SleepEventTraceElement> eventTrace) {
        for (SleepEventTraceElement element : eventTrace) {
            if (element.getTransition() != null && element.getTransition() != SleepEventTraceElement.SleepTransition.awake) {
                return (int) Math.max(0, element.getTimestamp() - session.startTimestamp);
            }
        }
        return 0;
    }
}
