/*
 * Registers a set of content URIs under one authority and gives the base provider class the SQL
 * that builds, indexes and migrates the tables behind them. The constructor publishes each URI in
 * a static field and registers its path with a numeric match code. getType and getTable turn a
 * matched code back into a type name or a table name. New databases get their statements from
 * getCreateTableStatements and getCreateIndexStatements. Old databases are handled by two
 * onUpgrade overloads: one returns statements chained by version, and the other runs a schema
 * change and a data repair directly on the open database.
 */
package com.dradatro.android.contentProvider.sample;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.VisibleForTesting;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.network.sample.data.SourcePlatform;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.core.ApplicationSchema;
import app.core.ConsumptionSchema;
import app.core.DailySessions;
import app.core.DailyValues;
import app.core.AlarmSource;
import app.core.Relations;
import app.core.SleepDataStore;
import app.core.SleepSessionTables;
import app.core.QuantifiedTraceSchema;
import app.core.DataTable;
import app.core.MeasurementSchema;
import app.core.MovementSchema;
import app.core.TraceSchema;
import app.core.DailyStepSessionContract;
import app.core.SportSessionTable;
import app.core.MoodSchema;

/**
 * The match codes given to addUri, getType and getTable must agree for every path. Code 1 is the
 * rawSql path, and getTable maps it to an empty string instead of a table.
 */
public class SampleFacade extends ContentProviderFacade {

    /**
     * These URI fields are static but are assigned in the constructor. They stay null until a
     * SampleFacade is built, and each new instance overwrites them with URIs under its own
     * authority.
     */
    public static Uri CONTENT_URI_RAW_SQL;
    public static Uri CONTENT_URI_MOVEMENT;
    public static Uri CONTENT_URI_MEASUREMENT;
    public static Uri CONTENT_URI_DAILY_SESSION;
    public static Uri CONTENT_URI_QUANTIFIED_TRACE;
    public static Uri CONTENT_URI_SLEEP_SESSION;
    public static Uri CONTENT_URI_TIMEZONE;
    public static Uri CONTENT_URI_RELATIONSHIP;
    public static Uri CONTENT_URI_DATA;
    public static Uri CONTENT_URI_TRACE;
    public static Uri CONTENT_URI_MOOD_SAMPLE;
    public static Uri CONTENT_URI_DREAM;
    public static Uri CONTENT_URI_DAILY_STEP_SESSION;
    public static Uri CONTENT_URI_APPLICATION;
    public static Uri CONTENT_URI_DAILY_VALUE_CALCULATION_STATE;
    public static Uri CONTENT_URI_SPORT_SESSION;
    public static Uri CONTENT_URI_CONSUMPTION;
    /**
     * Holds the authority passed to the most recent constructor call. The URI fields are built
     * from getAuthority(context) in the base class, not from this field.
     */
    public static String AUTHORITY;
    private final Context context;


