package com.elnetec.apm.uem.mobile.android.db.dt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.db.DatabaseWriteQueue;
import com.elnetec.apm.uem.mobile.android.db.IDatabaseEvent;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * class dbEvents implements database schema and CRUD for Events
 */
public class DbEvents implements IDatabaseEvent {

	/**
	 * DbEvents owns the database file "GmDb" and the single table "Events" inside it.
	 */
	private static final String DBNAME = "GmDb";
	private static final String DBTBL = "Events";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which moves the
	 * existing table aside and creates an empty one.
	 */
	private static final int DBVERSION = 6;							// Database version
	public static final String DBOBCV	= "Obcv";					// fieldname string observe vale
	public static final String DBOA		= "Oa";						// fieldname string observe action
	public static final String DBCDATE	= "Cts";					// fieldname Integer create date
	public static final String DBSESID	= "Sess";					// key integer session id
	public static final String DBKEYID = "Id";						// key for Event create start

	/** Database creation SQL statement */
	private static final String DATABASE_CREATE = "create table " + DBTBL 	
												+ " (" + DBKEYID + " integer primary key autoincrement, " +
												DBSESID + " integer not null," +
												DBOBCV + " text not null," + 
												DBOA + " text not null," + 
												DBCDATE + " integer not null" + 
												");";

