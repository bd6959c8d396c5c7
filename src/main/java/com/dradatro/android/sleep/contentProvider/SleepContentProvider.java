/*
 * Exposes the app's SQLite database through a content provider. The base class runs the SQL, while
 * this class opens and closes the static helper. onCreate builds the reOpen URI from the flavor
 * authority, then reopens the database at the default path. Each data method first checks the
 * helper and returns an error value when it is null. Writes then send change notifications to a
 * URI chosen from query parameters.
 */
package com.dradatro.android.sleep.contentProvider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.sleepbetter.lite.R;

import app.core.CustomDbPath;
import app.core.Logger;
import app.core.SleepOpenHelper;

public class SleepContentProvider extends BaseContentProvider {

    /**
     * Static, so every instance in the process shares one helper; closeDb resets it to null, and
     * each operation treats null as "not open".
     */
    private static SleepOpenHelper dbHelper;

    /**
     * Set in onCreate, so it stays null until the provider is created; querying it makes the
     * provider reopen its database.
     */
    public static Uri reOpenUri;
    private static final int REOPEN_CODE = 1;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        super.onCreate();
        String authority = getContext().getString(R.string.flavor_contentprovider_sqlite);
        reOpenUri = Uri.parse("content://" + authority + "/reOpen");

        uriMatcher.addURI(authority, "reOpen", REOPEN_CODE);

        // Closing first forces a fresh helper, because openDatabase returns early on an existing
        // one; passing true always opens the default location.
        closeDb();
        return openDatabase(true);
    }

    @Override
    public SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }

    private boolean openDatabase(boolean dontCheckCustomPath) {
        if (SleepContentProvider.dbHelper != null)
            return true;

        closeDb();

        // check wether the database path for the custom db setting is set;
        // if not use the default db path
        if (dontCheckCustomPath || !CustomDbPath.isCustomDbEnabled()) {
            dbHelper = new SleepOpenHelper(getContext(), null);
        } else {
            String customDbPath = CustomDbPath.getCustomDbPath(getContext());

            if (customDbPath != null) {
                CustomDbPath.setCustomDbPath(customDbPath);
            }

            dbHelper = new SleepOpenHelper(getContext(), customDbPath);
        }

        SQLiteDatabase result = null;
        try {
            // getWritableDatabase opens or creates the file now, so a failure surfaces here as a
            // SQLiteException, which is logged and reported as false instead of on the first
            // query.
            result = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.error("SleepContentProvider", "openDatabaseFile", e);
            return false;
        }
        return (result != null);
    }

    @Override
    protected void closeDb() {
        if (dbHelper != null) {
            // The database returned by getWritableDatabase, opened if needed, is closed before the
            // helper itself.
            dbHelper.getWritableDatabase().close();
            dbHelper.close();
            dbHelper = null;
        }
    }

    private void notifyChanged(Uri uri, boolean defaultDoNotify) {
        String uriString = uri.getQueryParameter("doNotifyId");
        String type = uri.getQueryParameter("doNotifyType");
        if (uriString != null) {
            uri = uri.buildUpon().appendPath(uriString).build();
            getContext().getContentResolver().notifyChange(uri, null);
            notify(uri);
        } else if (type != null) {
            uri = uri.buildUpon().appendPath(type).build();
            getContext().getContentResolver().notifyChange(uri, null);
            notify(uri);
        } else if (uri.getBooleanQueryParameter("doNotify", defaultDoNotify)) {
            getContext().getContentResolver().notifyChange(uri, null);
            notify(uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues inputValues) {
        if (dbHelper == null) {
            return Uri.parse("Open database first!");
        }

        Uri result = null;
        // getBooleanQueryParameter treats any value except false or 0 as true, so
        // doNotifyType=energy skips the write, returns the request URI and only sends the typed
        // notification.
        if (uri.getBooleanQueryParameter("doNotifyType", false)) {
            result = uri;
        } else {
            if (inputValues == null) {
                return Uri.parse("no values to insert");
            }
            // Without a doReplace parameter the base replace path is used; doReplace=false selects
            // a plain insert.
            if (uri.getBooleanQueryParameter("doReplace", true)) {
                result = super.replace(uri, inputValues);
            } else {
                result = super.insert(uri, inputValues);
            }
        }
        notifyChanged(uri, true);
        if (result == null) {
            return Uri.parse("no values to insert");
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (dbHelper == null) {
            return null;
        }

        Cursor result = null;

        // Only reOpen is registered here; it reruns onCreate to close and reopen the database and
        // returns a null cursor, while every other URI goes to the base query.
        int uriCode = uriMatcher.match(uri);
        switch (uriCode) {
            case REOPEN_CODE:
                // re-initializes the provider and reopens the database
                onCreate();
                break;

            default:
                result = super.query(uri, projection, selection, selectionArgs, sortOrder);
                if (result != null) {
                    // Observers of the returned cursor are told when this URI changes.
                    result.setNotificationUri(getContext().getContentResolver(), uri);
                }
                break;
        }

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (dbHelper == null || values == null) {
            return -1;
        }
        int result = super.update(uri, values, selection, selectionArgs);
        notifyChanged(uri, true);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (dbHelper == null) {
            return -1;
        }

        int result = super.delete(uri, selection, selectionArgs);
        notifyChanged(uri, true);
        return result;
    }
}
