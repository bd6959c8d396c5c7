/*
 * Reads rows of a deprecated sleep-phase table: Table holds only its name, SleepPhase, and Row
 * maps one cursor row into six boxed fields.
 */
package com.dradatro.android.sleep.contentProvider.tables;

import android.database.Cursor;

@Deprecated
public class SleepPhase {
    private SleepPhase() {
        // uninstantiable class
    }

    public static class Table {
        public static final String tableName = SleepPhase.class.getSimpleName();
    }

    public static class Row {
        public Long id;
        public Long userId;
        public Long sleepSessionId;
        public Long startSecond;
        public Long endSecond;
        public Short sleepPhase;

        /**
         * Private, so rows come only from fromCursor.
         */
        private Row() {}

        /**
         * The cursor must carry all six columns under these names; sleepPhase is read as a short.
         */
        public static Row fromCursor(Cursor c) {
            Row row = new Row();
            row.id = c.getLong(c.getColumnIndex("_id"));
            row.userId = c.getLong(c.getColumnIndex("userId"));
            row.sleepSessionId = c.getLong(c.getColumnIndex("sleepSessionId"));
            row.startSecond = c.getLong(c.getColumnIndex("startSecond"));
            row.endSecond = c.getLong(c.getColumnIndex("endSecond"));
            row.sleepPhase = c.getShort(c.getColumnIndex("sleepPhase"));
            return row;
        }
    }
}
