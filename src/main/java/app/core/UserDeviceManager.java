/*
 * Keeps the local device table in step with the device list the webservice returns for a user.
 * syncDevices loads the stored rows through getDevices, turns the response into DeviceRow objects,
 * writes them with storeDevices and deletes online rows the response no longer holds; offline rows
 * are kept. Writes go through the content resolver between begin, commit and rollback calls sent
 * to the provider's transaction URI. The public data methods do nothing while UserFacade is not
 * initialized.
 */
package app.core;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.user.model.UserFacade;

import app.core.DeviceConstants.DeviceType;
import app.core.DeviceContract.DeviceRow;
import app.core.DeviceContract.DeviceTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class UserDeviceManager {

    /**
     * A single instance for the process, created lazily with double-checked locking; volatile
     * makes the fully built object visible to other threads.
     */
    private static volatile UserDeviceManager instance;

    private Context appContext;
    private ContentResolver contentResolver;

    private UserDeviceManager(Context context) {
        // The application context is kept so the singleton does not hold an activity; the first
        // caller's context serves the whole process.
        this.appContext = context.getApplicationContext();
        this.contentResolver = context.getContentResolver();
    }

    public static UserDeviceManager getInstance(Context context){
        if(instance == null){
            synchronized (UserDeviceManager.class){
                if(instance == null){
                    instance = new UserDeviceManager(context);
                }
            }
        }
        return instance;
    }


    protected void beginTransaction() {
        // Transaction control is sent as a query on the transaction URI, with the command name as
        // the only selection argument.
        appContext.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"beginTransaction"}, null);
    }

    protected void commitTransaction() {
        appContext.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"commitTransaction"}, null);
    }

    protected void rollbackTransaction() {
        appContext.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"rollbackTransaction"}, null);
    }


    /**
     * Returns the user's rows, or an empty list when UserFacade is not initialized.
     */
    public List<DeviceRow> getDevices(long userId) {
        List<DeviceRow> devices = new LinkedList<>();

        if (!UserFacade.isInitialized(UserFacade.class)) {
            return devices;
        }

        Cursor cursor = contentResolver.query(UserFacade.CONTENT_URI_SPORT_DEVICE,
                DeviceTable.columnNames,
                "userId=?",
                new String[]{String.valueOf(userId)},
                null);

        while (cursor.moveToNext()) {
            DeviceRow row = DeviceRow.fromCursor(cursor);
            devices.add(row);
        }

        CursorHelper.closeCursor(cursor);

        return devices;
    }

    /**
     * Writes rows keyed by udid: one query finds which udids already exist, then a single batch
     * updates those and inserts the rest.
     */
    public void storeDevices(List<DeviceRow> devices) {

        if (!UserFacade.isInitialized(UserFacade.class)) {
            return;
        }

        if (devices == null || devices.isEmpty()) {
            return;
        }

        // build selection
        StringBuilder builder = new StringBuilder();
        // Builds one placeholder per row, e.g. three rows give "udid IN (?,?,?)" with their udids
        // as the arguments.
        builder.append("udid").append(" IN (");
        final String[] args = new String[devices.size()];
        int i = 0;
        for (DeviceRow d : devices) {
            if (i > 0) {
                builder.append(",");
            }

            builder.append("?");
            args[i] = d.udid;
            i++;
        }
        builder.append(")");

        // get current devices
        Cursor cursor = contentResolver.query(UserFacade.CONTENT_URI_SPORT_DEVICE, new String[]{"udid"}, builder.toString(), args, null);
        List<String> udids = new LinkedList<>();
        while (cursor.moveToNext()) {
            udids.add(cursor.getString(cursor.getColumnIndex("udid")));
        }
        CursorHelper.closeCursor(cursor);

        final ArrayList<ContentProviderOperation> ops = new ArrayList<>(devices.size());

        for (DeviceRow d : devices) {
            // Rows with a null family or type are not written.
            if (d.family == null || d.type == null) {
                continue;
            }

            // An update carries only the row's non-null columns, so the active, master and token
            // values already stored survive a sync whose rows leave them null.
            if (udids.contains(d.udid)) {
                // update
                ops.add(ContentProviderOperation
                        .newUpdate(UserFacade.CONTENT_URI_SPORT_DEVICE)
                        .withValues(d.toContentValues())
                        .withSelection("udid=?", new String[]{d.udid})
                        .build());
            } else {
                // insert
                ops.add(ContentProviderOperation
                        .newInsert(UserFacade.CONTENT_URI_SPORT_DEVICE)
                        .withValues(d.toContentValues())
                        .build());
            }
        }

        // Any exception from the batch is logged and a rollback is requested instead of a commit.
        try {
            beginTransaction();
            contentResolver.applyBatch(UserFacade.AUTHORITY, ops);
            commitTransaction();
        } catch (Exception e) {
            Logger.error("UserContentProviderMana", "storeDevices", e);
            rollbackTransaction();
        }
    }


    /**
     * A single delete wrapped in the same begin, commit and rollback calls as storeDevices.
     */
    private void deleteRows(Uri uri, String where, String[] args) {
        try {
            beginTransaction();
            contentResolver.delete(uri, where, args);
            commitTransaction();
        } catch (Exception e) {
            rollbackTransaction();
            Logger.error("UserContentProviderMana", "delete", e);
        }
    }

    public void syncDevices(List<UserSportDevice> devices, long userId) {

        if (!UserFacade.isInitialized(UserFacade.class)) {
            return;
        }

        // -1 is the default of the userId column and is treated as no user.
        if (userId == -1) {
            return;
        }

        List<DeviceRow> oldDevices = getDevices(userId);

        //noinspection StatementWithEmptyBody
        if (devices == null || devices.isEmpty()) {
            /* an empty webservice response removes the local online devices below */
        } else {
            // No local rows for this user marks the first sync.
            boolean isUnsynced = oldDevices.isEmpty();

            List<DeviceRow> newDevices = new LinkedList<>();
            for (UserSportDevice d : devices) {
                DeviceRow row = DeviceRow.fromDevice(d, userId);
                newDevices.add(row);
            }

            if (isUnsynced) {
                // first sync: the latest device of each type becomes the active master
                Map<DeviceType, DeviceRow> lastDeviceRegister = new HashMap<>();

                // Keeps the row with the largest updatedAt for each type, and on a tie the one met
                // first stays; updatedAt 100 and 200 for the same type selects the 200 row.
                for (DeviceRow row : newDevices) {
                    DeviceRow lastDevice = lastDeviceRegister.get(row.type);
                    if (lastDevice == null) {
                        lastDeviceRegister.put(row.type, row);
                    } else {
                        if (row.updatedAt > lastDevice.updatedAt) {
                            lastDeviceRegister.put(row.type, row);
                        }
                    }
                }

                for(Map.Entry<DeviceType, DeviceRow> entry : lastDeviceRegister.entrySet()) {
                    entry.getValue().setActive(true);
                    entry.getValue().setMaster(true);
                    // Flags and token are set only on first sync; later syncs write rows without
                    // them, leaving the stored values as they are.
                    entry.getValue().setToken(DeviceUtil.getSerialNumberHash());
                }
            }

            // store all update devices
            storeDevices(newDevices);

            // delete missing devices
            List<String> missingIds = new LinkedList<>();
            // Only online rows can be deleted: an online row whose udid is absent from the
            // response is removed, while offline rows stay.
            for (DeviceRow old : oldDevices) {
                if (!old.isOnline()) {
                    continue;
                }

                if (!containsUdid(newDevices, old.udid)) {
                    missingIds.add(old.udid);
                }
            }

            if (!missingIds.isEmpty()) {
                StringBuilder sql = new StringBuilder();
                sql.append("udid")
                        .append(" IN (");

                for (int i = 0; i < missingIds.size(); i++) {
                    if (i > 0) {
                        sql.append(",");
                    }
                    sql.append("?");
                }

                sql.append(")");

                // Placeholders and arguments line up one to one, e.g. two missing udids give "udid
                // IN (?,?)".
                String[] args = missingIds.toArray(new String[missingIds.size()]);

                deleteRows(UserFacade.CONTENT_URI_SPORT_DEVICE, sql.toString(), args);
            }
            return;
        }

        // Reached only for a null or empty response: each online row of the user is deleted and
        // offline rows stay.
        if (oldDevices != null && !oldDevices.isEmpty()) {
            // delete all online devices
            boolean first = true;
            List<String> ids = new LinkedList<>();

            StringBuilder sql = new StringBuilder();
            sql.append("udid")
                    .append(" IN (");

            for (DeviceRow old : oldDevices) {
                if (!old.isOnline()) {
                    continue;
                }

                // first controls the comma, so offline rows skipped above add neither a
                // placeholder nor an argument.
                if (first) {
                    first = false;
                } else {
                    sql.append(",");
                }
                sql.append("?");
                ids.add(old.udid);
            }
            sql.append(")");

            String[] args = ids.toArray(new String[ids.size()]);

            deleteRows(UserFacade.CONTENT_URI_SPORT_DEVICE, sql.toString(), args);
        }
    }

    /**
     * Linear search by exact udid string; the response rows carry udids formatted by fromDevice,
     * so the match is against the colon form.
     */
    private boolean containsUdid(List<DeviceRow> rows, String id) {

        if (rows == null || rows.isEmpty() || id == null) {
            return false;
        }

        for (DeviceRow row : rows) {
            if (id.equals(row.udid)) {
                return true;
            }
        }
        return false;
    }
}
