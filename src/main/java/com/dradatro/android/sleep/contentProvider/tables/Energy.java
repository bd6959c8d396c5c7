/*
 * Defines the Energy table, which holds timestamped energy values with an _id key, and converts
 * between its rows, cursors, content values and samples. SleepFacade takes the CREATE TABLE SQL
 * and the timeStamp index from Table. Row is filled from a cursor, from a timestamp and value, or
 * from samples, and is written back through toContentValues.
 */
package com.dradatro.android.sleep.contentProvider.tables;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.Sample;
import app.core.TableBuilder;

@SuppressLint("DefaultLocale")
public class Energy {
    private Energy() {
        // uninstantiable class
    }

    public static class Table {
        public static final String tableName = Energy.class.getSimpleName();
        public static final String[] columns = new String[] {
                "_id", "timeStamp", "energy"
        };

        public static String createTableSql() {
            return new TableBuilder(tableName)
                .addColumnWithOptions("_id", "INTEGER", true, true, null)
                .addColumn("timeStamp", "NUMERIC")
                .addColumn("energy", "NUMERIC")
                .build();
        }

        /**
         * Produces CREATE UNIQUE INDEX IF NOT EXISTS Energy_1 ON Energy (timeStamp);, so no two
         * rows share a timestamp and rerunning it is harmless; Locale.US keeps the formatting
         * independent of the device locale.
         */
        public static List<String> createIndexStatements() {
            return Arrays.asList(
                String.format(
                    Locale.US,
                    "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);",
                    tableName+"_1", tableName, "timeStamp")
            );
        }
    }

    public static class Row {
        public Long timeStamp;
        public Double energy;
        public Long id;

        /**
         * Columns are found by name, so the cursor must include _id, timeStamp and energy.
         */
        public static Row fromCursor(Cursor c) {
            Row row = new Row();
            row.id = c.getLong(c.getColumnIndex("_id"));
            row.timeStamp = c.getLong(c.getColumnIndex("timeStamp"));
            row.energy = c.getDouble(c.getColumnIndex("energy"));
            return row;
        }

        /**
         * Leaves id null, so toContentValues omits _id.
         */
        public static Row of(long timestamp, double energy) {
            Row row = new Row();
            row.timeStamp = timestamp;
            row.energy = energy;
            return row;
        }

        /**
         * Copies each sample's timestamp and value in order, without ids; an empty list gives an
         * empty result.
         */
        public static List<Row> fromSamples(List<Sample> seriesData) {
            List<Row> result = new ArrayList<Row>();
            for (Sample sample : seriesData) {
                Row row = new Row();
                row.timeStamp = sample.timestamp;
                row.energy = sample.value;
                result.add(row);
            }
            return result;
        }

        /**
         * Only non-null fields are put, so a row with just energy set writes that single column.
         */
        public ContentValues toContentValues() {
            ContentValues contentValues = new ContentValues();
            if (id != null) {
                contentValues.put("_id", id);
            }
            if (timeStamp != null) {
                contentValues.put("timeStamp", timeStamp);
            }
            if (energy != null) {
                contentValues.put("energy", energy);
            }
            return contentValues;
        }

        public Pair<Long, Double> toPair() {
            return new Pair<Long, Double>(timeStamp, energy);
        }
    }
}
