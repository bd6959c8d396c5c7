/*
 * Maps the relationship entries of a network resource to rows of the Relationship table and back.
 * fromRelationships() turns a Relationships object into RelationshipRecords keyed by type, with
 * their data items held in memory. toContentValues() writes only a record's own fields, and
 * SleepTraceStore supplies the items again through loadItems(). toRelationships() and
 * toRelationship() rebuild the network objects, loading items on demand. RelationshipColumns lets
 * a caller resolve cursor column indexes once and reuse them for every row.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.core.DataTable.DataRow;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Relations {

	public static class RelationshipTable {
		public static final String[] COLUMNS = {
			Columns._ID,
			Columns.SAMPLE_ID,
			Columns.RELATIONSHIP_TYPE,
			Columns.SAMPLE_TYPE,
			Columns.HAS_MANY
			};
		
		/**
		 * Each column is qualified with the table name and aliased with a prefix, so a join with
		 * another table that also has _id or sampleId yields distinct names. For example, the
		 * first entry reads Relationship._id AS Relationship__id.
		 */
		public static final String[] JOIN_COLUMNS = {
			"Relationship" + "." + RelationshipTable.Columns._ID + " AS " + "Relationship" + "_" + RelationshipTable.Columns._ID,
			"Relationship" + "." + RelationshipTable.Columns.SAMPLE_ID + " AS " + "Relationship" + "_" + RelationshipTable.Columns.SAMPLE_ID,
			"Relationship" + "." + RelationshipTable.Columns.RELATIONSHIP_TYPE + " AS " + "Relationship" + "_" + RelationshipTable.Columns.RELATIONSHIP_TYPE,
			"Relationship" + "." + RelationshipTable.Columns.SAMPLE_TYPE + " AS " + "Relationship" + "_" + RelationshipTable.Columns.SAMPLE_TYPE,
			"Relationship" + "." + RelationshipTable.Columns.HAS_MANY + " AS " + "Relationship" + "_" + RelationshipTable.Columns.HAS_MANY
			};
			
		public static String createTable() {
			return new TableBuilder("Relationship")
				.addColumnWithOptions(Columns._ID, "INTEGER", true, true, null)
				.addColumn(Columns.SAMPLE_ID, "TEXT")
				.addColumn(Columns.RELATIONSHIP_TYPE, "TEXT")
				.addColumn(Columns.SAMPLE_TYPE, "TEXT")
				.addColumnWithDefault(Columns.HAS_MANY, "INTEGER", "0")
				.build();
		}
		
		/**
		 * Both indexes are non-unique and cover sampleType and relationshipType separately.
		 */
		public static List<String> createIndexes() {
			List<String> res = new LinkedList<String>();
			res.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);",
					"Relationship_1",
					"Relationship",
					Columns.SAMPLE_TYPE
					));
			res.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);",
					"Relationship_2",
					"Relationship",
					Columns.RELATIONSHIP_TYPE
					));
			return res;
		}
		
		class Columns {
			static final String _ID = "_id";
			static final String SAMPLE_ID = "sampleId";
			static final String RELATIONSHIP_TYPE = "relationshipType";
			static final String SAMPLE_TYPE = "sampleType";
			static final String HAS_MANY = "hasMany";
		}
	}

	public static class RelationshipColumns {
		/**
		 * Each field holds what getColumnIndex returned, which is -1 when the cursor lacks that
		 * column.
		 */
		public final int _idIndex;
		public final int sampleIdIndex;
		public final int relationshipTypeIndex;
		public final int sampleTypeIndex;
		public final int hasManyIndex;
		
		public RelationshipColumns(int _idIndex, int sampleIdIndex,
				int relationshipTypeIndex, int sampleTypeIndex, int hasManyIndex) {
			this._idIndex = _idIndex;
			this.sampleIdIndex = sampleIdIndex;
			this.relationshipTypeIndex = relationshipTypeIndex;
			this.sampleTypeIndex = sampleTypeIndex;
			this.hasManyIndex = hasManyIndex;
		}
		
		/**
		 * Looks up the plain column names, so it fits a cursor over the Relationship table alone.
		 * A cursor built from JOIN_COLUMNS carries the prefixed aliases, which these lookups do
		 * not match.
		 */
		public static RelationshipColumns fromCursor(Cursor c) {
			return new RelationshipColumns(
					c.getColumnIndex(RelationshipTable.Columns._ID),
					c.getColumnIndex(RelationshipTable.Columns.SAMPLE_ID),
					c.getColumnIndex(RelationshipTable.Columns.RELATIONSHIP_TYPE),
					c.getColumnIndex(RelationshipTable.Columns.SAMPLE_TYPE),
					c.getColumnIndex(RelationshipTable.Columns.HAS_MANY));
		}

	}

	public static class RelationshipRecord {
		/**
		 * id stays null until the record has been stored. While it is null, loadItems() gives an
		 * empty list instead of querying.
		 */
		public Long id;
		public String sampleId;
		public String relationshipType;
		public SampleType sampleType;
		public boolean hasMany;
		
		/**
		 * Lazily populated by {@link #loadItems(Context)}.
		 */
		public List<DataRow> items;
		
		/**
		 * Resolves the column indexes on every call. When reading many rows, calling
		 * readFromCursor with one shared RelationshipColumns avoids repeating the lookup.
		 */
		public static RelationshipRecord fromCursor(Cursor c) {
			return readFromCursor(c, RelationshipColumns.fromCursor(c));
		}
		
		public static RelationshipRecord readFromCursor(Cursor c, RelationshipColumns columns) {
			RelationshipRecord rr = new RelationshipRecord();
			rr.id = c.getLong(columns._idIndex);
			rr.sampleId = c.getString(columns.sampleIdIndex);
			rr.relationshipType = c.getString(columns.relationshipTypeIndex);
			rr.sampleType = SampleType.parse(c.getString(columns.sampleTypeIndex));
			// Only a stored 1 counts as true; any other integer gives false.
			rr.hasMany = c.getInt(columns.hasManyIndex) == 1;
			return rr;
		}
		
		/**
		 * @return A <code>Relationships</code> object - never <code>null</code>
		 */
		public static Relationships toRelationships(Map<String,RelationshipRecord> relationships, Context context) {
			Relationships res = new Relationships();
			// For null or empty input, the returned Relationships never has its relationship map
			// set.
			if (relationships == null || relationships.isEmpty()) {
				return res;
			}
			Map<String,Relationship> resRelMap = new HashMap<String,Relationship>();
			res.setRelationship(resRelMap);
			for (RelationshipRecord record : relationships.values()) {
				// Null entries are skipped. Results are keyed by each relationship's own type
				// rather than by the input map's keys, so if two records share a type, only the
				// one visited last remains.
				if (record == null) {
					continue;
				}
				Relationship relationship = record.toRelationship(context);
				resRelMap.put(relationship.getType(), relationship);
			}
			return res;
		}
		
		public static Map<String,RelationshipRecord> fromRelationships(Relationships relationships, SampleType sampleType) {
			Map<String,RelationshipRecord> res = new HashMap<String,RelationshipRecord>();
			// A null input gives an empty map, never null.
			if (relationships == null) {
				return res;
			}
			for (Relationship relationship : relationships.getRelationship().values()) {
				// Relationships with a null or empty data list are dropped and produce no record.
				if (relationship == null || relationship.getData() == null || relationship.getData().isEmpty()) {
					continue;
				}
				// id and sampleId stay null here, and the items are kept in memory rather than
				// loaded.
				RelationshipRecord record = new RelationshipRecord();
				record.relationshipType = relationship.getType();
				record.sampleType = sampleType;
				record.hasMany = relationship.hasMany();
				record.items = new LinkedList<DataRow>();
				for (Data data : relationship.getData()) {
					record.items.add(DataRow.fromData(data));
				}			
				// A later relationship with the same type replaces an earlier one in the map.
				res.put(relationship.getType(), record);
			}
			return res;
		}
		
		public ContentValues toContentValues() {
			ContentValues cv = new ContentValues();
			if (id != null) {
				cv.put(RelationshipTable.Columns._ID, id);
			}
			cv.put(RelationshipTable.Columns.SAMPLE_ID, sampleId);
			cv.put(RelationshipTable.Columns.RELATIONSHIP_TYPE, relationshipType);
			// sampleType has to be set before this call, because asString() is called on it.
			cv.put(RelationshipTable.Columns.SAMPLE_TYPE, sampleType.asString());
			cv.put(RelationshipTable.Columns.HAS_MANY, hasMany ? 1 : 0);
			return cv;
		}

		/**
		 * Loads the items if they were not loaded yet and returns the result
		 * @return the loaded items
		 */
		public List<DataRow> loadItems(Context c) {
			// Loading happens at most once: a non-null list, even an empty one, is returned as is.
			// The returned list is the record's own field, so changes made to it are seen by later
			// calls.
			if (items == null) {
				if (id == null) {
					items = new LinkedList<DataRow>();
				} else {
					items = SampleStore.getInstance(c).getData(id);
				}
			}
			return items;
		}
		
		/**
		 * @return A <code>Relationship</code> object - never <code>null</code>
		 */
		public Relationship toRelationship(Context context) {
			// Loading first means a record read from the database gets its items from
			// SleepTraceStore before conversion.
			loadItems(context);
			Relationship res = new Relationship(relationshipType, hasMany);
			// With no items, the result keeps its type and hasMany, but its data list is never
			// set.
			if (items == null || items.isEmpty()) {
				return res;
			}
			List<Data> datas = new LinkedList<Data>();
			res.setData(datas);
			for (DataRow dataElement : items) {
				datas.add(dataElement.toData());
			}
			return res;
		}
		
	}

}
