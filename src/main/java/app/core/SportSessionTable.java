/*
 * Describes the SportSession database table: a column-name array, the CREATE TABLE statement and
 * the index statements. getCreateTableSql builds the statement through TableBuilder. getIndexSql
 * adds a unique index on sampleId, so the create statement must run first, because the index
 * refers to the table. The DefaultLocale lint warning is suppressed for the class.
 */
package app.core;

import android.annotation.SuppressLint;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class SportSessionTable {

    public static class Definition {

        /**
         * Holds the same 24 names as the created table, but in a different order ("version" comes
         * third here), so positions in this array need not match the create statement's column
         * order.
         */
        public static final String[] columns =
            new String[]{
                "_id",
                "sampleId",
                "version",
                "userId",
                "sportType",
                "createdAt",
                "deletedAt",
                "updatedAt",
                "updatedAtLocal",
                "avgSpeed",
                "calories",
                "distance",
                "dehydration",
                "startTime",
                "startTimeZoneOffset",
                "endTime",
                "endTimeZoneOffset",
                "isComplete",
                "isIndoor",
                "isManual",
                "pauseInMillis",
                "duration",
                "uploadRestriction",
                "isCorrupt"
            };

        /**
         * Builds the CREATE TABLE statement for the SportSession table.
         */
        public static String getCreateTableSql() {
            // Rows inserted without createdAt, updatedAt, updatedAtLocal, deletedAt or dehydration
            // get -1. Rows without the isComplete, isIndoor, isManual, uploadRestriction or
            // isCorrupt flags get 0.
            return new TableBuilder("SportSession")
                .addColumnWithOptions("_id", "INTEGER", true, true, null)
                .addColumn("sampleId", "TEXT")
                .addColumn("userId", "INTEGER")
                .addColumn("sportType", "INTEGER")
                .addColumn("version", "INTEGER")
                .addColumnWithDefault("createdAt", "INTEGER", "-1")
                .addColumnWithDefault("updatedAt", "INTEGER", "-1")
                .addColumnWithDefault("updatedAtLocal", "INTEGER", "-1")
                .addColumnWithDefault("deletedAt", "INTEGER", "-1")
                .addColumn("avgSpeed", "REAL")
                .addColumn("calories", "INTEGER")
                .addColumn("distance", "INTEGER")
                .addColumnWithDefault("dehydration", "INTEGER", "-1")
                .addColumn("startTime", "INTEGER")
                .addColumn("startTimeZoneOffset", "INTEGER")
                .addColumn("endTime", "INTEGER")
                .addColumn("endTimeZoneOffset", "INTEGER")
                .addColumnWithDefault("isComplete", "INTEGER", "0")
                .addColumnWithDefault("isIndoor", "INTEGER", "0")
                .addColumnWithDefault("isManual", "INTEGER", "0")
                .addColumn("pauseInMillis", "INTEGER")
                .addColumn("duration", "INTEGER")
                .addColumnWithDefault("uploadRestriction", "INTEGER", "0")
                .addColumnWithDefault("isCorrupt", "INTEGER", "0")
                .build();
        }

        /**
         * Builds the index statements for the SportSession table.
         */
        public static List<String> getIndexSql() {
            // Locale.US keeps the formatting independent of the device locale. The result is
            // "CREATE UNIQUE INDEX IF NOT EXISTS SportSession_1 ON SportSession (sampleId);".
            // Running it again is harmless, and a second row with an existing non-null sampleId is
            // rejected.
            return Collections.singletonList(
                String.format(
                    Locale.US,
                    "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);",
                    "SportSession_1",
                    "SportSession",
                    "sampleId"));
        }
    }
}
