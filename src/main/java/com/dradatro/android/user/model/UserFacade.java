/*
 * Configures a content-provider facade over two tables, devices and user connections. Their URI
 * paths are registered under match codes 1 and 2, which getTable and getType translate back. It
 * supplies the create, index and seed statements for a fresh database. Seeding turns a legacy
 * device kept in default shared preferences into an INSERT and deletes those preferences. Schema
 * version 2 adds the user-connection table, which onUpgrade creates when moving up from version 1.
 */
package com.dradatro.android.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.LinkedList;
import java.util.List;

import app.core.DeviceConstants.DeviceType;
import app.core.DeviceConstants.ProductModel;
import app.core.DeviceContract.DeviceTable;
import app.core.UserConnectionContract.UserConnectionTable;

public class UserFacade extends ContentProviderFacade {

    /**
     * Static, reassigned by each constructor call, and null until a UserFacade has been created;
     * the last instance built decides all three values.
     */
    public static String AUTHORITY;
    public static Uri CONTENT_URI_SPORT_DEVICE;
    public static Uri CONTENT_URI_USER_CONNECTION;

    public UserFacade(Context context, String authority) {
        super(context, authority);

        AUTHORITY = authority;
        CONTENT_URI_SPORT_DEVICE = Uri.parse("content://" + authority + "/" + "sportDevice");
        CONTENT_URI_USER_CONNECTION = Uri.parse("content://" + authority + "/" + "userConnection");

        // getTable and getType switch on these codes, so changing one means changing all three
        // places.
        addUri("sportDevice", 1);
        addUri("userConnection", 2);
    }

    @Override
    public List<String> getCreateTableStatements() {
        List<String> createTableStatements = new LinkedList<>();
        createTableStatements.add(DeviceTable.createTableSql());
        createTableStatements.add(UserConnectionTable.createTableSql());
        return createTableStatements;
    }

    @Override
    public List<String> getCreateIndexStatements() {
        List<String> createIndexStatements = new LinkedList<>();
        createIndexStatements.addAll(DeviceTable.createIndexSqls());
        createIndexStatements.addAll(UserConnectionTable.createIndexSqls());
        return createIndexStatements;
    }

    @Override
    public List<String> getCreateInitialDataStatements() {
        List<String> initialDataStatements = new LinkedList<>();

        // Null when no legacy device is stored, so a fresh install gets no seed rows.
        String insertDeviceStatement = buildDeviceInsertStatement();
        if (insertDeviceStatement != null) {
            initialDataStatements.add(insertDeviceStatement);
        }

        return initialDataStatements;
    }

    // Migrates a device stored in the preferences into the device table and clears those preferences
    private String buildDeviceInsertStatement() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        final String deviceId = preferences.getString("orbitDeviceId", "");
        // An empty or missing id means there is nothing to migrate, and the preferences are left
        // untouched.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }

        StringBuilder insertBuilder = new StringBuilder();
        // The column list and the VALUES list below must keep the same order and count, 16 each.
        insertBuilder.append("INSERT INTO ").append("DradatroDevice");
        insertBuilder.append("(");

        insertBuilder.append("userId").append(",");
        insertBuilder.append("udid").append(",");
        insertBuilder.append("name").append(",");
        insertBuilder.append("family").append(",");
        insertBuilder.append("type").append(",");
        insertBuilder.append("vendor").append(",");
        insertBuilder.append("updatedAt").append(",");
        insertBuilder.append("isActive").append(",");
        insertBuilder.append("isOnline").append(",");
        insertBuilder.append("firmwareVersion").append(",");
        insertBuilder.append("softwareVersion").append(",");
        insertBuilder.append("hardwareVersion").append(",");
        insertBuilder.append("updateMd5").append(",");
        insertBuilder.append("updateUrl").append(",");
        insertBuilder.append("updateFirmwareVersion").append(",");
        insertBuilder.append("updateMandatory");

        insertBuilder.append(")");

        insertBuilder.append(" VALUES ");
        insertBuilder.append("(");

