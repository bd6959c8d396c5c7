/*
 * Maps rows of the database table "Data" to and from Data objects. TableSchema holds the table and
 * column names and produces the CREATE TABLE and CREATE INDEX statements; ColumnIndices resolves
 * column positions from a Cursor once; DataRow reads a row using those positions, writes itself
 * back as ContentValues and converts to and from Data.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The Data table helper class including table name, indices and schema
 */
public class DataTable {

    /**
     * Resolved once per cursor so a loop over rows can read by position without looking up names
     * for each row.
     */
    public static class ColumnIndices {
        public final int idIndex;
        public final int relationshipIdIndex;
        public final int sampleIdIndex;
        public final int sampleTypeIndex;

        public ColumnIndices(int id, int relationshipId, int sampleId, int sampleType) {
            idIndex = id;
            relationshipIdIndex = relationshipId;
            sampleIdIndex = sampleId;
            sampleTypeIndex = sampleType;
        }

        public static ColumnIndices fromCursor(Cursor c) {
            // Relies on the order of columnNames; a column absent from the cursor gives -1 from
            // getColumnIndex.
            return new ColumnIndices(c.getColumnIndex(TableSchema.columnNames[0]),
                    c.getColumnIndex(TableSchema.columnNames[1]),
                    c.getColumnIndex(TableSchema.columnNames[2]),
                    c.getColumnIndex(TableSchema.columnNames[3]));
        }
    }

    /**
     * Table columns.
     */
    public static class TableSchema {
        public static final String TABLE_NAME = "Data";

        public static final String INDEX_1 = TABLE_NAME + "_1"; // on column sampleId
        public static final String INDEX_2 = TABLE_NAME + "_2"; // on column sampleType

        public static final String _ID = "_id";
        public static final String RELATION_ID = "relationshipId";
        public static final String SAMPLE_ID = "sampleId";
        public static final String SAMPLE_TYPE = "sampleType";

        /**
         * Order matters: ColumnIndices.fromCursor reads positions 0 to 3 as id, relationship,
         * sample id and sample type.
         */
        public static final String[] columnNames = new String[] { //
                TableSchema._ID, //
                TableSchema.RELATION_ID, //
                TableSchema.SAMPLE_ID, //
                TableSchema.SAMPLE_TYPE //
        };

        /**
         * Aliases prefix each column with the table name so the columns stay distinct when this
         * table is combined with others in one query.
         */
        public static final String[] columnProjections = new String[] { //
                "Data._id AS Data__id", //
                "Data.relationshipId AS Data_relationshipId", //
                "Data.sampleId AS Data_sampleId", //
                "Data.sampleType AS Data_sampleType" //
        };

        /**
         * Create table SQL
         *
         * @return SQL statement to create table
         */
        public static String createTableSql() {
            // relationshipId is stored as an integer, sampleId and sampleType as text.
            return new TableBuilder(TABLE_NAME) //
                    .addColumnWithOptions(_ID, "INTEGER", true, true, null) //
                    .addColumn(RELATION_ID, "INTEGER") //
                    .addColumn(SAMPLE_ID, "TEXT") //
                    .addColumn(SAMPLE_TYPE, "TEXT") //
                    .build();
        }

        /**
         * Create indices SQL
         *
         * @return SQL statements to create indices
         */
        public static List<String> createIndexSql() {
            List<String> sql = new LinkedList<>();
            // IF NOT EXISTS lets these run on an existing database; Locale.US keeps the formatting
            // independent of the device locale.
            sql.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", INDEX_1, TABLE_NAME, SAMPLE_ID));
            sql.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", INDEX_2, TABLE_NAME, SAMPLE_TYPE));
            return sql;
        }
    }

    /**
     * Class representing one row in our table.
     */
    public static class DataRow {
        /**
         * Null until the row comes from the database; toContentValues then omits the column.
         */
        public Long id;

        public String sampleId;
        public String sampleType;

        /**
         * Primitive, so a row built by fromData carries 0.
         */
        public long relationshipId;


        public static DataRow fromCursor(Cursor c, ColumnIndices columnIndices) {
            DataRow r = new DataRow();
            r.id = Long.valueOf(c.getLong(columnIndices.idIndex));
            r.sampleId = c.getString(columnIndices.sampleIdIndex);
            r.sampleType = c.getString(columnIndices.sampleTypeIndex);
            r.relationshipId = c.getLong(columnIndices.relationshipIdIndex);
            return r;
        }

        /**
         * Create a data row from the given {@link Data} object.
         *
         * @param data any {@link Data} object
         * @return a {@link DataRow}
         */
        public static DataRow fromData(Data data) {
            // Leaves id null and relationshipId 0.
            DataRow row = new DataRow();
            row.sampleId = data.getId();
            row.sampleType = data.getType();
            return row;
        }

        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            if (id != null) {
                values.put(TableSchema._ID, id);
            }
            values.put(TableSchema.SAMPLE_ID, sampleId);
            values.put(TableSchema.SAMPLE_TYPE, sampleType);
            values.put(TableSchema.RELATION_ID, Long.valueOf(relationshipId));

            return values;
        }

        /**
         * Convenience method to create the full object form the data table.
         *
         * @return A filled {@link Data} object.
         */
        public Data toData() {
            Data data = new Data();
            data.setType(sampleType);
            // For application samples, drops everything from the first "@", e.g. "abc@def" becomes
            // "abc"; other types keep the id unchanged.
            if (sampleType.equals(SampleType.APPLICATION.asString()) && sampleId.contains("@")) {
                data.setId(sampleId.substring(0, sampleId.indexOf("@")));
            } else {
                data.setId(sampleId);
            }
            return data;
        }

        @Override
        public String toString() {
            return "Row [sampleType=" + sampleType + ", sampleId=" + sampleId + ", relationshipId=" + relationshipId + "]";
        }

        @Override
        public boolean equals(Object o) {
            if(o == null) {
                return false;
            } else if(o == this) {
                return true;
            } else if(!(o instanceof DataRow)) {
                return false;
            }
            DataRow other = (DataRow) o;
            // Equality ignores id, so a stored row equals an unsaved row with the same
            // relationship and sample fields.
            if (relationshipId != other.relationshipId) return false;
            if (!sampleId.equals(other.sampleId)) return false;
            if (!sampleType.equals(other.sampleType)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result = (int) (relationshipId ^ (relationshipId >>> 32));
            result = 31 * result + (sampleId == null ? 0 : sampleId.hashCode());
            result = 31 * result + (sampleType == null ? 0 : sampleType.hashCode());
            return result;
        }
    }
}
