/*
 * Holds one day's activity summary for a user and maps it to and from a SQLite table and a server
 * resource. A DailySession is built either from the current database row by fromCursor or from a
 * parsed server resource by fromResource. fromResource converts units: milliseconds become
 * minutes, and the height value is scaled by 0.01. It also substitutes -1 or 0 for missing values.
 * DailySessionSchema supplies the column names, the projection array, the CREATE TABLE statement
 * and two unique indexes. fromCursor looks columns up by those same names, so a query must project
 * them before rows can be read back.
 */
package app.core;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.dailysession.DailySessionAttributes;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DailySessions {
    /**
     * Ordered only by startTimestamp through the raw Comparable. Two different sessions with the
     * same start compare as 0, so a sorted set or map keyed on them keeps just one.
     */
    public static class DailySession implements Serializable, Comparable {
        /**
         * Boxed so it can stay null: only fromCursor fills it, and fromResource never assigns a
         * local row id.
         */
        public Long sessionId;
        public long userId;                     // '-1' if not linked to a user

        public String sampleId;                 // might be null
        /**
         * Starts at -1 from the constructor and becomes 0 when the server omits it. The table's
         * own default for the column is 1.
         */
        private long version;                   // data version
        /**
         * Starts at -1 from the constructor; fromResource uses 0 when the server omits it, unlike
         * the -1 sentinel used for the three timestamps below.
         */
        public long createdAt;

        public long updatedAt;                  // '-1' if not updated at all
        public long deletedAt;                  // '-1' if not deleted
        public long frozenAt;                   // '-1' if not frozen
        /**
         * fromResource resets this to -1, so a session fetched from the server counts as having no
         * local edits.
         */
        private long updatedAtLocal;            // '-1' if not updated

        public int recalculate;                 // 1 if recalculation of DailySession is necessary
        /**
         * fromCursor sets this true only when the stored integer is exactly 1; fromResource always
         * sets it true.
         */
        public boolean isUploaded;              // if the DailySession has been uploaded to the backend

        public long startTimestamp;
        public int startTimestampZoneOffset;    // timezone at start time of daily session
        public long endTimestamp;
        public int endTimestampZoneOffset;      // timezone at end time of daily session

        /**
         * Together with userId these three fields form a unique key in the table, so one user has
         * at most one row per calendar day. A server resource missing them yields 0.
         */
        public int calendarDay;                 // day of month
        public int calendarMonth;               // month of year
        public int calendarYear;                // year

        // daily values
        public int steps;
        public int calories;
        public int distance;
        /**
         * The server sends active and sleep time in milliseconds; fromResource divides by 60000,
         * truncating, before storing minutes here.
         */
        public int activeTime;                  // activeTime in min
        public int sleepTime;                   // sleepTime in min
        public int liquidConsumed;

        /**
         * Goal thresholds use the same units as the matching daily values, so the active and sleep
         * thresholds are in minutes too. The liquid threshold is set to 0 for server data.
         */
        public int stepsGoalThreshold;
        public int caloriesGoalThreshold;
        public int distanceGoalThreshold;
        public int activeTimeThreshold;
        public int sleepTimeThreshold;
        public int liquidConsumedThreshold;

        // user info
        public float weight;
        /**
         * Filled from the server's height multiplied by 0.01f, so 180 becomes 1.8.
         */
        public float height;                    // height in meters
        /**
         * From the server this is either Gender2.MATCHING_CODE or Gender2.FALLBACK_CODE, chosen by
         * a case-insensitive name match.
         */
        public int gender;                        // gender of user
        public int age;                         // age of user
        public float bmr;

        // location and sunlight times
        public float latitude;
        public float longitude;
        /**
         * fromResource sets both sunrise and sunset to 0; only database rows carry real values.
         */
        public long sunrise;
        public long sunset;

        // traces
        public String dailyStepTraceUrl;
        public String dailyDistanceTraceUrl;
        public String dailyCaloriesTraceUrl;
        public String dailyActiveTimeTraceUrl;
        public String eventTraceUrl;

        /**
         * Stored as an integer with table default 0; fromResource forces it to 0.
         */
        public int uploadRestriction = 0;

        public int isCorrupt = 0;

        // flag indicating if dailysession has been added from Server
        private boolean fromServer = false;

        // relations
        public Map<String, Relations.RelationshipRecord> relationships;
        public List<DailyValues.CalculationState> dailyValueStates;

        /**
         * The -1 values are the 'not set' sentinels. They match the column defaults for userId,
         * updatedAt, deletedAt, frozenAt and updatedAtLocal, but not version, whose column
         * defaults to 1.
         */
        public DailySession() {
            this.userId = -1;
            this.version = -1;
            this.createdAt = -1;
            this.updatedAt = -1;
            this.deletedAt = -1;
            this.frozenAt = -1;
            this.updatedAtLocal = -1;
            this.isUploaded = false;
            this.uploadRestriction = 0;
            this.isCorrupt = 0;
            this.fromServer = false;
        }

        @Override
        public int compareTo(Object rhs) {
            // Any argument that is not a DailySession throws ClassCastException. A null argument
            // passes the cast and is handled by compareStart.
            return compareStart((DailySession)rhs);
        }

        /**
         * Reads the cursor's current row without moving it, so the caller must position the cursor
         * first. Each column is found by name, so the projection order does not matter, but the
         * query must include every name in DailySessionSchema.columns. relationships,
         * dailyValueStates and fromServer keep their constructor defaults.
         */
        public static DailySession fromCursor(Cursor cursor) {
            DailySession dailySession = new DailySession();
            dailySession.sessionId = cursor.getLong(cursor.getColumnIndex(DailySessionSchema.id));
            dailySession.userId = cursor.getLong(cursor.getColumnIndex(DailySessionSchema.userId));
            dailySession.sampleId = cursor.getString(cursor.getColumnIndex(DailySessionSchema.sampleId));
            dailySession.version = cursor.getLong(cursor.getColumnIndex(DailySessionSchema.version));
            dailySession.createdAt = cursor.getLong(cursor.getColumnIndex(DailySessionSchema.createdAt));
            dailySession.updatedAt = cursor.getLong(cursor.getColumnIndex(DailySessionSchema.updatedAt));
            dailySession.deletedAt = cursor.getLong(cursor.getColumnIndex(DailySessionSchema.deletedAt));
            dailySession.frozenAt = cursor.getLong(cursor.getColumnIndex(DailySessionSchema.frozenAt));
            dailySession.updatedAtLocal = cursor.getLong(cursor.getColumnIndex(DailySessionSchema.updatedAtLocal));
            dailySession.recalculate = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.recalculate));
            // The flag is stored as an integer, so any value other than 1, including 0, reads as
            // not uploaded.
            dailySession.isUploaded = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.isUploaded)) == 1;
            dailySession.startTimestamp = cursor.getLong(cursor.getColumnIndex(DailySessionSchema.startTimestamp));
            dailySession.endTimestamp = cursor.getLong(cursor.getColumnIndex(DailySessionSchema.endTimestamp));
            dailySession.startTimestampZoneOffset = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.startTimestampZoneOffset));
            dailySession.endTimestampZoneOffset = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.endTimestampZoneOffset));
            dailySession.calendarDay = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.calendarDay));
            dailySession.calendarMonth = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.calendarMonth));
            dailySession.calendarYear = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.calendarYear));
            dailySession.steps = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.steps));
            dailySession.calories = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.calories));
            dailySession.distance = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.distance));
            dailySession.activeTime = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.activeTime));
            dailySession.sleepTime = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.sleepTime));
            dailySession.liquidConsumed = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.liquidConsumed));
            dailySession.stepsGoalThreshold = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.stepsGoalThresold));
            dailySession.caloriesGoalThreshold = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.caloriesGoalThresold));
            dailySession.distanceGoalThreshold = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.distanceGoalThresold));
            dailySession.activeTimeThreshold = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.activeTimeThresold));
            dailySession.sleepTimeThreshold = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.sleepTimeThresold));
            dailySession.liquidConsumedThreshold = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.liquidConsumedThresold));
            dailySession.weight = cursor.getFloat(cursor.getColumnIndex(DailySessionSchema.weight));
            dailySession.height = cursor.getFloat(cursor.getColumnIndex(DailySessionSchema.height));
            dailySession.gender = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.gender));
            dailySession.age = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.age));
            dailySession.bmr = cursor.getFloat(cursor.getColumnIndex(DailySessionSchema.bmr));
            // Coordinates come out of the REAL columns as doubles and are narrowed to float,
            // keeping only about seven significant digits.
            dailySession.latitude = (float) cursor.getDouble(cursor.getColumnIndex(DailySessionSchema.lat));
            dailySession.longitude = (float) cursor.getDouble(cursor.getColumnIndex(DailySessionSchema.lon));
            dailySession.sunrise = cursor.getLong(cursor.getColumnIndex(DailySessionSchema.sunrise));
            dailySession.sunset = cursor.getLong(cursor.getColumnIndex(DailySessionSchema.sunset));
            dailySession.dailyStepTraceUrl = cursor.getString(cursor.getColumnIndex(DailySessionSchema.dailyStepTraceUrl));
            dailySession.dailyDistanceTraceUrl = cursor.getString(cursor.getColumnIndex(DailySessionSchema.dailyDistanceTraceUrl));
            dailySession.dailyCaloriesTraceUrl = cursor.getString(cursor.getColumnIndex(DailySessionSchema.dailyCaloriesTraceUrl));
            dailySession.dailyActiveTimeTraceUrl = cursor.getString(cursor.getColumnIndex(DailySessionSchema.dailyActiveTimeTraceUrl));
            dailySession.eventTraceUrl = cursor.getString(cursor.getColumnIndex(DailySessionSchema.eventTraceUrl));
            dailySession.uploadRestriction = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.uploadRestriction));
            dailySession.isCorrupt = cursor.getInt(cursor.getColumnIndex(DailySessionSchema.isCorrupt));
            return dailySession;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public String toString() {
            // Both ends are printed as GMT, ignoring the stored zone offsets. Locale.US fixes the
            // format so it does not vary with the device locale.
            return String.format(Locale.US, "From: %s - To: %s",
                    new Date(startTimestamp).toGMTString(),
                    new Date(endTimestamp).toGMTString());
        }

        /**
         * Compares both timestamps with the device clock in epoch milliseconds. Both bounds are
         * strict, so a session whose start or end equals the current millisecond is not in
         * progress.
         */
        public boolean isInProgress() {
            long now = Calendar.getInstance().getTimeInMillis();
            return startTimestamp < now && endTimestamp > now;
        }

        public static DailySession fromResource(Resource<?> resource) {
            // Any other sample type yields null rather than an exception, so callers must check
            // the result.
            if (SampleType.parse(resource) != SampleType.DAILY_SESSION) {
                return null;
            }

            DailySession dailySession = new DailySession();
            // Marks the instance as built from server data; neither fromCursor nor the constructor
            // sets this.
            dailySession.fromServer = true;
            DailySessionAttributes attributes = (DailySessionAttributes) resource.getAttributes();
            // Takes the owner from the first entry of the "user" relationship. A non-numeric id
            // makes Long.parseLong throw NumberFormatException, and a missing or empty
            // relationship leaves userId at -1.
            List<Data> ownerData = ApiUtils.getRelationshipData("user", resource);
            if (ownerData != null && !ownerData.isEmpty()) {
                dailySession.userId = Long.parseLong(ownerData.get(0).getId());
            }
            dailySession.sampleId = resource.getId();
            dailySession.version = Converters.valueOrDefault(attributes.getVersion(), 0L);
            dailySession.createdAt = Converters.valueOrDefault(attributes.getCreatedAt(), 0L);
            // These three use an explicit null check so that a missing value becomes the -1
            // sentinel, matching the table defaults rather than 0.
            dailySession.updatedAt = attributes.getUpdatedAt() != null ? attributes.getUpdatedAt() : -1;
            dailySession.deletedAt = attributes.getDeletedAt() != null ? attributes.getDeletedAt() : -1;
            dailySession.frozenAt = attributes.getFrozenAt() != null ? attributes.getFrozenAt() : -1;
            // The boolean is stored as 1 or 0 to fit the integer column.
            dailySession.recalculate = attributes.recalculate() ? 1 : 0;
            dailySession.startTimestamp = Converters.valueOrDefault(attributes.getStartTime(), 0L);
            dailySession.startTimestampZoneOffset = Converters.valueOrDefault(attributes.getStartTimeTimezoneOffset(), 0);
            dailySession.endTimestamp = Converters.valueOrDefault(attributes.getEndTime(), 0L);
            dailySession.endTimestampZoneOffset = Converters.valueOrDefault(attributes.getEndTimeTimezoneOffset(), 0);
            dailySession.calendarDay = Converters.valueOrDefault(attributes.getCalendarDay(), 0);
            dailySession.calendarMonth = Converters.valueOrDefault(attributes.getCalendarMonth(), 0);
            dailySession.calendarYear = Converters.valueOrDefault(attributes.getCalendarYear(), 0);
            dailySession.steps = Converters.valueOrDefault(attributes.getSteps(), 0);
            dailySession.calories = Converters.valueOrDefault(attributes.getCalories(), 0);
            dailySession.distance = Converters.valueOrDefault(attributes.getDistance(), 0);
            // Milliseconds to whole minutes by integer division, so 5,430,000 ms gives 90,
            // dropping the remaining 30 seconds.
            dailySession.activeTime = (int) (Converters.valueOrDefault(attributes.getActiveTime(), 0L) / 60000L);
            dailySession.sleepTime = (int) (Converters.valueOrDefault(attributes.getSleepTime(), 0L) / 60000L);
            dailySession.liquidConsumed = Converters.valueOrDefault(attributes.getLiquidDrunken(), 0);
            dailySession.stepsGoalThreshold = Converters.valueOrDefault(attributes.getStepsGoalThreshold(), 0);
            dailySession.caloriesGoalThreshold = Converters.valueOrDefault(attributes.getCaloriesGoalThreshold(), 0);
            dailySession.distanceGoalThreshold = Converters.valueOrDefault(attributes.getDistanceGoalThreshold(), 0);
            dailySession.activeTimeThreshold = (int) (Converters.valueOrDefault(attributes.getActiveTimeThreshold(), 0L) / 60000L);
            dailySession.sleepTimeThreshold = (int) (Converters.valueOrDefault(attributes.getSleepTimeThreshold(), 0L) / 60000L);
            // No server attribute is read for this threshold; it is always 0 here.
            dailySession.liquidConsumedThreshold = 0;
            dailySession.weight = Converters.valueOrDefault(attributes.getWeight(), 0f);
            dailySession.height = Converters.valueOrDefault(attributes.getHeight(), 0) * 0.01f;
            // equalsIgnoreCase is called on the constant, so a null gender from the server does
            // not throw and maps to FALLBACK_CODE.
            dailySession.gender = Gender2.MATCHING_NAME.equalsIgnoreCase(attributes.getGender()) ? Gender2.MATCHING_CODE : Gender2.FALLBACK_CODE;
            dailySession.bmr = Converters.valueOrDefault(attributes.getBmr(), 0);
            dailySession.age = Converters.valueOrDefault(attributes.getAge(), 0);
            dailySession.latitude = Converters.valueOrDefault(attributes.getLatitude(), 0f);
            dailySession.longitude = Converters.valueOrDefault(attributes.getLongitude(), 0f);
            dailySession.sunrise = 0;
            dailySession.sunset = 0;

            dailySession.dailyStepTraceUrl = attributes.getDailyStepTraceUrl();
            dailySession.dailyDistanceTraceUrl = attributes.getDailyDistanceTraceUrl();
            dailySession.dailyCaloriesTraceUrl = attributes.getDailyCaloriesTraceUrl();
            dailySession.dailyActiveTimeTraceUrl = attributes.getDailyActiveTimeTraceUrl();
            dailySession.eventTraceUrl = attributes.getEventTraceUrl();

            dailySession.uploadRestriction = 0;
            dailySession.isCorrupt = 0;

            // Fetched data counts as in sync: there is no local update timestamp, and it is
            // already marked uploaded.
            dailySession.updatedAtLocal = -1;
            dailySession.isUploaded = true;

            // Relationships are converted as records of the daily-session type. Calculation states
            // are tied to this sample's id, the same value stored in sampleId.
            dailySession.relationships = Relations.RelationshipRecord.fromRelationships(resource.getRelationships(), SampleType.DAILY_SESSION);
            dailySession.dailyValueStates = DailyValues.CalculationState.fromStates(resource.getId(), attributes.getDailyValueCalculationState());

            return dailySession;
        }

        /**
         * compare based on start
         */
        public int compareStart(DailySession rhs) {
            // A null argument always compares as smaller, so this session ranks after it.
            if (rhs == null) return 1;
            if (this.startTimestamp > rhs.startTimestamp) {
                return 1;
            } else if (this.startTimestamp == rhs.startTimestamp) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Column names, the projection and the DDL for the table that fromCursor reads back.
     */
    public static class DailySessionSchema {
        /**
         * The projection for queries whose rows go to fromCursor. It names each column that
         * fromCursor reads and each column that createTable declares.
         */
        public static final String[] columns = {
                DailySessionSchema.id,
                DailySessionSchema.userId,
                DailySessionSchema.version,

                DailySessionSchema.createdAt,
                DailySessionSchema.updatedAt,
                DailySessionSchema.deletedAt,
                DailySessionSchema.frozenAt,
                DailySessionSchema.updatedAtLocal,
                DailySessionSchema.isUploaded,
                DailySessionSchema.recalculate,

                DailySessionSchema.sampleId,

                DailySessionSchema.startTimestamp,
                DailySessionSchema.endTimestamp,
                DailySessionSchema.startTimestampZoneOffset,
                DailySessionSchema.endTimestampZoneOffset,

                DailySessionSchema.calendarDay,
                DailySessionSchema.calendarMonth,
                DailySessionSchema.calendarYear,

                DailySessionSchema.steps,
                DailySessionSchema.calories,
                DailySessionSchema.distance,
                DailySessionSchema.activeTime,
                DailySessionSchema.sleepTime,
                DailySessionSchema.liquidConsumed,

                DailySessionSchema.stepsGoalThresold,
                DailySessionSchema.caloriesGoalThresold,
                DailySessionSchema.distanceGoalThresold,
                DailySessionSchema.activeTimeThresold,
                DailySessionSchema.sleepTimeThresold,
                DailySessionSchema.liquidConsumedThresold,

                DailySessionSchema.weight,
                DailySessionSchema.height,
                DailySessionSchema.gender,
                DailySessionSchema.age,
                DailySessionSchema.bmr,

                DailySessionSchema.lat,
                DailySessionSchema.lon,
                DailySessionSchema.sunrise,
                DailySessionSchema.sunset,

                DailySessionSchema.dailyActiveTimeTraceUrl,
                DailySessionSchema.dailyCaloriesTraceUrl,
                DailySessionSchema.dailyDistanceTraceUrl,
                DailySessionSchema.dailyStepTraceUrl,
                DailySessionSchema.eventTraceUrl,
                DailySessionSchema.uploadRestriction,
                DailySessionSchema.isCorrupt,
        };

        /**
         * Also used as the prefix of both index names built in createIndexes.
         */
        public final static String TABLE = "DailySession";

        /**
         * Android's standard row-id column name, which cursor-based Android APIs expect.
         */
        public final static String id = BaseColumns._ID;
        public final static String userId = "userId";
        public final static String version = "version";

        public final static String createdAt = "createdAt";
        public final static String updatedAt = "updatedAt";
        public final static String deletedAt = "deletedAt";
        public final static String frozenAt = "frozenAt";

        public final static String updatedAtLocal = "updatedAtLocal";
        public final static String recalculate = "recalculate";

        public final static String isUploaded = "isUploaded";

        public final static String sampleId = "sampleId";

        public final static String startTimestamp = "startTimestamp";
        public final static String endTimestamp = "endTimestamp";

        public final static String startTimestampZoneOffset = "startTimestampZoneOffset";
        public final static String endTimestampZoneOffset = "endTimestampZoneOffset";

        public final static String calendarDay = "calendarDay";
        public final static String calendarMonth = "calendarMonth";
        public final static String calendarYear = "calendarYear";
        public final static String steps = "steps";
        public final static String calories = "calories";
        public final static String distance = "distance";
        public final static String activeTime = "activeTime";
        public final static String sleepTime = "sleepTime";
        public final static String liquidConsumed = "liquidConsumed";

        public final static String stepsGoalThresold = "stepsGoalThresold";
        public final static String caloriesGoalThresold = "caloriesGoalThresold";
        public final static String distanceGoalThresold = "distanceGoalThresold";
        public final static String activeTimeThresold = "activeTimeThresold";
        public final static String sleepTimeThresold = "sleepTimeThresold";
        public final static String liquidConsumedThresold = "liquidConsumedThresold";

        public final static String weight = "weight";
        public final static String height = "height";
        public final static String gender = "gender";
        public final static String age = "age";
        public final static String bmr = "bmr";

        public final static String lat = "lat";
        public final static String lon = "lon";
        public final static String sunrise = "sunrise";
        public final static String sunset = "sunset";

        public final static String dailyStepTraceUrl = "dailyStepTraceUrl";
        public final static String dailyDistanceTraceUrl = "dailyDistanceTraceUrl";
        public final static String dailyCaloriesTraceUrl = "dailyCaloriesTraceUrl";
        public final static String dailyActiveTimeTraceUrl = "dailyActiveTimeTraceUrl";
        public final static String eventTraceUrl = "eventTraceUrl";
        public final static String uploadRestriction = "uploadRestriction";
        public final static String isCorrupt = "isCorrupt";

        /**
         * Declares each column with its SQLite type. The defaults give the same -1 sentinels the
         * constructor uses, set recalculate to 1 and isUploaded to 0, and default version to 1. An
         * inserted row that omits recalculate is therefore flagged for recalculation.
         */
        public static String createTable() {
            final TableBuilder builder = new TableBuilder(TABLE)
                    .addColumnWithOptions(id, "INTEGER", true, true, null)
                    .addColumnWithDefault(userId, "INTEGER", "-1")
                    .addColumn(sampleId, "TEXT")
                    .addColumnWithDefault(version, "INTEGER", "1")

                    .addColumn(startTimestamp, "NUMERIC")
                    .addColumn(endTimestamp, "NUMERIC")

                    .addColumn(createdAt, "INTEGER")
                    .addColumnWithDefault(updatedAt, "INTEGER", "-1")
                    .addColumnWithDefault(deletedAt, "INTEGER", "-1")
                    .addColumnWithDefault(frozenAt, "INTEGER", "-1")
                    .addColumnWithDefault(updatedAtLocal, "INTEGER", "-1")

                    .addColumnWithDefault(recalculate, "INTEGER", "1")
                    .addColumnWithDefault(isUploaded, "INTEGER", "0")

                    .addColumn(startTimestampZoneOffset, "NUMERIC")
                    .addColumn(endTimestampZoneOffset, "NUMERIC")

                    .addColumn(calendarDay, "INTEGER")
                    .addColumn(calendarMonth, "INTEGER")
                    .addColumn(calendarYear, "INTEGER")

                    .addColumn(steps, "INTEGER")
                    .addColumn(calories, "INTEGER")
                    .addColumn(distance, "INTEGER")
                    .addColumn(activeTime, "INTEGER")
                    .addColumn(sleepTime, "INTEGER")
                    .addColumn(liquidConsumed, "INTEGER")

                    .addColumn(stepsGoalThresold, "INTEGER")
                    .addColumn(caloriesGoalThresold, "INTEGER")
                    .addColumn(distanceGoalThresold, "INTEGER")
                    .addColumn(activeTimeThresold, "INTEGER")
                    .addColumn(sleepTimeThresold, "INTEGER")
                    .addColumn(liquidConsumedThresold, "INTEGER")

                    .addColumn(weight, "REAL")
                    .addColumn(height, "REAL")
                    .addColumn(gender, "INTEGER")
                    .addColumn(age, "INTEGER")
                    .addColumn(bmr, "REAL")

                    .addColumn(lat, "REAL")
                    .addColumn(lon, "REAL")
                    .addColumn(sunrise, "NUMERIC")
                    .addColumn(sunset, "NUMERIC")

                    .addColumn(dailyActiveTimeTraceUrl, "TEXT")
                    .addColumn(dailyCaloriesTraceUrl, "TEXT")
                    .addColumn(dailyDistanceTraceUrl, "TEXT")
                    .addColumn(dailyStepTraceUrl, "TEXT")
                    .addColumn(eventTraceUrl, "TEXT")
                    .addColumnWithDefault(uploadRestriction, "INTEGER", "0")
                    .addColumnWithDefault(isCorrupt, "INTEGER", "0");
            return builder.build();
        }

        /**
         * Returns two statements, each using IF NOT EXISTS so they can be run again on an existing
         * database without error.
         */
        public static List<String> createIndexes() {
            // Unique on user plus calendar date. Inserting a second row for the same userId, day,
            // month and year violates the index, so updates must target the existing row.
            String userIdIndex = String.format(Locale.US,
                    "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s,%s,%s,%s);",
                    TABLE + "_1",
                    TABLE,
                    userId,
                    calendarDay,
                    calendarMonth,
                    calendarYear
            );

            // Unique on sampleId. SQLite treats NULLs as distinct in a unique index, so any number
            // of rows with a null sampleId can coexist.
            String sampleIdIndex = String.format(Locale.US,
                    "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);",
                    TABLE + "_2",
                    TABLE,
                    sampleId
            );
            // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from it.
            // The user-date index comes first.
            return Arrays.asList(userIdIndex, sampleIdIndex);
        }
    }
}
