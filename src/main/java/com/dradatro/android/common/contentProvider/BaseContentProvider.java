/*
 * Base of the app's SQLite content provider: routes each URI to the facade (FacadeUtils) that
 * knows it and to that facade's table, and serves CONTENT_URI_TRANSACTION, whose query takes the
 * command in selectionArgs[0] ("beginTransaction", "commitTransaction", "rollbackTransaction", or
 * "rawQuery" with the SQL as selection), which the stores use to group their calls.
 */
package com.dradatro.android.common.contentProvider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseContentProvider extends ContentProvider {

    public static Uri CONTENT_URI_TRANSACTION;

    private static final String PATH_TRANSACTION = "transaction";

    private List<ContentProviderFacade> facades;

    public abstract SQLiteOpenHelper getDbHelper();

    /** Closes the database the provider has open; called before it is reopened. */
    protected abstract void closeDb();

    @Override
    public boolean onCreate() {
        CONTENT_URI_TRANSACTION = Uri.parse("content://" + FacadeUtils.getAuthority(getContext()) + "/" + PATH_TRANSACTION);
        facades = FacadeUtils.getFacades(getContext());
        return true;
    }

    /** Called after a change to uri has been notified to the content resolver; subclasses may add more. */
    protected void notify(Uri uri) {
    }

    private ContentProviderFacade findFacade(Uri uri) {
        for (ContentProviderFacade facade : facades) {
            if (facade.matchesUri(uri) != -1) {
                return facade;
            }
        }
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    protected String getTable(Uri uri) {
        ContentProviderFacade facade = findFacade(uri);
        return facade.getTable(facade.matchesUri(uri));
    }

    private static boolean isTransactionUri(Uri uri) {
        return uri.getPathSegments().size() == 1 && PATH_TRANSACTION.equals(uri.getLastPathSegment());
    }

    @Override
    public String getType(Uri uri) {
        return findFacade(uri).getType(uri);
    }

    /** The returned Uri is just the new row id: the stores read it with Long.parseLong(uri.toString()). */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getDbHelper().getWritableDatabase().insert(getTable(uri), null, values);
        return id == -1 ? null : Uri.parse(String.valueOf(id));
    }

    /** Inserts, replacing a row that has the same unique key; returns the row id as insert does. */
    public Uri replace(Uri uri, ContentValues values) {
        long id = getDbHelper().getWritableDatabase().replace(getTable(uri), null, values);
        return id == -1 ? null : Uri.parse(String.valueOf(id));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        if (isTransactionUri(uri)) {
            String command = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : "";
            switch (command) {
                case "beginTransaction":
                    db.beginTransaction();
                    return null;
                case "commitTransaction":
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    return null;
                case "rollbackTransaction":
                    db.endTransaction();
                    return null;
                case "rawQuery":
                    return db.rawQuery(selection, null);
                default:
                    throw new IllegalArgumentException("unknown transaction command " + command);
            }
        }
        return db.query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getDbHelper().getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getDbHelper().getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
    }

    /** Applies the whole batch in one database transaction. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
