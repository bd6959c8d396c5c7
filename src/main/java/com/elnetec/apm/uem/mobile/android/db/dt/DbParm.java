package com.elnetec.apm.uem.mobile.android.db.dt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.db.IDatabaseParm;
import com.elnetec.apm.uem.mobile.android.util.Utility;

/**
 * class dbParm implments database schema and CRUD for TBLPARM Visitor Id and Session Id
 *
 *
 */
public class DbParm implements IDatabaseParm {
	/**
	 * A separate database file from the Events database, with its own version number and upgrade
	 * path.
	 */
	private static final String DBNAME = "GmDbP";
	private static final String DBTBL = "parm";
	/**
	 * Raising this number triggers onUpgrade, which empties the parm table. The next fetch then
	 * returns null and increments return -1 until createParm runs again.
	 */
	private static final int DBVERSION = 4;								// Database version
	private static final String DBSESID	= "sessionid";				// Session Id
	private static final int DBSESID_DEF	= 0;					// Default Session Id
	private static final String DBVISID	= "visitorid";				// Visitor Id
	private static final int DBVISID_DEF	= 0;					// Default Visitor Id
	private static final String DBKEYID = "_id";						// Primary key


	/** Database creation SQL statement */
	private static final String DATABASE_CREATE = "create table " + DBTBL 	
												+ " (" + DBKEYID + " integer primary key autoincrement ," +
												DBVISID + " integer not null," +
												DBSESID + " integer not null" +
												");";

	private final Context mContext;
	private static final String TAG = Global.LOG_PREFIX + DbParm.class.getSimpleName();
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * help class for dbParm
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DBNAME, null, DBVERSION);
		}

		/**
		 * onCreate
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		/**
		 * onUpgrade
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {

			if (Global.DEBUG) Utility.zlogD(TAG, String.format(
					"Upgrading Db.Table(%s.%s) from version %s to %s", 
					DBNAME, DBTBL, oldversion, newversion));
			// As in DbEvents, each step is attempted on its own, and a failure is logged without
			// stopping the next step.
			try {
				db.execSQL(String.format("DROP TABLE IF EXISTS %sBKP", DBTBL)); 
			} catch (SQLException e1) {
				Utility.zlogE(TAG, String.format("DROP TABLE IF EXISTS %sBKP failed:", DBTBL),e1);
			}
			try {
				// The old visitor and session ids are left in parmBKP and are not copied into the
				// new table.
				db.execSQL(String.format("ALTER TABLE %s RENAME TO %sBKP",DBTBL,DBTBL)); 
			} catch (SQLException e2) {
				Utility.zlogE(TAG, String.format("ALTER TABLE %s RENAME TO %sBKP failed:", DBTBL,DBTBL),e2);
			}
			try {
				onCreate(db);
			} catch (SQLException e) {
				Utility.zlogE(TAG, DATABASE_CREATE + "failed:",e);
			}
		}

	}
	/**
	 * @param aContext
	 */
	public DbParm(Context aContext) {
		this.mContext = aContext;
	}
	
	/**
	 * This method is called to open the database.
	 * 
	 * @return returns the opened database
	 * @throws SQLException
	 *             throws a SQLException if the db cannot be opened
	 */
	@Override
	public DbParm open() throws SQLException {
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * method to close the database
	 */
	@Override
	public void close() {
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	/**
	 * Create a default parm row in the database.
	 * 
	 * @return row ID of inserted record, -1 for failure
	 */
	@Override
	public long createParm() {
		// Both ids start at 0. The first incrParmSessionId call then returns 1.
		ContentValues initialValues = new ContentValues();
		initialValues.put(DBVISID, DBVISID_DEF);
		initialValues.put(DBSESID, DBSESID_DEF);

		// Every call adds another row. The methods below only ever read and write _id 1, which on
		// a fresh table with autoincrement is the first row created.
		return mDb.insert(DBTBL, null, initialValues);
	}

	/**
	 * Delete all parm rows.
	 * 
	 * @return returns true if deleted, false otherwise
	 */
	protected boolean deleteParm() {
		return mDb.delete(DBTBL, null, null) > 0;
	}

	/**
	 * Increment the session_id in parm.
	 * 
	 * @return returns the new session id, -1 if there is no parm row
	 */
	@Override
	public long incrParmSessionId() {
		long sessionId = -1;
		// The parm data is treated as a single row with _id 1. Any other rows are ignored.
		int aRowId = 1;
		Cursor mCursor = mDb.query(true, DBTBL, new String[] { DBSESID }, DBKEYID + "=" + aRowId, null, null, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			int idxSesId = mCursor.getColumnIndexOrThrow(DBSESID);
			sessionId = mCursor.getLong(idxSesId);
			// The increment is a read followed by a separate update, not one atomic statement.
			// Callers that run concurrently could both read the same value and return it.
			sessionId += 1;
			ContentValues args = new ContentValues();
			args.put(DBSESID, sessionId);
			int rowsUpdated = mDb.update(DBTBL, args, DBKEYID + "=" + aRowId, null);
			// The new id is returned even if the update did not store it. In that case only the
			// error log shows the failure.
			if (rowsUpdated == 1) {
				if (Global.DEBUG) Utility.zlogD(TAG, String.format("incrParmSessionId rowId: %s SessionId: %s", aRowId,sessionId));
			}else{
				Utility.zlogE(TAG, "incrParmSessionId failed update.return:"+rowsUpdated);
			}
			mCursor.close();
		} else if (mCursor != null) {
			mCursor.close();
		}
		return sessionId;
	}

	/**
	 * Update the Visitor ID in parm
	 *
	 * @return true if the note was successfully updated, false otherwise
	 */
	@Override
	public boolean updateParmVisitorId(long aVisId) {
		ContentValues args = new ContentValues();
		args.put(DBVISID, aVisId);
		int aRowId = 1;
		// Returns false when row 1 does not exist, because this method does not create it.
		return mDb.update(DBTBL, args, DBKEYID + "=" + aRowId, null) > 0;
	}

	/**
	 * Return the Visitor ID for rowId(1)
	 * 
	 * @return Long visitor id for the note that matches the given rowId
	 * @throws SQLException if note could not be found/retrieved
	 */
	@Override
	public Long fetchParmVisitorId() throws SQLException {
		int aRowId = 1;
		// Null, as opposed to the default 0, means there is no parm row yet.
		Long visitorId = null;
		Cursor mCursor = mDb.query(true, DBTBL, new String[] { DBVISID }, DBKEYID + "=" + aRowId, null, null, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			int idxVisId = mCursor.getColumnIndexOrThrow(DBVISID);
			visitorId = mCursor.getLong(idxVisId);
			mCursor.close(); 
		}else if (mCursor != null) {
			mCursor.close(); 
		}
		return visitorId;
	}
}