	private final Context mContext;
	private static final String TAG = Global.LOG_PREFIX + DbEvents.class.getSimpleName();
	/** DHelper is a extends SQLiteOpenHelper class */
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * help class for dbEvents  
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DBNAME, null, DBVERSION);
		}

		/**
		 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		/**
		 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {

			if (Global.DEBUG) Utility.zlogD(TAG, String.format(
					"Upgrading Db.Table(%s.%s) from version %s to %s.", 
					DBNAME, DBTBL, oldversion, newversion));

			// Each upgrade step has its own try block, so a failed step is logged and the
			// following steps still run.
			try {
				// EventsBKP is dropped first so that the rename below does not collide with a copy
				// left by an earlier upgrade. Only one backup is ever kept.
				db.execSQL(String.format("DROP TABLE IF EXISTS %sBKP", DBTBL)); 
			} catch (SQLiteException e1) {
				Utility.zlogE(TAG, String.format("DROP TABLE IF EXISTS %sBKP failed", DBTBL), e1);
			}
			try {
				// Existing rows move to EventsBKP and nothing copies them back, so after an
				// upgrade the new Events table starts empty.
				db.execSQL(String.format("ALTER TABLE %s RENAME TO %sBKP",DBTBL,DBTBL)); 
			} catch (SQLiteException e2) {
				Utility.zlogE(TAG, String.format("ALTER TABLE %s RENAME TO %sBKP failed", DBTBL,DBTBL), e2);
			}

			try {
				onCreate(db);
			} catch (SQLiteException e) {
				Utility.zlogE(TAG, DATABASE_CREATE + "failed:", e);
			}
		}

	}

	/**
	 * @param aContext
	 */
	public DbEvents(Context aContext) {
		this.mContext = aContext;
	}

	/**
	 * Open the cuw database. If it cannot be opened, try to create a new instance of the
	 * database. If it cannot be created, throw an exception to signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an initialization call)
	 * @throws SQLException if the database could be neither opened or created
	 */
	@Override
	public DbEvents open() throws SQLException {
		// A new helper is built on every open, and insertBatch opens and closes the database for
		// each batch. Any other method needs open() to have run first, or mDb is null.
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * close the db
	 * 
	 */
	@Override
	public void close() {
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

    /**
     * Get the number of rows in the table
     *
     * @return number of rows in table
     */
    @Override
	public int cleanupEventsRowCnt() {
        String sqlCount = "select count(*) from " + DBTBL;
        SQLiteStatement statement = null;
        long count = 0;
        // Only IllegalStateException is caught here, for example when the database is already
        // closed. In that case the method reports 0 rows.
        try {
            statement = mDb.compileStatement(sqlCount);
            count = statement.simpleQueryForLong();
        } catch (IllegalStateException e) {
			Utility.zlogE(TAG, "cleanupEventsRowCnt failed: " + e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        // The count is cast to int, so a count above Integer.MAX_VALUE would wrap around.
        return (int)count;
    }

	/**
	 * cleanup all rows from table with create date less than aCleanupDate in epoch seconds(single action run at entry)
	 *
	 * @param aCleanupDate rows oldest create date in epoch seconds to be deleted
	 * @return count of rows deleted or -1 when exception is caught the error is logged.
     */
	 @Override
	 public int cleanupEventsDate(long aCleanupDate) {
	 	// Whole sessions are deleted, not single rows. If any row of a session is older than the
	 	// cutoff, every row of that session goes. For example, with cutoff 1000, a session whose
	 	// rows have Cts 900 and 1100 loses both rows.
	 	String where = new StringBuilder().append(DBSESID).append(" in (select ").append(DBSESID).append(" from ").append(DBTBL).append(" where (").append(DBCDATE)
	 			.append(" < \"").append(aCleanupDate).append("\") group by ").append(DBSESID).append(" )").toString();
	 	int rowsDeleted = -1;
	 	try {
            rowsDeleted = this.mDb.delete(DBTBL, where, null);
		}catch(SQLiteException ex){
		 	Utility.zlogE(TAG, String.format("cleanupEvents where: %s failed" + "SQLiteEx:", where),ex);
	 	}catch(IllegalStateException ex){
		 	Utility.zlogE(TAG, String.format("cleanupEvents where: %s failed" + "IllegalStateEx:",where), ex);
	 	}
		if (Global.DEBUG) Utility.zlogD(TAG, "cleanupEvents After purge Rows Deleted:" + rowsDeleted);
	 	return rowsDeleted;
	 }

    /**
     * Cleanup all rows from table with KeyId
     *
     * @param rowId records to be deleted
     */
    @Override
	public void cleanupEventsId(long rowId) {
        int rowsDeleted = -1;
        // As in cleanupEventsDate, this removes every row of the session that contains row rowId,
        // not only that one row. If rowId does not exist, nothing is deleted.
        String where = new StringBuilder().append(DBSESID).append(" in (select ").append(DBSESID).append(" from ").append(DBTBL).append(" where (").append(DBKEYID).append(" =").append(rowId)
                .append(") group by ").append(DBSESID).append(" )").toString();
        try {
            rowsDeleted = mDb.delete(DBTBL, where, null);
        } catch (SQLiteException ex) {
			Utility.zlogE(TAG, String.format("cleanupEvents where: %s failed:", where), ex);
        }
		if (Global.DEBUG) Utility.zlogD(TAG, "cleanupEvents After purge Rows Deleted:" + rowsDeleted);
    }

	/**
	 * Create a new Event using the data provided.
     *
     * @return row ID of inserted record, -1 for failure
	 */
	protected long createEvents(String aObcv, String aOa, Long aSesId) {
        // Cts is in epoch seconds, the same unit that cleanupEventsDate compares against.
        Long curTim = System.currentTimeMillis() / 1000;
        ContentValues initialValues = new ContentValues();
        initialValues.put(DBSESID, aSesId);
        initialValues.put(DBOBCV, aObcv);
        initialValues.put(DBOA, aOa);
        initialValues.put(DBCDATE, curTim);

        return mDb.insert(DBTBL, null, initialValues);
	}

	/**
	 * insert the batch into events database
	 */
	@Override
	public void insertBatch(LinkedList<DatabaseWriteQueue.DatabaseRecord> queue) {
		Iterator<DatabaseWriteQueue.DatabaseRecord> iter = queue.iterator();
		DatabaseWriteQueue.DatabaseRecord tmpRecord;
		// Synchronized on this, so two batches cannot interleave their open, transaction and close
		// on the shared mDb and mDbHelper.
		synchronized (this) {
			boolean inTransaction = false;
			try {
				open();
				mDb.beginTransaction();
				inTransaction = true;
				while (iter.hasNext()) {
					tmpRecord = iter.next();
					// The timestamp is the insert time, not the time the record was queued.
					Long curTim = System.currentTimeMillis() / 1000;
					ContentValues initialValues = new ContentValues();
					initialValues.put(DBSESID, tmpRecord.sessionId);
					initialValues.put(DBOBCV, tmpRecord.sObvc);
					initialValues.put(DBOA, tmpRecord.sOa);
					initialValues.put(DBCDATE, curTim);
					// insert returns -1 on failure instead of throwing, so a row that fails is
					// skipped silently and the rest of the batch still commits.
					mDb.insert(DBTBL, null, initialValues);
				}
				// Without this call, endTransaction rolls back every insert in the batch. An
				// exception thrown before this point therefore discards the whole batch.
				mDb.setTransactionSuccessful();
			} catch (Exception e) {
				Utility.zlogE(TAG, "Error inserting batch record into database.", e);
			} finally {
				// If open() itself threw, no transaction was begun, so none is ended here.
				if (inTransaction) {
					mDb.endTransaction();
				}
				this.close();
			}
		}
	}

	/**
	 * Delete the Events with the given rowId.
     *
     * @param aRowId - the row that you want to delete
     * @return true if deleted, false otherwise
	 */
	@Override
	public boolean deleteEvents(long aRowId) {
		// Unlike cleanupEventsId, this removes exactly the one row with the given Id.
		return mDb.delete(DBTBL, DBKEYID + '=' + aRowId, null) > 0;
	}

	/**
	 * Delete all the Events in the database.
     *
     * @return returns true if any rows were deleted
	 */
	protected boolean deleteEvents() {
		int rowsDeleted = 0;
		rowsDeleted = mDb.delete(DBTBL, null, null);
		return rowsDeleted > 0;
	}

	/**
	 * Update the Events in the db with the given parameters.
     *
     * @param aRowId - Target row to update
     * @param aObcv - Observe value
	 * @return true if the note was successfully updated, false otherwise
	 */
	protected boolean updateEvents(long aRowId, String aObcv, String aOa) {
		ContentValues args = new ContentValues();
		args.put(DBOBCV, aObcv);
		args.put(DBOA, aOa);
		return mDb.update(DBTBL, args, DBKEYID + '=' + aRowId, null) > 0;
	}

	/**
	 * Return the observe value and observe action of one Events row
     *
     * @param aRowId row id of Events table entry to return.
     * @return the values of the Obcv and Oa columns
     * @throws SQLException Thrown if the query fails.
	 */
	protected String[] fetchEventsData(long aRowId) throws SQLException {
		// When no row matches, the cursor is empty but not null, so moveToFirst returns false and
		// getString throws. The cursor is still closed.
		Cursor mCursor = mDb.query(true, DBTBL, new String[] { DBOBCV, DBOA }, DBKEYID + '=' + aRowId, null, null, null, null, null);

		String values[] = null;
		if (mCursor != null) {
			try {
				mCursor.moveToFirst();
				int idxObvc = mCursor.getColumnIndexOrThrow(DBOBCV);
				int idxOa = mCursor.getColumnIndexOrThrow(DBOA);

				String sObvc = mCursor.getString(idxObvc);
				String sOa = mCursor.getString(idxOa);
				values = new String[2];
				values[0] = sObvc;
				values[1] = sOa;
			} finally {
				mCursor.close();
			}
		}
		return values;
	}

	/**
	 *
     * @return Cursor over all events
     * @throws SQLException if events could not be found/retrieved
	 */
	@Override
	public Cursor fetchEvents() throws SQLException {
		// The cursor is handed to the caller, who must close it. It may be positioned past the end
		// when the table is empty.
		Cursor mCursor = mDb.query(true, DBTBL, new String[] { DBKEYID, DBSESID, DBOBCV, DBOA, DBCDATE }, null, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * These getters let callers read column names through IDatabaseEvent without depending on this
	 * class.
	 */
	@Override
	public String getDbcdate() {
		return DBCDATE;
	}

	@Override
	public String getDboa() {
		return DBOA;
	}

	@Override
	public String getDbobcv() {
		return DBOBCV;
	}

	@Override
	public String getDbsesid() {
		return DBSESID;
	}

	@Override
	public String getDbkeyid() {
		return DBKEYID;
	}

}
