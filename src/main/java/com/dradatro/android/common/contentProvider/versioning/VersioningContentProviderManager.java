/*
 * Keeps the schema version of each content-provider facade in the table FacadeVersion of the
 * provider's database. onCreate builds every facade's tables, indexes and initial data on a fresh
 * database; onUpgrade runs, for each facade whose stored version is below getCurrentVersion, its
 * upgrade statements and then its database upgrade hook, and builds facades that have no stored
 * version yet.
 */
package com.dradatro.android.common.contentProvider.versioning;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.contentProvider.CursorHelper;

import java.util.List;

public class VersioningContentProviderManager {

    /**
     * Holds one row per facade, keyed by facade name, with the version that was last built or
     * upgraded.
     */
    private static final String TABLE = "FacadeVersion";
    private static VersioningContentProviderManager instance;

    private VersioningContentProviderManager() {
    }

    public static synchronized VersioningContentProviderManager getInstance(Context context) {
        if (instance == null) {
            instance = new VersioningContentProviderManager();
        }
        return instance;
    }

    /**
     * Facades are built in list order, and each one's current version is recorded as soon as its
     * statements have run.
     */
    public void onCreate(SQLiteDatabase db, List<ContentProviderFacade> facades) {
        createVersionTable(db);
        for (ContentProviderFacade facade : facades) {
            createFacade(db, facade);
        }
    }

    /**
     * Example: stored 2, current 4 runs facade.onUpgrade(2, 4)'s statements, then the db hook,
     * then stores 4. A missing row (-1) means a full build. A stored version at or above the
     * current one leaves the facade untouched.
     */
    public void onUpgrade(SQLiteDatabase db, List<ContentProviderFacade> facades) {
        // IF NOT EXISTS lets this run on databases created before the version table existed.
        createVersionTable(db);
        for (ContentProviderFacade facade : facades) {
            int storedVersion = getStoredVersion(db, facade);
            int currentVersion = facade.getCurrentVersion();
            if (storedVersion < 0) {
                createFacade(db, facade);
            } else if (storedVersion < currentVersion) {
                execAll(db, facade.onUpgrade(storedVersion, currentVersion));
                // Runs after the statement list, so the hook sees the upgraded schema.
                facade.onUpgrade(db, storedVersion, currentVersion);
                // Written only after both upgrade steps; if one throws, the old version stays
                // stored.
                storeVersion(db, facade);
            }
        }
    }

    /**
     * Tables come first because indexes and initial data refer to them.
     */
    private void createFacade(SQLiteDatabase db, ContentProviderFacade facade) {
        execAll(db, facade.getCreateTableStatements());
        execAll(db, facade.getCreateIndexStatements());
        execAll(db, facade.getCreateInitialDataStatements());
        storeVersion(db, facade);
    }

    /**
     * A null list counts as no statements; each string is passed to execSQL as one statement.
     */
    private static void execAll(SQLiteDatabase db, List<String> statements) {
        if (statements == null) {
            return;
        }
        for (String sql : statements) {
            db.execSQL(sql);
        }
    }

    private static void createVersionTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (name TEXT PRIMARY KEY, version INTEGER NOT NULL)");
    }

    /**
     * Returns -1 when no row exists, so a facade never built is told apart from one stored at
     * version 0.
     */
    private static int getStoredVersion(SQLiteDatabase db, ContentProviderFacade facade) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[]{"version"}, "name = ?", new String[]{facade.getName()}, null, null, null);
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            CursorHelper.closeCursor(cursor);
        }
    }

    private static void storeVersion(SQLiteDatabase db, ContentProviderFacade facade) {
        ContentValues values = new ContentValues();
        values.put("name", facade.getName());
        values.put("version", facade.getCurrentVersion());
        // CONFLICT_REPLACE overwrites the row with the same name, so this inserts the first time
        // and updates afterwards.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