    /**
     * Calls super first, then fills the static fields and registers the paths. The URI fields and
     * match codes are therefore complete only once construction returns.
     */
    public SampleFacade(Context context, String authority) {
        super(context, authority);
        this.context = context;

        AUTHORITY = authority;

        CONTENT_URI_RAW_SQL = Uri.parse("content://" + getAuthority(context) + "/rawSql");
        CONTENT_URI_MOVEMENT = Uri.parse("content://" + getAuthority(context) + "/movement");
        CONTENT_URI_MEASUREMENT = Uri.parse("content://" + getAuthority(context) + "/measurement");
        CONTENT_URI_DAILY_SESSION = Uri.parse("content://" + getAuthority(context) + "/dailySession");
        CONTENT_URI_QUANTIFIED_TRACE = Uri.parse("content://" + getAuthority(context) + "/quantifiedTrace");
        // The sleep session URI uses the path "sleepSample". getType returns that same name for
        // code 5, while getTable maps code 5 to the SleepSession table.
        CONTENT_URI_SLEEP_SESSION = Uri.parse("content://" + getAuthority(context) + "/sleepSample");
        CONTENT_URI_TIMEZONE = Uri.parse("content://" + getAuthority(context) + "/timezone");
        CONTENT_URI_RELATIONSHIP = Uri.parse("content://" + getAuthority(context) + "/relationship");
        CONTENT_URI_DATA = Uri.parse("content://" + getAuthority(context) + "/data");
        CONTENT_URI_TRACE = Uri.parse("content://" + getAuthority(context) + "/trace");
        CONTENT_URI_MOOD_SAMPLE = Uri.parse("content://" + getAuthority(context) + "/mood");
        CONTENT_URI_DREAM = Uri.parse("content://" + getAuthority(context) + "/dream");
        CONTENT_URI_DAILY_STEP_SESSION = Uri.parse("content://" + getAuthority(context) + "/dailyStepSession");
        CONTENT_URI_APPLICATION = Uri.parse("content://" + getAuthority(context) + "/application");
        CONTENT_URI_DAILY_VALUE_CALCULATION_STATE = Uri.parse("content://" + getAuthority(context) + "/dailyValueCalculationState");
        CONTENT_URI_SPORT_SESSION = Uri.parse("content://" + getAuthority(context) + "/sportSession");
        CONTENT_URI_CONSUMPTION = Uri.parse("content://" + getAuthority(context) + "/consumption");

        // Each path is registered with the code that getType and getTable switch on. The codes are
        // not in path order, so a new path needs a code no other entry uses, plus a case in both
        // switches.
        addUri("rawSql", 1);
        addUri("movement", 3);
        addUri("measurement", 4);
        addUri("dailySession", 2);
        addUri("quantifiedTrace", 6);
        addUri("sleepSample", 5);
        addUri("timezone", 7);
        addUri("relationship", 8);
        addUri("data", 9);
        addUri("trace", 10);
        addUri("mood", 11);
        addUri("dream", 12);
        addUri("dailyStepSession", 13);
        addUri("application", 14);
        addUri("dailyValueCalculationState", 15);
        addUri("sportSession", 17);
        addUri("consumption", 18);
    }

    /**
     * Returns sixteen CREATE TABLE statements, one from each schema class called below, in the
     * order of these calls.
     */
    @Override
    public List<String> getCreateTableStatements() {

        List<String> statements = new LinkedList<String>();
        statements.add(MeasurementSchema.MeasurementTable.createTableSql());
        statements.add(DailySessions.DailySessionSchema.createTable());
        statements.add(DataTable.TableSchema.createTableSql());
        statements.add(MovementSchema.MovementTable.createTable());
        statements.add(SleepSessionTables.SleepSessionSchema.createTableSql());
        statements.add(SleepDataStore.TimezoneSampleTable.createTable());
        statements.add(Relations.RelationshipTable.createTable());
        statements.add(QuantifiedTraceSchema.Table.createTableSql());
        statements.add(TraceSchema.TraceTable.createTable());
        statements.add(DailyStepSessionContract.DailyStepSessionTable.createTableSql());
        statements.add(AlarmSource.DreamTable.createTableSql());
        statements.add(SportSessionTable.Definition.getCreateTableSql());
        statements.add(ApplicationSchema.ApplicationTable.createTableSql());
        statements.add(DailyValues.DailyValueCalculationStateTable.createTableSql());
        statements.add(MoodSchema.MoodTable.createTableSql());
        statements.add(ConsumptionSchema.ConsumptionTable.createTableSql());

        return statements;
    }

    /**
     * Each schema class supplies a list of index statements, and addAll flattens them into one
     * list. A class that returns an empty list adds nothing.
     */
    @Override
    public List<String> getCreateIndexStatements() {
        List<String> statements = new LinkedList<String>();

        statements.addAll(MeasurementSchema.MeasurementTable.createIndexSql());
        statements.addAll(DailySessions.DailySessionSchema.createIndexes());
        statements.addAll(MovementSchema.MovementTable.createIndexes());
        statements.addAll(SleepSessionTables.SleepSessionSchema.createIndexSql());
        statements.addAll(DataTable.TableSchema.createIndexSql());
        statements.addAll(Relations.RelationshipTable.createIndexes());
        statements.addAll(QuantifiedTraceSchema.Table.createIndexSql());
        statements.addAll(TraceSchema.TraceTable.createIndexes());
        statements.addAll(DailyStepSessionContract.DailyStepSessionTable.createIndexes());
        statements.addAll(AlarmSource.DreamTable.createIndexSql());
        statements.addAll(SportSessionTable.Definition.getIndexSql());
        statements.addAll(SleepDataStore.TimezoneSampleTable.createIndexes());
        statements.addAll(ApplicationSchema.ApplicationTable.createIndexSql());
        statements.addAll(DailyValues.DailyValueCalculationStateTable.createIndexes());
        statements.addAll(MoodSchema.MoodTable.createIndexSql());
        statements.addAll(ConsumptionSchema.ConsumptionTable.createIndexSql());

        return statements;
    }

