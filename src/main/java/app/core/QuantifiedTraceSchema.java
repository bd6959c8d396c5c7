/*
 * Holds the SQL for the QuantifiedTrace table: its column names, the CREATE TABLE statement built
 * with TableBuilder, and three index statements.
 */
package app.core;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class QuantifiedTraceSchema {

    public static class Table {

        /**
         * This list names the same columns that createTableSql adds, so a column added to one must
         * also be added to the other.
         */
        public static final String[] columns = {
                "_id",
                "userId",
                "timeSegment",
                "steps",
                "calories",
                "distance",
                "activeMinutes",
                "typeId",
        };

        public static String createTableSql() {
            // userId defaults to -1 when a row is inserted without one.
            TableBuilder builder = new TableBuilder("QuantifiedTrace")
             .addColumnWithOptions("_id", "INTEGER", true, true, null)
             .addColumnWithDefault("userId", "INTEGER", "-1")
             .addColumn("timeSegment", "NUMERIC")
             .addColumn("steps", "INTEGER")
             .addColumn("calories", "INTEGER")
             .addColumn("distance", "INTEGER")
             .addColumn("activeMinutes", "INTEGER")
             .addColumn("typeId", "INTEGER");
            return builder.build();
        }

        public static List<String> createIndexSql() {
            // Locale.US keeps the formatted SQL the same whatever the device locale. IF NOT EXISTS
            // lets these statements run again without failing.
            return Arrays.asList(
                String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "QuantifiedTrace_1", "QuantifiedTrace", "timeSegment"),
                String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s);", "QuantifiedTrace_2", "QuantifiedTrace", "userId", "timeSegment"),
                String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "QuantifiedTrace_3", "QuantifiedTrace", "typeId")
            );
        }
    }
}
