/*
 * Defines the table name, column names, column list and creation SQL for the DailyStepSession
 * table. createTableSql builds the CREATE TABLE statement through TableBuilder. createIndexes
 * returns the one statement that adds a unique index on sampleId. That index statement names the
 * table, so it can only run after the table statement has created it.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DailyStepSessionContract {

    /**
     * database table definition that creates the DailyStepSession entity
     */
    public static class DailyStepSessionTable {
        /**
         * Used both as the table name in createTableSql and as the indexed table in createIndexes,
         * so renaming it changes both statements together.
         */
        public static final String TABLE_NAME = "DailyStepSession";
        public static final String ID = "_id";
        public static final String USER_ID = "userId";
        public static final String VERSION = "version";
        public static final String CREATED_AT = "createdAt";
        public static final String UPDATED_AT = "updatedAt";
        public static final String DELETED_AT = "deletedAt";
        public static final String UPDATED_AT_LOCAL = "updatedAtLocal";
        public static final String IS_UPLOADED = "isUploaded";
        public static final String SAMPLE_ID = "sampleId";
        public static final String START_TIMESTAMP = "startTimestamp";
        public static final String END_TIMESTAMP = "endTimestamp";
        public static final String START_TIMESTAMP_ZONE_OFFSET = "startTimestampZoneOffset";
        public static final String END_TIMESTAMP_ZONE_OFFSET = "endTimestampZoneOffset";
        public static final String STEPS = "steps";
        public static final String QUANTIZED_STEP_TRACE_URL = "quantizedStepTraceUrl";
        public static final String QUANTIZED_CALORIES_TRACE_URL = "quantizedCaloriesTraceUrl";
        public static final String QUANTIZED_DISTANCE_TRACE_URL = "quantizedDistanceTraceUrl";
        public static final String QUANTIZED_ACTIVE_TIME_TRACE_URL = "quantizedActiveTimeTraceUrl";
        public static final String IS_LOCAL = "isLocal";
        public static final String UPLOAD_RESTRICTION = "uploadRestriction";
        public static final String IS_CORRUPT = "isCorrupt";

        /**
         * Lists the same 21 names as createTableSql but in a different order: SAMPLE_ID is ninth
         * here and third in the table definition. Code that reads results by position from a
         * projection built with this array gets this order. A new column has to be added both here
         * and in createTableSql.
         */
        public static final String[] columns = new String[]{
                ID,
                USER_ID,
                VERSION,
                CREATED_AT,
                UPDATED_AT,
                DELETED_AT,
                UPDATED_AT_LOCAL,
                IS_UPLOADED,
                SAMPLE_ID,
                START_TIMESTAMP,
                END_TIMESTAMP,
                START_TIMESTAMP_ZONE_OFFSET,
                END_TIMESTAMP_ZONE_OFFSET,
                STEPS,
                QUANTIZED_STEP_TRACE_URL,
                QUANTIZED_CALORIES_TRACE_URL,
                QUANTIZED_DISTANCE_TRACE_URL,
                QUANTIZED_ACTIVE_TIME_TRACE_URL,
                IS_LOCAL,
                UPLOAD_RESTRICTION,
                IS_CORRUPT
        };

        /**
         * Used only by createIndexes. Because the statement says IF NOT EXISTS, running it again
         * with this name leaves an existing index in place.
         */
        public static final String INDEX_SAMPLE_ID = "DailyStepSession_1";

        /**
         * Defaults are passed as SQL literal strings. An insert that leaves them out gets USER_ID
         * -1, VERSION 1, UPDATED_AT, DELETED_AT and UPDATED_AT_LOCAL -1, and 0 for IS_UPLOADED,
         * IS_LOCAL, UPLOAD_RESTRICTION and IS_CORRUPT. Columns added without a default stay NULL
         * when omitted.
         */
        public static String createTableSql() {

            // @formatter:off
            return new TableBuilder(TABLE_NAME)
                    .addColumnWithOptions(ID,                       "INTEGER", true, true, null)
                        .addColumnWithDefault(USER_ID,              "INTEGER", "-1")
                        .addColumn(SAMPLE_ID,                       "TEXT")
                        .addColumnWithDefault(VERSION,              "INTEGER", "1")
                    .addColumn(START_TIMESTAMP,                     "NUMERIC")
                    .addColumn(END_TIMESTAMP,                       "NUMERIC")
                    .addColumn(CREATED_AT,                          "INTEGER")
                        .addColumnWithDefault(UPDATED_AT,           "INTEGER", "-1")
                        .addColumnWithDefault(DELETED_AT,           "INTEGER", "-1")
                        .addColumnWithDefault(UPDATED_AT_LOCAL,     "INTEGER", "-1")
                        .addColumnWithDefault(IS_UPLOADED,          "INTEGER", "0")
                    .addColumn(START_TIMESTAMP_ZONE_OFFSET,         "NUMERIC")
                    .addColumn(END_TIMESTAMP_ZONE_OFFSET,           "NUMERIC")
                    .addColumn(STEPS,                               "INTEGER")
                    .addColumn(QUANTIZED_STEP_TRACE_URL,            "TEXT")
                    .addColumn(QUANTIZED_CALORIES_TRACE_URL,        "TEXT")
                    .addColumn(QUANTIZED_DISTANCE_TRACE_URL,        "TEXT")
                    .addColumn(QUANTIZED_ACTIVE_TIME_TRACE_URL,     "TEXT")
                        .addColumnWithDefault(IS_LOCAL,             "INTEGER", "0")
                        .addColumnWithDefault(UPLOAD_RESTRICTION,   "INTEGER", "0")
                        .addColumnWithDefault(IS_CORRUPT,           "INTEGER", "0")
                    .build();
            // @formatter:on
        }

        public static List<String> createIndexes() {
            // Locale.US keeps the formatted text the same on any device locale. The result is
            // "CREATE UNIQUE INDEX IF NOT EXISTS DailyStepSession_1 ON DailyStepSession
            // (sampleId);", so a second row with an already stored sampleId is rejected. SQLite
            // still allows several rows whose sampleId is NULL.
            String query = String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", INDEX_SAMPLE_ID, TABLE_NAME, SAMPLE_ID);
            // The returned list is immutable, so callers cannot add further index statements to
            // it.
            return Collections.singletonList(query);
        }
    }

}
