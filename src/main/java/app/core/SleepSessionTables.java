/*
 * Maps a sleep session between three shapes: a SQLite row, an in-memory object and a server
 * Resource carrying SleepSessionAttributes. SleepSessionSchema builds the table and index SQL and
 * lists the column names. SleepSession2 reads rows with fromCursor, writes them with
 * toContentValues, and converts to and from the server form with fromResource and toResource.
 * Missing numeric values travel as -1 sentinels in rows and objects and become null on the way to
 * the server. Dreams and relationships are not part of the row, so SleepSession2 loads them lazily
 * through SampleStore, which also receives its save, update and delete calls.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.SourcePlatform;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.moodsample.FeelingType;
import com.dradatro.android.network.sample.data.sleepsession.Dream;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes.MoonPhase;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes.Tag;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;

import app.core.AlarmSource.DreamEntry;
import app.core.Relations.RelationshipRecord;

/**
 * Suppresses the default-locale lint warning for the whole class, although the String.format calls
 * shown here already pass Locale.US.
 */
@SuppressLint("DefaultLocale")
public class SleepSessionTables {

    /**
     * Holds the SleepSession table layout: the column name list that the mapping code indexes by
     * position, and the statements that create the table and its indexes.
     */
    public static class SleepSessionSchema {

        /**
         * Positional order used by fromCursor and toContentValues, so COLUMNS[32] is isManual.
         * This order differs from the column order in createTableSql, which is harmless because
         * rows are read by name through getColumnIndex. Inserting or reordering entries here would
         * shift every hard-coded index in SleepSession2.
         */
        public final static String[] COLUMNS = {"_id", "userId", "sampleId", "version", "sourcePlatform",
                "createdAt", "updatedAt", "deletedAt", "updatedAtLocal", "isUploaded",
                "startTimestamp", "endTimestamp", "startTimestampZoneOffset", "endTimestampZoneOffset", "sleepEfficiency",
                "lat", "lon", "actualAlarmTime", "targetAlarmTime", "moonPhase", "feeling",
                "deepSleepDuration", "durationToSleep", "lightSleepDuration", "wakeDuration", "snoozeCount",
        "totalSnoozeDuration", "tags", "eventTraceUrl", "calculated", "uploadRestriction", "isCorrupt", "isManual"};

