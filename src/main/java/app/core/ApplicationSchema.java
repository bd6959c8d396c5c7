/*
 * Defines the SQLite table "application" and an entity that maps between database rows, Cursors,
 * ContentValues and network Resources of type APPLICATION. Loading and inserting go through the
 * SampleStore singleton. save picks insert or update by whether rowId is known yet.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.applicationsample.ApplicationAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ApplicationSchema {

    public static class ApplicationTable {
        /**
         * Lists the same names as the createTableSql columns, usable as a query projection.
         */
        public static final String[] columns = new String[]{
                "_id",
                "appId",
                "appKey",
                "appVersion",
                "appFeatureSet",
                "appBranch",
                "platform"
        };

        public static String createTableSql() {
            return new TableBuilder("application")
                    .addColumnWithOptions("_id", "INTEGER", true, true, null)
                    .addColumn("appId", "TEXT")
                    .addColumn("appKey", "TEXT")
                    .addColumn("appVersion", "TEXT")
                    .addColumn("appFeatureSet", "TEXT")
                    .addColumn("appBranch", "TEXT")
                    .addColumn("platform", "TEXT")
                    .build();
        }

        public static List<String> createIndexSql() {
            List<String> sql = new LinkedList<>();
            // The unique index makes SQLite reject a second row with the same appId. Locale.US
            // keeps the formatted SQL independent of the device locale.
            sql.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", "application_1", "application", "appId"));
            return sql;
        }
    }

    public static class ApplicationEntity {

        public String appId;
        public String appKey;
        public String appVersion;
        public String appFeatureSet;
        public String appBranch;
        public String platform;
        public Long rowId;


        /**
         * Every column must be in the cursor's projection. getColumnIndex returns -1 for a missing
         * column. The cursor must already be positioned on a row.
         */
        public static ApplicationEntity fromCursor(Cursor cursor) {
            ApplicationEntity sample = new ApplicationEntity();
            sample.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
            sample.appId = cursor.getString(cursor.getColumnIndex("appId"));
            sample.appKey = cursor.getString(cursor.getColumnIndex("appKey"));
            sample.appVersion = cursor.getString(cursor.getColumnIndex("appVersion"));
            sample.appBranch = cursor.getString(cursor.getColumnIndex("appBranch"));
            sample.appFeatureSet = cursor.getString(cursor.getColumnIndex("appFeatureSet"));
            sample.platform = cursor.getString(cursor.getColumnIndex("platform"));
            return sample;
        }


        /**
         * Returns null for any resource that SampleType.parse does not classify as APPLICATION,
         * which keeps the attributes cast from failing. rowId stays null, so a later save inserts.
         */
        public static ApplicationEntity fromResource(Resource<?> resource) {
            if (SampleType.parse(resource) !=  SampleType.APPLICATION) {
                return null;
            }
            ApplicationEntity sample= new ApplicationEntity();
            sample.appId = resource.getId();
            ApplicationAttributes attrs = (ApplicationAttributes) resource.getAttributes();

            sample.appKey = attrs.getAppKey();
            sample.appVersion = attrs.getAppVersion();
            sample.appBranch = attrs.getAppBranch();
            sample.appFeatureSet = attrs.getAppFeatureSet();
            sample.platform = attrs.getPlatform();
            return sample;
        }

        public static ApplicationEntity loadById(Context context, String appId) {
            return SampleStore.getInstance(context).getApplicationSample(appId);
        }

        public long insert(Context context) {
            rowId = SampleStore.getInstance(context).insertApplication(this);
            return rowId;
        }

        /**
         * The resource id is appId, and rowId is not included.
         */
        public Resource<ApplicationAttributes> toResource() {
            Resource<ApplicationAttributes> resource = new Resource<>();
            resource.setType(SampleType.APPLICATION.asString());
            ApplicationAttributes attrs = new ApplicationAttributes();
            resource.setAttributes(attrs);
            attrs.setAppFeatureSet(appFeatureSet);
            attrs.setAppKey(appKey);
            attrs.setAppBranch(appBranch);
            attrs.setPlatform(platform);
            // appVersion must not be null. Anything from the first "@" onward is dropped, so
            // "5.2@beta" becomes "5.2". The stored field keeps the full string.
            String version = appVersion;
            if (version.contains("@")) {
                version = version.substring(0, version.indexOf("@"));
            }
            resource.setId(appId);
            attrs.setAppVersion(version);
            return resource;
        }

        public ContentValues toContentValues() {
            ContentValues cv = new ContentValues();
            // _id is written only when known, so an insert without rowId lets SQLite assign the
            // key.
            if (rowId != null) {
                cv.put("_id", rowId);
            }

            cv.put("appId", appId);
            cv.put("appKey", appKey);
            cv.put("appVersion", appVersion);
            cv.put("appFeatureSet", appFeatureSet);
            cv.put("appBranch", appBranch);
            cv.put("platform", platform);
            return cv;
        }

        /**
         * After insert, rowId holds the new row id, so a second save takes the update path.
         */
        public void save(Context context) {
            if (rowId == null) {
                insert(context);
            } else {
                update(context);
            }
        }

        public int update(Context context) {
            return SampleStore.getInstance(context).updateApplication(this);
        }

    }
}
