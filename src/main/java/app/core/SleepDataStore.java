/*
 * Defines the TimezoneSample table and LocalTimezoneRecord, the in-memory form of one row. A
 * record moves between a database row (fromCursor, toContentValues), a network Resource
 * (createFromResource, toResource) and relationship records loaded on demand through
 * SleepTraceStore. A record built from a resource is flagged fromResource, so writing it keeps the
 * server's version and skips the local edit fields. Any other record gets its version set on its
 * first local write and updatedAtLocal stamped on every write. Persistence goes through the
 * SleepTraceStore singleton in save(), delete() and findBySampleId().
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.core.Relations.RelationshipRecord;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.timezonesample.TimezoneAttributes;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.concurrent.TimeUnit;

public class SleepDataStore {

	public static class TimezoneSampleTable {
		public static final String[] COLUMNS = {
			Columns._ID,
			Columns.USER_ID,
			Columns.SAMPLE_ID,
			Columns.VERSION,
			Columns.CREATED_AT,
			Columns.UPDATED_AT,
			Columns.DELETED_AT,
			Columns.UPDATED_AT_LOCAL,
			Columns.IS_UPLOADED,
			Columns.START_TIMESTAMP,
			Columns.START_TIMESTAMP_ZONE_OFFSET,
			Columns.UPLOAD_RESTRICTION,
			Columns.IS_CORRUPT
			};
		
		public static String createTable() {
			TableBuilder builder = new TableBuilder("TimezoneSample");
			builder
				.addColumnWithOptions(Columns._ID, "INTEGER", true, true, null)
				.addColumnWithDefault(Columns.USER_ID, "INTEGER", "-1");
			// Timestamps default to -1, the same value LocalTimezoneRecord uses for an unset time.
			// isUploaded, uploadRestriction and isCorrupt default to 0.
			builder
				.addColumn(Columns.SAMPLE_ID, "TEXT")
				.addColumn(Columns.VERSION, "INTEGER")
				.addColumn(Columns.CREATED_AT, "INTEGER")
				.addColumnWithDefault(Columns.UPDATED_AT, "INTEGER", "-1")
				.addColumnWithDefault(Columns.DELETED_AT, "INTEGER", "-1")
				.addColumnWithDefault(Columns.UPDATED_AT_LOCAL, "INTEGER", "-1")
				.addColumnWithDefault(Columns.IS_UPLOADED, "INTEGER", "0")
				.addColumn(Columns.START_TIMESTAMP, "NUMERIC")
				.addColumn(Columns.START_TIMESTAMP_ZONE_OFFSET, "NUMERIC")
				.addColumnWithDefault(Columns.UPLOAD_RESTRICTION, "INTEGER", "0")
				.addColumnWithDefault(Columns.IS_CORRUPT, "INTEGER", "0")
				;
			return builder.build();
		}
		
		public static List<String> createIndexes() {
			// sampleId is unique, so a second insert with the same sample id fails.
			return Collections.singletonList(
					String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);",
					"TimezoneSample_1",
					"TimezoneSample",
					Columns.SAMPLE_ID
					));
		}
		
		class Columns {
			static final String _ID = "_id";
			static final String USER_ID = "userId";
			static final String SAMPLE_ID = "sampleId";
			static final String VERSION = "version";
			static final String CREATED_AT = "createdAt";
			static final String UPDATED_AT = "updatedAt";
			static final String DELETED_AT = "deletedAt";
			static final String UPDATED_AT_LOCAL = "updatedAtLocal";
			static final String IS_UPLOADED = "isUploaded";
			static final String START_TIMESTAMP = "startTimestamp";
			static final String START_TIMESTAMP_ZONE_OFFSET = "startTimestampZoneOffset";
			static final String UPLOAD_RESTRICTION = "uploadRestriction";
			static final String IS_CORRUPT = "isCorrupt";
		}
	}

	public static class LocalTimezoneRecord implements Serializable {
		public Long id;
		public long userId;
		public String sampleId;
		/**
		 * -1 means no version yet; the first local write turns it into 1.
		 */
		private long version = -1;
		public long createdAt = -1;
		public long updatedAt = -1;
		public long deletedAt = -1;
		/**
		 * Stays -1 until the first local write, and toContentValues() uses that -1 to tell a first
		 * write from later ones.
		 */
		private long updatedAtLocal = -1;
		public boolean isUploaded = false;
		public long startTimestamp;
		public int startTimestampZoneOffset;
		public int uploadRestriction = 0;
		public int isCorrupt = 0;
		/**
		 * Set only by createFromResource and never read from the database. A record loaded through
		 * fromCursor therefore counts as locally edited when it is written.
		 */
		private boolean fromResource = false;
		/**
		 * Null until loadRelationships() or createFromResource() fills it.
		 */
		public Map<String,Relations.RelationshipRecord> relationships;
		
		/**
		 * Every column is read by name with no -1 check, so the cursor must include all of
		 * COLUMNS. relationships stays null so it can be loaded later, and fromResource stays
		 * false.
		 */
		public static LocalTimezoneRecord fromCursor(Cursor c) {
			LocalTimezoneRecord record = new LocalTimezoneRecord();
			record.id = c.getLong(c.getColumnIndex(TimezoneSampleTable.Columns._ID));
			record.userId = c.getLong(c.getColumnIndex(TimezoneSampleTable.Columns.USER_ID));
			record.sampleId = c.getString(c.getColumnIndex(TimezoneSampleTable.Columns.SAMPLE_ID));
			record.version = c.getLong(c.getColumnIndex(TimezoneSampleTable.Columns.VERSION));
			record.createdAt = c.getLong(c.getColumnIndex(TimezoneSampleTable.Columns.CREATED_AT));
			record.updatedAt = c.getLong(c.getColumnIndex(TimezoneSampleTable.Columns.UPDATED_AT));
			record.deletedAt = c.getLong(c.getColumnIndex(TimezoneSampleTable.Columns.DELETED_AT));
			record.updatedAtLocal = c.getLong(c.getColumnIndex(TimezoneSampleTable.Columns.UPDATED_AT_LOCAL));
			// Only a stored 1 counts as uploaded.
			record.isUploaded = c.getInt(c.getColumnIndex(TimezoneSampleTable.Columns.IS_UPLOADED)) == 1;
			record.startTimestamp = c.getLong(c.getColumnIndex(TimezoneSampleTable.Columns.START_TIMESTAMP));
			record.startTimestampZoneOffset = c.getInt(c.getColumnIndex(TimezoneSampleTable.Columns.START_TIMESTAMP_ZONE_OFFSET));
			record.uploadRestriction = c.getInt(c.getColumnIndex(TimezoneSampleTable.Columns.UPLOAD_RESTRICTION));
			record.isCorrupt = c.getInt(c.getColumnIndex(TimezoneSampleTable.Columns.IS_CORRUPT));
			return record;
		}

		public ContentValues toContentValues() {
			ContentValues cv = new ContentValues();
			// A null id leaves _id out, so an insert does not set it explicitly.
			if (this.id != null) {
				cv.put(TimezoneSampleTable.Columns._ID, this.id);
			}
			cv.put(TimezoneSampleTable.Columns.USER_ID, this.userId);
			cv.put(TimezoneSampleTable.Columns.START_TIMESTAMP, startTimestamp);
			cv.put(TimezoneSampleTable.Columns.START_TIMESTAMP_ZONE_OFFSET, startTimestampZoneOffset);
			cv.put(TimezoneSampleTable.Columns.SAMPLE_ID, this.sampleId);
			// This method changes version and updatedAtLocal, so calling it counts as a write. For
			// example, a new record (version -1, updatedAtLocal -1) is written with version 1, and
			// a second write keeps version 1 because updatedAtLocal is now set. A row loaded with
			// version 3 and updatedAtLocal -1 is written with version 4.
			if (!fromResource) {
				// if both updatedAtLocal and the version are unset, this is the (locally) first edit of this record.
				// we set the initial version to 1.		
				if (updatedAtLocal == -1) {
					if (version == -1) {
						version = 1;
					} else {
						version++;
					}
				}
				// remember the time of the last local edit
				updatedAtLocal = Converters.now();
				cv.put(TimezoneSampleTable.Columns.UPDATED_AT_LOCAL, updatedAtLocal);
				// These four columns are only written for local edits. For a record built from a
				// resource, an update leaves their stored values as they are, and an insert takes
				// the column defaults.
				cv.put(TimezoneSampleTable.Columns.UPLOAD_RESTRICTION, uploadRestriction);
				cv.put(TimezoneSampleTable.Columns.IS_CORRUPT, isCorrupt);
				cv.put(TimezoneSampleTable.Columns.DELETED_AT, deletedAt);
			}
			// Version, upload flag and server timestamps are written in both branches; for a
			// resource record that is the server's version unchanged.
			cv.put(TimezoneSampleTable.Columns.VERSION, version);
			cv.put(TimezoneSampleTable.Columns.IS_UPLOADED, isUploaded ? 1 : 0);
			cv.put(TimezoneSampleTable.Columns.CREATED_AT, createdAt);
			cv.put(TimezoneSampleTable.Columns.UPDATED_AT, updatedAt);
			return cv;
		}	

		/**
		 * @return Always a LocalTimezoneRecord or <code>null</code> if the input is of wrong type
		 */
		public static LocalTimezoneRecord createFromResource(Resource<?> resource) {
			if (SampleType.parse(resource) != SampleType.TIMEZONE_SAMPLE) {
				return null;
			}
			LocalTimezoneRecord res = new LocalTimezoneRecord();
			res.fromResource = true;
			TimezoneAttributes attributes = (TimezoneAttributes) resource.getAttributes();
			// Only the first user entry is used, and its id must parse as a long or parseLong
			// throws. With no user entry, userId stays 0.
			List<Data> users = ApiUtils.getRelationshipData("user", resource);
			if (users != null && !users.isEmpty()) {
				res.userId = Long.parseLong(users.get(0).getId());
			}
			res.sampleId = resource.getId();
			// A missing version, createdAt or start time becomes 0, while a missing updatedAt or
			// deletedAt becomes -1, the local marker for unset.
			res.version = Converters.valueOrDefault(attributes.getVersion(), Long.valueOf(0)).longValue();
			res.createdAt = Converters.valueOrDefault(attributes.getCreatedAt(), Long.valueOf(0)).longValue();

			Long updatedAt = attributes.getUpdatedAt();
			res.updatedAt = updatedAt == null ? -1 : updatedAt.longValue();
			Long deletedAt = attributes.getDeletedAt();
			res.deletedAt = deletedAt == null ? -1 : deletedAt.longValue();

			res.startTimestamp = Converters.valueOrDefault(attributes.getStartTime(), Long.valueOf(0)).longValue();
			res.startTimestampZoneOffset = attributes.getStartTimeTimezoneOffset() == null ? 0 : attributes.getStartTimeTimezoneOffset().intValue();

			res.uploadRestriction = 0;
			res.isCorrupt = 0;

			// Marked uploaded, with updatedAtLocal at -1, so the record carries no local edit.
			res.isUploaded = true;
			res.updatedAtLocal = -1;
	
			// The resulting records hold their items in memory and have no id or sampleId.
			res.relationships = RelationshipRecord.fromRelationships(resource.getRelationships(), SampleType.TIMEZONE_SAMPLE);
			
			return res;
		}

		/**
		 * This is the reverse operation to <code>createFromResource</code>
		 */
		public Resource<TimezoneAttributes> toResource(Context context) {
			Resource<TimezoneAttributes> result = new Resource<TimezoneAttributes>();
			result.setId(this.sampleId);
			result.setType(SampleType.TIMEZONE_SAMPLE.asString());
			TimezoneAttributes attributes = new TimezoneAttributes();
			result.setAttributes(attributes);
			
			attributes.setVersion(this.version);
			attributes.setStartTime(this.startTimestamp);
			attributes.setStartTimeTimezoneOffset(this.startTimestampZoneOffset);
			
			// A -1 timestamp is sent as null. A createdAt that arrived missing was stored as 0 by
			// createFromResource, so it goes out as 0, not null.
			attributes.setCreatedAt(this.createdAt == -1 ? null : Long.valueOf(this.createdAt));
			attributes.setDeletedAt(this.deletedAt == -1 ? null : Long.valueOf(this.deletedAt)); 
			attributes.setUpdatedAt(this.updatedAt == -1 ? null : Long.valueOf(this.updatedAt));

			// Relationships are loaded from SleepTraceStore when not already in memory, and each
			// one loads its items before conversion.
			result.setRelationships(RelationshipRecord.toRelationships(loadRelationships(context), context));

			return result;
		}

		/**
		 * Loads relationships if they have not been loaded yet and returns the result.
		 * 
		 * @return The relationships
		 */
		public Map<String,RelationshipRecord> loadRelationships(Context context) {
			// The result is kept in the field, so later calls return the same map without asking
			// the store again.
			if (relationships == null) {
				relationships = SampleStore.getInstance(context).getRelationships(this.sampleId, SampleType.TIMEZONE_SAMPLE);
			}
			return relationships;
		}

		public long getUpdatedAtLocal() {
			return updatedAtLocal;
		}
		public boolean isFromResource() {
			return fromResource;
		}

		@Override
		public String toString() {
			// The date is formatted in UTC, without applying the offset, and the offset is
			// appended in whole hours. For example, startTimestamp 0 with offset 3600000 gives
			// "01.01.1970 00:00 +1".
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
			sdf.setTimeZone(new SimpleTimeZone(0, ""));
			String offset = formatTimezoneOffset(startTimestampZoneOffset);
			return sdf.format(startTimestamp) + " " + offset;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof LocalTimezoneRecord) {
				LocalTimezoneRecord record = (LocalTimezoneRecord) o;
				// Equality looks only at start time and zone offset; id, sampleId and version are
				// ignored.
				return record.startTimestamp == this.startTimestamp && record.startTimestampZoneOffset == this.startTimestampZoneOffset;
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			return 31 * (int) (startTimestamp ^ (startTimestamp >>> 32)) + startTimestampZoneOffset;
		}

		private String formatTimezoneOffset(long offset) {
			// Truncates toward zero. An offset of -5400000 ms gives "-1", and anything under one
			// hour, including 0, gives "0" with no sign.
			long hours = TimeUnit.MILLISECONDS.toHours(offset);
			return hours > 0 ? "+" + String.valueOf(hours) : String.valueOf(hours);
		}

		/**
		 * An alias for {@link SleepTraceStore#insertTimezone(LocalTimezoneRecord)}
		 */
		public long save(Context context) {
			// The returned row id is kept in id, so a later toContentValues() includes it.
			id = SampleStore.getInstance(context).insertTimezone(this);
			return id;
		}

		/**
		 * An alias for {@link SleepTraceStore#updateTimezone(LocalTimezoneRecord)}
		 */
		public int delete(Context context) {
			// Nothing here sets deletedAt or removes a row; the record is passed to updateTimezone
			// as it stands.
			return SampleStore.getInstance(context).updateTimezone(this);
		}
		
		public static LocalTimezoneRecord findBySampleId(Context context, String sampleId) {
			return SampleStore.getInstance(context).getTimezoneSample(sampleId);
		}
	}

}