    /**
     * No rows are seeded when the database is created. The list from Collections.emptyList is
     * immutable, so a caller cannot add to it.
     */
    @Override
    public List<String> getCreateInitialDataStatements() {
        return Collections.emptyList();
    }

    /**
     * Turns a URI into the path name it was registered with, using the base class's matchesUri.
     */
    @Override
    public String getType(Uri uri) {
        // A code with no case here, including the result of a URI that matched nothing, throws
        // IllegalArgumentException rather than returning null.
        switch (matchesUri(uri)) {
            case 1:
                return "rawSql";
            case 3:
                return "movement";
            case 2:
                return "dailySession";
            case 4:
                return "measurement";
            case 6:
                return "quantifiedTrace";
            case 5:
                return "sleepSample";
            case 7:
                return "timezone";
            case 8:
                return "relationship";
            case 9:
                return "data";
            case 10:
                return "trace";
            case 11:
                return "mood";
            case 12:
                return "dream";
            case 13:
                return "dailyStepSession";
            case 14:
                return "application";
            case 15:
                return "dailyValueCalculationState";
            case 17:
                return "sportSession";
            case 18:
                return "consumption";
            default:
                throw new IllegalArgumentException("uri does not match");
        }
    }

    /**
     * Maps a match code to a table name, unlike getType, which maps it to the path name; for
     * example, code 11 gives MoodSample while its path is "mood". Unknown codes return null here
     * instead of throwing.
     */
    @Override
    public String getTable(int match) {
        switch (match) {
            case 1:
                return "";
            case 10:
                return "Trace";
            case 9:
                return "Data";
            case 8:
                return "Relationship";
            case 7:
                return "TimezoneSample";
            case 3:
                return "Movement";
            case 6:
                return "QuantifiedTrace";
            case 4:
                return "Measurement";
            case 5:
                return "SleepSession";
            case 12:
                return "Dream";
            case 13:
                return "DailyStepSession";
            case 2:
                return "DailySession";
            case 14:
                return "application";
            case 15:
                return "DailyValueCalculationState";
            case 11:
                return "MoodSample";
            case 17:
                return "SportSession";
            case 18:
                return "Consumption";
            default:
                return null;
        }
    }

    /**
     * Builds the migration statements for a database at oldVersion. newVersion is not read.
     */
    @Override
    public List<String> onUpgrade(int oldVersion, int newVersion) {

        List<String> statements = new LinkedList<String>();
        // The cases have no break, so control falls through and an older database collects every
        // later step in order. For oldVersion 2 the list holds the SleepSession index rebuild,
        // then the Consumption table and its indexes, then the three SportSession columns.
        // oldVersion 1 gets the SleepSession column changes first. Any other value, including 5,
        // returns an empty list.
        switch (oldVersion) {
            case 1:
                statements.addAll(getSleepSessionUpgradeStatements());
            case 2:
                statements.addAll(getSleepIndexDropStatements());
            case 3:
                statements.addAll(getCreateStatementsForUpgrade());
            // This is the last step of the chain, and its return ends the fall-through before
            // default.
            case 4:
                statements.addAll(getSportSessionColumnStatements());

                return statements;
            default:
                break;
        }
        return statements;
    }

