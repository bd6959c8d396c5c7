/*
 * Declares insert, delete, raw-query and transaction-control operations over a SQLite store, so
 * callers can work against this interface instead of a concrete database.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

public interface SqliteStore {

    long insert(String table, String nullColumnHack, ContentValues values);

    int delete(String table, String whereClause, String[] whereArgs);

    Cursor rawQuery(String sql, String[] selectionArgs);

    void setTransactionSuccessful();

    void endTransaction();

    void beginTransaction();
}
