/*
 * Maps rows of a deprecated sleep-session table into the SleepSessionTables.SleepSession2 model.
 * fromCursor reads every column by name and converts moonPhase and feeling through
 * LegacyMoonPhase.fromValue and SleepQuality.fromScore. toSessionData then copies the fields
 * across, narrowing coordinates to float and turning feeling into a FeelingType.
 */
package com.dradatro.android.sleep.contentProvider.tables;

import android.database.Cursor;

import com.dradatro.android.network.sample.data.moodsample.FeelingType;

import app.core.LegacyMoonPhase;
import app.core.SleepQuality;
import app.core.SleepSessionTables;

@Deprecated
public class SleepSession {

    public static class Table {
        public static final String tableName = SleepSession.class.getSimpleName();
    }

    public static class Row {
        public Long id;
        public Long userId;
        public Long startTimestamp;
        public Integer startTimezoneOffset;
        public Long endTimestamp;
        public Integer endTimezoneOffset;
        public Integer sleepEfficiency;
        public Double longitude;
        public Double latitude;
        public Long alarmTimeInMillis;
        public Long alarmTimestamp;
        public LegacyMoonPhase moonPhase;
        public SleepQuality feeling;
        public Long deletedAt;

        /**
         * Private, so rows come only from fromCursor.
         */
        private Row() {}

        /**
         * Each numeric value is read as a primitive and boxed, so those fields are not null
         * afterwards; the cursor must include all fourteen named columns.
         */
        public static Row fromCursor(Cursor c) {
            Row row = new Row();
            row.id = c.getLong(c.getColumnIndex("_id"));
            row.userId = c.getLong(c.getColumnIndex("userId"));
            row.startTimestamp = c.getLong(c.getColumnIndex("startTimestamp"));
            row.startTimezoneOffset = c.getInt(c.getColumnIndex("startTimezoneOffset"));
            row.endTimestamp = c.getLong(c.getColumnIndex("endTimestamp"));
            row.endTimezoneOffset = c.getInt(c.getColumnIndex("endTimezoneOffset"));
            row.sleepEfficiency = c.getInt(c.getColumnIndex("sleepEfficiency"));
            row.longitude = c.getDouble(c.getColumnIndex("longitude"));
            row.latitude = c.getDouble(c.getColumnIndex("latitude"));
            row.alarmTimeInMillis = c.getLong(c.getColumnIndex("alarmTimeInMillis"));
            row.alarmTimestamp = c.getLong(c.getColumnIndex("alarmTimestamp"));
            row.moonPhase = LegacyMoonPhase.fromValue(c.getInt(c.getColumnIndex("moonPhase")));
            row.feeling = SleepQuality.fromScore(c.getInt(c.getColumnIndex("feeling")));
            row.deletedAt = c.getLong(c.getColumnIndex("deletedAt"));
            return row;
        }

        /**
         * alarmTimeInMillis becomes the target alarm time and alarmTimestamp the actual one;
         * moonPhase has no field here and is not copied, and tags stay null.
         */
        public SleepSessionTables.SleepSession2 toSessionData() {
            SleepSessionTables.SleepSession2 sessionData = new SleepSessionTables.SleepSession2();
            sessionData.localId = id;
            sessionData.userId = userId;
            sessionData.startTimestamp = startTimestamp;
            sessionData.startTimestampZoneOffset = startTimezoneOffset;
            sessionData.endTimestamp = endTimestamp;
            sessionData.endTimestampZoneOffset = endTimezoneOffset;
            sessionData.sleepEfficiency = sleepEfficiency;
            // A null coordinate becomes 0; any other is narrowed to float, keeping only about
            // seven significant digits.
            sessionData.longitude = longitude == null ? 0f : longitude.floatValue();
            sessionData.latitude = latitude == null ? 0f : latitude.floatValue();
            sessionData.targetAlarmTime = alarmTimeInMillis;
            sessionData.actualAlarmTime = alarmTimestamp;
            sessionData.feeling = toFeelingType();
            sessionData.deletedAt = deletedAt;
            sessionData.tags = null;
            return sessionData;
        }

        /**
         * Null, INVALID and any constant not listed all map to null; SOSO becomes SO_SO, and the
         * others keep their names.
         */
        private FeelingType toFeelingType() {
            if (feeling == null) {
                return null;
            }

            switch (feeling) {
                case INVALID:
                    return null;
                case AWESOME:
                    return FeelingType.AWESOME;
                case SOSO:
                    return FeelingType.SO_SO;
                case SLUGGISH:
                    return FeelingType.SLUGGISH;
                case INJURED:
                    return FeelingType.INJURED;
                case GOOD:
                    return FeelingType.GOOD;
                default:
                    return null;
            }
        }
    }
}
