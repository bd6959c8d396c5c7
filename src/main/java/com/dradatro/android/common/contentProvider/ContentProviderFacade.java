/*
 * Base of the facades (SampleFacade, SleepFacade, UserFacade) that one SQLite content provider
 * serves: each facade names its URI paths and codes, maps a code to its table and gives the SQL
 * to create and upgrade its tables; getCurrentVersion/getName let VersioningContentProviderManager
 * keep each facade's schema version.
 */
package com.dradatro.android.common.contentProvider;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public abstract class ContentProviderFacade {

    /** The facade classes constructed so far in this process (see isInitialized). */
    private static final java.util.Set<Class<?>> initializedFacades = java.util.Collections.synchronizedSet(new java.util.HashSet<Class<?>>());

    protected final Context context;
    private final String authority;
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /** For facades that work out their authority themselves (see getAuthority). */
    public ContentProviderFacade(Context context) {
        this(context, null);
    }

    public ContentProviderFacade(Context context, String authority) {
        this.context = context;
        this.authority = authority;
        initializedFacades.add(getClass());
    }

    /** True once a facade of that class was built, i.e. the content provider serves its tables. */
    public static boolean isInitialized(Class<? extends ContentProviderFacade> facadeClass) {
        return initializedFacades.contains(facadeClass);
    }

    public String getAuthority(Context context) {
        return authority;
    }

    protected void addUri(String path, int code) {
        uriMatcher.addURI(getAuthority(context), path, code);
    }

    /** The code added for the URI's path, or UriMatcher.NO_MATCH (-1) when the URI is not this facade's. */
    public int matchesUri(Uri uri) {
        return uriMatcher.match(uri);
    }

    public abstract List<String> getCreateTableStatements();

    public abstract List<String> getCreateIndexStatements();

    public abstract List<String> getCreateInitialDataStatements();

    public abstract String getType(Uri uri);

    public abstract String getTable(int code);

    public abstract String getName();

    public abstract int getCurrentVersion();

    /** SQL to bring the facade's tables from oldVersion to newVersion. */
    public abstract List<String> onUpgrade(int oldVersion, int newVersion);

    /** True when the table has a column of that name (PRAGMA table_info). */
    protected boolean columnExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                if (column.equals(cursor.getString(cursor.getColumnIndex("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            CursorHelper.closeCursor(cursor);
        }
    }

    /** Upgrade work that needs the database itself; runs after the statements of onUpgrade(int, int). */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