        /**
         * The -1 defaults mark timestamps, alarm times and snooze values as unset, matching the
         * sentinels SleepSession2 keeps and that toResource turns into null. lat and lon default
         * to 0, which toResource also treats as absent.
         */
        public static String createTableSql() {

            TableBuilder builder = new TableBuilder("SleepSession");
            builder.addColumnWithOptions("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("sampleId", "TEXT")
                    .addColumn("version", "INTEGER")
                    .addColumn("sourcePlatform", "TEXT")
                    .addColumn("startTimestamp", "NUMERIC")
                    .addColumn("endTimestamp", "NUMERIC")
                    .addColumn("createdAt", "INTEGER")
                    .addColumnWithDefault("updatedAt", "INTEGER", "-1")
                    .addColumnWithDefault("deletedAt", "INTEGER", "-1")
                    .addColumnWithDefault("updatedAtLocal", "INTEGER", "-1")
                    .addColumnWithDefault("isUploaded", "INTEGER", "0")
                    .addColumn("startTimestampZoneOffset", "NUMERIC")
                    .addColumn("endTimestampZoneOffset", "NUMERIC")
                    .addColumnWithDefault("isManual", "INTEGER", "0")
                    .addColumn("sleepEfficiency", "INTEGER")
                    .addColumnWithDefault("lat", "REAL", "0")
                    .addColumnWithDefault("lon", "REAL", "0")
                    .addColumnWithDefault("actualAlarmTime", "INTEGER", "-1")
                    .addColumnWithDefault("targetAlarmTime", "INTEGER", "-1")
                    .addColumn("moonPhase", "TEXT")
                    .addColumn("feeling", "TEXT")
                    .addColumn("deepSleepDuration", "INTEGER")
                    .addColumn("durationToSleep", "INTEGER")
                    .addColumn("lightSleepDuration", "INTEGER")
                    .addColumn("wakeDuration", "INTEGER")
                    .addColumnWithDefault("snoozeCount", "INTEGER", "-1")
                    .addColumnWithDefault("totalSnoozeDuration", "INTEGER", "-1")
                    .addColumn("tags", "TEXT")
                    .addColumn("eventTraceUrl", "TEXT")
                    .addColumnWithDefault("calculated", "INTEGER", "0")
                    .addColumnWithDefault("uploadRestriction", "INTEGER", "0")
                    .addColumnWithDefault("isCorrupt", "INTEGER", "0");

            return builder.build();
        }

        /**
         * Each statement is guarded with IF NOT EXISTS, so running them on a database that already
         * has the indexes does not fail. The first two cover queries keyed by userId and
         * startTimestamp (plus endTimestamp). The third allows at most one row per sampleId, while
         * SQLite still permits several rows whose sampleId is NULL.
         */
        public static List<String> createIndexSql() {
            final List<String> list = new LinkedList<>();
            String command1 = String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s,%s);",
                    "SleepSession_1", "SleepSession", "userId", "startTimestamp", "endTimestamp");
            String command2 = String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s);",
                    "SleepSession_2", "SleepSession", "userId", "startTimestamp");
            String command3 = String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);",
                    "SleepSession_3", "SleepSession", "sampleId");

            list.add(command1);
            list.add(command2);
            list.add(command3);
            return list;
        }
    }

    /**
     * One sleep session record whose public fields mirror the table columns. version,
     * updatedAtLocal, moonPhase and fromServer are private and change only through fromCursor,
     * fromResource, toContentValues and getMoonPhase.
     */
    public static class SleepSession2 implements Serializable{

        /**
         * user id taken from the resource's "user" relationship.
         */
        public long userId;
        /**
         * The id of this sleep session
         */
        public String sampleId;
        // The version of this object; bumped when a local change is saved without a pending local update.
        private long version = -1;
        /**
         * fromResource defaults a missing createdAt to 0 rather than -1, so toResource sends such
         * a value back as 0 instead of null.
         */
        public long createdAt = -1;
        /**
         * updatedAt and deletedAt use -1 for unset in both directions: fromResource maps a server
         * null to -1 and toResource maps -1 back to null.
         */
        public long updatedAt = -1;
        public long deletedAt = -1;
        //the timestamp of the last local update if any
        private long updatedAtLocal = -1;
        /**
         * Set to true by fromResource and stored as 1 or 0; fromCursor treats only 1 as true.
         */
        public boolean uploaded = false;
        /**
         * startTimestampZoneOffset is passed to SimpleTimeZone in getMoonPhase, which reads it as
         * milliseconds from UTC.
         */
        public int startTimestampZoneOffset;
        public int endTimestampZoneOffset;
        public boolean manual;
        /**
         * -1 means no efficiency value, which toResource sends as null; fromResource also falls
         * back to -1 when the server omits it.
         */
        public int sleepEfficiency = -1;
        /**
         * An exact 0 doubles as no location, so toResource sends a latitude or longitude of 0 as
         * null.
         */
        public float latitude = 0f;
        public float longitude = 0f;
        /**
         * Alarm times use -1 for unset, mapped to and from server nulls like updatedAt.
         */
        public long actualAlarmTime = -1;
        public long targetAlarmTime = -1;
        /**
         * Null until it is read from a row or the server, or computed from startTimestamp by
         * getMoonPhase.
         */
        private MoonPhase moonPhase = null;
        public FeelingType feeling = null;
        public int deepSleepDuration;
        public int durationToSleep;
        public int lightSleepDuration;
        public int wakeDuration;
        /**
         * Snooze values use -1 for unset in the row defaults, in fromResource and in toResource.
         */
        public int snoozeCount = -1;
        public int totalSnoozeDuration = -1;
        /**
         * Stored as one serialized text column; null and empty lists are both written as NULL.
         */
        public List<Tag> tags;
        /**
         * Not stored in the session row. Null means not yet loaded, and getDreams fills it from
         * SampleStore on first use.
         */
        public List<DreamEntry> dreams;
        public String eventTraceUrl;
        /**
         * Set to 1 by fromResource and written to the row by toContentValues, but never sent by
         * toResource.
         */
        public int calculated;
        /**
         * uploadRestriction and corrupt stay local: toResource does not send them, and
         * toContentValues writes them only for objects not built by fromResource.
         */
        public int uploadRestriction = 0;
        public int corrupt;
        /**
         * Cached relationships; null means not loaded, as getRelationships checks.
         */
        public Map<String, RelationshipRecord> relationships;
        public SourcePlatform sourcePlatform;
        /**
         * Epoch milliseconds, since toString and getMoonPhase hand them to Date and Calendar
         * directly.
         */
        public long startTimestamp;
        public long endTimestamp;

        @Override
        public String toString() {
            // toGMTString prints both ends in GMT, ignoring the stored zone offsets.
            return String.format(Locale.US, "Sleep From: %s - To: %s", new Date(startTimestamp).toGMTString(), new Date(endTimestamp).toGMTString());
        }

        /**
         * Builds a session from the cursor's current row, so the cursor must already be positioned
         * on one. Each column is found by name with getColumnIndex. dreams and relationships stay
         * null for lazy loading, and fromServer stays false, so saving a loaded session takes the
         * local-change branch of toContentValues.
         */
        public static SleepSession2 fromCursor(Cursor cursor) {
            SleepSession2 sleepSession = new SleepSession2();

            sleepSession.localId = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[0]));
            sleepSession.userId = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[1]));
            sleepSession.sampleId = cursor.getString(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[2]));
            sleepSession.version = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[3]));
            sleepSession.sourcePlatform = SourcePlatform.parse(cursor.getString(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[4])));

            sleepSession.createdAt = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[5]));
            sleepSession.updatedAt = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[6]));
            sleepSession.deletedAt = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[7]));
            sleepSession.updatedAtLocal = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[8]));
            sleepSession.uploaded = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[9])) == 1;
            sleepSession.startTimestamp = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[10]));
            sleepSession.endTimestamp = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[11]));
            sleepSession.startTimestampZoneOffset = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[12]));
            sleepSession.endTimestampZoneOffset = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[13]));
            // isManual sits at index 32, the last entry of COLUMNS, not next to the timestamp
            // columns it follows in the table.
            sleepSession.manual = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[32])) == 1;
            sleepSession.sleepEfficiency = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[14]));
            sleepSession.latitude = cursor.getFloat(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[15]));
            sleepSession.longitude = cursor.getFloat(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[16]));
            sleepSession.actualAlarmTime = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[17]));
            sleepSession.targetAlarmTime = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[18]));
            final String moonPhaseString = cursor.getString(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[19]));
            // A NULL or empty column leaves moonPhase null, so the next getMoonPhase call
            // recomputes it from startTimestamp.
            if (moonPhaseString != null && !moonPhaseString.isEmpty()) {
                sleepSession.moonPhase = MoonPhase.parse(moonPhaseString);
            } else {
                sleepSession.moonPhase = null;
            }

            final String feelingString = cursor.getString(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[20]));
            // NULL or empty text leaves feeling null, matching the NULL that toContentValues
            // writes for a missing feeling.
            if(feelingString != null && !feelingString.isEmpty()) {
                sleepSession.feeling = FeelingType.parse(feelingString);
            } else {
                sleepSession.feeling = null;
            }

            sleepSession.deepSleepDuration = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[21]));
            sleepSession.durationToSleep = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[22]));
            sleepSession.lightSleepDuration = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[23]));
            sleepSession.wakeDuration = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[24]));
            sleepSession.snoozeCount = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[25]));
            sleepSession.totalSnoozeDuration = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[26]));
            // Reads the single text column that Converters.serializeTags produced in
            // toContentValues.
            sleepSession.tags = Converters.parseTags(cursor.getString(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[27])));
            sleepSession.eventTraceUrl = cursor.getString(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[28]));
            sleepSession.calculated = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[29]));
            sleepSession.uploadRestriction = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[30]));
            sleepSession.corrupt = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.COLUMNS[31]));

            return sleepSession;
        }

        /**
         * Builds the values for an insert or update, but it is not free of side effects. For
         * objects not built by fromResource it may bump version and always stamps updatedAtLocal
         * with the current time. getMoonPhase may also compute and cache moonPhase here.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();

            // _id is included only once the object has a localId, that is after save or
            // fromCursor.
            if(this.localId != null) {
                values.put(SleepSessionSchema.COLUMNS[0], this.localId);
            }
            values.put(SleepSessionSchema.COLUMNS[1], this.userId);
            values.put(SleepSessionSchema.COLUMNS[2], this.sampleId);

            // Objects built by fromResource skip this block, so updatedAtLocal, uploadRestriction,
            // isCorrupt and deletedAt are left out of their returned values.
            if (!isFromServer()) {
                // Example: a new local object with version -1 and updatedAtLocal -1 gets version
                // 1. A row loaded with version 3 and updatedAtLocal -1 gets version 4. Saving it
                // again before a sync finds updatedAtLocal already set and keeps version 4.
                if (this.updatedAtLocal == -1) {
                    if (version == -1) {
                        version = 1;
                    } else {
                        version++;
                    }
                }
                // Stamped on every local save, which is what makes later saves skip the version
                // bump above.
                this.updatedAtLocal = Converters.now();
                values.put(SleepSessionSchema.COLUMNS[8], this.updatedAtLocal);
                values.put(SleepSessionSchema.COLUMNS[30], this.uploadRestriction);
                values.put(SleepSessionSchema.COLUMNS[31], this.corrupt);
                values.put(SleepSessionSchema.COLUMNS[7], this.deletedAt);
            }
            values.put(SleepSessionSchema.COLUMNS[3], version);
            values.put(SleepSessionSchema.COLUMNS[4], this.sourcePlatform.getSourcePlatformString());
            values.put(SleepSessionSchema.COLUMNS[9], this.uploaded ? 1 : 0);
            values.put(SleepSessionSchema.COLUMNS[10], this.startTimestamp);
            values.put(SleepSessionSchema.COLUMNS[11], this.endTimestamp);
            values.put(SleepSessionSchema.COLUMNS[12], this.startTimestampZoneOffset);
            values.put(SleepSessionSchema.COLUMNS[13], this.endTimestampZoneOffset);
            values.put(SleepSessionSchema.COLUMNS[5], this.createdAt);
            values.put(SleepSessionSchema.COLUMNS[6], this.updatedAt);
            values.put(SleepSessionSchema.COLUMNS[32], this.manual ? 1 : 0);
            values.put(SleepSessionSchema.COLUMNS[14], this.sleepEfficiency);
            values.put(SleepSessionSchema.COLUMNS[15], this.latitude);
            values.put(SleepSessionSchema.COLUMNS[16], this.longitude);
            values.put(SleepSessionSchema.COLUMNS[17], this.actualAlarmTime);
            values.put(SleepSessionSchema.COLUMNS[18], this.targetAlarmTime);
            // Goes through getMoonPhase rather than the field, so a missing phase is computed from
            // startTimestamp and its zone offset before being stored.
            values.put(SleepSessionSchema.COLUMNS[19], this.getMoonPhase().getPhase());

            if (this.feeling == null) {
                values.putNull(SleepSessionSchema.COLUMNS[20]);
            } else {
                values.put(SleepSessionSchema.COLUMNS[20], this.feeling.getFeeling());
            }

            values.put(SleepSessionSchema.COLUMNS[21], this.deepSleepDuration);
            values.put(SleepSessionSchema.COLUMNS[22], this.durationToSleep);
            values.put(SleepSessionSchema.COLUMNS[23], this.lightSleepDuration);
            values.put(SleepSessionSchema.COLUMNS[24], this.wakeDuration);
            values.put(SleepSessionSchema.COLUMNS[25], this.snoozeCount);
            values.put(SleepSessionSchema.COLUMNS[26], this.totalSnoozeDuration);


            // An empty list is stored as NULL rather than as serialized empty text.
            if(this.tags != null && !this.tags.isEmpty()) {
                values.put(SleepSessionSchema.COLUMNS[27], Converters.serializeTags(this.tags));
            } else {
                values.putNull(SleepSessionSchema.COLUMNS[27]);
            }

            values.put(SleepSessionSchema.COLUMNS[28], this.eventTraceUrl);
            values.put(SleepSessionSchema.COLUMNS[29], calculated);

            return values;
        }

        /**
         * Returns null for any resource whose sample type is not SLEEP_SESSION. Otherwise the
         * object is marked fromServer and uploaded, with updatedAtLocal -1, so a later
         * toContentValues neither bumps version nor stamps a local update time.
         */
        public static SleepSession2 fromResource(Resource<?> resource) {
            if (SampleType.parse(resource) != SampleType.SLEEP_SESSION)
                return null;
            SleepSession2 sleepSession = new SleepSession2();
            sleepSession.fromServer = true;

            SleepSessionAttributes sleepSessionAttributes = (SleepSessionAttributes) resource.getAttributes();
            List<Data> relationship = ApiUtils.getRelationshipData("user", resource);

            // Takes the id of the first "user" relationship entry; Long.parseLong throws
            // NumberFormatException for a non-numeric id. Without that relationship userId stays
            // at the field default 0, not the table default -1.
            if (relationship != null && !relationship.isEmpty()) {
                sleepSession.userId = Long.parseLong(relationship.get(0).getId());
            }
            //store the server id
            sleepSession.sampleId = resource.getId();
            // Nullable attributes fall back through valueOrDefault to 0, except sleep efficiency,
            // which falls back to -1. The explicit null checks below map missing timestamps, alarm
            // times and snooze values to -1 so toResource can send them back as null.
            sleepSession.version = Converters.valueOrDefault(sleepSessionAttributes.getVersion(), 0L);
            sleepSession.sourcePlatform = sleepSessionAttributes.getSourcePlatform();
            sleepSession.createdAt = Converters.valueOrDefault(sleepSessionAttributes.getCreatedAt(), 0L);

            Long updatedAt = sleepSessionAttributes.getUpdatedAt();
            sleepSession.updatedAt = updatedAt == null ? -1 : updatedAt;
            Long deletedAt = sleepSessionAttributes.getDeletedAt();
            sleepSession.deletedAt = deletedAt == null ? -1 : deletedAt;
            sleepSession.startTimestamp = Converters.valueOrDefault(sleepSessionAttributes.getStartTime(), 0L);
            sleepSession.startTimestampZoneOffset = Converters.valueOrDefault(sleepSessionAttributes.getStartTimeTimezoneOffset(), 0);
            sleepSession.endTimestamp = Converters.valueOrDefault(sleepSessionAttributes.getEndTime(), 0L);
            sleepSession.endTimestampZoneOffset = Converters.valueOrDefault(sleepSessionAttributes.getEndTimeTimezoneOffset(), 0);
            // A missing manual flag counts as false.
            sleepSession.manual = sleepSessionAttributes.getManual() == null ? false : sleepSessionAttributes.getManual();
            sleepSession.sleepEfficiency = Converters.valueOrDefault(sleepSessionAttributes.getSleepEfficiency(), -1);
            sleepSession.latitude = Converters.valueOrDefault(sleepSessionAttributes.getLatitude(), 0f);
            sleepSession.longitude = Converters.valueOrDefault(sleepSessionAttributes.getLongitude(), 0f);
            Long actualAlarmTime = sleepSessionAttributes.getActualAlarmTime();
            sleepSession.actualAlarmTime = actualAlarmTime == null ? -1 : actualAlarmTime;
            Long targetAlarmTime = sleepSessionAttributes.getTargetAlarmTime();
            sleepSession.targetAlarmTime = targetAlarmTime == null ? -1 : targetAlarmTime;
            sleepSession.moonPhase = sleepSessionAttributes.getMoonPhase();
            sleepSession.feeling = sleepSessionAttributes.getFeeling();
            sleepSession.deepSleepDuration = Converters.valueOrDefault(sleepSessionAttributes.getDeepSleepDuration(), 0);
            sleepSession.durationToSleep = Converters.valueOrDefault(sleepSessionAttributes.getDurationToSleep(), 0);
            sleepSession.lightSleepDuration = Converters.valueOrDefault(sleepSessionAttributes.getLightSleepDuration(), 0);
            sleepSession.wakeDuration = Converters.valueOrDefault(sleepSessionAttributes.getWakeDuration(), 0);
            Integer snoozeCount = sleepSessionAttributes.getSnoozeCount();
            sleepSession.snoozeCount = snoozeCount == null ? -1 : snoozeCount;
            Integer totalSnoozeDuration = sleepSessionAttributes.getTotalSnoozeDuration();
            sleepSession.totalSnoozeDuration = totalSnoozeDuration == null ? -1 : totalSnoozeDuration;
            sleepSession.tags = sleepSessionAttributes.getTags();
            List<Dream> dreams = sleepSessionAttributes.getDreams();
            // Dreams are converted only when the server sent a list, each tagged with the resource
            // id. Otherwise dreams stays null and getDreams later loads them from SampleStore.
            if (dreams != null) {
                sleepSession.dreams = new LinkedList<>();
                for (Dream dream : dreams) {
                    sleepSession.dreams.add(DreamEntry.fromDream(resource.getId(), dream));
                }
            }
            sleepSession.eventTraceUrl = sleepSessionAttributes.getEventTraceUrl();
            // calculated is written to the row by toContentValues for every object. The
            // uploadRestriction and corrupt values set here are not, because that method writes
            // them only for local objects.
            sleepSession.calculated = 1;
            sleepSession.uploadRestriction = 0;
            sleepSession.corrupt = 0;

            sleepSession.updatedAtLocal = -1;
            sleepSession.uploaded = true;

            // Relationships are converted here up front, so getRelationships returns them without
            // querying SampleStore.
            sleepSession.relationships = RelationshipRecord.fromRelationships(resource.getRelationships(), SampleType.SLEEP_SESSION);

            return sleepSession;
        }

        /**
         * Builds the server form: -1 sentinels and zero coordinates become null, while durations
         * are sent even when 0. userId, localId, uploaded, calculated, uploadRestriction and
         * corrupt are not part of the attributes. Needs a Context because dreams and relationships
         * may be loaded from SampleStore during the call.
         */
        public Resource<SleepSessionAttributes> toResource(Context context) {
            Resource<SleepSessionAttributes> resource = new Resource<>();
            resource.setId(this.sampleId);
            resource.setType(SampleType.SLEEP_SESSION.asString());

            SleepSessionAttributes sleepSessionAttributes = new SleepSessionAttributes();
            resource.setAttributes(sleepSessionAttributes);
            sleepSessionAttributes.setVersion(this.version);
            sleepSessionAttributes.setSourcePlatform(this.sourcePlatform);
            sleepSessionAttributes.setCreatedAt(this.createdAt == -1 ? null : this.createdAt);
            sleepSessionAttributes.setUpdatedAt(this.updatedAt == -1 ? null : this.updatedAt);
            sleepSessionAttributes.setDeletedAt(this.deletedAt == -1 ? null : this.deletedAt);

            sleepSessionAttributes.setStartTime(this.startTimestamp);
            sleepSessionAttributes.setStartTimeTimezoneOffset(this.startTimestampZoneOffset);
            sleepSessionAttributes.setEndTime(this.endTimestamp);
            sleepSessionAttributes.setEndTimeTimezoneOffset(this.endTimestampZoneOffset);
            sleepSessionAttributes.setManual(this.manual);
            sleepSessionAttributes.setSleepEfficiency(this.sleepEfficiency == -1 ? null : this.sleepEfficiency);
            sleepSessionAttributes.setLatitude(this.latitude == 0 ? null : this.latitude);
            sleepSessionAttributes.setLongitude(this.longitude == 0 ? null : this.longitude);
            sleepSessionAttributes.setActualAlarmTime(this.actualAlarmTime == -1 ? null : this.actualAlarmTime);
            sleepSessionAttributes.setTargetAlarmTime(this.targetAlarmTime == -1 ? null : this.targetAlarmTime);
            // Sends the field as it stands, so a phase never read or computed through getMoonPhase
            // goes out as null.
            sleepSessionAttributes.setMoonPhase(this.moonPhase);
            sleepSessionAttributes.setFeeling(this.feeling);
            sleepSessionAttributes.setDeepSleepDuration(this.deepSleepDuration);
            sleepSessionAttributes.setDurationToSleep(this.durationToSleep);
            sleepSessionAttributes.setLightSleepDuration(this.lightSleepDuration);
            sleepSessionAttributes.setWakeDuration(this.wakeDuration);
            sleepSessionAttributes.setSnoozeCount(this.snoozeCount == -1 ? null : this.snoozeCount);
            sleepSessionAttributes.setTotalSnoozeDuration(this.totalSnoozeDuration == -1 ? null : this.totalSnoozeDuration);
            sleepSessionAttributes.setTags(this.tags);
            // When getDreams yields an empty list, the attributes get an empty list rather than
            // null.
            List<Dream> dreamList = new LinkedList<Dream>();
            for (DreamEntry dreamSample : getDreams(context)) {
                dreamList.add(dreamSample.toDream());
            }
            sleepSessionAttributes.setDreams(dreamList);
            sleepSessionAttributes.setEventTraceUrl(this.eventTraceUrl);

            resource.setRelationships(RelationshipRecord.toRelationships(getRelationships(context), context));

            return resource;
        }

        /**
         * Queries SampleStore by sampleId only while the cache is null. A null result leaves it
         * null, so the next call queries again.
         */
        public Map<String, RelationshipRecord> getRelationships(Context context) {
            if (this.relationships == null) {
                relationships = SampleStore.getInstance(context).getRelationships(sampleId, SampleType.SLEEP_SESSION);
            }
            return relationships;
        }

        /**
         * Example: start 1000 and end 5000 give 4000. With end 0 the session counts as still
         * running, and the result is Converters.now() minus 1000.
         */
        public long getDuration() {
            if (isOpenEnded()) {
                return Converters.now() - startTimestamp;
            } else {
                return endTimestamp - startTimestamp;
            }
        }

        /**
         * Both 0 and Long.MAX_VALUE are read as no end yet.
         */
        public boolean isOpenEnded() {
            return endTimestamp == 0 || endTimestamp == Long.MAX_VALUE;
        }

        /**
         * Same lazy pattern as getRelationships: loads by sampleId from SampleStore while dreams
         * is null, then reuses the cached list.
         */
        public List<DreamEntry> getDreams(Context context) {
            if (dreams == null) {
                dreams = SampleStore.getInstance(context).getDreams(sampleId);
            }
            return dreams;
        }

        public long getUpdatedAtLocal() {
            return updatedAtLocal;
        }

        public long getVersion() {
            return version;
        }

        /**
         * True only for objects built by fromResource. It decides which columns toContentValues
         * writes and whether version can change.
         */
        public boolean isFromServer() {
            return fromServer;
        }

        /**
         * Computes the phase from the start date in the session's own zone and caches it, so later
         * reads and toContentValues reuse the same value.
         */
        public MoonPhase getMoonPhase() {
            if (moonPhase == null) {
                // Calculate.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(startTimestamp);
                // Setting the zone after the time makes DATE, MONTH and YEAR follow the local
                // calendar day. For example, a start just after midnight UTC with an offset of
                // -3600000 falls on the previous day.
                cal.setTimeZone(new SimpleTimeZone(startTimestampZoneOffset, ""));
                int iDay = cal.get(Calendar.DATE);
                // Calendar.MONTH is zero-based, 0 for January, and is passed to calculateMoonPhase
                // unchanged.
                int iMonth = cal.get(Calendar.MONTH);
                int iYear = cal.get(Calendar.YEAR);
                moonPhase = Converters.calculateMoonPhase(iYear, iMonth, iDay);
            }
            return moonPhase;
        }

        /**
         * Null until save stores the inserted id or fromCursor reads _id; saveOrUpdate uses it to
         * choose between insert and update.
         */
        public Long localId;
        private boolean fromServer = false;

        /**
         * Keeps the id returned by the insert as localId, so a following saveOrUpdate updates the
         * row instead of inserting again.
         */
        public long save(Context context) {
            localId = SampleStore.getInstance(context).insertSleepSession(this);
            return localId;
        }

        /**
         * update and delete both hand this object to SampleStore and return its int result
         * unchanged.
         */
        public int update(Context context) {
            return SampleStore.getInstance(context).updateSleepSession(this);
        }

        public int delete(Context context) {
            return SampleStore.getInstance(context).updateOrDeleteSleepSession(this);
        }

        public static SleepSession2 loadBySampleId(Context context, String sampleId) {
            return SampleStore.getInstance(context).getSleepSession(sampleId);
        }

        public void saveOrUpdate(Context context) {
            // Chooses by localId alone, without looking at sampleId, so objects from fromResource,
            // which have no localId, always go to save.
            if (localId == null) {
                // Not stored yet obviously.
                save(context);
            } else {
                update(context);
            }
        }
    }

}
