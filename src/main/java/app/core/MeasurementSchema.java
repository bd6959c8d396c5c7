/*
 * Supplies the SQL for a Measurement table: an auto-configured _id, a userId that defaults to -1,
 * and timeStamp, type and value, all INTEGER. There are no indexes.
 */
package app.core;

import android.annotation.SuppressLint;

import java.util.Arrays;
import java.util.List;

@SuppressLint("DefaultLocale") public class MeasurementSchema {

    public static class MeasurementTable {

        /**
         * COLUMNS lists value before type, while createTableSql adds type before value, so the
         * array order does not follow the declaration order.
         */
        public static final String[] COLUMNS =
                {"_id", "userId", "timeStamp", "value", "type"};

        private static final String TABLE_NAME = "Measurement";

        public static String createTableSql() {
            return new TableBuilder(TABLE_NAME)
                    .addColumnWithOptions("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("timeStamp", "INTEGER")
                    .addColumn("type", "INTEGER")
                    .addColumn("value", "INTEGER")
                    .build();
        }

        public static List<String> createIndexSql() {
            // An empty list means callers run no index statements for this table.
            return Arrays.asList(new String[0]);
        }
    }
}
