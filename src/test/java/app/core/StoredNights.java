/*
 * Writes one finished night straight into the session table for the current user, the way a
 * tracked night is stored, with no UI involved. It sets a fresh sample id, the source platform,
 * start and end times, and the current time-zone offset for both ends. It also stores the given
 * efficiency, the tag as a one-item list when given, and one dream entry linked to the night.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.network.sample.data.SourcePlatform;
import com.dradatro.android.network.sample.data.sleepsession.Dream;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Tracked nights of the logged-in user, saved the way the sleep tracker saves a finished night. */
final class StoredNights {

    static void store(Context context, long start, int minutes, int efficiency, SleepSessionAttributes.Tag tag, Dream.DreamType dream) {
        SleepSessionTables.SleepSession2 night = new SleepSessionTables.SleepSession2();
        night.sampleId = Converters.generateSampleId();
        // The night belongs to whoever is logged in when this is called, so callers log in first.
        night.userId = UserProfile.getInstance().userId.get();
        night.sourcePlatform = SourcePlatform.DRADATRO;
        night.startTimestamp = start;
        // The end comes from the length: 480 minutes adds 28,800,000 ms.
        night.endTimestamp = start + TimeUnit.MINUTES.toMillis(minutes);
        night.startTimestampZoneOffset = SleepUtils.getTimeZoneOffset();
        night.endTimestampZoneOffset = SleepUtils.getTimeZoneOffset();
        night.sleepEfficiency = efficiency;
        // Without a tag the field stays null, not an empty list.
        night.tags = tag == null ? null : new ArrayList<>(Collections.singletonList(tag));
        // A dream entry is added even when `dream` is null, tied to the night by its sample id.
        AlarmSource.DreamEntry entry = new AlarmSource.DreamEntry();
        entry.sleepSampleId = night.sampleId;
        entry.dreamType = dream;
        night.dreams = new ArrayList<>(Collections.singletonList(entry));
        // Saves through the given context.
        night.save(context);
    }
}
