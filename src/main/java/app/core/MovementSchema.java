/*
 * Builds the SQL text for the Movement table: its column names, the column arrays used for
 * queries, the CREATE TABLE statement made with TableBuilder, and the index statements. The
 * indexes name the table and its columns, so createTable() has to run before createIndexes().
 */
package app.core;

import android.annotation.SuppressLint;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class MovementSchema {
	public static class MovementTable {
		public static final String[] COLUMNS = {
				Columns._ID,
				Columns.USER_ID,
				Columns.STEPS,
				Columns.TIMESTAMP,
				Columns.SENSOR_ID,
				Columns.MOVEMENT_TYPE
		};
		/**
		 * Leaves out _id and userId and keeps only the measured fields of a row.
		 */
		public static final String[] VALUE_COLUMNS = {
				Columns.STEPS,
				Columns.TIMESTAMP,
				Columns.SENSOR_ID,
				Columns.MOVEMENT_TYPE
		};
		
		public static String createTable() {
			// userId defaults to -1, so a row inserted without a user still gets a value in every
			// unique index below.
			return new TableBuilder("Movement")
				.addColumnWithOptions(Columns._ID, "INTEGER", true, true, null)
				.addColumnWithDefault(Columns.USER_ID, "INTEGER", "-1")
				.addColumn(Columns.STEPS, "INTEGER")
				.addColumn(Columns.TIMESTAMP, "NUMERIC")
				.addColumn(Columns.SENSOR_ID, "INTEGER")
				.addColumn(Columns.MOVEMENT_TYPE, "INTEGER")
				.build();
		}
		
		public static List<String> createIndexes() {
			List<String> res = new LinkedList<String>();
			// Movement_1 and Movement_2 cover the same three columns in different orders. Either
			// one makes the (userId, timeStamp, sensorId) triple unique, so a second insert with
			// the same triple fails.
			res.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s,%s,%s);",
					"Movement_1",
					"Movement",
					Columns.USER_ID,
					Columns.TIMESTAMP,
					Columns.SENSOR_ID
					));
			res.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s,%s,%s);",
					"Movement_2",
					"Movement",
					Columns.USER_ID,
					Columns.SENSOR_ID,
					Columns.TIMESTAMP
					));
			// Also unique, though it adds movementType to a triple that is already unique on its
			// own.
			res.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s,%s,%s,%s);",
					"Movement_3",
					"Movement",
					Columns.USER_ID,
					Columns.SENSOR_ID,
					Columns.MOVEMENT_TYPE,
					Columns.TIMESTAMP
					));
			// IF NOT EXISTS lets every statement here run again against an existing database
			// without error.
			res.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", 
					"Movement_4", "Movement", Columns.TIMESTAMP));
			return res;
		}
		
		class Columns {
			static final String _ID = "_id";
			static final String USER_ID = "userId";
			static final String STEPS = "steps";
			static final String TIMESTAMP = "timeStamp";
			static final String SENSOR_ID = "sensorId";
			static final String MOVEMENT_TYPE = "movementType";
		}
	}
	
}
