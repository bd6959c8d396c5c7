/*
 * Holds the SQL schema for the consumption table. createTableSql builds the CREATE statement
 * through a TableBuilder, createIndexSql returns the index statements, and the public constants
 * name each column so callers can build queries and projections without retyping strings. The
 * column names appear twice: as literals in createTableSql and as constants used by COLUMNS and
 * the index statements. Renaming a column means changing both places, because nothing ties them
 * together.
 */
package app.core;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ConsumptionSchema {

    public static class ConsumptionTable {

        /**
         * Builds the CREATE TABLE statement column by column. Several columns default to -1
         * (userId, updatedAt, deletedAt, updatedAtLocal), isUploaded, uploadRestriction and
         * isCorrupt default to 0, and isStartTimeDefault defaults to 1, so an insert that omits
         * them gets these values.
         */
        public static String createTableSql() {
            // The table name literal must match TABLE_NAME, because the index statements are built
            // from the constant and not from this string.
            TableBuilder sb =
                    new TableBuilder("Consumption")
                            .addColumnWithOptions("_id", "INTEGER", true, true, null)
                            .addColumnWithDefault("userId", "INTEGER", "-1")
                            .addColumn("sampleId", "TEXT")
                            .addColumn("version", "INTEGER")
                            .addColumn("createdAt", "INTEGER")
                            .addColumnWithDefault("updatedAt", "INTEGER", "-1")
                            .addColumnWithDefault("deletedAt", "INTEGER", "-1")
                            .addColumnWithDefault("updatedAtLocal", "INTEGER", "-1")
                            .addColumnWithDefault("isUploaded", "INTEGER", "0")
                            .addColumn("startTime", "NUMERIC")
                            .addColumn("startTimeZoneOffset", "NUMERIC")
                            .addColumnWithDefault("isStartTimeDefault", "INTEGER", "1")
                            .addColumnWithDefault("uploadRestriction", "INTEGER", "0")
                            .addColumnWithDefault("isCorrupt", "INTEGER", "0")
                            .addColumn("foodName", "TEXT")
                            .addColumn("brand", "TEXT")
                            .addColumn("unitAmount", "REAL")
                            .addColumn("unit", "TEXT")
                            .addColumn("mealType", "TEXT")
                            .addColumn("language", "TEXT")
                            .addColumn("trackedAt", "INTEGER")
                            .addColumn("trackedAtTimezoneOffset", "INTEGER")
                            .addColumn("calories", "REAL")
                            .addColumn("carbohydrate", "REAL")
                            .addColumn("protein", "REAL")
                            .addColumn("fat", "REAL")
                            .addColumn("saturatedFat", "REAL")
                            .addColumn("polyunsaturatedFat", "REAL")
                            .addColumn("monounsaturatedFat", "REAL")
                            .addColumn("transFat", "REAL")
                            .addColumn("cholesterol", "REAL")
                            .addColumn("sodium", "REAL")
                            .addColumn("potassium", "REAL")
                            .addColumn("fiber", "REAL")
                            .addColumn("sugar", "REAL")
                            .addColumn("vitaminA", "REAL")
                            .addColumn("vitaminC", "REAL")
                            .addColumn("calcium", "REAL")
                            .addColumn("iron", "REAL")
                            ;
            return sb.build();
        }

        /**
         * This refers to TABLE_NAME before its declaration further down. That works only because
         * TABLE_NAME and the column names are compile-time constant strings, which are set before
         * any other static initializer runs. If any of them became computed, these index strings
         * would pick up null.
         */
        private static final String INDEX_NAME_1 = ConsumptionTable.TABLE_NAME + "_1";
        /**
         * Expands to "CREATE UNIQUE INDEX IF NOT EXISTS Consumption_1 ON Consumption (sampleId);",
         * so the database rejects a second row with the same sampleId. IF NOT EXISTS makes
         * re-running the statement harmless.
         */
        private static final String INDEX_1 = String.format(Locale.US,
                "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);",
                INDEX_NAME_1, ConsumptionTable.TABLE_NAME, ConsumptionTable.SAMPLE_ID);
        private static final String INDEX_NAME_2 = ConsumptionTable.TABLE_NAME + "_2";
        /**
         * Builds a composite, non-unique index on (trackedAt, userId), with trackedAt as the
         * leading column.
         */
        private static final String INDEX_2 = String.format(Locale.US,
                "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s);",
                INDEX_NAME_2, ConsumptionTable.TABLE_NAME, ConsumptionTable.TRACKED_AT, ConsumptionTable.USER_ID);

        /**
         * Returns a new list on each call, holding the unique sampleId index first and the
         * composite index second.
         */
        public static List<String> createIndexSql() {
            final List<String> sql = new LinkedList<>();
            sql.add(INDEX_1);
            sql.add(INDEX_2);
            return sql;
        }

        public static final String TABLE_NAME = "Consumption";
        public static final String _ID = "_id";
        public static final String USER_ID = "userId";
        public static final String SAMPLE_ID = "sampleId";
        public static final String VERSION = "version";
        public static final String CREATED_AT = "createdAt";
        public static final String UPDATED_AT = "updatedAt";
        public static final String DELETED_AT = "deletedAt";
        public static final String UPDATED_AT_LOCAL = "updatedAtLocal";
        public static final String IS_UPLOADED = "isUploaded";
        public static final String START_TIME = "startTime";
        public static final String START_TIME_ZONE_OFFSET = "startTimeZoneOffset";
        public static final String IS_START_TIME_DEFAULT = "isStartTimeDefault";
        public static final String UPLOAD_RESTRICTION = "uploadRestriction";
        public static final String IS_CORRUPT = "isCorrupt";
        public static final String FOOD_NAME = "foodName";
        public static final String BRAND = "brand";
        public static final String UNIT_AMOUNT = "unitAmount";
        public static final String UNIT = "unit";
        public static final String MEAL_TYPE = "mealType";
        public static final String LANGUAGE = "language";
        public static final String TRACKED_AT = "trackedAt";
        public static final String TRACKED_AT_TIMEZONE_OFFSET = "trackedAtTimezoneOffset";
        public static final String CALORIES = "calories";
        public static final String CARBOHYDRATE = "carbohydrate";
        public static final String PROTEIN = "protein";
        public static final String FAT = "fat";
        public static final String SATURATED_FAT = "saturatedFat";
        public static final String POLYUNSATURATED_FAT = "polyunsaturatedFat";
        public static final String MONOUNSATURATED_FAT = "monounsaturatedFat";
        public static final String TRANS_FAT = "transFat";
        public static final String CHOLESTEROL = "cholesterol";
        public static final String SODIUM = "sodium";
        public static final String POTASSIUM = "potassium";
        public static final String FIBER = "fiber";
        public static final String SUGAR = "sugar";
        public static final String VITAMIN_A = "vitaminA";
        public static final String VITAMIN_C = "vitaminC";
        public static final String CALCIUM = "calcium";
        public static final String IRON = "iron";

        /**
         * Lists every column constant in the same order as the columns in createTableSql. Adding a
         * column means adding it here as well, or a query using this array as its projection will
         * not return it.
         */
        public static final String[] COLUMNS = {
                _ID,
                USER_ID,
                SAMPLE_ID,
                VERSION,
                CREATED_AT,
                UPDATED_AT,
                DELETED_AT,
                UPDATED_AT_LOCAL,
                IS_UPLOADED,
                START_TIME,
                START_TIME_ZONE_OFFSET,
                IS_START_TIME_DEFAULT,
                UPLOAD_RESTRICTION,
                IS_CORRUPT,
                FOOD_NAME,
                BRAND,
                UNIT_AMOUNT,
                UNIT,
                MEAL_TYPE,
                LANGUAGE,
                TRACKED_AT,
                TRACKED_AT_TIMEZONE_OFFSET,
                CALORIES,
                CARBOHYDRATE,
                PROTEIN,
                FAT,
                SATURATED_FAT,
                POLYUNSATURATED_FAT,
                MONOUNSATURATED_FAT,
                TRANS_FAT,
                CHOLESTEROL,
                SODIUM,
                POTASSIUM,
                FIBER,
                SUGAR,
                VITAMIN_A,
                VITAMIN_C,
                CALCIUM,
                IRON,
        };
    }
}
