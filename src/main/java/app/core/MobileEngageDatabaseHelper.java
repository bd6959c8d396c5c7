/*
 * Opens a named SQLite database through the base helper, runs two table-creation statements when
 * the database is first created, and does nothing on upgrade.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MobileEngageDatabaseHelper extends DatabaseHelperBase {
    public MobileEngageDatabaseHelper(Context context) {
        super(context, "EmarsysMobileEngage.db", 1); //  $NON-NLS-1$
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(SqlTableStatements.CREATE_TABLE);

        database.execSQL(SqlStatements.CREATE_TABLE);
    }

    /**
     * No migration steps exist, so an upgrade leaves every existing table as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
