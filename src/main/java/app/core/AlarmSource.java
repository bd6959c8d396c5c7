/*
 * Maps dream records to a SQLite table named Dream. DreamTable supplies the create-table statement
 * and one index on sleepSampleId. DreamEntry moves data between the Dream model, ContentValues for
 * writing and Cursor rows for reading. The entry always carries sleepSampleId and rowId, which the
 * Dream model never receives back from toDream.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.dradatro.android.network.sample.data.sleepsession.Dream;

import java.util.Collections;
import java.util.List;

/**
 * DB dream table for old Dream model.
 */
@SuppressLint("DefaultLocale")
public class AlarmSource {

    public static class DreamTable {

        /**
         * These are the table's column names, with _id first.
         */
        public static final String[] COLUMNS =
                {"_id", "sleepSampleId", "dreamType", "notes", "timestamp"};

        private static final String TABLE_NAME = "Dream";

        public static String createTableSql() {
            return new TableBuilder(TABLE_NAME)
                    .addColumnWithOptions("_id", "INTEGER", true, true, null)
                    .addColumn("sleepSampleId", "TEXT")
                    .addColumn("dreamType", "TEXT")
                    .addColumn("notes", "TEXT")
                    .addColumn("timestamp", "INTEGER").
                            build();
        }

        public static List<String> createIndexSql() {
            // The index name is built as TABLE_NAME + "_" + 1, which gives Dream_1. The index is
            // not unique, and IF NOT EXISTS lets the statement run again without failing.
            return Collections.singletonList(String.format("CREATE INDEX IF NOT EXISTS %s ON %s (%s);",
                    TABLE_NAME + "_" + 1, TABLE_NAME, "sleepSampleId"));
        }
    }

    public static class DreamEntry {
        public Long rowId;
        public String sleepSampleId;
        public long timestamp = -1L;
        public Dream.DreamType dreamType;
        public String notes;

        public DreamEntry() {
            // The -1 initializer is always replaced here by the current timestamp, so even a new
            // entry never holds -1.
            this.timestamp = Converters.currentTimestamp();
        }

        public ContentValues toContentValues() {
            ContentValues contentValues = new ContentValues();
            // A null rowId leaves _id out of the values, so a write does not set the key column
            // explicitly.
            if (rowId != null) {
                contentValues.put("_id", rowId);
            }
            contentValues.put("timestamp", timestamp);
            contentValues.put("notes", notes);
            contentValues.put("sleepSampleId", sleepSampleId);
            // A null type is left out entirely rather than written; fromCursor turns the resulting
            // null or empty column back into a null type.
            if (dreamType != null) {
                contentValues.put("dreamType", dreamType.getType());
            }
            return contentValues;
        }

        public static DreamEntry fromCursor(Cursor cursor) {
            // The constructor's current timestamp is immediately replaced with the stored value
            // below.
            DreamEntry alarm = new DreamEntry();
            alarm.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
            alarm.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
            final String type = cursor.getString(cursor.getColumnIndex("dreamType"));
            // Both a null and an empty string read as "no type", so parse is called only for
            // non-empty text.
            if (type != null && !type.isEmpty()) {
                alarm.dreamType = Dream.DreamType.parse(type);
            } else {
                alarm.dreamType = null;
            }
            alarm.notes = cursor.getString(cursor.getColumnIndex("notes"));
            alarm.sleepSampleId = cursor.getString(cursor.getColumnIndex("sleepSampleId"));
            return alarm;
        }

        public static DreamEntry fromDream(String sleepSampleId, Dream dream) {
            DreamEntry model = new DreamEntry();
            // rowId stays null here, so toContentValues on this entry omits _id; the timestamp
            // falls back to 0 through valueOrDefault.
            model.timestamp = Converters.valueOrDefault(dream.getTimestamp(), 0L);
            model.dreamType = dream.getDreamType();
            model.notes = dream.getNote();
            model.sleepSampleId = sleepSampleId;
            return model;
        }

        /**
         * Only the timestamp, type and notes go back into the Dream; rowId and sleepSampleId stay
         * in the entry.
         */
        public Dream toDream() {
            Dream dream = new Dream();
            dream.setTimestamp(timestamp);
            dream.setDreamType(dreamType);
            dream.setNote(notes);
            return dream;
        }

    }
}
