/*
 * Opens the app's SQLite sleep database and upgrades it. Creating a fresh schema, and the
 * per-facade work after an upgrade, are handed to VersioningContentProviderManager. Older layouts
 * are migrated inside one transaction. An upgrade from version 1 does the following: it renames
 * and rebuilds the legacy tables and creates the sample-based tables. It then copies sessions,
 * sleep phases (as event traces), dreams, tags and time zones into them, drops the old tables and
 * rewrites the stored tag preference. Later steps normalise alarm times on SleepSession rows and
 * raise each touched sample's version once. Every database call goes through SQLiteInstrumentation
 * when db is an SQLiteDatabase, and the helpers share data only through the tables they read and
 * write.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Pair;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.dradatro.android.common.contentProvider.FacadeUtils;
import com.dradatro.android.common.contentProvider.versioning.VersioningContentProviderManager;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.EventTraceElement;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;
import com.dradatro.android.network.sample.data.SourcePlatform;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.sleepsession.Dream.DreamType;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.sleep.contentProvider.tables.Dream;
import com.dradatro.android.sleep.contentProvider.tables.SleepPhase;
import com.dradatro.android.sleep.contentProvider.tables.SleepPhase.Row;
import com.dradatro.android.sleep.contentProvider.tables.SleepSession;
import com.dradatro.android.sleep.contentProvider.tables.SleepSessionInfo;
import com.dradatro.android.sleep.contentProvider.tables.Tag;
import com.dradatro.android.sleep.contentProvider.tables.Timezone;
import com.dradatro.android.sleepbetter.lite.R;

import app.core.ApplicationSchema.ApplicationEntity;
import app.core.DataTable.DataRow;
import app.core.AlarmSource.DreamTable;
import app.core.Relations.RelationshipRecord;
import app.core.Relations.RelationshipTable;
import app.core.SleepSessionTables.SleepSession2;
import app.core.SleepSessionTables.SleepSessionSchema;
import app.core.SleepDataStore.TimezoneSampleTable;
import app.core.SleepDataStore.LocalTimezoneRecord;
import app.core.TraceSchema.TraceTable;
import app.core.TraceSchema.TraceEntity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;

import static com.dradatro.android.common.contentProvider.CursorHelper.closeCursor;

public class SleepOpenHelper extends SQLiteOpenHelper{

    private static final String TAG = "SleepOpenHelper";

    /**
     * Application context taken from the caller, so the helper never keeps an Activity or Service
     * context; upgrades use it for preferences, package info, string resources and the facade
     * list.
     */
    final private Context appContext;

    /**
     * The database file is sleep_db, placed inside a prefix subdirectory when a prefix is given;
     * with prefix "user1" the name is "user1/sleep_db" on a '/' separator platform. Version 6 is
     * passed, so onUpgrade runs whenever the stored version is lower.
     */
    public SleepOpenHelper(Context context, String prefix) {
        super(context, (prefix == null ? "sleep_db" : prefix + File.separator + "sleep_db") ,
                null, 6);
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets its whole schema from the versioning manager and the registered
        // facades; none of the migration code below runs in that case.
        VersioningContentProviderManager.getInstance(appContext).onCreate(db, FacadeUtils.getFacades(appContext));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info(TAG, "onUpgrade: " + oldVersion + ", to: " + newVersion);
        // All legacy steps share one transaction, so any exception rolls every step back;
        // setTransactionSuccessful is reached only when no step throws, and endTransaction in
        // finally commits or rolls back.
        db.beginTransaction();
        try {
            // The cases have no break, so each starting version runs its own step and every later
            // one. Version 1 runs migrateFromVersion1, migrateFromVersion2 and fixAlarmTimes;
            // version 2 runs the last two; version 3 runs only fixAlarmTimes; versions 4 and 5 run
            // nothing here.
            switch (oldVersion){
                case 1:{
                    migrateFromVersion1(db);
                }
                case 2:{
                    migrateFromVersion2(db);
                }
                // When fixAlarmTimes runs a second time, it matches no rows: zero alarm times have
                // already become -1, and time-of-day targets have become absolute timestamps far
                // above one day.
                case 3:{
                    fixAlarmTimes(db);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // This runs after the legacy transaction has ended, outside it, so it sees the migrated
        // tables and is not rolled back together with them.
        VersioningContentProviderManager.getInstance(appContext).onUpgrade(db, FacadeUtils.getFacades(appContext));
    }

    /**
     * Order matters here. The schema statements run first, so the new SleepSession,
     * LocalTimezoneRecord, Trace, Relationship, Data and application tables exist before any rows are
     * copied. The old tables are dropped only after all copying, because the three migrate helpers
     * still read SleepSession_OLD and the phase, tag, session-info and timezone tables.
     */
    private void migrateFromVersion1(SQLiteDatabase db) {
        List<String> sqls = new LinkedList<>();
        Locale locale = Locale.US;

        // The dream table is renamed to Dream only when its legacy constant differs, because every
        // later statement addresses it by that fixed name.
        if(!Dream.Table.tableName.equals("Dream")) {
            sqls.add(String.format(locale, "ALTER TABLE %s RENAME TO %s", Dream.Table.tableName, "Dream"));
        }
        
        // sleepSampleId lets each dream be linked later to the generated sample id of its session,
        // which migrateSleepSessions writes.
        sqls.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "Dream", "sleepSampleId", "TEXT"));
        sqls.addAll(DreamTable.createIndexSql());
        
        // The legacy session table is moved aside as SleepSession_OLD, so the new SleepSession
        // table can take the name that every later query uses; migrateSleepSessions reads from the
        // renamed table.
        sqls.add(String.format(locale, "ALTER TABLE %s RENAME TO %s", SleepSession.Table.tableName, "SleepSession_OLD"));
        sqls.add(SleepSessionSchema.createTableSql());
        sqls.addAll(SleepSessionSchema.createIndexSql());

        sqls.add(TimezoneSampleTable.createTable());
        sqls.addAll(TimezoneSampleTable.createIndexes());

        sqls.add(TraceTable.createTable());
        sqls.addAll(TraceTable.createIndexes());

        sqls.add(RelationshipTable.createTable());
        sqls.addAll(RelationshipTable.createIndexes());

        sqls.add(DataTable.TableSchema.createTableSql());
        sqls.addAll(DataTable.TableSchema.createIndexSql());

        sqls.add(ApplicationSchema.ApplicationTable.createTableSql());
        sqls.addAll(ApplicationSchema.ApplicationTable.createIndexSql());

        // Statements run in list order, and any failure throws out of the upgrade transaction; the
        // list is cleared afterwards because it is no longer used.
        execAll(db, sqls);
        sqls.clear();

        // migrateSleepSessions must come first. migrateEventTraces joins phases to the new
        // SleepSession rows to read their sampleId, and migrateTimezones reads user ids and start
        // times from the same new table.
        migrateSleepSessions(db);
        migrateEventTraces(db);
        migrateTimezones(db);

        // The legacy tables are dropped only after all three copy steps; IF EXISTS means a table
        // that is already absent does not abort the transaction.
        String sql = "DROP TABLE IF EXISTS " + SleepPhase.Table.tableName;
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
        sql = "DROP TABLE IF EXISTS SleepSession_OLD";
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
        sql = "DROP TABLE IF EXISTS " + Timezone.Table.tableName;
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
        sql = "DROP TABLE IF EXISTS " + Tag.Table.tableName;
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
        sql = "DROP TABLE IF EXISTS " + SleepSessionInfo.Table.tableName;
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }

        // Convert the stored legacy tag ids into sample tags
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        // The stored value is read as a Base64 string holding a serialized list of Long tag ids,
        // and it is rewritten in the new tag format under the same key. A missing or empty value
        // leaves the preference untouched.
        String tagIds = sp.getString(SettingsHolder.getSettings().tagsSetting.getKey(), null);
        if(tagIds != null && !tagIds.isEmpty()) {
            // stringToObject returns null on any decode failure. That becomes an empty list, so
            // the preference is still rewritten, then with no tags.
            List<Long> ids = stringToObject(tagIds, ArrayList.class);
            if(ids == null) {
                ids = Collections.emptyList();
            }
            List<SleepSessionAttributes.Tag> sampleTags = new ArrayList<>(ids.size());
            for(Long id : ids) {
                if(id == null) {
                    continue;
                }
                // Ids 1 to 6 map to the six tag constants, while null and unknown ids are skipped;
                // for example, [1, 4, 9] becomes [WORKED_OUT, ATE_LATE].
                if(id == 1L) {
                    sampleTags.add(SleepSessionAttributes.Tag.WORKED_OUT);
                } else if(id == 2L) {
                    sampleTags.add(SleepSessionAttributes.Tag.STRESSFUL_DAY);
                } else if(id == 3L) {
                    sampleTags.add(SleepSessionAttributes.Tag.NOT_MY_BED);
                } else if(id == 4L) {
                    sampleTags.add(SleepSessionAttributes.Tag.ATE_LATE);
                } else if(id == 5L) {
                    sampleTags.add(SleepSessionAttributes.Tag.CAFFEINE);
                } else if(id == 6L) {
                    sampleTags.add(SleepSessionAttributes.Tag.ALCOHOL);
                }
            }
            // commit writes the preference synchronously and independently of the open database
            // transaction.
            sp.edit().putString(SettingsHolder.getSettings().tagsSetting.getKey(), Converters.serializeTags(sampleTags)).commit();
        }
    }

    /**
     * Coming from version 2, only alarm-time normalisation is needed.
     */
    private void migrateFromVersion2(SQLiteDatabase db) {
        fixAlarmTimes(db);
    }

    /**
     * Makes three passes over SleepSession. Actual alarm times of 0 become -1, target alarm times
     * of 0 become -1, and target alarm times in (0, one day] are read as a time of day and turned
     * into absolute epoch millis. updatedSampleIds is shared across all three passes, so version
     * is raised only once per sample even when one session matches several passes.
     */
    private void fixAlarmTimes(SQLiteDatabase db) {
        // One timestamp is reused for every update, so all rows touched here get the same
        // updatedAtLocal.
        long now = Converters.currentTimestamp();
        ContentValues values = new ContentValues();
        Set<String> updatedSampleIds = new HashSet<>();

        Cursor cursor = null;
        // First pass: rows whose actualAlarmTime is 0.
        if(!(db instanceof SQLiteDatabase)) {
            cursor = db.query("SleepSession",
                    SleepSessionSchema.COLUMNS, "actualAlarmTime=?", new String[] {String.valueOf(0)},
                    null, null, null);
        } else {
            cursor = SQLiteInstrumentation.query(db, "SleepSession",
                    SleepSessionSchema.COLUMNS, "actualAlarmTime=?", new String[] {String.valueOf(0)},
                    null, null, null);
        }
        while(cursor.moveToNext()) {
            SleepSession2 session = SleepSession2.fromCursor(cursor);
            values.clear();
            values.put("actualAlarmTime", -1);
            values.put("updatedAtLocal", now);
            if(!updatedSampleIds.contains(session.sampleId)) {
                // A later pass reads the row again, with its version already raised; the set stops
                // it from being raised a second time.
                values.put("version", session.getVersion() + 1L);
                updatedSampleIds.add(session.sampleId);
            }
            if(!(db instanceof SQLiteDatabase)) {
                // Updates address rows by sampleId, so every row that shares a sample id receives
                // the same values.
                db.update("SleepSession", values, "sampleId=?", new String[] {session.sampleId});
            } else {
                SQLiteInstrumentation.update(db, "SleepSession", values, "sampleId=?", new String[] {session.sampleId});
            }
        }
        closeCursor(cursor);

        cursor = null;
        // Second pass: rows whose targetAlarmTime is 0. It runs before the time-of-day pass, so
        // those rows already hold -1 there and fall outside its range.
        if(!(db instanceof SQLiteDatabase)) {
            cursor = db.query("SleepSession",
                    SleepSessionSchema.COLUMNS, "targetAlarmTime=?", new String[] {String.valueOf(0)},
                    null, null, null);
        } else {
            cursor = SQLiteInstrumentation.query(db, "SleepSession",
                    SleepSessionSchema.COLUMNS, "targetAlarmTime=?", new String[] {String.valueOf(0)},
                    null, null, null);
        }

        while(cursor.moveToNext()) {
            SleepSession2 session = SleepSession2.fromCursor(cursor);
            values.clear();
            values.put("targetAlarmTime", -1);
            values.put("updatedAtLocal", now);
            if(!updatedSampleIds.contains(session.sampleId)) {
                values.put("version", session.getVersion() + 1L);
                updatedSampleIds.add(session.sampleId);
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.update("SleepSession", values, "sampleId=?", new String[] {session.sampleId});
            } else {
                SQLiteInstrumentation.update(db, "SleepSession", values, "sampleId=?", new String[] {session.sampleId});
            }
        }
        closeCursor(cursor);

        // Target alarm times stored as a time of day are turned into absolute timestamps
        cursor = null;
        // The lower bound is exclusive, which skips 0 and the -1 values set above; the upper bound
        // of 86400000 ms (one day) is inclusive.
        if(!(db instanceof SQLiteDatabase)) {
            cursor = db.query("SleepSession",
                    SleepSessionSchema.COLUMNS, "targetAlarmTime>? AND targetAlarmTime<=?",
                    new String[] {String.valueOf(0), String.valueOf(86400000L)}, null, null, null);
        } else {
            cursor = SQLiteInstrumentation.query(db, "SleepSession",
                    SleepSessionSchema.COLUMNS, "targetAlarmTime>? AND targetAlarmTime<=?",
                    new String[] {String.valueOf(0), String.valueOf(86400000L)}, null, null, null);
        }
        final Calendar dateTime = Calendar.getInstance();
        while(cursor.moveToNext()) {
            SleepSession2 session = SleepSession2.fromCursor(cursor);
            // clear resets all fields. The zone is then a fixed offset in milliseconds taken from
            // endTimestampZoneOffset, so the midnight found below is midnight in the session's own
            // local day.
            dateTime.clear();
            dateTime.setTimeZone(new SimpleTimeZone(session.endTimestampZoneOffset, ""));
            // An endTimestamp of Long.MAX_VALUE marks a session with no end, and its day is taken
            // from now instead.
            if(session.endTimestamp == Long.MAX_VALUE) {
                dateTime.setTimeInMillis(now);
            } else {
                dateTime.setTimeInMillis(session.endTimestamp);
            }
            dateTime.set(Calendar.HOUR_OF_DAY, 0);
            dateTime.set(Calendar.MINUTE, 0);
            dateTime.set(Calendar.SECOND, 0);
            dateTime.set(Calendar.MILLISECOND, 0);
            // Example: with an offset of +3600000, local midnight of day D is 23:00 UTC on the day
            // before D. A targetAlarmTime of 25200000 (07:00) then gives 06:00 UTC on day D. If
            // that is earlier than the session start (or than now, for a session with no end),
            // one day is added, so the alarm falls on the next day.
            long targetAlarmTimeUtc = dateTime.getTimeInMillis() + session.targetAlarmTime;
            final long alarmReference = session.endTimestamp == Long.MAX_VALUE ? now : session.startTimestamp;
            if(targetAlarmTimeUtc < alarmReference) {
                targetAlarmTimeUtc += 86400000L;
            }

            values.clear();
            values.put("updatedAtLocal", now);
            values.put("targetAlarmTime", targetAlarmTimeUtc);
            if(!updatedSampleIds.contains(session.sampleId)) {
                values.put("version", session.getVersion() + 1L);
                updatedSampleIds.add(session.sampleId);
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.update("SleepSession", values, "sampleId=?", new String[] {session.sampleId});
            } else {
                SQLiteInstrumentation.update(db, "SleepSession", values, "sampleId=?", new String[] {session.sampleId});
            }
        }
        closeCursor(cursor);
    }

    /**
     * Copies each SleepSession_OLD row into the new SleepSession table with a freshly generated
     * sample id and computes its sleep-stage durations from the legacy phases. It also points the
     * session's dreams at the new sample id. For each session, one Relationship row and one Data
     * row tie it to a single shared application row. When the old table is empty, nothing is
     * written at all, not even the application row.
     */
    private void migrateSleepSessions(SQLiteDatabase db) {
        Cursor cursor = null;
        if(!(db instanceof SQLiteDatabase)) {
            cursor = db.query("SleepSession_OLD", null, null, null, null, null, null);
        } else {
            cursor = SQLiteInstrumentation.query(db, "SleepSession_OLD", null, null, null, null, null, null);
        }
        if(cursor == null || cursor.getCount() == 0) {
            closeCursor(cursor);
            return;
        }
        // Exactly one application row is inserted per migration, and every session's Data row
        // refers to it by appId.
        final ApplicationEntity appInfo = createAppInfo();
        final ContentValues appValues = appInfo.toContentValues();
        if(!(db instanceof SQLiteDatabase)) {
            db.insert("application", null, appValues);
        } else {
            SQLiteInstrumentation.insert(db, "application", null, appValues);
        }
        // dataRecord and relationshipRecord are reused across the loop. Only sampleId and
        // relationshipId change per session, so the fields set here are the same for every row
        // written.
        final DataRow dataRecord = new DataRow();
        dataRecord.sampleType = SampleType.APPLICATION.asString();
        dataRecord.sampleId = appInfo.appId;

        final RelationshipRecord relationshipRecord = new RelationshipRecord();
        relationshipRecord.relationshipType = "creation_application";
        relationshipRecord.sampleType = SampleType.SLEEP_SESSION;

        // All phases are loaded once and grouped by legacy session id, rather than queried once
        // per session.
        final Map<Long, List<Row>> phasesByRowId = groupPhasesBySession(db);

        while(cursor.moveToNext()) {
            final SleepSession2 sleepSession = SleepSession.Row.fromCursor(cursor).toSessionData();
            // Tags are looked up by the legacy local id, through the join of the session-info and
            // tag tables, before those tables are dropped.
            sleepSession.tags = toTagList(getTagNames(db, sleepSession.localId));
            final String sampleId = Converters.generateSampleId();
            sleepSession.sampleId = sampleId;
            sleepSession.sourcePlatform = SourcePlatform.DRADATRO;
            sleepSession.manual = false;

            // A session without phases gets null here, and the sum helpers return 0 for null.
            final List<Row> phases = phasesByRowId.get(sleepSession.localId);
            sleepSession.deepSleepDuration = 0;
            // Motionless and deep phases both count as deep sleep. durationToSleep covers only the
            // run of awake phases before the first non-awake one, while wakeDuration counts every
            // awake phase, including that run.
            sleepSession.deepSleepDuration += sumStageMillis(phases, SleepStage.RTSleepStageMotionLess);
            sleepSession.deepSleepDuration += sumStageMillis(phases, SleepStage.RTSleepStageDeepSleep);
            sleepSession.durationToSleep = sumInitialAwakeMillis(phases);
            sleepSession.lightSleepDuration = sumStageMillis(phases, SleepStage.RTSleepStageLightSleep);
            sleepSession.wakeDuration = sumStageMillis(phases, SleepStage.RTSleepStageAwake);

            // A legacy deletedAt of 0 is stored as -1; any other value is kept as is.
            if(sleepSession.deletedAt == 0L) {
                sleepSession.deletedAt = -1;
            }

            // Sessions with a real end, not the Long.MAX_VALUE open marker, are flagged calculated
            // = 1.
            if(sleepSession.endTimestamp != Long.MAX_VALUE) {
                sleepSession.calculated = 1;
            }

            ContentValues sessionValues = sleepSession.toContentValues();
            if(!(db instanceof SQLiteDatabase)) {
                db.insert("SleepSession", null, sessionValues);
            } else {
                SQLiteInstrumentation.insert(db, "SleepSession", null, sessionValues);
            }
            
            // Dreams still refer to their session by the legacy sleepSessionId; this query finds
            // them so they can be given the new sample id.
            Cursor dreamCursor = null;
            if(!(db instanceof SQLiteDatabase)) {
                dreamCursor = db.query("Dream", new String[] {"_id", "dreamType"}, "sleepSessionId=?",
                        new String[]{String.valueOf(sleepSession.localId)}, null, null, null);
            } else {
                dreamCursor = SQLiteInstrumentation.query(db, "Dream", new String[] {"_id", "dreamType"}, "sleepSessionId=?",
                        new String[]{String.valueOf(sleepSession.localId)}, null, null, null);
            }

            // A null dream cursor skips the rest of this iteration, including the Relationship and
            // Data rows below.
            if(dreamCursor == null) {
                continue;
            }

            final int idIndex = dreamCursor.getColumnIndex("_id");
            final int dreamTypeIndex = dreamCursor.getColumnIndex("dreamType");
            final ContentValues dreamValues = new ContentValues();

            while(dreamCursor.moveToNext()) {
                final long id = dreamCursor.getLong(idIndex);
                final int type = dreamCursor.getInt(dreamTypeIndex);
                dreamValues.clear();
                // Legacy dream type codes: -1 unknown, 0 bad, 1 neutral, 2 good
                final DreamType dreamType;
                // Codes outside 0, 1 and 2 are handled the same as -1, and store SQL NULL in
                // dreamType.
                if(type == -1) {
                    dreamType = null;
                } else if(type == 0) {
                    dreamType = DreamType.BAD;
                } else if(type == 1) {
                    dreamType = DreamType.NEUTRAL;
                } else if(type == 2) {
                    dreamType = DreamType.GOOD;
                } else {
                    dreamType = null;
                }
                if(dreamType == null) {
                    dreamValues.putNull("dreamType");
                } else {
                    dreamValues.put("dreamType", dreamType.getType());
                }
                dreamValues.put("sleepSampleId", sampleId);
                if(!(db instanceof SQLiteDatabase)) {
                    db.update("Dream", dreamValues, "_id=?", new String[] {String.valueOf(id)});
                } else {
                    SQLiteInstrumentation.update(db, "Dream", dreamValues, "_id=?", new String[] {String.valueOf(id)});
                }
            }

            closeCursor(dreamCursor);

            relationshipRecord.sampleId = sampleId;
            ContentValues relValues = relationshipRecord.toContentValues();
            if(!(db instanceof SQLiteDatabase)) {
                // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. The
                // Data row stores that id, which links the application sample to this session's
                // relationship.
                dataRecord.relationshipId = db.insert("Relationship", null, relValues);
            } else {
                dataRecord.relationshipId = SQLiteInstrumentation.insert(db, "Relationship", null, relValues);
            }
            ContentValues dataValues = dataRecord.toContentValues();
            if(!(db instanceof SQLiteDatabase)) {
                db.insert("Data", null, dataValues);
            } else {
                SQLiteInstrumentation.insert(db, "Data", null, dataValues);
            }
        }
        closeCursor(cursor);
    }

    /**
     * Builds the application sample from the package name and version name, fixed feature-set,
     * branch and platform values, and the app id string resource. Any exception, such as a package
     * that cannot be found, is logged and yields null.
     */
    private ApplicationEntity createAppInfo() {
        ApplicationEntity app = new ApplicationEntity();
        try {
            app.appKey = appContext.getPackageName();
            app.appVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            app.appFeatureSet = "lite";
            app.appBranch = "sleepbetter";
            app.platform = "android";
            app.appId = appContext.getString(R.string.flavor_global_app_id);
        } catch (Exception e) {
            Logger.error(TAG, "getApplication", e);
            return null;
        }
        return app;
    }

    /**
     * Joins the session-info table to the tag table and returns the tag names for one legacy
     * session. The id is a long appended directly into the SQL text, and a query that returns no
     * cursor yields an empty list.
     */
    private List<String> getTagNames(SQLiteDatabase db, long sessionId) {
        final StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append(SleepSessionInfo.Table.tableName).append(".").append("sleepSessionId").append(",");
        builder.append(Tag.Table.tableName).append(".").append("name");
        builder.append(" FROM ").append(SleepSessionInfo.Table.tableName);
        builder.append(" INNER JOIN ").append(Tag.Table.tableName).append(" ON ").append(SleepSessionInfo.Table.tableName).append(".").append("tagId").append("=").append(Tag.Table.tableName).append(".").append("_id");
        builder.append(" WHERE ").append(SleepSessionInfo.Table.tableName).append(".").append("sleepSessionId").append("=").append(sessionId);
        final String sql = builder.toString();
        Cursor cursor = null;
        if(!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db, sql, null);
        }
        if(cursor == null) {
            return Collections.emptyList();
        }
        final List<String> tags = new ArrayList<>(cursor.getCount());
        final int tagIndex = cursor.getColumnIndex("name");
        while(cursor.moveToNext()) {
            tags.add(cursor.getString(tagIndex));
        }
        closeCursor(cursor);
        return tags;
    }

    /**
     * Maps legacy tag name strings to tag constants. Null, empty and unknown names are skipped, so
     * ["tag_caffeine", "", "other"] becomes [CAFFEINE].
     */
    private List<SleepSessionAttributes.Tag> toTagList(List<String> tagNames) {
        if(tagNames == null) {
            return Collections.emptyList();
        }
        final List<SleepSessionAttributes.Tag> tags = new ArrayList<>(tagNames.size());
        for(String name : tagNames) {
            if(name == null || name.isEmpty()) {
                continue;
            }
            final SleepSessionAttributes.Tag tag;
            if(name.equals("tag_worked_out")) {
                tag = SleepSessionAttributes.Tag.WORKED_OUT;
            } else if(name.equals("tag_stressful_day")) {
                tag = SleepSessionAttributes.Tag.STRESSFUL_DAY;
            } else if(name.equals("tag_not_my_bed")) {
                tag = SleepSessionAttributes.Tag.NOT_MY_BED;
            } else if(name.equals("tag_ate_late")) {
                tag = SleepSessionAttributes.Tag.ATE_LATE;
            } else if(name.equals("tag_caffeine")) {
                tag = SleepSessionAttributes.Tag.CAFFEINE;
            } else if(name.equals("tag_alcohol")) {
                tag = SleepSessionAttributes.Tag.ALCOHOL;
            } else {
                tag = null;
            }
            if(tag != null) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * Joins every legacy phase to the new SleepSession row whose _id equals the phase's
     * sleepSessionId. It groups the phases by (sample id, session start) and writes one Trace row
     * of type event_trace per group, holding the phases as JSON bytes. Phases with no matching new
     * session are dropped by the inner join.
     */
    private void migrateEventTraces(SQLiteDatabase db) {
        final Map<Pair<String, Long>, List<Row>> sessionSampleId2EventTracePhases = new HashMap<>();
        final StringBuilder builder = new StringBuilder();
        builder.append("SELECT ").append(SleepPhase.Table.tableName).append(".*, ").append("SleepSession").append(".").append("sampleId").append(" as sleepSampleId, ").append("SleepSession").append(".").append("startTimestamp").append(" as sleepStartTime");
        builder.append(" FROM ").append(SleepPhase.Table.tableName);
        builder.append(" INNER JOIN ").append("SleepSession").append(" on ").append("SleepSession").append(".").append("_id").append("=").append(SleepPhase.Table.tableName).append(".").append("sleepSessionId");
        final String sql = builder.toString();
        Cursor cursor = null;
        if(!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db, sql, null);
        }
        if(cursor == null || cursor.getCount() == 0) {
            closeCursor(cursor);
            return;
        }
        final int sampleIdIndex = cursor.getColumnIndex("sleepSampleId");
        final int startTimeIndex = cursor.getColumnIndex("sleepStartTime");
        while(cursor.moveToNext()) {
            final Row phase = Row.fromCursor(cursor);
            final String sampleId = cursor.getString(sampleIdIndex);
            final long startTime = cursor.getLong(startTimeIndex);
            // android.util.Pair compares both members by value, so every phase of one session ends
            // up in the same list.
            final Pair<String, Long> sessionId = new Pair<>(sampleId, startTime);
            List<Row> phases = sessionSampleId2EventTracePhases.get(sessionId);
            if(phases == null) {
                phases = new LinkedList<>();
                sessionSampleId2EventTracePhases.put(sessionId, phases);
            }
            phases.add(phase);
        }
        closeCursor(cursor);

        // HashMap iteration order is unspecified, so Trace rows are inserted in no set session
        // order.
        for(Pair<String, Long> key : sessionSampleId2EventTracePhases.keySet()) {
            List<Row> eventTracePhases = sessionSampleId2EventTracePhases.get(key);
            if(eventTracePhases == null || eventTracePhases.isEmpty()) {
                continue;
            }

            final String sampleId = key.first;

            final TraceEntity record = new TraceEntity();
            record.type = "event_trace";
            record.sampleId = sampleId;

            record.trace = toTraceBytes(eventTracePhases, key.second);

            final ContentValues values = record.toContentValues();
            if (!(db instanceof SQLiteDatabase)) {
                db.insert("Trace", null, values);
            } else {
                SQLiteInstrumentation.insert(db, "Trace", null, values);
            }
        }

    }

    /**
     * Each phase becomes one event, timed at the session start plus its startSecond in millis; a
     * start of 1,000,000 ms with startSecond 90 gives 1,090,000. If converting a phase throws, the
     * events built so far are kept and the rest are skipped. getBytes() encodes the JSON with the
     * platform default charset.
     */
    private byte[] toTraceBytes(List<Row> phases, long sessionStartTime) {
        final List<SleepEventTraceElement> events = new LinkedList<>();
        try {
            for(Row phase : phases) {
                SleepEventTraceElement event = new SleepEventTraceElement();
                event.setTimestamp(sessionStartTime + phase.startSecond * 1000L);
                event.setTransition(SleepUtils.toSleepTransition(SleepStage.fromCode(phase.sleepPhase.shortValue())));
                events.add(event);
            }
        } catch (Exception e) {
            Logger.error(TAG, "convertTrace", e);
        }
        return EventTraceElement.toJson(events).getBytes();
    }

    /**
     * For each legacy timezone row, inserts one LocalTimezoneRecord per distinct user id found in the
     * new SleepSession table, each with its own generated sample id. Nothing is written when
     * either table is empty.
     */
    private void migrateTimezones(SQLiteDatabase db) {
        final String timezoneTableName = Timezone.Table.tableName;
        Cursor tzCursor = null;
        if(!(db instanceof SQLiteDatabase)) {
            tzCursor = db.query(timezoneTableName, null, null, null, null, null, null);
        } else {
            tzCursor = SQLiteInstrumentation.query(db, timezoneTableName, null, null, null, null, null, null);
        }
        if(tzCursor == null || tzCursor.getCount() == 0) {
            closeCursor(tzCursor);
            return;
        }
        Cursor sleepCursor = null;
        if(!(db instanceof SQLiteDatabase)) {
            sleepCursor = db.query("SleepSession", null, null, null, null, null, null);
        } else {
            sleepCursor = SQLiteInstrumentation.query(db, "SleepSession", null, null, null, null, null, null);
        }
        if(sleepCursor == null || sleepCursor.getCount() == 0) {
            closeCursor(tzCursor);
            closeCursor(sleepCursor);
            return;
        }
        final List<SleepSession2> sessions = new ArrayList<>(sleepCursor.getCount());
        final List<Long> userIds = new LinkedList<>();
        // Every session is kept for the fallback start time below, and user ids are collected once
        // each, in first-seen order.
        while(sleepCursor.moveToNext()) {
            SleepSession2 session = SleepSession2.fromCursor(sleepCursor);
            sessions.add(session);
            final long userId = session.userId;
            if(!userIds.contains(userId)) {
                userIds.add(userId);
            }
        }
        closeCursor(sleepCursor);
        while(tzCursor.moveToNext()) {
            Timezone.Row tzRow = Timezone.Row.fromCursor(tzCursor);
            long startTimestamp = tzRow.timeStamp;
            // Without a stored timestamp the earliest session start is used
            if(startTimestamp <= 0) {
                // Long.MAX_VALUE seeds the search for the minimum start. The sessions list is
                // non-empty here, so any session starting before that value replaces it.
                startTimestamp = Long.MAX_VALUE;
                for(SleepSession2 s : sessions) {
                    if(s.startTimestamp < startTimestamp) {
                        startTimestamp = s.startTimestamp;
                    }
                }
            }
            startTimestamp = Converters.toUtcMillis(startTimestamp);
            // One record object is reused for all users; sampleId and userId are overwritten
            // before each toContentValues call, while the start and offset stay the same.
            final LocalTimezoneRecord record = new LocalTimezoneRecord();
            record.startTimestamp = startTimestamp;
            record.startTimestampZoneOffset = tzRow.value;
            for(Long userId : userIds) {
                record.sampleId = Converters.generateSampleId();
                record.userId = userId;
                ContentValues values = record.toContentValues();
                if(!(db instanceof SQLiteDatabase)) {
                    db.insert("LocalTimezoneRecord", null, values);
                } else {
                    SQLiteInstrumentation.insert(db, "LocalTimezoneRecord", null, values);
                }
            }
        }
        closeCursor(tzCursor);
    }

    /**
     * Runs the statements in list order. A null database, a null list or an empty list does
     * nothing, and a failing statement throws, which rolls back the surrounding upgrade
     * transaction.
     */
    private final void execAll(SQLiteDatabase db, List<String> sqls) {
        if(db == null || sqls == null || sqls.isEmpty()) {
            return;
        }
        for (String sql : sqls) {
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                SQLiteInstrumentation.execSQL(db, sql);
            }
        }
    }

    /**
     * Maps each legacy sleepSessionId to its phase rows, kept in cursor order; an empty or missing
     * phase table gives an empty map.
     */
    private Map<Long, List<Row>> groupPhasesBySession(SQLiteDatabase db) {
        final Map<Long, List<Row>> map = new HashMap<>();
        Cursor cursor = null;
        final String tableName = SleepPhase.Table.tableName;
        if(!(db instanceof SQLiteDatabase)) {
            cursor = db.query(tableName, null, null, null, null, null, null);
        } else {
            cursor = SQLiteInstrumentation.query(db, tableName, null, null, null, null, null, null);
        }
        if(cursor == null || cursor.getCount() == 0) {
            closeCursor(cursor);
            return map;
        }
        while(cursor.moveToNext()) {
            final Row row = Row.fromCursor(cursor);
            List<Row> list = map.get(row.sleepSessionId);
            if(list == null) {
                list = new LinkedList<>();
                map.put(row.sleepSessionId, list);
            }
            list.add(row);
        }
        closeCursor(cursor);
        return map;
    }

    /**
     * Adds (endSecond - startSecond) * 1000 for every phase whose code maps to targetPhase. For
     * example, phases 0–600 and 1200–1500 of that stage give 900,000 ms. A null or empty list
     * gives 0.
     */
    private static final int sumStageMillis(List<Row> rows, SleepStage targetPhase) {
        if(rows == null || rows.isEmpty()) {
            return 0;
        }
        int durationMillis = 0;
        for(Row p : rows) {
            if (SleepStage.fromCode(p.sleepPhase) == targetPhase) {
                durationMillis += (p.endSecond - p.startSecond) * 1000L;
            }
        }
        return durationMillis;
    }

    // Sums the leading awake phases up to the first phase that is not awake
    private int sumInitialAwakeMillis(List<Row> rows) {
        // Depends on the rows arriving in time order. Awake 0–300, awake 300–420, light 420–900
        // and awake 900–960 give 420,000 ms, because the later awake phase is never reached.
        if(rows == null || rows.isEmpty()) {
            return 0;
        }
        int durationMillis = 0;
        for(Row p : rows) {
            if (SleepStage.fromCode(p.sleepPhase) != SleepStage.RTSleepStageAwake) {
                return durationMillis;
            }
            durationMillis += (p.endSecond - p.startSecond) * 1000L;
        }
        return durationMillis;
    }

    /**
     * Base64-decodes the string with DEFAULT flags, then reads one Java-serialized object. Any
     * failure, including a null string or bad Base64, is logged and yields null. The cast is not
     * checked against clazz, so a mismatched type fails only where the caller uses the value.
     */
    public static <T extends Serializable> T stringToObject(String stringData, Class<T> clazz) {
        T returnValue = null;
        try {
            byte[] oraw = Base64.decode(stringData.getBytes(), Base64.DEFAULT);
            ObjectInputStream objectInput = new ObjectInputStream(new ByteArrayInputStream(oraw));
            Object object = objectInput.readObject();
            returnValue = (T) object;
        } catch (Exception e) {
            Logger.error(TAG, "stringToObject", e);
        }

        return returnValue;
    }

}
