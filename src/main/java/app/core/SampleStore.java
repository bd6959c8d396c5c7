/*
 * Wraps a ContentResolver to read and write sleep sessions, dreams, timezone samples, event
 * traces, applications, and the relationship and data rows that link one sample to others. Most
 * write methods wrap their work in beginTransaction and commitTransaction, roll back and log on
 * any exception, and report failure as -1 or 0 instead of throwing. Relationships are stored per
 * owner sample id and type. syncRelationships loads the stored ones and then inserts, updates or
 * deletes data rows until they match the given map, while deleteRelationships removes them with
 * raw SQL. Reads that go through cursorToObject or cursorToList build objects with each type's
 * static fromCursor(Cursor) method and close the cursor in a finally block. Locally created
 * samples get a creation_application relationship, and that needs setApplicationInfo to be called
 * before the first such insert.
 */
package app.core;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.EventTraceElement;
import com.dradatro.android.network.sample.data.base.SampleType;

import app.core.ApplicationSchema.ApplicationTable;
import app.core.ApplicationSchema.ApplicationEntity;
import app.core.DataTable.ColumnIndices;
import app.core.DataTable.DataRow;
import app.core.AlarmSource.DreamEntry;
import app.core.AlarmSource.DreamTable;
import app.core.Relations.RelationshipRecord;
import app.core.SleepSessionTables.SleepSession2;
import app.core.SleepSessionTables.SleepSessionSchema;
import app.core.SleepDataStore.LocalTimezoneRecord;
import app.core.SleepDataStore.TimezoneSampleTable;
import app.core.TraceSchema.TraceTable;
import app.core.TraceSchema.TraceEntity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class SampleStore
{

	/**
	 * Process-wide singleton. It is volatile so the double-checked locking in getInstance never
	 * hands out a partly constructed object.
	 */
	private static volatile SampleStore instance = null;

	/**
	 * Set once getApplicationSample has been checked for applicationInfo and the row was inserted
	 * if missing. Once true, buildCreationRelationship skips that lookup for the rest of the
	 * process.
	 */
	private static boolean applicationInfoChecked = false;
	/**
	 * Application that is recorded as creator of locally made samples. It is static, so it is
	 * shared by every caller and must be set before buildCreationRelationship runs.
	 */
	private static ApplicationEntity applicationInfo = null;

	private final ContentResolver resolver;
	private final Context context;

	private SampleStore(Context context)
	{
		// Only the application context is kept, so the singleton holds no reference to the
		// Activity or Service that was passed in.
		this.context = context.getApplicationContext();
		this.resolver = this.context.getContentResolver();
	}

	/**
	 * The context passed by the first call builds the instance, and later calls ignore their
	 * context argument.
	 */
	public static SampleStore getInstance(Context context)
	{
		if(instance == null)
		{
			synchronized(SampleStore.class)
			{
				if(instance == null)
				{
					instance = new SampleStore(context);
				}
			}
		}

		return instance;
	}

	/**
	 * This does not reset applicationInfoChecked, so once a check has run, a value set here is
	 * used in new relationships without being looked up or inserted.
	 */
	public static void setApplicationInfo(ApplicationEntity applicationInfo)
	{
		SampleStore.applicationInfo = applicationInfo;
	}

	/**
	 * Runs without a transaction: the timezone row and its relationships are deleted in two
	 * independent steps.
	 */
	public void deleteTimezoneSample(String sampleId)
	{
		resolver.delete(SampleFacade.CONTENT_URI_TIMEZONE, "sampleId=?", new String[] { sampleId } );
		deleteRelationships(sampleId, SampleType.TIMEZONE_SAMPLE);
	}

	/**
	 * Three independent deletes with no transaction: the session row, its relationships and data
	 * rows, and then every dream whose sleepSampleId equals this sampleId.
	 */
	public void deleteSleepSessionById(String sampleId)
	{
		resolver.delete(SampleFacade.CONTENT_URI_SLEEP_SESSION, "sampleId=?", new String[]{ sampleId });
		deleteRelationships(sampleId, SampleType.SLEEP_SESSION);

		// also delete dreams connected to this session
		resolver.delete(SampleFacade.CONTENT_URI_DREAM, "sleepSampleId=?", new String[]{ sampleId });
	}

	/**
	 * Returns the number of session rows updated, or 0 for null input or when any step throws. In
	 * that case every step, relationships and dreams included, is rolled back.
	 */
	public int updateSleepSession(SleepSession2 sleepSession2)
	{
		if(sleepSession2 == null)
		{
			return 0;
		}

		int result = 0;

		try
		{
			beginTransaction();

			result = resolver.update(SampleFacade.CONTENT_URI_SLEEP_SESSION, sleepSession2.toContentValues(), "sampleId=?", new String[]{ sleepSession2.sampleId });

			syncRelationships(sleepSession2.sampleId, SampleType.SLEEP_SESSION, sleepSession2.relationships);

			// A null dreams list leaves stored dreams untouched. A non-null list replaces them
			// all, so an empty list deletes every dream of the session.
			if(sleepSession2.dreams != null)
			{
				// just delete all dreams and insert them again
				resolver.delete(SampleFacade.CONTENT_URI_DREAM, "sleepSampleId=?", new String[]{ sleepSession2.sampleId });

				// The dream values are inserted as given, so each one must carry sleepSampleId, or
				// the delete above and getDreams will not find it again.
				if(!sleepSession2.dreams.isEmpty())
				{
					final ContentValues[] cvs = new ContentValues[sleepSession2.dreams.size()];

					for(int i = 0; i<sleepSession2.dreams.size(); i++)
					{
						cvs[i] = sleepSession2.dreams.get(i).toContentValues();
					}

					resolver.bulkInsert(SampleFacade.CONTENT_URI_DREAM, cvs);
				}
			}

			commitTransaction();
		}
		catch(Exception ex)
		{
			result = 0;
			rollbackTransaction();
			Logger.error("SCPM", "updateSleepSession", ex);
		}

		return result;
	}

	/**
	 * Reuses an existing event_trace row for the sample if there is one and otherwise inserts a
	 * new one. Returns the row id, or -1 on failure.
	 */
	public long insertOrUpdateEventTrace(String sleepId, List<? extends EventTraceElement> eventTrace)
	{
		// check if we already have an event trace which we can update
		TraceEntity eventTraceData = getTrace(sleepId, "event_trace");
		if(eventTraceData == null)
		{
			eventTraceData = new TraceEntity();
			eventTraceData.type = "event_trace";
			eventTraceData.sampleId = sleepId;
		}
		// Stored as bytes from the JSON text in the platform default charset. getEventTrace
		// decodes it with the same default.
		eventTraceData.trace = EventTraceElement.toJson(eventTrace).getBytes();

		long id = -1;

		try
		{
			beginTransaction();

			// A null id means getTrace found nothing, so this is a new row. Otherwise the existing
			// _id decides which row is overwritten.
			if(eventTraceData.id == null)
			{
				Uri uri = resolver.insert(SampleFacade.CONTENT_URI_TRACE, eventTraceData.toContentValues());
				if(uri != null)
				{
					// The provider's insert Uri is parsed as a plain number here. A Uri that is
					// not numeric throws, which leads to the rollback and -1.
					id = Long.parseLong(uri.toString());
					eventTraceData.id = id;
				}
			}
			else
			{
				final String[] params = new String[] { String.valueOf(eventTraceData.id) };
				resolver.update(SampleFacade.CONTENT_URI_TRACE, eventTraceData.toContentValues(), "_id=?", params);

				id = eventTraceData.id;
			}

			commitTransaction();
		}
		catch(Exception ex)
		{
			id = -1;
			rollbackTransaction();
			Logger.error("SCPM", "insertOrUpdateEventTrace", ex);
		}

		return id;
	}

	/**
	 * Writes the new row id back into application.rowId. Returns -1 when the input is null, when
	 * the insert returns no Uri, or when it throws.
	 */
	public long insertApplication(ApplicationEntity application)
	{
		if(application == null)
		{
			return -1;
		}

		long id = -1;

		try
		{
			beginTransaction();

			Uri uri = resolver.insert(SampleFacade.CONTENT_URI_APPLICATION, application.toContentValues());
			if(uri != null)
			{
				id = Long.parseLong(uri.toString());
				application.rowId = id;
			}

			commitTransaction();
		}
		catch(Exception ex)
		{
			id = -1;
			rollbackTransaction();
			Logger.error("SCPM", "insertApplication", ex);
		}

		return id;
	}
	
	/**
	 * Returns the first row matching sampleId, or null when there is none or the query fails.
	 */
	public SleepSession2 getSleepSession(String sampleId)
	{
		try
		{
			return
				cursorToObject(
					resolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, SleepSessionSchema.COLUMNS, "sampleId=?", new String[]{ sampleId }, null),
					SleepSession2.class
				);
		}
		catch(Exception ex)
		{
			Logger.error("SCPM", "getSleepSession", ex);
		}

		return null;
	}

	/**
	 * Picks a hard or a soft delete. Returns the affected row count, which is 0 for null input.
	 */
	public int updateOrDeleteSleepSession(SleepSession2 sleepSession2)
	{
		if(sleepSession2 == null)
		{
			return 0;
		}

		int result = 0;

		try 
		{
			beginTransaction();

			// No localId, or an endTimestamp of Long.MAX_VALUE, removes the row. For example, a
			// session that is still running with endTimestamp = Long.MAX_VALUE is deleted
			// outright, while a finished one with a localId only gets deletedAt set.
			if(sleepSession2.localId == null || sleepSession2.endTimestamp == Long.MAX_VALUE)
			{
				// delete it entirely (no id yet or still running)
				result = resolver.delete(SampleFacade.CONTENT_URI_SLEEP_SESSION, "sampleId=?", new String[]{ sleepSession2.sampleId });
			}
			else
			{
				// mark session as deleted
				sleepSession2.deletedAt = Converters.now();
				result = resolver.update(SampleFacade.CONTENT_URI_SLEEP_SESSION, sleepSession2.toContentValues(), "sampleId=?", new String[]{ sleepSession2.sampleId });
			}

			commitTransaction();
		}
		catch(Exception ex)
		{
			rollbackTransaction();
			Logger.error("SCPM", "deleteSleepSession", ex);
		}

		return result;
	}

	/**
	 * A null id returns an empty list without querying. An empty immutable list is also returned
	 * on failure, so callers must not add to the result.
	 */
	public List<DreamEntry> getDreams(String sleepSampleId)
	{
		if(sleepSampleId == null)
		{
			return Collections.emptyList();
		}

		try
		{
			return
				cursorToList(
					resolver.query(SampleFacade.CONTENT_URI_DREAM, DreamTable.COLUMNS, "sleepSampleId=?", new String[]{ sleepSampleId }, null),
					DreamEntry.class
				);
		}
		catch(Exception ex)
		{
			Logger.error("SCPM", "getDreams", ex);
		}

		return Collections.emptyList();
	}

	/**
	 * Updates the timezone row and then syncs its relationships in one transaction. A failure in
	 * either step rolls back both and returns 0.
	 */
	public int updateTimezone(LocalTimezoneRecord timezone)
	{
		if(timezone == null)
		{
			return 0;
		}

		int result = 0;

		try 
		{
			beginTransaction();
			result = resolver.update(SampleFacade.CONTENT_URI_TIMEZONE, timezone.toContentValues(), "sampleId=?", new String[]{ timezone.sampleId });

			syncRelationships(timezone.sampleId, SampleType.TIMEZONE_SAMPLE, timezone.relationships);

			commitTransaction();
		}
		catch(Exception ex)
		{
			rollbackTransaction();
			result = 0;
			Logger.error("SCPM", "updateTimezone", ex);
		}

		return result;
	}

	/**
	 * Returns an empty list when no event_trace row exists for the sample. Otherwise the stored
	 * bytes are decoded and parsed back into elements.
	 */
	public List<EventTraceElement> getEventTrace(String sleepId)
	{
		final TraceEntity eventTraceData = getTrace(sleepId, "event_trace");
		if(eventTraceData == null)
		{
			return Collections.emptyList();
		}
		else
		{
			return EventTraceElement.parseTrace(new String(eventTraceData.trace));
		}
	}

	/**
	 * Looks up a trace row by sample id and type. Returns the first match, or null when there is
	 * none or on error.
	 */
	public TraceEntity getTrace(String sampleId, String type)
	{
		try
		{
			final Cursor c = resolver.query(SampleFacade.CONTENT_URI_TRACE, TraceTable.COLUMNS, "sampleId = ? AND type = ?", new String[]{ sampleId, type }, null);
			if(c == null)
			{
				return null;
			}
			else
			{
				return cursorToObject(c, TraceEntity.class);
			}
		}
		catch (Exception ex)
		{
			Logger.error("SCPM", "getTrace", ex);
		}

		return null;
	}

	/**
	 * Turns each row into ContentValues in list order and writes them all with one bulkInsert. It
	 * opens no transaction itself, so under syncRelationships it runs inside the caller's
	 * transaction.
	 */
	public void insertData(List<DataRow> dataElements)
	{
		if(dataElements == null || dataElements.isEmpty())
		{
			return;
		}

		final ContentValues[] cvs = new ContentValues[dataElements.size()];

		int i = 0;
		for(DataRow dataElement : dataElements)
		{
			cvs[i] = dataElement.toContentValues();
			i++;
		}

		resolver.bulkInsert(SampleFacade.CONTENT_URI_DATA, cvs);
	}

	/**
	 * Matches on appId, not on rowId. Returns the updated row count, or 0 on null input or
	 * failure.
	 */
	public int updateApplication(ApplicationEntity application)
	{
		if(application == null)
		{
			return 0;
		}

		int result = 0;

		try 
		{
			beginTransaction();
			result = resolver.update(SampleFacade.CONTENT_URI_APPLICATION, application.toContentValues(), "appId=?", new String[] { application.appId });
			commitTransaction();
		}
		catch (Exception ex)
		{
			rollbackTransaction();
			result = 0;
			Logger.error("SCPM", "updateApplication", ex);
		}

		return result;
	}

	/**
	 * Returns the inserted row id, or -1 on failure. Relationships and dreams are written in the
	 * same transaction.
	 */
	public long insertSleepSession(SleepSession2 sleepSession2)
	{
		if(sleepSession2 == null)
		{
			return -1;
		}

		long id = -1;

		try 
		{
			beginTransaction();
			Uri uri = resolver.insert(SampleFacade.CONTENT_URI_SLEEP_SESSION, sleepSession2.toContentValues());
			if(uri != null)
			{
				id = Long.parseLong(uri.toString());
			}

			// build relations
			if(!sleepSession2.isFromServer())
			{
				// Only samples not from the server get a creation_application entry, which
				// replaces any entry of that type already in the map. This may call
				// insertApplication, which begins and commits its own transaction while this one
				// is still open.
				final RelationshipRecord creation = buildCreationRelationship(sleepSession2.sampleId, SampleType.SLEEP_SESSION);

				if(sleepSession2.relationships == null)
				{
					sleepSession2.relationships = new HashMap<String, Relations.RelationshipRecord>();
				}

				sleepSession2.relationships.put("creation_application", creation);
			}

			// With a new sample there are usually no stored relationships, so each map entry goes
			// through insertRelationship.
			syncRelationships(sleepSession2.sampleId, SampleType.SLEEP_SESSION, sleepSession2.relationships);

			// dreams
			if(sleepSession2.dreams != null)
			{
				final ContentValues[] cvs = new ContentValues[sleepSession2.dreams.size()];

				int i = 0;
				for(DreamEntry dream : sleepSession2.dreams)
				{
					cvs[i] = dream.toContentValues();
					i++;
				}

				resolver.bulkInsert(SampleFacade.CONTENT_URI_DREAM, cvs);
			}

			commitTransaction();
		}
		catch(Exception ex)
		{
			id = -1;
			rollbackTransaction();
			Logger.error("SCPM", "insertSleepSession", ex);
		}

		return id;
	}

	/**
	 * Returns all timezone samples of the user, oldest start first, or an empty immutable list on
	 * failure.
	 */
	public List<LocalTimezoneRecord> getTimezones(long userId)
	{
		try
		{
			return
				cursorToList(
					resolver.query(SampleFacade.CONTENT_URI_TIMEZONE, TimezoneSampleTable.COLUMNS, "userId=?", new String[]{ String.valueOf(userId) }, "startTimestamp ASC"),
					LocalTimezoneRecord.class
				);
		}
		catch(Exception ex)
		{
			Logger.error("SCPM", "getTimezones", ex);
		}

		return Collections.emptyList();
	}

	/**
	 * Returns the first timezone row with this sampleId, or null.
	 */
	public LocalTimezoneRecord getTimezoneSample(String sampleId)
	{
		try
		{
			return
				cursorToObject(
					resolver.query(SampleFacade.CONTENT_URI_TIMEZONE, TimezoneSampleTable.COLUMNS, "sampleId=?", new String[]{ sampleId }, null),
					LocalTimezoneRecord.class
				);
		}
		catch(Exception ex)
		{
			Logger.error("SCPM", "getTimezoneSample", ex);
		}

		return null;
	}

	/**
	 * Same flow as insertSleepSession, but the creation relationship is skipped for samples where
	 * isFromResource() is true.
	 */
	public long insertTimezone(LocalTimezoneRecord timezone)
	{
		if(timezone == null)
		{
			return -1;
		}

		long id = -1;

		try 
		{
			beginTransaction();
			Uri uri = resolver.insert(SampleFacade.CONTENT_URI_TIMEZONE, timezone.toContentValues());
			if(uri != null)
			{
				id = Long.parseLong(uri.toString());
			}

			// build relations
			if(!timezone.isFromResource())
			{
				final RelationshipRecord creation = buildCreationRelationship(timezone.sampleId, SampleType.TIMEZONE_SAMPLE);

				if(timezone.relationships == null)
				{
					timezone.relationships = new HashMap<String, Relations.RelationshipRecord>();
				}

				timezone.relationships.put("creation_application", creation);
			}

			syncRelationships(timezone.sampleId, SampleType.TIMEZONE_SAMPLE, timezone.relationships);

			commitTransaction();
		}
		catch(Exception ex)
		{
			id = -1;
			rollbackTransaction();
			Logger.error("SCPM", "insertTimezone", ex);
		}

		return id;
	}

	/**
	 * Returns every data row of one relationship, or an empty list when the query yields no
	 * cursor.
	 */
	public List<DataRow> getData(long relationshipId)
	{
		final List<DataRow> data = new LinkedList<DataRow>();

		final Cursor c = resolver.query(SampleFacade.CONTENT_URI_DATA, null, "relationshipId=?", new String[]{ String.valueOf(relationshipId) }, null);

		if(c == null)
		{
			return data;
		}

		// Column positions are looked up once from the cursor and reused for every row.
		final ColumnIndices dataCols = ColumnIndices.fromCursor(c);
		while(c.moveToNext())
		{
			data.add( DataRow.fromCursor(c, dataCols) );
		}

		CursorHelper.closeCursor(c);

		return data;
	}

	/**
	 * Returns the stored relationships of one owner, keyed by relationshipType. If two rows share
	 * a type, the later row in the cursor replaces the earlier one.
	 */
	public Map<String, RelationshipRecord> getRelationships(String ownerSampleId, SampleType ownerSampleType)
	{
		final Map<String, RelationshipRecord> relationships = new HashMap<String, RelationshipRecord>();

		final List<String> selectionArgs = Arrays.asList(ownerSampleId, ownerSampleType.asString());
		final Cursor c = resolver.query(SampleFacade.CONTENT_URI_RELATIONSHIP, null, "sampleId=? AND sampleType=?", selectionArgs.toArray(new String[selectionArgs.size()]), null);

		if(c == null)
		{
			return relationships;
		}

		while(c.moveToNext())
		{
			final RelationshipRecord rd = RelationshipRecord.fromCursor(c);
			// Each row is keyed by its type so that syncRelationships can match new and stored
			// relationships by type.
			relationships.put(rd.relationshipType, rd);
		}

		CursorHelper.closeCursor(c);

		return relationships;
	}

	/**
	 * Returns null without querying when appId is null or empty.
	 */
	public ApplicationEntity getApplicationSample(String appId)
	{
		if(appId == null || appId.isEmpty())
		{
			return null;
		}

		try 
		{
			return
				cursorToObject(
					context.getContentResolver().query(SampleFacade.CONTENT_URI_APPLICATION, ApplicationTable.columns, "appId=?", new String[]{ appId }, null),
					ApplicationEntity.class
				);
		}
		catch (Exception ex)
		{
			Logger.error("SCPM", "getApplicationSample", ex);
		}

		return null;
	}

	/*-- private methods --*/

	private void syncRelationships(String ownerSampleId, SampleType ownerSampleType, Map<String, RelationshipRecord> newRelationships) throws Exception
	{
		// Nothing is synced when the map or the owner is missing. Stored relationships whose type
		// is absent from the map are never touched.
		if(newRelationships == null || newRelationships.isEmpty() || ownerSampleId == null || ownerSampleId.isEmpty() || ownerSampleType == null)
		{
			return;
		}

		// get existing relations
		final Map<String, RelationshipRecord> existingRelationships = getRelationships(ownerSampleId, ownerSampleType);

		// these are used to keep track of what we have to do (insert, update or delete)
		final List<DataRow> dataRowsToInsert = new LinkedList<DataRow>();
		final List<DataRow> dataRowsToUpdate = new LinkedList<DataRow>();
		final List<DataRow> dataRowsToDelete = new LinkedList<DataRow>();

		// Example: stored rows A (id 5) and B (id 6), new items A2 and C, where A2.equals(A). A2
		// gets id 5 and is updated, C is inserted, and B is deleted.
		for(RelationshipRecord newRelation : newRelationships.values())
		{
			// The owner's id overrides whatever sampleId the caller put in the record.
			newRelation.sampleId = ownerSampleId;

			final RelationshipRecord existingRelationship = existingRelationships.get(newRelation.relationshipType);

			// No stored relationship of this type exists yet, so the relationship row and all its
			// items are inserted together.
			if(existingRelationship == null)
			{
				// this is the simple case - insert relationship (and data)
				insertRelationship(newRelation);
				continue;
			}

			// the tricky part now is to sync all the data rows
			if(newRelation.items == null)
			{
				// no data given - leave the relationship as is
				continue;
			}
			else if(newRelation.items.isEmpty())
			{
				// empty data - mark all existing data elements as to-be-deleted
				dataRowsToDelete.addAll( existingRelationship.loadItems(context) );
				continue;
			}

			// compare each new data element with the existing ones
			final List<DataRow> existingDataElements = existingRelationship.loadItems(context);

			for(DataRow remote : newRelation.items)
			{
				// set relationship id
				remote.relationshipId = existingRelationship.id;

				// find a 'brother' data element
				final DataRow local = findEqualData(remote, existingDataElements);
				// Matching uses DataRow.equals, so the rules of equals decide whether a row is
				// updated or inserted again.
				if(local == null)
				{
					// not yet in db - insert
					dataRowsToInsert.add(remote);
				}
				else
				{
					// else keep db-id and update row in db
					remote.id = local.id;
					// The removeAll that follows also uses equals, so every stored row that
					// matched a new item is kept, and only the unmatched rows are queued for
					// deletion.
					dataRowsToUpdate.add(remote);
				}
			}

			// remove all data elements from existingDataElements that did match
			existingDataElements.removeAll(newRelation.items);

			// the rest of the data is not needed anymore
			dataRowsToDelete.addAll(existingDataElements);
		}

		// finally, execute our plan
		insertData(dataRowsToInsert);
		// Inserts run before updates and deletes. All three throw into the caller's transaction
		// handling.
		updateDataRows(dataRowsToUpdate);
		deleteDataRows(dataRowsToDelete);
	}

	/**
	 * Transaction control is sent to the provider as a query on a special URI, with the command
	 * name as the only selection argument.
	 */
	private void beginTransaction()
	{
		resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{ "beginTransaction" }, null);
	}

	private void commitTransaction()
	{
		resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{ "commitTransaction" }, null);
	}

	private void rollbackTransaction()
	{
		resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{ "rollbackTransaction" }, null);
	}

	/**
	 * The SQL goes through the selection parameter and the command "rawQuery" through the
	 * arguments. The caller must close the returned cursor.
	 */
	private Cursor rawQuery(String sql)
	{
		return resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, sql, new String[]{ "rawQuery" }, null);
	}

	/**
	 * Calls the type's static fromCursor(Cursor) once for each row. A missing method or a failing
	 * call throws to the caller, and the cursor is closed in every case.
	 */
	private <T> List<T> cursorToList(Cursor c, Class<T> type) throws Exception
	{
		try 
		{
			if(type == null)
			{
				throw new IllegalArgumentException("type MUST NOT be null!");
			}

			if(c == null)
			{
				return Collections.emptyList();
			}

			// getMethod finds only public methods, and invoke is given a null receiver, so
			// fromCursor must be public and static.
			final Method fromCursorMethod = type.getMethod("fromCursor", Cursor.class);

			final List<T> result = new ArrayList<T>(c.getCount());

			// With zero rows, moveToFirst leaves the cursor after the last row, so the loop does
			// not run and an empty list is returned.
			c.moveToFirst();

			while(!c.isAfterLast())
			{
				result.add( (T)fromCursorMethod.invoke(null, c) );
				c.moveToNext();
			}

			return result;
		}
		finally 
		{
			// close cursor
			CursorHelper.closeCursor(c);
		}
	}

	/**
	 * Builds one object from the first row only and ignores any further rows. Returns null for a
	 * null or empty cursor.
	 */
	private <T> T cursorToObject(Cursor c, Class<T> type) throws Exception
	{
		try 
		{
			if(type == null)
			{
				throw new IllegalArgumentException("type MUST NOT be null!");
			}

			if(c == null)
			{
				return null;
			}

			final Method fromCursorMethod = type.getMethod("fromCursor", Cursor.class);

			if(c.moveToFirst())
			{
				return (T)fromCursorMethod.invoke(null, c);
			}
			
			return null;
		}
		finally 
		{
			// close cursor
			CursorHelper.closeCursor(c);
		}
	}

	/**
	 * Linear search that returns the first element of from that equals find, or null.
	 */
	private DataRow findEqualData(DataRow find, List<DataRow> from)
	{
		if(find == null || from == null)
		{
			return null;
		}

		for(DataRow de : from)
		{
			if(find.equals(de))
			{
				return de;
			}
		}

		return null;
	}

	/*-- private remove/delete methods --*/

	private void deleteRelationships(String ownerSampleId, SampleType ownerSampleType)
	{
		// A null sample id is turned into the text null by String.valueOf, so it only matches rows
		// holding that literal text.
		if(ownerSampleType == null)
		{
			return;
		}

		// the sample id goes into raw SQL, so quotes are escaped
		final String escapedSampleId = String.valueOf(ownerSampleId).replace("'", "''");

		// delete all data elements first
		{
			// Data rows go first because the subquery selects their relationship ids from
			// Relationship. If those rows were deleted first, the subquery would find nothing and
			// the data rows would remain.
			StringBuilder sb = new StringBuilder();
			sb.append("DELETE ");

			sb.append(" FROM ").append("Data");
			sb.append(" WHERE ").append("relationshipId").append(" in ");

			sb.append("(");
				sb.append("SELECT ").append(BaseColumns._ID);
				sb.append(" FROM ").append("Relationship");
				sb.append(" WHERE ").append("sampleId").append("='").append(escapedSampleId).append("'");
				sb.append(" AND ").append("sampleType").append("='").append(ownerSampleType.asString()).append("'");
			sb.append(")");

			CursorHelper.closeCursor(rawQuery(sb.toString()));
		}

		// delete all relationship rows
		{
			StringBuilder sb = new StringBuilder();
			sb.append("DELETE ");

			sb.append(" FROM ").append("Relationship");
			sb.append(" WHERE ").append("sampleId").append("='").append(escapedSampleId).append("'");
			sb.append(" AND ").append("sampleType").append("='").append(ownerSampleType.asString()).append("'");

			CursorHelper.closeCursor(rawQuery(sb.toString()));
		}
	}

	/**
	 * Deletes all given rows by _id in one statement.
	 */
	private void deleteDataRows(List<DataRow> elements)
	{
		if(elements == null || elements.isEmpty())
		{
			return;
		}

		final String[] selectionArgs = new String[elements.size()];
		StringBuilder selection = new StringBuilder();

		// One placeholder per row: ids 4, 9 and 12 give the selection "_id IN (?,?,?)" with the
		// arguments "4", "9" and "12".
		selection.append(BaseColumns._ID).append(" IN (");
		int i = 0;
		for(DataRow de : elements)
		{
			if(i > 0)
			{
				selection.append(",");
			}
			selection.append("?");
			selectionArgs[i] = String.valueOf(de.id);

			i += 1;
		}
		selection.append(")");

		resolver.delete(SampleFacade.CONTENT_URI_DATA, selection.toString(), selectionArgs);
	}

	/**
	 * Builds, without saving it, a creation_application relationship whose single data row points
	 * at the current application. Throws IllegalStateException when setApplicationInfo was never
	 * called, and the calling insert turns that into a rollback and -1.
	 */
	private RelationshipRecord buildCreationRelationship(String ownerSampleId, SampleType ownerSampleType)
	{
		// check if the application is in the db
		if(applicationInfo == null)
		{
			throw new IllegalStateException("application MUST not be null! check setApplicationInfo method!");
		}

		// The database check and insert happen only once per process, on the first call.
		if(!applicationInfoChecked)
		{
			if(getApplicationSample(applicationInfo.appId) == null)
			{
				// insert it
				insertApplication(applicationInfo);
			}

			applicationInfoChecked = true;
		}

		// The data row refers to the application by appId with sample type APPLICATION. Its
		// relationshipId is set later, by insertRelationship.
		final DataRow dataElement = new DataRow();
		dataElement.sampleId = String.valueOf(applicationInfo.appId);
		dataElement.sampleType = SampleType.APPLICATION.asString();

		final RelationshipRecord relationData = new Relations.RelationshipRecord();
		relationData.id = null;
		relationData.sampleId = ownerSampleId;
		relationData.sampleType = ownerSampleType;
		relationData.relationshipType = "creation_application";
		relationData.items = Collections.singletonList(dataElement);

		return relationData;
	}

	private void insertRelationship(RelationshipRecord relationData)
	{
		if(relationData == null)
		{
			return;
		}

		// The insert Uri is parsed as the new row id. If the insert returns null, the call throws,
		// so the caller's transaction rolls back.
		long id = Long.parseLong(resolver.insert(SampleFacade.CONTENT_URI_RELATIONSHIP, relationData.toContentValues()).toString());
		relationData.id = id;

		if(relationData.items != null)
		{
			final List<DataRow> data = relationData.items;
			final ContentValues[] cv = new ContentValues[data.size()];

			int i = 0;
			for(DataRow de : data)
			{
				// Each item gets the new relationship id before it is turned into ContentValues,
				// so the inserted data rows point at the new relationship.
				de.relationshipId = id;
				cv[i] = de.toContentValues();
				i++;
			}

			resolver.bulkInsert(SampleFacade.CONTENT_URI_DATA, cv);
		}
	}

	/**
	 * Sends one update operation per row, each selected by that row's _id.
	 */
	private void updateDataRows(List<DataRow> elements) throws Exception
	{
		if(elements == null || elements.isEmpty())
		{
			return;
		}

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(elements.size());

		for(DataRow de : elements)
		{
			ops.add(
				ContentProviderOperation.newUpdate(SampleFacade.CONTENT_URI_DATA)
					.withValues(de.toContentValues())
					.withSelection("_id=?", new String[]{ String.valueOf(de.id) })
					.build()
			);
		}

		// The whole list is sent in a single applyBatch call, and any exception it throws reaches
		// the caller's transaction handling.
		resolver.applyBatch(SampleFacade.AUTHORITY, ops);
	}
}