    /**
     * Applies changes directly to the open database instead of returning statements. Every
     * oldVersion from 1 to 5 gets the same single upgradeDatabase call, and any other value does
     * nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 5:
            case 4:
            case 3:
            case 2:
            case 1:
                upgradeDatabase(db);
                break;
            default:
                break;
        }
    }

    @Override
    public String getName() {
        return "SampleFacade";
    }

    /**
     * Reports the same number as the static getVersion, which tests can call without building an
     * instance.
     */
    @Override
    public int getCurrentVersion() {
        return getVersion();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static int getVersion() {
        // This is the schema version. The list overload acts on oldVersion 1 to 4 and the database
        // overload on 1 to 5, so a database at 5 gets work only from the database overload.
        return 6;
    }

    /**
     * The schema change runs before the data repair, because the repair writes the isUploaded and
     * hasMany columns that alterSchema adds.
     */
    private void upgradeDatabase(SQLiteDatabase db) {
        alterSchema(db);
        repairRelationshipData(db);
    }

    /**
     * Deletes rows tied to trace data, rewrites some relationship values, then marks rows in six
     * tables as uploaded by one shared rule.
     */
    private void repairRelationshipData(SQLiteDatabase db) {
        // Order matters. Relationship rows linked to trace data are deleted while the Data rows
        // that point at them still exist, and only then are those Data rows removed. Likewise,
        // Data rows tied to daily or quantized trace relationships go before the relationships
        // they reference. Each LIKE pattern matches any type that starts with daily or quantized
        // and ends with Trace, with % spanning the text between.
        String[] commands = new String[]
                {
                        "DELETE FROM Relationship WHERE _id IN ( SELECT relationshipId FROM Data WHERE sampleId IN ( SELECT sampleId FROM Trace))",
                        "DELETE FROM Data WHERE sampleId IN ( SELECT sampleId FROM Trace)",
                        "DELETE FROM Data WHERE relationshipId IN ( SELECT _id FROM Relationship WHERE relationshipType LIKE 'daily%Trace' OR relationshipType LIKE 'quantized%Trace')",
                        "DELETE FROM Relationship WHERE relationshipType LIKE 'daily%Trace' OR relationshipType LIKE 'quantized%Trace'",
                        "UPDATE Relationship SET relationshipType='creation_application' WHERE relationshipType='creationApplication'",
                        "UPDATE Relationship SET hasMany=1 WHERE relationshipType IN('samples','photos', 'cheerings')"
                };

        // db is declared as SQLiteDatabase, so the instanceof test is true for any non-null db and
        // the instrumented execSQL call is the branch taken.
        for (String cmd : commands) {
            if (db instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, cmd);
            } else {
                db.execSQL(cmd);
            }
        }


        // Marks a Consumption row as uploaded when updatedAtLocal is -1, version is above 1, or
        // version is exactly 1 with createdAt above 0. Other rows keep their value. For example, a
        // row with version 1 and createdAt 1000 becomes 1, while a row with version 1, createdAt 0
        // and updatedAtLocal 5 stays unchanged. The same rule is repeated for the five tables
        // below.
        String dbCommand = String.format(Locale.US, "UPDATE %s SET %s = 1 WHERE %s = -1 OR %s > 1 OR (%s == 1 AND %s > 0)", "Consumption", "isUploaded", "updatedAtLocal", "version", "version", "createdAt");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        // DailySession's isUploaded column is added by alterSchema with default 0 just before this
        // runs, so rows not matching the rule stay 0.
        dbCommand = String.format(Locale.US, "UPDATE %s SET %s = 1 WHERE %s = -1 OR %s > 1 OR (%s == 1 AND %s > 0)", "DailySession", "isUploaded", "updatedAtLocal", "version", "version", "createdAt");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "UPDATE %s SET %s = 1 WHERE %s = -1 OR %s > 1 OR (%s == 1 AND %s > 0)", "DailyStepSession", "isUploaded", "updatedAtLocal", "version", "version", "createdAt");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "UPDATE %s SET %s = 1 WHERE %s = -1 OR %s > 1 OR (%s == 1 AND %s > 0)", "MoodSample", "isUploaded", "updatedAtLocal", "version", "version", "createdAt");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "UPDATE %s SET %s = 1 WHERE %s = -1 OR %s > 1 OR (%s == 1 AND %s > 0)", "SleepSession", "isUploaded", "updatedAtLocal", "version", "version", "createdAt");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "UPDATE %s SET %s = 1 WHERE %s = -1 OR %s > 1 OR (%s == 1 AND %s > 0)", "TimezoneSample", "isUploaded", "updatedAtLocal", "version", "version", "createdAt");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }
    }

    /**
     * Rebuilds the SleepSession indexes, then adds columns, then drops TraceVersion. Each
     * statement runs in turn, and an SQLException from one propagates out and skips the ones after
     * it.
     */
    private void alterSchema(SQLiteDatabase db) {
        List<String> createIndexes = SleepSessionTables.SleepSessionSchema.createIndexSql();
        for (String stmnt : createIndexes) {
            if (db instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, stmnt);
            } else {
                db.execSQL(stmnt);
            }
        }
        // Consumption's isUploaded column is added only when columnExists reports it absent. The
        // other ALTER TABLE statements below run without such a check.
        if (!columnExists(db, "Consumption", "isUploaded")) {
            String dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "Consumption", "isUploaded", "INTEGER", "0");
            if (db instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
            } else {
                db.execSQL(dbCommand);
            }
        }

        // Adds TEXT columns for the daily trace URLs with no default, so existing DailySession
        // rows read NULL in them.
        String dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "DailySession", "dailyActiveTimeTraceUrl", "TEXT");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "DailySession", "dailyCaloriesTraceUrl", "TEXT");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "DailySession", "dailyDistanceTraceUrl", "TEXT");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "DailySession", "dailyStepTraceUrl", "TEXT");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "DailySession", "eventTraceUrl", "TEXT");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        // DEFAULT 0 gives every existing row isUploaded = 0. repairRelationshipData then raises it
        // to 1 for rows matching its rule.
        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "DailySession", "isUploaded", "INTEGER", "0");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        // Adds the same four trace URL columns to DailyStepSession, each with a "quantized" prefix
        // instead of "daily".
        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "DailyStepSession", "quantizedActiveTimeTraceUrl", "TEXT");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "DailyStepSession", "quantizedCaloriesTraceUrl", "TEXT");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "DailyStepSession", "quantizedDistanceTraceUrl", "TEXT");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "DailyStepSession", "quantizedStepTraceUrl", "TEXT");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "DailyStepSession", "isUploaded", "INTEGER", "0");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "MoodSample", "isUploaded", "INTEGER", "0");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SleepSession", "isUploaded", "INTEGER", "0");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        // SleepSession gets an eventTraceUrl column matching the one added to DailySession above,
        // also with no default.
        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "eventTraceUrl", "TEXT");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "TimezoneSample", "isUploaded", "INTEGER", "0");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }

        // hasMany starts at 0 for every relationship. repairRelationshipData then sets it to 1 for
        // the samples, photos and cheerings types.
        dbCommand = String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "Relationship", "hasMany", "INTEGER", "0");
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dbCommand);
        } else {
            db.execSQL(dbCommand);
        }
        String command = "DROP TABLE TraceVersion";
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, command);
        } else {
            db.execSQL(command);
        }

    }

    /**
     * Adds three INTEGER columns with no default, so existing SportSession rows hold NULL in them.
     * As the last step of the fall-through chain, it applies to every oldVersion from 1 to 4.
     */
    private List<String> getSportSessionColumnStatements() {
        List<String> updateTableStatements = new LinkedList<String>();
        updateTableStatements.add(String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "SportSession", "isManual", "INTEGER"));
        updateTableStatements.add(String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "SportSession", "startTimeZoneOffset", "INTEGER"));
        updateTableStatements.add(String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "SportSession", "endTimeZoneOffset", "INTEGER"));
        return updateTableStatements;
    }

    /**
     * Creates the Consumption table and its indexes for databases below version 4. The table
     * statement comes first because the indexes are built on it.
     */
    private List<String> getCreateStatementsForUpgrade() {
        List<String> createStmnts = new LinkedList<String>();
        createStmnts.add(ConsumptionSchema.ConsumptionTable.createTableSql());
        createStmnts.addAll(ConsumptionSchema.ConsumptionTable.createIndexSql());
        return createStmnts;
    }

    /**
     * Drops three SleepSession indexes by name, using IF EXISTS so a missing index is skipped. It
     * then recreates the set from the schema class, matching the indexes of a newly created
     * database.
     */
    private List<String> getSleepIndexDropStatements() {
        List<String> statements = new LinkedList<String>();
        statements.add("DROP INDEX IF EXISTS SleepSession_1");
        statements.add("DROP INDEX IF EXISTS SleepSession_2");
        statements.add("DROP INDEX IF EXISTS SleepSession_3");
        statements.addAll(SleepSessionTables.SleepSessionSchema.createIndexSql());
        return statements;
    }

    /**
     * ALTER TABLE without a default leaves old rows NULL, so the two UPDATE statements set
     * isManual to 0 and sourcePlatform to the platform string on every existing SleepSession row.
     * The SportSession column uses DEFAULT 0 instead, so it needs no UPDATE.
     */
    private List<String> getSleepSessionUpgradeStatements() {
        List<String> updateTableStatements = new LinkedList<String>();
        updateTableStatements.add(String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "isManual", "INTEGER"));
        updateTableStatements.add(String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "sourcePlatform", "TEXT"));
        updateTableStatements.add("UPDATE SleepSession SET isManual = 0");
        updateTableStatements.add("UPDATE SleepSession SET sourcePlatform = '" + SourcePlatform.DRADATRO.getSourcePlatformString() + "'");
        updateTableStatements.add(String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SportSession", "uploadRestriction", "INTEGER", "0"));
        return updateTableStatements;
    }
}
