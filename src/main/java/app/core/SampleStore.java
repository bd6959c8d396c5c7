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

import app.core.ApplicationTable.ApplicationColumns;
import app.core.ApplicationTable.ApplicationSample;
import app.core.DataTable.DataColumns;
import app.core.DataTable.DataElement;
import app.core.DreamTable.Alarm2;
import app.core.DreamTable.DreamColumns;
import app.core.Relations.RelationData;
import app.core.SleepSessionTable.SleepSession2;
import app.core.SleepSessionTable.SleepSessionSchema;
import app.core.TimezoneTable.LocalTimezoneRecord;
import app.core.TimezoneTable.TimezoneColumns;
import app.core.TraceTable.TraceColumns;
import app.core.TraceTable.TraceRecord;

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

	private static volatile SampleStore instance = null;

	private static boolean applicationInfoChecked = false;
	private static ApplicationSample applicationInfo = null;

	private final ContentResolver resolver;
	private final Context context;

	private SampleStore(Context context)
	{
		this.context = context.getApplicationContext();
		this.resolver = this.context.getContentResolver();
	}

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

	public static void setApplicationInfo(ApplicationSample applicationInfo)
	{
		SampleStore.applicationInfo = applicationInfo;
	}

	public void deleteTimezoneSample(String sampleId)
	{
		resolver.delete(SampleFacade.CONTENT_URI_TIMEZONE, "sampleId=?", new String[] { sampleId } );
		deleteRelationships(sampleId, SampleType.TIMEZONE_SAMPLE);
	}

	public void deleteSleepSessionById(String sampleId)
	{
		resolver.delete(SampleFacade.CONTENT_URI_SLEEP_SESSION, "sampleId=?", new String[]{ sampleId });
		deleteRelationships(sampleId, SampleType.SLEEP_SESSION);

		// also delete dreams connected to this session
		resolver.delete(SampleFacade.CONTENT_URI_DREAM, "sleepSampleId=?", new String[]{ sampleId });
	}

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

			if(sleepSession2.dreams != null)
			{
				// just delete all dreams and insert them again
				resolver.delete(SampleFacade.CONTENT_URI_DREAM, "sleepSampleId=?", new String[]{ sleepSession2.sampleId });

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

	public long insertOrUpdateEventTrace(String sleepId, List<? extends EventTraceElement> eventTrace)
	{
		// check if we already have an event trace which we can update
		TraceRecord eventTraceData = getTrace(sleepId, "event_trace");
		if(eventTraceData == null)
		{
			eventTraceData = new TraceRecord();
			eventTraceData.type = "event_trace";
			eventTraceData.sampleId = sleepId;
		}
		eventTraceData.data = EventTraceElement.toJson(eventTrace).getBytes();

		long id = -1;

		try
		{
			beginTransaction();

			if(eventTraceData.id == null)
			{
				Uri uri = resolver.insert(SampleFacade.CONTENT_URI_TRACE, eventTraceData.toContentValues());
				if(uri != null)
				{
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

	public long insertApplication(ApplicationSample application)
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
				application.id = id;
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

			if(sleepSession2.id == -1 || sleepSession2.endTimestamp == Long.MAX_VALUE)
			{
				// delete it entirely (no id yet or still running)
				resolver.delete(SampleFacade.CONTENT_URI_SLEEP_SESSION, "sampleId=?", new String[]{ sleepSession2.sampleId });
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

	public List<Alarm2> getDreams(String sleepSampleId)
	{
		if(sleepSampleId == null)
		{
			return Collections.emptyList();
		}

		try
		{
			return
				cursorToList(
					resolver.query(SampleFacade.CONTENT_URI_DREAM, DreamColumns.COLUMNS, "sleepSampleId=?", new String[]{ sleepSampleId }, null),
					Alarm2.class
				);
		}
		catch(Exception ex)
		{
			Logger.error("SCPM", "getDreams", ex);
		}

		return Collections.emptyList();
	}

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

	public List<EventTraceElement> getEventTrace(String sleepId)
	{
		final TraceRecord eventTraceData = getTrace(sleepId, "event_trace");
		if(eventTraceData == null)
		{
			return Collections.emptyList();
		}
		else
		{
			return EventTraceElement.parseTrace(new String(eventTraceData.data));
		}
	}

	public TraceRecord getTrace(String sampleId, String type)
	{
		try
		{
			final Cursor c = resolver.query(SampleFacade.CONTENT_URI_TRACE, TraceColumns.COLUMNS, "sampleId = ? AND type = ?", new String[]{ sampleId, type }, null);
			if(c == null)
			{
				return null;
			}
			else
			{
				return cursorToObject(c, TraceRecord.class);
			}
		}
		catch (Exception ex)
		{
			Logger.error("SCPM", "getTrace", ex);
		}

		return null;
	}

	public void insertData(List<DataElement> dataElements)
	{
		if(dataElements == null || dataElements.isEmpty())
		{
			return;
		}

		final ContentValues[] cvs = new ContentValues[dataElements.size()];

		int i = 0;
		for(DataElement dataElement : dataElements)
		{
			cvs[i] = dataElement.toContentValues();
			i++;
		}

		resolver.bulkInsert(SampleFacade.CONTENT_URI_DATA, cvs);
	}

	public int updateApplication(ApplicationSample application)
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
				final RelationData creation = buildCreationRelationship(sleepSession2.sampleId, SampleType.SLEEP_SESSION);

				if(sleepSession2.relationships == null)
				{
					sleepSession2.relationships = new HashMap<String, Relations.RelationData>();
				}

				sleepSession2.relationships.put("creation_application", creation);
			}

			syncRelationships(sleepSession2.sampleId, SampleType.SLEEP_SESSION, sleepSession2.relationships);

			// dreams
			if(sleepSession2.dreams != null)
			{
				final ContentValues[] cvs = new ContentValues[sleepSession2.dreams.size()];

				int i = 0;
				for(Alarm2 dream : sleepSession2.dreams)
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

	public List<LocalTimezoneRecord> getTimezones(long userId)
	{
		try
		{
			return
				cursorToList(
					resolver.query(SampleFacade.CONTENT_URI_TIMEZONE, TimezoneColumns.COLUMNS, "userId=?", new String[]{ String.valueOf(userId) }, "startTimestamp ASC"),
					LocalTimezoneRecord.class
				);
		}
		catch(Exception ex)
		{
			Logger.error("SCPM", "getTimezones", ex);
		}

		return Collections.emptyList();
	}

	public LocalTimezoneRecord getTimezoneSample(String sampleId)
	{
		try
		{
			return
				cursorToObject(
					resolver.query(SampleFacade.CONTENT_URI_TIMEZONE, TimezoneColumns.COLUMNS, "sampleId=?", new String[]{ sampleId }, null),
					LocalTimezoneRecord.class
				);
		}
		catch(Exception ex)
		{
			Logger.error("SCPM", "getTimezoneSample", ex);
		}

		return null;
	}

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
			if(!timezone.isFromServer())
			{
				final RelationData creation = buildCreationRelationship(timezone.sampleId, SampleType.TIMEZONE_SAMPLE);

				if(timezone.relationships == null)
				{
					timezone.relationships = new HashMap<String, Relations.RelationData>();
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

	public List<DataElement> getData(long relationshipId)
	{
		final List<DataElement> data = new LinkedList<DataElement>();

		final Cursor c = resolver.query(SampleFacade.CONTENT_URI_DATA, null, "relationshipId=?", new String[]{ String.valueOf(relationshipId) }, null);

		if(c == null)
		{
			return data;
		}

		final DataColumns dataCols = DataColumns.fromCursor(c);
		while(c.moveToNext())
		{
			data.add( DataElement.fromCursor(c, dataCols) );
		}

		CursorHelper.closeCursor(c);

		return data;
	}

	public Map<String, RelationData> getRelationships(String ownerSampleId, SampleType ownerSampleType)
	{
		final Map<String, RelationData> relationships = new HashMap<String, RelationData>();

		final List<String> selectionArgs = Arrays.asList(ownerSampleId, ownerSampleType.asString());
		final Cursor c = resolver.query(SampleFacade.CONTENT_URI_RELATIONSHIP, null, "sampleId=? AND sampleType=?", selectionArgs.toArray(new String[selectionArgs.size()]), null);

		if(c == null)
		{
			return relationships;
		}

		while(c.moveToNext())
		{
			final RelationData rd = RelationData.fromCursor(c);
			relationships.put(rd.name, rd);
		}

		CursorHelper.closeCursor(c);

		return relationships;
	}

	public ApplicationSample getApplicationSample(String appId)
	{
		if(appId == null || appId.isEmpty())
		{
			return null;
		}

		try 
		{
			return
				cursorToObject(
					context.getContentResolver().query(SampleFacade.CONTENT_URI_APPLICATION, ApplicationColumns.COLUMNS, "appId=?", new String[]{ appId }, null),
					ApplicationSample.class
				);
		}
		catch (Exception ex)
		{
			Logger.error("SCPM", "getApplicationSample", ex);
		}

		return null;
	}

	/*-- private methods --*/

	private void syncRelationships(String ownerSampleId, SampleType ownerSampleType, Map<String, RelationData> newRelationships) throws Exception
	{
		if(newRelationships == null || newRelationships.isEmpty() || ownerSampleId == null || ownerSampleId.isEmpty() || ownerSampleType == null)
		{
			return;
		}

		// get existing relations
		final Map<String, RelationData> existingRelationships = getRelationships(ownerSampleId, ownerSampleType);

		// these are used to keep track of what we have to do (insert, update or delete)
		final List<DataElement> dataRowsToInsert = new LinkedList<DataElement>();
		final List<DataElement> dataRowsToUpdate = new LinkedList<DataElement>();
		final List<DataElement> dataRowsToDelete = new LinkedList<DataElement>();

		for(RelationData newRelation : newRelationships.values())
		{
			newRelation.sampleId = ownerSampleId;

			final RelationData existingRelationship = existingRelationships.get(newRelation.name);

			if(existingRelationship == null)
			{
				// this is the simple case - insert relationship (and data)
				insertRelationship(newRelation);
				continue;
			}

			// the tricky part now is to sync all the data rows
			if(newRelation.data == null)
			{
				// no data given - leave the relationship as is
				continue;
			}
			else if(newRelation.data.isEmpty())
			{
				// empty data - mark all existing data elements as to-be-deleted
				dataRowsToDelete.addAll( existingRelationship.getData(context) );
				continue;
			}

			// compare each new data element with the existing ones
			final List<DataElement> existingDataElements = existingRelationship.getData(context);

			for(DataElement remote : newRelation.data)
			{
				// set relationship id
				remote.relationshipId = existingRelationship.id;

				// find a 'brother' data element
				final DataElement local = findEqualData(remote, existingDataElements);
				if(local == null)
				{
					// not yet in db - insert
					dataRowsToInsert.add(remote);
				}
				else
				{
					// else keep db-id and update row in db
					remote.id = local.id;
					dataRowsToUpdate.add(remote);
				}
			}

			// remove all data elements from existingDataElements that did match
			existingDataElements.removeAll(newRelation.data);

			// the rest of the data is not needed anymore
			dataRowsToDelete.addAll(existingDataElements);
		}

		// finally, execute our plan
		insertData(dataRowsToInsert);
		updateDataRows(dataRowsToUpdate);
		deleteDataRows(dataRowsToDelete);
	}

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

	private Cursor rawQuery(String sql)
	{
		return resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, sql, new String[]{ "rawQuery" }, null);
	}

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

			final Method fromCursorMethod = type.getMethod("fromCursor", Cursor.class);

			final List<T> result = new ArrayList<T>(c.getCount());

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

	private DataElement findEqualData(DataElement find, List<DataElement> from)
	{
		if(find == null || from == null)
		{
			return null;
		}

		for(DataElement de : from)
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
		if(ownerSampleType == null)
		{
			return;
		}

		// the sample id goes into raw SQL, so quotes are escaped
		final String escapedSampleId = String.valueOf(ownerSampleId).replace("'", "''");

		// delete all data elements first
		{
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

	private void deleteDataRows(List<DataElement> elements)
	{
		if(elements == null || elements.isEmpty())
		{
			return;
		}

		final String[] selectionArgs = new String[elements.size()];
		StringBuilder selection = new StringBuilder();

		selection.append(BaseColumns._ID).append(" IN (");
		int i = 0;
		for(DataElement de : elements)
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

	private RelationData buildCreationRelationship(String ownerSampleId, SampleType ownerSampleType)
	{
		// check if the application is in the db
		if(applicationInfo == null)
		{
			throw new IllegalStateException("application MUST not be null! check setApplicationInfo method!");
		}

		if(!applicationInfoChecked)
		{
			if(getApplicationSample(applicationInfo.appId) == null)
			{
				// insert it
				insertApplication(applicationInfo);
			}

			applicationInfoChecked = true;
		}

		final DataElement dataElement = new DataElement();
		dataElement.sampleId = String.valueOf(applicationInfo.appId);
		dataElement.sampleType = SampleType.APPLICATION.asString();

		final RelationData relationData = new Relations.RelationData();
		relationData.persisted = false;
		relationData.sampleId = ownerSampleId;
		relationData.sampleType = ownerSampleType;
		relationData.name = "creation_application";
		relationData.data = Collections.singletonList(dataElement);

		return relationData;
	}

	private void insertRelationship(RelationData relationData)
	{
		if(relationData == null)
		{
			return;
		}

		long id = Long.parseLong(resolver.insert(SampleFacade.CONTENT_URI_RELATIONSHIP, relationData.toContentValues()).toString());
		relationData.id = id;

		if(relationData.data != null)
		{
			final List<DataElement> data = relationData.data;
			final ContentValues[] cv = new ContentValues[data.size()];

			int i = 0;
			for(DataElement de : data)
			{
				de.relationshipId = id;
				cv[i] = de.toContentValues();
				i++;
			}

			resolver.bulkInsert(SampleFacade.CONTENT_URI_DATA, cv);
		}
	}

	private void updateDataRows(List<DataElement> elements) throws Exception
	{
		if(elements == null || elements.isEmpty())
		{
			return;
		}

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(elements.size());

		for(DataElement de : elements)
		{
			ops.add(
				ContentProviderOperation.newUpdate(SampleFacade.CONTENT_URI_DATA)
					.withValues(de.toContentValues())
					.withSelection("_id=?", new String[]{ String.valueOf(de.id) })
					.build()
			);
		}

		resolver.applyBatch(SampleFacade.AUTHORITY, ops);
	}
}
