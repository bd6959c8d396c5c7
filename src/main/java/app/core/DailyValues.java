/*
 * Holds a calculation state record in memory, together with the table definition that stores it.
 * CalculationState is built either from a cursor row, which includes the row id, or from
 * DailyValueCalculationState objects, which have no row id. The cursor reader looks up column
 * names that match those declared in DailyValueCalculationStateTable.
 */
package app.core;

import android.database.Cursor;

import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.dailysession.DailyValueCalculationState;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DailyValues
{
    public static class CalculationState
    {
        /**
         * Stays null for states built by fromState; it is set only when reading a stored row
         * through fromCursor.
         */
        public                  Long                id;
        public                  String              sampleId;
        public                  String              dailySessionSampleId;
        public                  SampleType          sampleType;
        public                  long                version;

        /**
         * Reads one row by column name, so the cursor must already sit on a row and its query must
         * include all five columns. getColumnIndex returns -1 for a column that is absent.
         */
        public static CalculationState fromCursor(Cursor cursor)
        {
            CalculationState calculationState = new CalculationState();
            // Three of these names are string literals rather than the table constants, so
            // renaming a constant does not update them.
            calculationState.id = cursor.getLong(cursor.getColumnIndex("_id"));
            calculationState.dailySessionSampleId = cursor.getString(cursor.getColumnIndex("dailySessionSampleId"));
            calculationState.sampleId = cursor.getString(cursor.getColumnIndex("sampleId"));
            calculationState.sampleType = SampleType.parse(cursor.getString(cursor.getColumnIndex(DailyValueCalculationStateTable.SAMPLE_TYPE)));
            calculationState.version = cursor.getLong(cursor.getColumnIndex("version"));
            return calculationState;
        }

        /**
         * Never returns null: null or empty input gives an empty, mutable list. Every element
         * built from a non-empty list gets the same dailySessionSampleId; for example, two input
         * states with a given id give two entries that both carry that id.
         */
        public static List<CalculationState> fromStates(String dailySessionSampleId, List<DailyValueCalculationState> calculationStates)
        {
            List<CalculationState> statelist = new LinkedList<CalculationState>();

            if (calculationStates == null || calculationStates.isEmpty())
            {
                return statelist;
            }

            for (DailyValueCalculationState calculationState : calculationStates)
            {
                CalculationState state = fromState(dailySessionSampleId, calculationState);
                statelist.add(state);
            }

            return statelist;
        }

        /**
         * Copies sampleId, sampleType and version and leaves id null, which marks the state as not
         * yet read from the table.
         */
        private static CalculationState fromState(String dailySessionSampleId, DailyValueCalculationState calculationState)
        {
            CalculationState state = new CalculationState();
            state.sampleId = calculationState.getSampleId();
            state.sampleType = calculationState.getSampleType();
            state.version =  calculationState.getVersion();
            state.dailySessionSampleId = dailySessionSampleId;
            return state;
        }

    }

    /**
     * database table definition that creates the CalculationStates entity
     */
    public static class DailyValueCalculationStateTable {
        public static final String TABLE_NAME = "DailyValueCalculationState";

        public static final String ID = "_id";
        public static final String DAILY_SESSION_SAMPLE_ID = "dailySessionSampleId";
        public static final String SAMPLE_ID = "sampleId";
        public static final String SAMPLE_TYPE = "sampleType";
        public static final String VERSION = "version";

        /**
         * Matches the column order used in createTableSql.
         */
        public static final String[] columns = new String[]{
                ID,
                DAILY_SESSION_SAMPLE_ID,
                SAMPLE_ID,
                SAMPLE_TYPE,
                VERSION
        };

        public static String createTableSql() {

            // @formatter:off
            return new TableBuilder(TABLE_NAME)
                .addColumnWithOptions(ID,             "INTEGER", true,   true,   null)
                .addColumn(DAILY_SESSION_SAMPLE_ID,   "TEXT")
                .addColumn(SAMPLE_ID,                 "TEXT")
                .addColumn(SAMPLE_TYPE,               "TEXT")
                .addColumn(VERSION,                   "INTEGER")
                .build();
            // @formatter:on
        }

        /**
         * Returns an empty, fixed-size list, so a caller that runs each statement runs nothing for
         * this table.
         */
        public static List<String> createIndexes() {
            return Arrays.asList();
        }
    }
}
