/*
 * Names a deprecated Timezone table and reads its rows, each a timestamp and an integer value,
 * from a cursor.
 */
package com.dradatro.android.sleep.contentProvider.tables;

import android.database.Cursor;

@Deprecated
public class Timezone {
    private Timezone() {
        // uninstantiable class
    }

    public static class Table {
        public static final String tableName = Timezone.class.getSimpleName();
    }

    public static class Row {
        public Long timeStamp;
        public Integer value;

        private Row() {}

        /**
         * The cursor must include timeStamp and value columns; both are read as primitives and
         * boxed.
         */
        public static Row fromCursor(Cursor c) {
            Row row = new Row();
            row.timeStamp = c.getLong(c.getColumnIndex("timeStamp"));
            row.value = c.getInt(c.getColumnIndex("value"));
            return row;
        }
    }
}
