/*
 * Wraps the sleep-session, dream and energy tables behind one application-wide object that answers
 * statistics queries through a ContentResolver. Most reads call resolver.query on the
 * sleep-session URI with a parameterised selection. The two dream queries build full SQL text
 * instead and send it through rawQuery on the transaction URI. Writes run their resolver calls
 * between beginTransaction and commitTransaction, and call rollbackTransaction when anything
 * throws. The four transaction helpers hit the same transaction URI and differ only in the command
 * word they pass as the selection argument. Each query or write method catches its own exceptions
 * and logs them, then returns an empty collection, null, zero or false, or just returns for the
 * void writes.
 */
package app.core;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.EventTraceElement;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;
import com.dradatro.android.network.sample.data.sleepsession.Dream;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.sleep.contentProvider.SleepFacade;
import com.dradatro.android.sleep.contentProvider.tables.Energy;

import app.core.SleepSessionTables.SleepSession2;
import app.core.SleepSessionTables.SleepSessionSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Lazily created singleton. Every method reads or writes through the one ContentResolver taken
 * from the application context, so the methods share no other mutable state.
 */
public class SleepContentProviderManager {
    /**
     * Volatile so that the unsynchronised first check in getInstance never sees a reference to a
     * half-built object.
     */
    private static volatile SleepContentProviderManager instance;
    private static Object lock = new Object();
    private Context context;
    private ContentResolver resolver;
    /**
     * Held in a field because SharedPreferences keeps only a weak reference to registered
     * listeners. A listener that lived only as a constructor local could be garbage collected and
     * silently stop firing.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    private SleepContentProviderManager(Context context) {
        // Only the application context is stored, so the singleton does not keep alive whatever
        // Activity or Service first asked for it.
        this.context = context.getApplicationContext();
        resolver = this.context.getContentResolver();
        // Seeds TimeZoneHelper with the current profile's user id; the preference listener below
        // keeps it in step after that.
        TimeZoneHelper.getInstance(this.context).setUserId(UserProfile.getInstance().userId.get());

        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
                // The key can arrive as null, for example when the preferences are cleared, and
                // there is then no single key to react to.
                if (key == null || key.isEmpty()) return;

                switch (key) {
                    case "userId":
                        // Falls back to -1 when the userId entry has been removed and the listener
                        // fires for its removal.
                        TimeZoneHelper.getInstance(SleepContentProviderManager.this.context).setUserId(sharedPreferences.getLong(key, -1));
                        break;
                }
            }
        };

        // The constructor runs only from getInstance, so this registration happens at most once
        // per process.
        PreferenceManager.getDefaultSharedPreferences(this.context).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Asks the provider to roll back. The command word travels as the only selection argument. The
     * returned cursor is ignored because these control calls carry no data.
     */
    private void rollbackTransaction() {
        String selection = null;
        resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, selection, new String[]{"rollbackTransaction"}, null);
    }

    /**
     * Sends a complete SQL statement as the selection text, tagged with the rawQuery command. The
     * caller owns the returned cursor and must close it.
     */
    private Cursor rawQuery(final String selection) {
        return resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, selection, new String[]{"rawQuery"}, null);
    }

    /**
     * Opens a provider-side transaction. It must be paired with commitTransaction or
     * rollbackTransaction, as every write method here does.
     */
    private void beginTransaction() {
        String selection = null;
        resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, selection, new String[]{"beginTransaction"}, null);
    }

    /**
     * Double-checked locking: the outer null check keeps the common path lock-free, and the inner
     * check stops two racing first callers from both constructing. The context argument is used
     * only on the very first call; later calls ignore it.
     */
    public static SleepContentProviderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SleepContentProviderManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Commits the provider-side transaction opened by beginTransaction.
     */
    private void commitTransaction() {
        String selection = null;
        resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, selection, new String[]{"commitTransaction"}, null);
    }

    /**
     * Counts the user's sessions whose deletedAt is -1. Returns 0 both when the cursor is null and
     * when the query throws, so callers cannot tell an error from an empty history.
     */
    public int getSleepSessionCount(final long userId) {
        Cursor cursor = null;

        try {
            // COUNT(*) is aliased as count so the value can be found by name with getColumnIndex
            // rather than by position.
            cursor = resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, new String[]{"COUNT(*)" + " as " + "count"}, "userId" + "=? AND " + "deletedAt" + "=?", new String[]{String.valueOf(userId), String.valueOf(-1)}, null);

            int count = 0;

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    count = cursor.getInt(cursor.getColumnIndex("count"));
                }

                CursorHelper.closeCursor(cursor);
            }

            return count;
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getSleepSessionCount", e);

            return 0;

        }
    }

    /**
     * Returns one DreamSample per distinct dream type the user has recorded on non-deleted
     * sessions. The score of each sample is the number of Dream rows of that type. Example: three
     * type-A dreams spread over two nights plus one type-B dream give two samples, with scores 3
     * and 1.
     */
    public List<DreamSample> getDreamTypes(final long userId) {
        final StringBuilder query = new StringBuilder();

        query.append("SELECT ");
        // dreamCount
        query.append("COUNT").append(" (")
                .append("Dream")
                .append(".").append("sleepSampleId")
                .append(")").append(" AS ").append("dreamCount");

        query.append(",");

        // dreamType
        query.append("Dream")
                .append(".").append("dreamType")
                .append(" AS ").append("dreamType");

        query.append(",");
        // sessionCount
        query.append("COUNT").append(" (")
                .append("SleepSession")
                .append(".").append("sampleId")
                .append(")")
                .append(" AS ").append("sessionCount");
        // FROM + JOIN
        query.append(" FROM ").append("SleepSession").append(" LEFT JOIN ").append("Dream").append(" ON ")
                .append("SleepSession")
                .append(".").append("sampleId")
                .append("=")
                .append("Dream")
                .append(".").append("sleepSampleId");
        // WHERE

        query.append(" WHERE ").append("SleepSession").append(".").append("userId").append("=").append(userId);
        // userId and -1 are written straight into the SQL text because rawQuery offers no argument
        // array. Both are numbers, so they need no quoting.
        query.append(" AND ").append("SleepSession").append(".").append("deletedAt").append("=").append(-1);
        // The left join gives a null dreamType for sessions without dreams. This filter drops
        // those rows, so every group below stands for a real dream type.
        query.append(" AND ")
                .append("Dream")
                .append(".").append("dreamType")
                .append(" IS NOT NULL");
        // group by dreamType
        query.append(" GROUP BY ")
                .append("Dream")
                .append(".").append("dreamType");

        try {
            // The statement goes through the transaction URI's rawQuery command because the query
            // needs a join and a GROUP BY on a named table.
            final Cursor cursor = rawQuery(query.toString());

            if (cursor == null) {
                return Collections.emptyList();
            }

            // getCount sizes the list to the number of dream types up front.
            final List<DreamSample> result = new ArrayList<>(cursor.getCount());
            final int dreamCountIndex = cursor.getColumnIndex("dreamCount");
            final int dreamTypeIndex = cursor.getColumnIndex("dreamType");
            while (cursor.moveToNext()) {
                final DreamSample sample = new DreamSample();
                sample.score = cursor.getInt(dreamCountIndex);
                // The stored text of each type is turned back into the Dream.DreamType value it
                // names.
                sample.type = Dream.DreamType.parse(cursor.getString(dreamTypeIndex));
                result.add(sample);
            }
            CursorHelper.closeCursor(cursor);

            return result;
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getDreamTypes", e);
            return Collections.emptyList();
        }
    }

    /**
     * Reports how many of the user's non-deleted sessions have at least one typed dream and how
     * many have none, with both as shares of the total. Returns null if the cursor is null or the
     * query throws.
     */
    public MeasurementSample getDreamingNights(final long userId) {
        final StringBuilder query = new StringBuilder();

        // COUNT DISTINCT over a CASE that yields the session id only when a typed dream exists. A
        // night with several dreams therefore counts once, and dreamless nights (null) are not
        // counted.
        query.append("SELECT ");
        // dreamSessions
        query.append("COUNT").append(" (DISTINCT CASE WHEN ")
                .append("Dream")
                .append(".").append("dreamType")
                .append(" IS NOT NULL THEN ").append("Dream").append(".").append("sleepSampleId").append(" END")
                .append(")").append(" AS ").append("dreamSessions");

        query.append(",");

        // sessionSum
        query.append("COUNT").append(" (DISTINCT ")
                .append("SleepSession")
                .append(".").append("sampleId")
                .append(")")
                .append(" AS ").append("sessionSum");
        // FROM + JOIN
        query.append(" FROM ").append("SleepSession").append(" LEFT JOIN ").append("Dream").append(" ON ")
                .append("SleepSession")
                .append(".").append("sampleId")
                .append("=")
                .append("Dream")
                .append(".").append("sleepSampleId");
        // WHERE

        query.append(" WHERE ").append("SleepSession").append(".").append("userId").append("=").append(userId);
        query.append(" AND ").append("SleepSession").append(".").append("deletedAt").append("=").append(-1);

        try {
            final Cursor cursor = rawQuery(query.toString());

            if (cursor == null) {
                return null;
            }

            final MeasurementSample result = new MeasurementSample();

            // An aggregate without GROUP BY returns one row even when nothing matches. Example: 10
            // sessions, 4 with dreams, give dreamSessions 4, sessionSum 10, noDreamSessions 6,
            // dreamShare 0.4 and noDreamShare 0.6.
            if (cursor.moveToFirst()) {
                result.dreamSessions = cursor.getInt(cursor.getColumnIndex("dreamSessions"));
                result.sessionSum = cursor.getInt(cursor.getColumnIndex("sessionSum"));
                result.noDreamSessions = result.sessionSum - result.dreamSessions;
                // The float cast makes this a fractional division rather than an integer one that
                // would round every share down to 0.
                result.dreamShare = result.dreamSessions / (float) result.sessionSum;
                result.noDreamShare = result.noDreamSessions / (float) result.sessionSum;
            }
            CursorHelper.closeCursor(cursor);

            return result;
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getDreamingNights", e);
            return null;
        }
    }

    /**
     * Builds one SleepSegment per weekday, 0 for Sunday to 6 for Saturday. It covers the user's
     * non-deleted, qualifying sessions whose end falls within [minTime, maxTime]. Weekdays without
     * sessions are filled with SleepSegment.create placeholders, so a successful call always
     * returns seven entries in weekday order.
     */
    public List<SleepSegment> getPerDayStats(final long userId, final long minTime, final long maxTime) {
        final String day = String.valueOf(86400000L);
        final String halfDay = String.valueOf(43200000L);
        // SQL expression for local midnight of each session's start. It adds the zone offset to
        // the start time, then floors to a whole multiple of a day in milliseconds by integer
        // division and multiplication.
        final String startTimestampDay = "((startTimestamp+startTimestampZoneOffset)" + " / " + day + " * " + day + ")";
        // dayId is SQLite's strftime %w weekday of the local end time, from '0' for Sunday to '6'
        // for Saturday. For avgBedTime, starts before local noon are shifted by a full day so that
        // late-night bedtimes average sensibly. Example: 23:00 (82,800,000) and 01:00 (3,600,000 +
        // 86,400,000 = 90,000,000) average 86,400,000, and % day turns that into 0, or midnight.
        // Without the shift they would average to noon.
        final String[] projection = new String[]{
                "strftime('%w', (endTimestamp+endTimestampZoneOffset) / 1000, 'unixepoch') AS dayId",
                "COUNT(*) AS count",
                "ROUND(AVG( nullif(sleepEfficiency, -1))) AS avgSleepEfficiency",
                "ROUND(AVG(endTimestamp - startTimestamp)) AS avgDuration",
                "ROUND(AVG(CASE WHEN ((startTimestamp+startTimestampZoneOffset) - " + startTimestampDay + ") < " + halfDay + " THEN (startTimestamp+startTimestampZoneOffset) - " + startTimestampDay + " + " + day + " ELSE (startTimestamp+startTimestampZoneOffset) - " + startTimestampDay + " END))" + " % " + day + " AS avgBedTime"
        };
        // ContentResolver.query has no group-by parameter, so GROUP BY is carried inside the
        // selection text. The bracketed clause keeps tracked sessions with a measured efficiency
        // and manual sessions without one. AND binds tighter than OR, so it reads as (tracked AND
        // measured) OR (manual AND unmeasured).
        final String selection = "userId = ? AND deletedAt = ? "
                + " AND endTimestamp != ?"
                + " AND endTimestamp >= ?"
                + " AND endTimestamp <= ? "
                + " AND (sleepEfficiency > ? AND isManual = ? OR sleepEfficiency = ? AND isManual = ?)"
                + "GROUP BY dayId";
        // Positional arguments. Their order must match the placeholders above one for one, so a
        // placeholder added to the selection needs its value inserted at the same position here.
        final String[] args = new String[]{
                String.valueOf(userId),
                String.valueOf(-1),
                String.valueOf(Long.MAX_VALUE),
                String.valueOf(minTime),
                String.valueOf(maxTime),
                // sleepEfficiency
                String.valueOf(-1), String.valueOf(0),
                String.valueOf(-1), String.valueOf(1)
        };

        try {
            // Sorting by dayId puts the weekdays in ascending order. The gap-filling loop below
            // relies on this order.
            final Cursor cursor = resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, projection, selection, args, "dayId asc");

            if (cursor == null) {
                return Collections.emptyList();
            }

            final int dayIndex = cursor.getColumnIndex("dayId");
            final int countIndex = cursor.getColumnIndex("count");
            final int avgSleepEfficiencyIndex = cursor.getColumnIndex("avgSleepEfficiency");
            final int avgDurationIndex = cursor.getColumnIndex("avgDuration");
            final int avgBedTimeIndex = cursor.getColumnIndex("avgBedTime");

            final List<SleepSegment> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final SleepSegment item = new SleepSegment();
                // dayId comes back as text, and getInt reads it as the weekday number.
                item.dayId = cursor.getInt(dayIndex);
                item.count = cursor.getInt(countIndex);
                item.avgSleepEfficiency = cursor.getLong(avgSleepEfficiencyIndex);
                item.avgDuration = cursor.getLong(avgDurationIndex);
                item.avgBedTime = cursor.getLong(avgBedTimeIndex);
                result.add(item);
            }

            CursorHelper.closeCursor(cursor);

            // add sunday
            if (result.size() == 0 || result.get(0).dayId != 0) {
                result.add(0, SleepSegment.create(0));
            }
            // add saturday
            if (result.size() == 0 || result.get(result.size() - 1).dayId != 6) {
                result.add(result.size(), SleepSegment.create(6));
            }
            // add other week days
            for (int i = 1; i < 6; i++) {
                final int prev = result.get(i - 1).dayId;
                final int next = result.get(i).dayId;
                int diff = next - prev;
                int added = prev;
                while (diff - 1 > 0) {
                    added++;
                    diff--;
                    // Inserting at index added is correct because the entries before it already
                    // hold the contiguous days 0 to added-1.
                    result.add(added, SleepSegment.create(added));
                }
            }

            return result;
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getPerDayStats", e);
            return Collections.emptyList();
        }
    }

    /**
     * Returns every tag found on the user's sessions whose tags text contains each of the given
     * tags. With a null or empty list it returns every tag the user has. Unlike the other session
     * queries, it has no deletedAt filter.
     */
    public Set<SleepSessionAttributes.Tag> getAllAvailableTags(final long userId, final List<SleepSessionAttributes.Tag> tags) {
        final StringBuilder selectionBuilder = new StringBuilder();
        final List<String> argsList = new ArrayList<>();

        Cursor cursor = null;
        try {
            selectionBuilder
                    .append("userId").append("=?");
            argsList.add(String.valueOf(userId));
            // tags
            if (tags != null && !tags.isEmpty()) {
                // Example: tags [a, b] give "userId=? AND (tags LIKE ? AND tags LIKE ?)" with
                // arguments [id, "%a%", "%b%"]. The tag conditions are joined with AND, so a
                // session has to contain all of them.
                selectionBuilder.append(" AND ");
                selectionBuilder.append("(");
                boolean isFirst = true;
                for (SleepSessionAttributes.Tag tag : tags) {
                    if (isFirst) {
                        isFirst = false;
                    }
                    else {
                        selectionBuilder.append(" AND ");
                    }
                    selectionBuilder.append("tags").append(" LIKE ?");
                    // The % wildcards make each condition a substring match against the stored
                    // tags text.
                    argsList.add("%" + tag.getTag() + "%");
                }
                selectionBuilder.append(")");
            }

            cursor = resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, new String[]{"tags"}, selectionBuilder.toString(), argsList.toArray(new String[argsList.size()]), null);

            if (cursor == null) {
                return Collections.emptySet();
            }

            final Set<SleepSessionAttributes.Tag> result = new HashSet<>();
            final int tagsIndex = cursor.getColumnIndex("tags");
            while (cursor.moveToNext()) {
                // Converters.parseTags splits each row's stored tags. The HashSet merges repeats
                // across sessions into one entry each.
                result.addAll(Converters.parseTags(cursor.getString(tagsIndex)));
            }
            CursorHelper.closeCursor(cursor);

            return result;
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getAllAvailableTags", e);
            return Collections.emptySet();
        }
    }

    /**
     * Returns the manual, non-deleted session that started most recently, or null when there is
     * none or the query fails.
     */
    public SleepSession2 getLastManualSleepSession(final long userId) {
        SleepSession2 result = null;

        Cursor cursor = null;
        try {
            // The sort-order argument carries LIMIT 1 after the ordering, so at most one row comes
            // back.
            cursor = resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION,
                    SleepSessionSchema.COLUMNS,
                    "userId = ? AND deletedAt == -1 AND isManual == 1"
                    , new String[]{String.valueOf(userId)}
                    , "startTimestamp DESC LIMIT 1");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = SleepSession2.fromCursor(cursor);
                }

                // done
                CursorHelper.closeCursor(cursor);
            }
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getLastManualSleepSession", e);
            return null;
        }
        return result;
    }

    /**
     * Returns the latest non-deleted session that started strictly before timestamp. A session
     * starting exactly at timestamp is excluded. Returns null when there is no such session or the
     * query fails.
     */
    public SleepSession2 getLastSleepSessionBefore(final long userId, final long timestamp) {
        SleepSession2 result = null;

        Cursor cursor = null;
        try {
            cursor = resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION,
                    SleepSessionSchema.COLUMNS,
                    "userId = ? AND deletedAt == -1 AND startTimestamp < ?"
                    , new String[]{String.valueOf(userId), String.valueOf(timestamp)}
                    , "startTimestamp DESC LIMIT 1");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = SleepSession2.fromCursor(cursor);
                }

                // done
                CursorHelper.closeCursor(cursor);
            }
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getLastSleepSessionBefore", e);
            return null;
        }

        return result;
    }

    /**
     * Averages duration and efficiency across all of the user's non-deleted sessions. Returns null
     * when the cursor is null, has no row, or the query throws.
     */
    public SleepAverageCalculator getSummary(final long userId) {
        final String[] projection = new String[]{
                "AVG(endTimestamp - startTimestamp) AS duration",
                "AVG( nullif(sleepEfficiency, -1)) AS efficiency",
                "COUNT(*) AS count"
        };
        final String selection = "userId = ? AND deletedAt == -1";
        final String[] args = new String[]{String.valueOf(userId)};

        Cursor cursor = null;
        try {
            cursor = resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, projection, selection, args, null);
            SleepAverageCalculator result = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = new SleepAverageCalculator();
                    result.averageDuration = cursor.getLong(cursor.getColumnIndex("duration"));
                    // The averaged efficiency is read as an int.
                    result.averageQuality = cursor.getInt(cursor.getColumnIndex("efficiency"));
                    result.count = cursor.getInt(cursor.getColumnIndex("count"));
                }
                CursorHelper.closeCursor(cursor);
            }
            return result;
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getSummary", e);
            return null;
        }
    }

    /**
     * Inserts all rows in one batch wrapped in a provider-side transaction. If building or
     * applying the batch throws, the transaction is rolled back and the error is logged, not
     * rethrown.
     */
    public void insertEnergy(final List<Energy.Row> rows) {
        try {
            final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            // Every insert goes to the energy URI with doReplace=true added as a query parameter.
            // Each operation is built against this same URI.
            final Uri uriAddItem = SleepFacade.CONTENT_URI_ENERGY.buildUpon().appendQueryParameter("doReplace", String.valueOf(true)).build();

            for (Energy.Row row : rows) {
                operations.add(ContentProviderOperation.newInsert(uriAddItem)
                        .withValues(row.toContentValues())
                        .build());
            }
            // The order matters: begin, then apply the batch, then commit. If applyBatch throws,
            // commit is skipped and the catch block rolls back instead.
            beginTransaction();
            resolver.applyBatch(SampleFacade.AUTHORITY, operations);
            commitTransaction();
        }
        catch (Exception e) {
            rollbackTransaction();
            Logger.e("SleepContentProviderMan", "insertEnergy", e);
        }
    }

    /**
     * Pulls the session's event trace from SampleStore and keeps only the SleepEventTraceElement
     * entries, in their original order. It returns an empty list when there is no trace. A null
     * session throws inside the try and also yields an empty list.
     */
    public List<SleepEventTraceElement> getSleepTrace(final SleepSession2 session) {
        try {
            final List<SleepEventTraceElement> result = new LinkedList<>();
            final List<EventTraceElement> trace = SampleStore.getInstance(context).getEventTrace(session.sampleId);
            if (trace == null || trace.isEmpty()) return result;

            for (EventTraceElement element : trace) {
                // The trace can hold other EventTraceElement subtypes, and the instanceof check
                // keeps the cast below from failing on them.
                if (!(element instanceof SleepEventTraceElement))
                    continue;

                result.add((SleepEventTraceElement) element);
            }

            return result;
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getSleepTrace", e);
            return Collections.emptyList();
        }
    }

    /**
     * Collects duration, efficiency and tags of the user's non-deleted sessions, then lets
     * SleepAverageCalculator.average summarise them. With tags given, only sessions containing all
     * of them count. With none, only untagged sessions count. Returns null when the cursor is null
     * or the query throws.
     */
    public SleepAverageCalculator getInsightsSleepSessionsWithTags(final long userId, final List<SleepSessionAttributes.Tag> tags) {
        final StringBuilder selectionBuilder = new StringBuilder();
        final List<String> argsList = new ArrayList<>();

        Cursor cursor = null;
        try {
            selectionBuilder
                    .append("userId").append(" = ?");
            argsList.add(String.valueOf(userId));
            // deleted at
            selectionBuilder.append(" AND ");
            selectionBuilder.append("deletedAt").append(" = ?");
            argsList.add(String.valueOf(-1));
            // tags
            selectionBuilder.append(" AND ");
            // As in getAllAvailableTags, each tag adds a substring LIKE condition joined with AND.
            if (tags != null && !tags.isEmpty()) {
                selectionBuilder.append(" (");
                boolean isFirst = true;
                for (SleepSessionAttributes.Tag tag : tags) {
                    if (isFirst) {
                        isFirst = false;
                    }
                    else {
                        selectionBuilder.append(" AND ");
                    }
                    selectionBuilder.append("tags").append(" LIKE ?");
                    argsList.add("%" + tag.getTag() + "%");
                }
                selectionBuilder.append(")");
            }
            else {
                // A null or empty tag list selects sessions whose tags column is NULL, not all
                // sessions.
                selectionBuilder.append("tags");
                selectionBuilder.append(" IS NULL");
            }

            final String[] projection = new String[]{
                    "endTimestamp" + "-" + "startTimestamp" + " AS " + "duration",
                    "sleepEfficiency",
                    "tags"
            };
            cursor = resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, projection, selectionBuilder.toString(), argsList.toArray(new String[argsList.size()]), null);

            if (cursor == null) {
                return null;
            }

            final List<SleepTagEntry> entries = new ArrayList<>(cursor.getCount());

            final int durationIndex = cursor.getColumnIndex("duration");
            final int efficiencyIndex = cursor.getColumnIndex("sleepEfficiency");
            final int tagsIndex = cursor.getColumnIndex("tags");

            while (cursor.moveToNext()) {
                final SleepTagEntry entry = new SleepTagEntry();
                entry.duration = cursor.getLong(durationIndex);
                entry.quality = cursor.getInt(efficiencyIndex);
                entry.tags = Converters.parseTags(cursor.getString(tagsIndex));
                entries.add(entry);
            }
            CursorHelper.closeCursor(cursor);

            return SleepAverageCalculator.average(entries);
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getInsightsSleepSessionsWithTags", e);
            return null;
        }
    }

    /**
     * Tells whether the user has any session with a non-NULL tags column, deleted ones included.
     */
    public boolean hasSleepSessionWithTags(final long userId) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, new String[]{"COUNT (*) as count"}, "userId=? AND tags IS NOT NULL", new String[]{String.valueOf(userId)}, null);

            // Starting at -1 means a null cursor or a missing row gives false, just like a count
            // of zero.
            int count = -1;

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    count = cursor.getInt(cursor.getColumnIndex("count"));
                }

                CursorHelper.closeCursor(cursor);
            }

            return count > 0;
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "hasSleepSessionWithTags", e);
            return false;
        }
    }

    /**
     * Returns the energy rows whose timeStamp lies within [startTimestamp, endTimestamp], both
     * ends inclusive, in ascending time order. A null cursor returns an empty list that can still
     * be added to; an exception returns an immutable empty list.
     */
    public List<Energy.Row> getEnergy(final long startTimestamp, final long endTimestamp) {
        Cursor cursor = null;
        try {
            final List<Energy.Row> result = new ArrayList<>();

            cursor = resolver.query(SleepFacade.CONTENT_URI_ENERGY, Energy.Table.columns, "timeStamp >= ? AND timeStamp <= ?", new String[]{String.valueOf(startTimestamp), String.valueOf(endTimestamp)}, "timeStamp ASC");

            if (cursor == null) {
                return result;
            }

            while (cursor.moveToNext()) {
                result.add(Energy.Row.fromCursor(cursor));
            }
            CursorHelper.closeCursor(cursor);

            return result;
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getEnergy", e);
            return Collections.emptyList();
        }
    }

    /**
     * Returns the single longest session when isLong is true, or the shortest when it is false. It
     * looks only at non-deleted, qualifying sessions whose end lies in [minEndTimestamp,
     * maxEndTimestamp]. Returns null if none match or the query fails.
     */
    public SleepSession2 getSessionByDuration(final long userId, final long minEndTimestamp, final long maxEndTimestamp, final boolean isLong) {
        SleepSession2 result = null;

        Cursor cursor = null;
        try {
            // Copies the schema columns and appends a computed duration column, so rows can be
            // ordered by length while SleepSession2.fromCursor still finds every schema column.
            final String[] projection = new String[SleepSessionSchema.COLUMNS.length + 1];
            System.arraycopy(SleepSessionSchema.COLUMNS, 0, projection, 0, SleepSessionSchema.COLUMNS.length);
            projection[projection.length - 1] = "(endTimestamp-startTimestamp) as duration";
            final List<String> args = new LinkedList<>();
            final StringBuilder selectionBuilder = new StringBuilder();

            selectionBuilder.append("userId").append(" = ?");
            args.add(String.valueOf(userId));
            // deleted at
            selectionBuilder.append(" AND ");
            selectionBuilder.append("deletedAt").append(" == ?");
            args.add(String.valueOf(-1));
            // sleepEfficiency
            selectionBuilder.append(" AND ");
            // Keeps tracked sessions with a measured efficiency (> -1, isManual 0) and manual
            // sessions without one (-1, isManual 1). The brackets keep the OR from escaping the
            // AND chain around it.
            selectionBuilder.append("(");
            selectionBuilder.append("sleepEfficiency").append(" > ?");
            args.add(String.valueOf(-1));
            selectionBuilder.append(" AND ");
            selectionBuilder.append("isManual").append(" = ?");
            args.add(String.valueOf(0));

            selectionBuilder.append(" OR ");

            selectionBuilder.append("sleepEfficiency").append(" = ?");
            args.add(String.valueOf(-1));
            selectionBuilder.append(" AND ");
            selectionBuilder.append("isManual").append(" = ?");
            args.add(String.valueOf(1));
            selectionBuilder.append(")");
            // min timestamp
            selectionBuilder.append(" AND ");
            selectionBuilder.append("endTimestamp").append(" >= ?");
            args.add(String.valueOf(minEndTimestamp));
            // max timestamp
            selectionBuilder.append(" AND ");
            selectionBuilder.append("endTimestamp").append(" <= ?");
            args.add(String.valueOf(maxEndTimestamp));
            selectionBuilder.append(" AND ");
            // Rows whose end equals Long.MAX_VALUE are excluded, so they cannot win the
            // longest-duration ordering.
            selectionBuilder.append("endTimestamp").append(" != ?");
            args.add(String.valueOf(Long.MAX_VALUE));

            // DESC puts the longest duration first and ASC the shortest. LIMIT 1 then keeps only
            // that row.
            final String order = isLong ? "DESC" : "ASC";
            cursor = resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, projection, selectionBuilder.toString(), args.toArray(new String[args.size()]), "duration" + " " + order + " LIMIT 1");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = SleepSession2.fromCursor(cursor);
                }
                CursorHelper.closeCursor(cursor);
            }
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getSessionByDuration", e);
        }
        return result;
    }

    /**
     * Hands every session stored under userId -1 to the given user and sets their version to 1,
     * all inside one provider-side transaction. Failures are rolled back and logged.
     */
    public void takeUnassignedSessions(final long userId) {
        try {
            beginTransaction();
            final ContentValues values = new ContentValues();
            values.put("userId", userId);
            values.put("version", 1);
            resolver.update(SampleFacade.CONTENT_URI_SLEEP_SESSION, values, "userId" + "= ?", new String[]{String.valueOf(-1L)});
            commitTransaction();
        }
        catch (Exception e) {
            rollbackTransaction();
            Logger.e("SleepContentProviderMan", "takeUnassignedSessions", e);
        }
    }

    /**
     * Builds a SleepSummary of counts, averages, extremes and average bedtime for the user's
     * non-deleted sessions whose end lies in [startTimestamp, endTimestamp]. Returns null when the
     * cursor is null or the query throws.
     */
    public SleepSummary getNumbers(final long userId, final long startTimestamp, final long endTimestamp) {
        final String day = String.valueOf(86400000L);
        final String halfDay = String.valueOf(43200000L);
        final String startTimestampDay = "((startTimestamp+startTimestampZoneOffset)" + " / " + day + " * " + day + ")";
        // The efficiency average leaves out both unmeasured (-1) and manual sessions.
        // percentageSleepTime divides the rounded average duration by one day in milliseconds.
        // SQLite's ROUND returns a real, so an 8-hour average (28,800,000) gives about 0.333.
        // avgBedTime uses the same noon-shift-and-wrap as getPerDayStats.
        final String[] projection = new String[]{
                "COUNT(*) AS count",
                "ROUND(AVG(CASE WHEN(sleepEfficiency = -1 OR isManual = 1) THEN null ELSE sleepEfficiency END)) AS avgSleepEfficiency",
                "ROUND(AVG(endTimestamp - startTimestamp)) AS avgDuration",
                "ROUND(AVG(endTimestamp - startTimestamp)) / 86400000 AS percentageSleepTime",
                "MAX(endTimestamp - startTimestamp) AS longestSessionDuration",
                "MIN(endTimestamp - startTimestamp) AS shortestSessionDuration",
                "ROUND(AVG(CASE WHEN ((startTimestamp+startTimestampZoneOffset) - " + startTimestampDay + ") < " + halfDay + " THEN (startTimestamp+startTimestampZoneOffset) - " + startTimestampDay + " + " + day + " ELSE (startTimestamp+startTimestampZoneOffset) - " + startTimestampDay + " END))" + " % " + day + " AS avgBedTime"
        };
        final String selection = "userId = ? "
                + "AND deletedAt = ? "
                + " AND endTimestamp >= ?"
                + " AND endTimestamp <= ?";
        final String[] args = new String[]{
                String.valueOf(userId),
                String.valueOf(-1),
                String.valueOf(startTimestamp),
                String.valueOf(endTimestamp)
        };

        Cursor cursor = null;
        try {
            cursor = resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, projection, selection, args, null);

            if (cursor == null) {
                return null;
            }

            SleepSummary summary = null;
            // The aggregate always yields one row. With no matching sessions, count is 0 and the
            // other columns are NULL.
            if (cursor.moveToFirst()) {
                summary = new SleepSummary();
                summary.sampleCount = cursor.getInt(cursor.getColumnIndex("count"));
                summary.avgSleepEfficiency = cursor.getDouble(cursor.getColumnIndex("avgSleepEfficiency"));
                summary.avgDuration = cursor.getLong(cursor.getColumnIndex("avgDuration"));
                summary.avgBedTime = cursor.getLong(cursor.getColumnIndex("avgBedTime"));
                summary.percentageSleepTime = cursor.getDouble(cursor.getColumnIndex("percentageSleepTime"));
                summary.longestSessionDuration = cursor.getLong(cursor.getColumnIndex("longestSessionDuration"));
                summary.shortestSessionDuration = cursor.getLong(cursor.getColumnIndex("shortestSessionDuration"));
                CursorHelper.closeCursor(cursor);
            }
            return summary;
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getNumbers", e);
            return null;
        }
    }

    /**
     * Returns the user's most recently started non-deleted session, or null when there is none or
     * the query fails.
     */
    public SleepSession2 getLastSleepSession(final long userId) {
        SleepSession2 result = null;

        Cursor cursor = null;
        try {
            cursor = resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION,
                    SleepSessionSchema.COLUMNS,
                    "userId = ? AND deletedAt == -1"
                    , new String[]{String.valueOf(userId)}
                    , "startTimestamp DESC LIMIT 1");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = SleepSession2.fromCursor(cursor);
                }

                // done
                CursorHelper.closeCursor(cursor);
            }
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getLastSleepSession", e);
            return null;
        }

        return result;
    }

    /**
     * Deletes every row of the energy table, for all users and times, inside a provider-side
     * transaction. It rolls back and logs on failure.
     */
    public void cleanEnergy() {
        try {
            beginTransaction();
            resolver.delete(SleepFacade.CONTENT_URI_ENERGY, null, null);
            commitTransaction();
        }
        catch (Exception e) {
            rollbackTransaction();
            Logger.e("SleepContentProviderMan", "cleanEnergy", e);
        }
    }

    /**
     * Groups the user's non-deleted, qualifying sessions by moonPhase. It returns one sample per
     * phase, ordered by MoonPhaseDrawables.toValue. Returns null when the cursor is null or the
     * query throws.
     */
    public List<SleepSessionSample> getMoonPhaseStats(final long userId) {
        try {
            final StringBuilder selection = new StringBuilder();
            final List<String> args = new ArrayList<>();

            selection.append("userId").append(" = ?");
            args.add(String.valueOf(userId));
            // deleted at
            selection.append(" AND ");
            selection.append("deletedAt").append(" = ?");
            args.add(String.valueOf(-1));
            // tracked sessions with efficiency or manual sessions without
            selection.append(" AND ");
            selection.append("(");
            selection.append("sleepEfficiency").append(" > ?");
            args.add(String.valueOf(-1));
            selection.append(" AND ");
            selection.append("isManual").append(" = ?");
            args.add(String.valueOf(0));

            selection.append(" OR ");

            selection.append("sleepEfficiency").append(" = ?");
            args.add(String.valueOf(-1));
            selection.append(" AND ");
            selection.append("isManual").append(" = ?");
            args.add(String.valueOf(1));
            selection.append(")");

            // GROUP BY is carried in the selection text because ContentResolver.query takes no
            // grouping argument.
            selection.append(" GROUP BY ").append("moonPhase");

            final String[] projection = new String[]{
                    "AVG(endTimestamp-startTimestamp) AS avgDuration",
                    "AVG( nullif(sleepEfficiency, -1)) AS avgEfficiency",
                    "COUNT(*) AS count",
                    "moonPhase"
            };
            Cursor cursor = resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, projection, selection.toString(), args.toArray(new String[args.size()]), null);

            if (cursor == null) {
                return null;
            }

            final List<SleepSessionSample> result = new ArrayList<>(cursor.getCount());

            final int durationIndex = cursor.getColumnIndex("avgDuration");
            final int efficiencyIndex = cursor.getColumnIndex("avgEfficiency");
            final int countIndex = cursor.getColumnIndex("count");
            final int moonPhaseIndex = cursor.getColumnIndex("moonPhase");

            SleepSessionSample sample;
            while (cursor.moveToNext()) {
                sample = new SleepSessionSample();
                // The fields are reused: timestamp holds the phase's average duration, efficiency
                // holds the average efficiency, and quality holds the number of sessions in the
                // phase.
                sample.timestamp = cursor.getLong(durationIndex);
                sample.efficiency = cursor.getInt(efficiencyIndex);
                sample.quality = cursor.getInt(countIndex);
                sample.moonPhase = SleepSessionAttributes.MoonPhase.parse(cursor.getString(moonPhaseIndex));
                result.add(sample);
            }

            CursorHelper.closeCursor(cursor);

            // The SQL has no ORDER BY, so the groups come back in no set order. Sorting by
            // MoonPhaseDrawables.toValue gives a fixed phase sequence.
            Collections.sort(result, new Comparator<SleepSessionSample>() {
                @Override
                public int compare(SleepSessionSample item1, SleepSessionSample item2) {
                    return compareByMoonPhase(item1, item2);
                }

                public int compareByMoonPhase(SleepSessionSample item1, SleepSessionSample item2) {
                    return new Integer(MoonPhaseDrawables.toValue(item1.moonPhase)).compareTo(MoonPhaseDrawables.toValue(item2.moonPhase));
                }
            });

            return result;

        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "rawQuery", e);
            return null;
        }
    }

    /**
     * Returns the earliest-started session that is not deleted, passes the tracked-or-manual
     * efficiency rule, and has an end above 0 and other than Long.MAX_VALUE. Returns null if none
     * exists or the query fails.
     */
    public SleepSession2 getFirstValidSleepSession(final long userId) {
        SleepSession2 result = null;

        Cursor cursor = null;
        try {
            final List<String> args = new LinkedList<>();
            final StringBuilder selectionBuilder = new StringBuilder();

            selectionBuilder.append("userId").append(" = ?");
            args.add(String.valueOf(userId));
            // deleted at
            selectionBuilder.append(" AND ");
            selectionBuilder.append("deletedAt").append(" == ?");
            args.add(String.valueOf(-1));
            // sleepEfficiency
            selectionBuilder.append(" AND ");
            selectionBuilder.append("(");
            selectionBuilder.append("sleepEfficiency").append(" > ?");
            args.add(String.valueOf(-1));
            selectionBuilder.append(" AND ");
            selectionBuilder.append("isManual").append(" = ?");
            args.add(String.valueOf(0));

            selectionBuilder.append(" OR ");

            selectionBuilder.append("sleepEfficiency").append(" = ?");
            args.add(String.valueOf(-1));
            selectionBuilder.append(" AND ");
            selectionBuilder.append("isManual").append(" = ?");
            args.add(String.valueOf(1));
            selectionBuilder.append(")");
            // not 0
            selectionBuilder.append(" AND ");
            // endTimestamp > 0 rules out sessions whose end is 0 or negative. The next condition
            // also rules out the Long.MAX_VALUE end.
            selectionBuilder.append("endTimestamp").append(" > ?");
            args.add(String.valueOf(0));
            selectionBuilder.append(" AND ");
            selectionBuilder.append("endTimestamp").append(" != ?");
            args.add(String.valueOf(Long.MAX_VALUE));

            cursor = resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, SleepSessionSchema.COLUMNS, selectionBuilder.toString(), args.toArray(new String[args.size()]), "startTimestamp ASC LIMIT 1");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = SleepSession2.fromCursor(cursor);
                }
                CursorHelper.closeCursor(cursor);
            }
        }
        catch (Exception e) {
            Logger.e("SleepContentProviderMan", "getFirstValidSleepSession", e);
        }
        return result;
    }
}