        // Numbers and flags go in unquoted, and a missing userId becomes -1. Stored strings pass
        // through sqlEscapeString, which wraps them in quotes and doubles embedded quotes.
        insertBuilder.append(preferences.getLong("userId", -1)).append(",");
        insertBuilder.append(DatabaseUtils.sqlEscapeString(deviceId)).append(",");
        insertBuilder.append(DatabaseUtils.sqlEscapeString(preferences.getString("orbitModel", ""))).append(",");
        insertBuilder.append("'").append(ProductModel.ORBIT.getKey()).append("',");
        insertBuilder.append("'").append(DeviceType.WEARABLE.getCode()).append("',");
        insertBuilder.append(DatabaseUtils.sqlEscapeString(preferences.getString("orbitManufacturer", ""))).append(",");
        // The migrated device gets updatedAt -1 and isActive 1. The next value fills isOnline from
        // the old synced flag.
        insertBuilder.append("-1").append(",");
        insertBuilder.append("1").append(",");
        insertBuilder.append(preferences.getBoolean("orbitSyncedWithWebservice", false) ? "1" : "0").append(",");
        insertBuilder.append(DatabaseUtils.sqlEscapeString(preferences.getString("orbitFirmwareVersion", ""))).append(",");
        insertBuilder.append(DatabaseUtils.sqlEscapeString(preferences.getString("orbitSoftwareVersion", ""))).append(",");
        insertBuilder.append(DatabaseUtils.sqlEscapeString(preferences.getString("orbitHardwareVersion", ""))).append(",");
        insertBuilder.append(DatabaseUtils.sqlEscapeString(preferences.getString("orbitUpdateMd5", ""))).append(",");
        insertBuilder.append(DatabaseUtils.sqlEscapeString(preferences.getString("orbitUpdateUrl", ""))).append(",");
        insertBuilder.append(DatabaseUtils.sqlEscapeString(preferences.getString("orbitUpdateFirmwareVersion", ""))).append(",");
        // orbitForceUpdate supplies updateMandatory as 1 or 0.
        insertBuilder.append(preferences.getBoolean("orbitForceUpdate", false) ? "1" : "0").append(")");

        // The keys are removed while the statement is only being built, so they are gone whether
        // or not the INSERT later runs. userId is not among them.
        final SharedPreferences.Editor editor = preferences.edit();
        editor.remove("orbitDeviceId");
        editor.remove("orbitFirmwareVersion");
        editor.remove("orbitSoftwareVersion");
        editor.remove("orbitHardwareVersion");
        editor.remove("orbitModel");
        editor.remove("orbitManufacturer");
        editor.remove("orbitUpdateMd5");
        editor.remove("orbitUpdateUrl");
        editor.remove("orbitUpdateFirmwareVersion");
        editor.remove("orbitForceUpdate");
        editor.remove("orbitSyncedWithWebservice");
        // commit() writes synchronously, so the removal is finished before the statement is
        // returned.
        editor.commit();

        return insertBuilder.toString();
    }

    @Override
    public int getCurrentVersion() {
        // Must agree with getVersion(), and raising it needs a matching case in onUpgrade.
        return 2;
    }

    @Override
    public String getName() {
        return "UserFacade";
    }

    @Override
    public String getTable(int match) {
        // Unknown codes return null here, while getType throws for an unmatched URI.
        switch (match) {
            case 1:
                return "DradatroDevice";
            case 2:
                return "UserConnection";
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        switch (matchesUri(uri)) {
            case 1:
                return "sportDevice";
            case 2:
                return "userConnection";
        }
        throw new IllegalArgumentException("uri does not match");
    }

    @Override
    public List<String> onUpgrade(int oldVersion, int newVersion) {
        // Returns no upgrade statements; the schema change happens in the SQLiteDatabase overload
        // below.
        return new LinkedList<String>();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Case 1 has no break and falls through to case 2, so each step from the old version
        // onward runs in order. A later step belongs after case 2 in the same way.
        switch (oldVersion) {
            case 1:
                String tableUserConnections = UserConnectionTable.createTableSql();
                // A non-null db runs the statement through New Relic's
                // SQLiteInstrumentation.execSQL.
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) db, tableUserConnections);
                } else {
                    db.execSQL(tableUserConnections);
                }
                List<String> indexesUserConnections = UserConnectionTable.createIndexSqls();
                for (String indexUserConnection : indexesUserConnections) {
                    if (db instanceof SQLiteDatabase) {
                        SQLiteInstrumentation.execSQL((SQLiteDatabase) db, indexUserConnection);
                    } else {
                        db.execSQL(indexUserConnection);
                    }
                }
            case 2:
                //default statement covers all cases
            default:
                break;
        }


    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static int getVersion() {
        return 2;
    }
}
