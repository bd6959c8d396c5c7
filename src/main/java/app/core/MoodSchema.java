/*
 * Supplies the SQL for a MoodSample table and its unique index on sampleId.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MoodSchema {

    public static class MoodTable {

        /**
         * The names follow the same order in which createTableSql adds the columns.
         */
        public static final String[] COLUMNS = {
                "_id", "userId", "sampleId", "version", "createdAt", "updatedAt",
                "deletedAt", "updatedAtLocal", "isUploaded", "startTimestamp", "startTimestampZoneOffset",
                "feeling", "uploadRestriction", "isCorrupt"
        };

        private static final String TABLE_NAME = "MoodSample";

        public static String createTableSql() {
            // updatedAt, deletedAt and updatedAtLocal default to -1, and isUploaded,
            // uploadRestriction and isCorrupt default to 0, so rows inserted without these fields
            // still get defined values. The start timestamp and its zone offset are NUMERIC.
            return new TableBuilder(TABLE_NAME)
                    .addColumnWithOptions("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("sampleId", "TEXT")
                    .addColumn("version", "INTEGER")
                    .addColumn("createdAt", "INTEGER")
                    .addColumnWithDefault("updatedAt", "INTEGER", "-1")
                    .addColumnWithDefault("deletedAt", "INTEGER", "-1")
                    .addColumnWithDefault("updatedAtLocal", "INTEGER", "-1")
                    .addColumnWithDefault("isUploaded", "INTEGER", "0")
                    .addColumn("startTimestamp", "NUMERIC")
                    .addColumn("startTimestampZoneOffset", "NUMERIC")
                    .addColumn("feeling", "TEXT")
                    .addColumnWithDefault("uploadRestriction", "INTEGER", "0")
                    .addColumnWithDefault("isCorrupt", "INTEGER", "0")
                    .build();
        }

        public static List<String> createIndexSql() {
            // Formatting with Locale.US keeps the statement text the same under any default
            // locale. The index name is MoodSample_1. Because the index is unique, a second row
            // with an existing non-null sampleId is rejected by the database instead of being
            // stored as a duplicate.
            return Collections.singletonList(String.format(
                    Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);",
                    TABLE_NAME + "_" + 1, TABLE_NAME, "sampleId")
            );
        }
    }
}
