/*
 * Defines the Trace table, which stores a binary trace blob together with a sample id and a type.
 * TraceEntity carries one row between ContentValues for writing and a Cursor for reading. The
 * Columns constants are shared by the table builder, the indexes and both conversions, so renaming
 * one changes the stored column name everywhere.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class TraceSchema {

	public static class TraceTable {
		public static final String[] COLUMNS = {
			Columns._ID,
			Columns.SAMPLE_ID,
			Columns.TYPE,
			Columns.TRACE
			};
			
		public static String createTable() {
			return new TableBuilder("Trace")
				.addColumnWithOptions(Columns._ID, "INTEGER", true, true, null)
				.addColumn(Columns.SAMPLE_ID, "TEXT")
				.addColumn(Columns.TYPE, "TEXT")
				.addColumn(Columns.TRACE, "BLOB")
				.build();
		}
		
		/**
		 * None of these indexes is unique, so several rows may share the same sampleId and type.
		 */
		public static List<String> createIndexes() {
			List<String> res = new LinkedList<String>();
			res.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);",
					"Trace_1",
					"Trace",
					Columns.SAMPLE_ID
					));
			res.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);",
					"Trace_2",
					"Trace",
					Columns.TYPE
					));
			res.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s);",
					"Trace_3",
					"Trace",
					Columns.SAMPLE_ID,
					Columns.TYPE
					));
			return res;
		}
		
		class Columns {
			static final String _ID = "_id";
			static final String SAMPLE_ID = "sampleId";
			static final String TYPE = "type";
			static final String TRACE = "trace";
		}
	}

	public static class TraceEntity {
		public Long id;
		public String sampleId;
		public String type;
		public byte[] trace;
		
		public ContentValues toContentValues() {
			ContentValues cv = new ContentValues();
			// A null id leaves _id out of the values, so an insert does not set it explicitly.
			if (this.id != null) {
				cv.put(TraceTable.Columns._ID, this.id);
			}
			cv.put(TraceTable.Columns.SAMPLE_ID, this.sampleId);
			cv.put(TraceTable.Columns.TYPE, this.type);
			cv.put(TraceTable.Columns.TRACE, this.trace);
			return cv;
		}
		
		public static TraceEntity fromCursor(Cursor c) {
			TraceEntity te = new TraceEntity();
			// getColumnIndex returns -1 for a column missing from the cursor. Only trace is
			// checked for that, so a query may leave out the blob, while _id, sampleId and type
			// are read without a check.
			te.id = c.getLong(c.getColumnIndex(TraceTable.Columns._ID));
			te.sampleId = c.getString(c.getColumnIndex(TraceTable.Columns.SAMPLE_ID));
			te.type = c.getString(c.getColumnIndex(TraceTable.Columns.TYPE));
			int traceIndex = c.getColumnIndex(TraceTable.Columns.TRACE);
			if (traceIndex != -1) {
				te.trace = c.getBlob(traceIndex);	
			}
			return te;
		}
	}

}
