/*
 * Defines the SQLite table that holds a user's sport devices, and the row object that moves device
 * data between the webservice model, a database cursor and ContentValues. DeviceTable emits the
 * CREATE TABLE and index statements, and its columnNames array lists the same columns in the same
 * order for use as a query projection. A DeviceRow is built either from a UserSportDevice with
 * fromDevice or from a cursor row with fromCursor, and toContentValues turns it back into column
 * values for an insert or update. Fields left null on a row are not written, so an update only
 * touches the columns the row actually carries.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import app.core.DeviceConstants.DeviceType;
import app.core.DeviceConstants.ProductModel;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DeviceContract {
    /**
     * Schema of the DradatroDevice table; keep columnNames, createTableSql and the column names
     * read by DeviceRow in step when adding or renaming a column.
     */
    public static class DeviceTable {
        /**
         * Projection for queries that feed DeviceRow.fromCursor; every column read there must
         * appear here, since fromCursor looks each one up by name.
         */
        public static final String[] columnNames = new String[]{"_id", "userId", "udid", "token", "name", "family", "type", "vendor", "updatedAt", "deletedAt", "isActive", "isMaster", "isOnline", "firmwareVersion", "softwareVersion", "hardwareVersion", "updateMd5", "updateUrl", "updateFirmwareVersion", "updateMandatory"};

        public static String createTableSql() {
            TableBuilder builder = new TableBuilder("DradatroDevice");
            builder.addColumnWithFlags("_id", "INTEGER", true, true);
            // userId, token, updatedAt and deletedAt default to -1, so an insert whose
            // ContentValues leave them out (toContentValues skips null fields) stores -1.
            builder.addColumnWithDefault("userId", "INTEGER", "-1");
            builder.addColumn("udid", "TEXT")
                    .addColumnWithDefault("token", "INTEGER", "-1")
                    .addColumn("name", "TEXT")
                    .addColumn("family", "TEXT")
                    .addColumn("type", "INTEGER")
                    .addColumn("vendor", "TEXT")
                    .addColumnWithDefault("updatedAt", "INTEGER", "-1")
                    .addColumnWithDefault("deletedAt", "INTEGER", "-1")
                    .addColumn("isActive", "INTEGER")
                    .addColumn("isMaster", "INTEGER")
                    .addColumn("isOnline", "INTEGER");
            // Version strings are kept as text as parsed from the device's comma-separated version
            // field; fromDevice never fills the update* columns.
            builder.addColumn("firmwareVersion", "TEXT")
                    .addColumn("softwareVersion", "TEXT")
                    .addColumn("hardwareVersion", "TEXT")
                    .addColumn("updateMd5", "TEXT")
                    .addColumn("updateUrl", "TEXT")
                    .addColumn("updateFirmwareVersion", "TEXT")
                    .addColumn("updateMandatory", "INTEGER");

            return builder.build();
        }

        public static List<String> createIndexSqls() {
            List<String> createIndexSqls = new LinkedList<>();
            // The unique index allows at most one row per formatted device address, which lets
            // storeDevices choose between update and insert by udid alone.
            createIndexSqls.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);",
                    "DradatroDevice_1", "DradatroDevice", "udid"));
            // Non-unique index matching the userId=? selection used when loading a user's devices.
            createIndexSqls.add(String.format(Locale.US, "CREATE  INDEX IF NOT EXISTS %s ON %s (%s);",
                    "DradatroDevice_2", "DradatroDevice", "userId"));
            return createIndexSqls;
        }
    }

    /**
     * Serializable snapshot of one device row; wrapper types let null mean not set, so that field
     * is left out of toContentValues.
     */
    public static class DeviceRow implements Serializable {
        public Long id;
        public Long updatedAt;

        /**
         * These private fields are set only by the factories and setters in this class; a null
         * value keeps the stored column unchanged on update.
         */
        private Long userId;
        private Long token;
        private Long deletedAt;

        public String udid;
        public String name;
        public String vendor;
        public String hardwareVersion;
        public String softwareVersion;
        public String firmwareVersion;
        public String updateMd5;
        public String updateUrl;
        public String updateFirmwareVersion;

        /**
         * Flags are stored as INTEGER 1 or 0; null means the flag is not written at all.
         */
        private Boolean updateMandatory;
        private Boolean active;
        private Boolean master;
        private Boolean online;

        public ProductModel family;
        public DeviceType type;


        /**
         * Maps a webservice device to a new row for userId: the udid gets colons, type is derived
         * from family and online is true, while token, active, master and deletedAt stay null, so
         * an update of an existing row leaves those columns as stored.
         */
        public static DeviceRow fromDevice(UserSportDevice d, long userId) {
            DeviceRow row = new DeviceRow();
            row.userId = userId;
            row.udid = formatUdid(d.getUdid());
            row.name = d.getName();
            row.family = ProductModel.fromKey(d.getFamily());
            row.type = DeviceType.fromModel(row.family);
            row.vendor = d.getVendor();
            row.updatedAt = d.getUpdatedAt();
            row.online = true;

            // The version field is a comma-separated list such as "HW:1.0, SW:2.1, FW:3.4"; each
            // value is picked out by its prefix, and a missing prefix leaves that field null.
            String[] sp = d.getVersion().split(",");

            if (sp != null) {
                String hw = findVersionValue(sp, "HW:");
                if (hw != null) {
                    row.hardwareVersion = hw;
                }

                String sw = findVersionValue(sp, "SW:");
                if (sw != null) {
                    row.softwareVersion = sw;
                }

                String fw = findVersionValue(sp, "FW:");
                if (fw != null) {
                    row.firmwareVersion = fw;
                }
            }

            return row;
        }


        /**
         * Reads the current cursor position column by column; the cursor must be queried with
         * columnNames or a superset and already moved onto a row.
         */
        public static DeviceRow fromCursor(Cursor cursor) {
            DeviceRow row = new DeviceRow();
            row.id = cursor.getLong(cursor.getColumnIndex("_id"));
            row.userId = cursor.getLong(cursor.getColumnIndex("userId"));
            row.udid = cursor.getString(cursor.getColumnIndex("udid"));
            row.token = cursor.getLong(cursor.getColumnIndex("token"));
            row.name = cursor.getString(cursor.getColumnIndex("name"));
            row.family = ProductModel.fromKey(cursor.getString(cursor.getColumnIndex("family")));
            row.type = DeviceType.fromCode(cursor.getInt(cursor.getColumnIndex("type")));
            row.vendor = cursor.getString(cursor.getColumnIndex("vendor"));
            row.updatedAt = cursor.getLong(cursor.getColumnIndex("updatedAt"));
            row.deletedAt = cursor.getLong(cursor.getColumnIndex("deletedAt"));
            // A flag is true only when the stored value equals 1; any other stored value reads as
            // false.
            row.active = cursor.getInt(cursor.getColumnIndex("isActive")) == 1;
            row.master = cursor.getLong(cursor.getColumnIndex("isMaster")) == 1;
            row.online = cursor.getInt(cursor.getColumnIndex("isOnline")) == 1;
            row.firmwareVersion = cursor.getString(cursor.getColumnIndex("firmwareVersion"));
            row.softwareVersion = cursor.getString(cursor.getColumnIndex("softwareVersion"));
            row.hardwareVersion = cursor.getString(cursor.getColumnIndex("hardwareVersion"));
            row.updateMd5 = cursor.getString(cursor.getColumnIndex("updateMd5"));
            row.updateUrl = cursor.getString(cursor.getColumnIndex("updateUrl"));
            row.updateFirmwareVersion = cursor.getString(cursor.getColumnIndex("updateFirmwareVersion"));
            row.updateMandatory = cursor.getInt(cursor.getColumnIndex("updateMandatory")) == 1;
            return row;
        }

        /**
         * Builds the column values for an insert or update, putting only non-null fields so a
         * partial row leaves the other columns alone.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();

            if (id != null) {
                values.put("_id", id);
            }

            if (userId != null) {
                values.put("userId", userId);
            }

            if (udid != null) {
                values.put("udid", udid);
            }

            if (name != null) {
                values.put("name", name);
            }

            if (family != null) {
                values.put("family", family.getKey());
            }

            // A missing type is filled in from family on the row itself before writing, so calling
            // this method can change the row's type field.
            if (type == null) {
                type = DeviceType.fromModel(family);
            }

            if (type != null) {
                values.put("type", type.getCode());
            }

            if (vendor != null) {
                values.put("vendor", vendor);
            }

            if (updatedAt != null) {
                values.put("updatedAt", updatedAt);
            }

            if (firmwareVersion != null) {
                values.put("firmwareVersion", firmwareVersion);
            }

            if (softwareVersion != null) {
                values.put("softwareVersion", softwareVersion);
            }

            if (hardwareVersion != null) {
                values.put("hardwareVersion", hardwareVersion);
            }

            if (updateMd5 != null) {
                values.put("updateMd5", updateMd5);
            }

            if (updateUrl != null) {
                values.put("updateUrl", updateUrl);
            }

            if (updateFirmwareVersion != null) {
                values.put("updateFirmwareVersion", updateFirmwareVersion);
            }

            if (updateMandatory != null) {
                // Boolean wrappers become 1 or 0 to match the integer flag columns that fromCursor
                // compares with 1.
                values.put("updateMandatory", updateMandatory ? 1 : 0);
            }

            if (token != null) {
                values.put("token", token);
            }

            if (deletedAt != null) {
                values.put("deletedAt", deletedAt);
            }

            if (active != null) {
                values.put("isActive", active ? 1 : 0);
            }

            if (master != null) {
                values.put("isMaster", master ? 1 : 0);
            }

            if (online != null) {
                values.put("isOnline", online ? 1 : 0);
            }

            return values;
        }

        @Override
        public String toString() {
            return "Row [id=" + id + ", userId=" + userId + ", udid=" + udid + ", token=" + token + ", name=" + name + ", family=" + family + ", type=" + type + ", vendor=" + vendor + ", updatedAt=" + updatedAt + ", deletedAt=" + deletedAt
                    + ", isActive=" + active + ", isMaster=" + master + ", isOnline=" + online + ", firmwareVersion=" + firmwareVersion + ", softwareVersion=" + softwareVersion + ", hardwareVersion=" + hardwareVersion + ", updateMd5=" + updateMd5
                    + ", updateUrl=" + updateUrl + ", updateFirmwareVersion=" + updateFirmwareVersion + ", updateMandatory=" + updateMandatory + "]";
        }

        /**
         * transform "abcdef012345" to "ab:cd:ef:01:23:45"; shorter values are returned unchanged
         *
         * @param udid {@link UserSportDevice#getUdid()}
         */
        public static String formatUdid(String udid) {
            // Any exception returns the input unchanged, for example a null udid or one shorter
            // than 12 characters that makes substring fail; characters past the twelfth are
            // dropped, so "abcdef0123456789" gives "ab:cd:ef:01:23:45".
            try {
                // "abcdef012345" -> "ab:cd:ef:01:23:45"
                return udid.substring(0, 2) + ":" +
                        udid.substring(2, 4) + ":" +
                        udid.substring(4, 6) + ":" +
                        udid.substring(6, 8) + ":" +
                        udid.substring(8, 10) + ":" +
                        udid.substring(10, 12);
            } catch (Exception e) {
                return udid;
            }
        }

        /**
         * Returns the first element that contains cut anywhere, with all spaces and every
         * occurrence of cut removed, e.g. " SW: 2.1" with "SW:" gives "2.1"; returns null when no
         * element contains it.
         */
        private static final String findVersionValue(String[] cu, String cut) {
            String s = null;

            for (String ws : cu) {
                if (ws.contains(cut)) {
                    s = ws;
                    break;
                }
            }

            if (s == null) {
                return null;
            } else {
                return s.replace(" ", "").replace(cut, "");
            }
        }

        public boolean isOnline() {
            // An unset online flag counts as offline.
            return online == null ? false : online;
        }

        /**
         * Used when marking a device as the active master on first sync; these replace null, so
         * toContentValues then writes the values.
         */
        public void setToken(long token) {
            this.token = token;
        }

        public void setMaster(boolean master) {
            this.master = master;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
