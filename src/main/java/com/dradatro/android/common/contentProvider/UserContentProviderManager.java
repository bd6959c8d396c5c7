/*
 * Reads and writes sport device rows through the content resolver and brackets each write with
 * transaction commands, sent as queries to BaseContentProvider.CONTENT_URI_TRANSACTION. Each write
 * runs begin, then the operation, then commit inside a try, and any exception leads to rollback.
 * syncDevices reconciles with the server: it converts the server devices, picks active ones for a
 * new user, upserts them through storeDevices, and deletes online rows the server no longer lists.
 * The setDeviceActive methods read devices from DradatroDeviceCache, change their active flags and
 * write them back through storeDevices. Every device method except setDeviceDeleted does nothing
 * unless UserFacade.isInitialized(UserFacade.class) returns true.
 */
package com.dradatro.android.common.contentProvider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import com.dradatro.android.common.AppInstance;
import com.dradatro.android.common.data.DeviceEntities.DeviceColumns;
import com.dradatro.android.common.data.DeviceEntities.SportDevice;
import com.dradatro.android.common.util.DeviceEnums.DeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserContentProviderManager {

    /**
     * Singleton slot, read without a lock by getInstance's first check.
     */
    private static volatile UserContentProviderManager instance;

    private Context context;
    private ContentResolver contentResolver;

    /**
     * Keeps the application context, because the singleton outlives whatever context first created
     * it.
     */
    private UserContentProviderManager(Context context) {
        this.context = context.getApplicationContext();
        contentResolver = context.getContentResolver();
    }

    /**
     * Double-checked locking: only the call that creates the instance uses the context.
     */
    public static UserContentProviderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserContentProviderManager.class) {
                if (instance == null) {
                    instance = new UserContentProviderManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The command travels as the single selection argument of a query and the returned cursor is
     * not read. Each begin is followed by commit or rollback in the methods below.
     */
    protected void begin() {
        context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"beginTransaction"}, null);
    }

    protected void commit() {
        context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"commitTransaction"}, null);
    }

    protected void rollback() {
        context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"rollbackTransaction"}, null);
    }

    /*
     * Device Methods
     */

    public List<SportDevice> getDevices(long userId) {
        // When UserFacade is not initialized, the result is an empty list, which callers cannot
        // tell apart from a user without devices.
        final List<SportDevice> result = new LinkedList<SportDevice>();
        if (UserFacade.isInitialized(UserFacade.class)) {
            // Rows are filtered by the userId column, and each row becomes a SportDevice through
            // fromCursor.
            final Cursor query = contentResolver.query(UserFacade.CONTENT_URI_SPORT_DEVICE, DeviceColumns.PROJECTION, "userId=?", new String[]{String.valueOf(userId)}, null);
            while (query.moveToNext()) {
                result.add(SportDevice.fromCursor(query));
            }
            // close cursor
            CursorHelper.closeCursor(query);
        }
        return result;
    }

    /**
     * Upsert in two steps. One query finds which udids already exist, then one update or insert is
     * built per device and all are applied as a single batch. Example: devices X (already stored)
     * and Y (new) give "udid IN (?,?)" with args [X, Y]. The cursor returns X, so X becomes an
     * update selected by udid=X and Y becomes an insert. A null or empty list does nothing.
     */
    public void storeDevices(List<SportDevice> devices) {
        if (UserFacade.isInitialized(UserFacade.class)) {
            if (devices != null && !devices.isEmpty()) {
                // Sized for one operation per device, the most the loop below can add.
                final ArrayList<ContentProviderOperation> update = new ArrayList<ContentProviderOperation>(devices.size());

                final StringBuilder whereClause = new StringBuilder();
                whereClause.append("udid").append(" IN (");
                int i = 0;
                String[] selectionArgs = new String[devices.size()];
                for (SportDevice device : devices) {
                    if (i > 0) {
                        whereClause.append(",");
                    }
                    whereClause.append("?");
                    selectionArgs[i] = device.udid;
                    i++;
                }
                whereClause.append(")");

                // The existence query has no userId filter, so a udid stored for any user counts
                // as existing and gets an update.
                final Cursor existingCursor = contentResolver.query(UserFacade.CONTENT_URI_SPORT_DEVICE, new String[]{"udid"}, whereClause.toString(), selectionArgs, null);
                final List<String> existingDevices = new LinkedList<String>();
                while (existingCursor.moveToNext()) {
                    existingDevices.add(existingCursor.getString(existingCursor.getColumnIndex("udid")));
                }
                CursorHelper.closeCursor(existingCursor);

                for (SportDevice device : devices) {
                    // Devices with a null family or type get no operation and are silently left
                    // out of the batch.
                    if (device.family != null && device.type != null) {
                        if (existingDevices.contains(device.udid)) {
                            // update
                            update.add(ContentProviderOperation.newUpdate(UserFacade.CONTENT_URI_SPORT_DEVICE).withValues(device.toContentValues())
                                    .withSelection("udid=?", new String[]{device.udid}).build());
                        } else {
                            // insert
                            update.add(ContentProviderOperation.newInsert(UserFacade.CONTENT_URI_SPORT_DEVICE).withValues(device.toContentValues()).build());
                        }
                    }
                }

                // A failing batch is logged and rolled back, and the caller gets no exception and
                // no result.
                try {
                    begin();
                    contentResolver.applyBatch(UserFacade.AUTHORITY, update);
                    commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    rollback();
                }
            }
        }
    }

    /**
     * Makes the given device the only active one among non-deleted devices of its family. Throws
     * IllegalArgumentException when the cache has no device with that udid, but only if UserFacade
     * is initialized.
     */
    public void setDeviceActiveByFamily(String udid) {
        if (UserFacade.isInitialized(UserFacade.class)) {
            final SportDevice device = DradatroDeviceCache.getInstance(context).getDevice(udid);
            if (device != null) {
                // find all devices from the same family
                final List<SportDevice> allDevices = DradatroDeviceCache.getInstance(context).getAllDevices(false);
                final List<SportDevice> update = new LinkedList<SportDevice>();
                for (SportDevice candidate : allDevices) {
                    // The matching family also includes the target device itself, so it is
                    // deactivated here and placed in the update list.
                    if (candidate.family == device.family) {
                        candidate.setActive(false);
                        update.add(candidate);
                    }
                }
                // Must follow the loop, which just cleared this flag. The target is the same
                // cached object as the one in the update list, because getAllDevices shares its
                // elements, so storeDevices writes it as active.
                device.setActive(true);
                storeDevices(update);
            } else {
                // device with given uuid not found!
                throw new IllegalArgumentException("device to set to active is not stored in the database!");
            }
        }
    }

    /**
     * Same procedure as setDeviceActiveByFamily, grouping devices by type instead of family.
     */
    public final void setDeviceActiveByType(String udid) {
        if (UserFacade.isInitialized(UserFacade.class)) {
            final SportDevice device = DradatroDeviceCache.getInstance(context).getDevice(udid);
            if (device != null) {
                // find all devices from the same type
                final List<SportDevice> allDevices = DradatroDeviceCache.getInstance(context).getAllDevices(false);
                final List<SportDevice> update = new LinkedList<SportDevice>();
                for (SportDevice candidate : allDevices) {
                    if (candidate.type == device.type) {
                        candidate.setActive(false);
                        update.add(candidate);
                    }
                }
                device.setActive(true);
                storeDevices(update);
            } else {
                // device with given uuid not found!
                throw new IllegalArgumentException("device to set to active is not stored in the database!");
            }
        }
    }

    /**
     * Deletes by udid alone, so matching rows of every user are removed.
     */
    public final void removeDevice(String udid) {
        if (UserFacade.isInitialized(UserFacade.class)) {
            delete(UserFacade.CONTENT_URI_SPORT_DEVICE, "udid=?", new String[]{udid});
        }
    }

    /**
     * Writes only the isOnline column, as 1, for rows with that udid.
     */
    public void setDeviceOnline(String udid) {
        if (UserFacade.isInitialized(UserFacade.class)) {
            final ContentValues values = new ContentValues();
            values.put("isOnline", 1);
            update(UserFacade.CONTENT_URI_SPORT_DEVICE, values, "udid=?", new String[]{udid});
        }
    }

    /**
     * Runs without the UserFacade check. The row stays stored with deletedAt set to the current
     * time, which is above zero, so the cache getters then treat it as deleted.
     */
    public void setDeviceDeleted(String udid) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("deletedAt", System.currentTimeMillis());
        update(UserFacade.CONTENT_URI_SPORT_DEVICE, contentValues, "udid=?", new String[]{udid});
    }

    /*
     * DAO methods
     */
    /**
     * To Insert a single Record use insert(Uri, ContentValues) and parse the return value into a Long
     *
     * @return the inserted id
     */
    private long insert(Uri uri, ContentValues contentValues) {
        // Returns -1 when the provider returns null or any step throws; otherwise returns the
        // returned uri's text parsed as a long.
        long result = -1;
        try {
            begin();
            final Uri resultUri = contentResolver.insert(uri, contentValues);
            result = resultUri != null ? Long.parseLong(resultUri.toString()) : -1;
            commit();
        } catch (Exception e) {
            rollback();
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inserts several records at once.
     *
     * @return true if the bulk insert succeeded
     */
    private boolean insert(Uri uri, ContentValues[] contentValues) {
        // Reports true only when begin, bulkInsert and commit all returned; the inserted row count
        // is ignored.
        boolean success = false;
        try {
            begin();
            contentResolver.bulkInsert(uri, contentValues);
            commit();
            success = true;
        } catch (Exception e) {
            rollback();
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Errors are logged and rolled back, and never reach the caller.
     */
    private void update(Uri uri, ContentValues contentValues, String where, String[] selectionArgs) {
        try {
            begin();
            contentResolver.update(uri, contentValues, where, selectionArgs);
            commit();
        } catch (Exception e) {
            rollback();
            e.printStackTrace();
        }
    }

    /**
     * Same bracketing and error handling as update.
     */
    private void delete(Uri uri, String where, String[] selectionArgs) {
        try {
            begin();
            contentResolver.delete(uri, where, selectionArgs);
            commit();
        } catch (Exception e) {
            rollback();
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for userId -1 or when UserFacade is not initialized. A non-empty server list is
     * upserted and online rows missing from it are deleted. A null or empty server list deletes
     * every online row of the user. Rows that are not online are never removed here. Example: the
     * database has online A and B and offline C, and the server sends A, so only B is deleted.
     */
    public void syncDevices(List<UserSportDevice> serverDevices, long userId) {
        if (UserFacade.isInitialized(UserFacade.class) && userId != -1L) {
            final List<SportDevice> dbDevices = getDevices(userId);

            //handle devices received from server
            if (serverDevices != null && !serverDevices.isEmpty()) {
                // A user counts as new when the database holds no rows for that user id before
                // this sync.
                boolean isNewUser = dbDevices.isEmpty();

                //convert to sport devices
                final List<SportDevice> allDevices = new LinkedList<SportDevice>();
                for (UserSportDevice dev : serverDevices) {
                    allDevices.add(SportDevice.fromServerDevice(dev, userId));
                }

                if (isNewUser) {
                    //if user is registered on this device => use newest device of this category as active
                    Map<DeviceType, SportDevice> activeDeviceByTypeMap = new HashMap<DeviceType, SportDevice>();
                    SportDevice tmpDev = null;
                    for (SportDevice dev : allDevices) {
                        tmpDev = activeDeviceByTypeMap.get(dev.type);
                        if (tmpDev == null) {
                            activeDeviceByTypeMap.put(dev.type, dev);
                        } else {
                            if (dev.createdAt > tmpDev.createdAt) {
                                activeDeviceByTypeMap.put(dev.type, dev);
                            }
                        }
                    }
                    //set the active devices
                    for (Map.Entry<DeviceType, SportDevice> entry : activeDeviceByTypeMap.entrySet()) {
                        entry.getValue().setActive(true);
                        entry.getValue().setPaired(true);
                        entry.getValue().setDeviceToken(AppInstance.getInstance().getPushService().getDeviceToken());
                    }
                }

                //save the server devices in the content provider.
                storeDevices(allDevices);

                //look for devices that are no longer known by the server.
                final List<String> removeDevices = new LinkedList<String>();
                // Only online rows are removal candidates, so offline rows survive even when the
                // server does not list them.
                for (SportDevice dev : dbDevices) {
                    if (dev.isOnline() && !listContainsDevice(allDevices, dev.udid)) {
                        removeDevices.add(dev.udid);
                    }
                }
                //remove those devices
                if (!removeDevices.isEmpty()) {
                    // Builds one placeholder per udid, matching the argument array passed to
                    // delete.
                    final StringBuilder where = new StringBuilder();
                    where.append("udid").append(" IN (");
                    for (int i = 0; i < removeDevices.size(); i++) {
                        if (i > 0) {
                            where.append(",");
                        }
                        where.append("?");
                    }
                    where.append(")");
                    delete(UserFacade.CONTENT_URI_SPORT_DEVICE, where.toString(), removeDevices.toArray(new String[removeDevices.size()]));
                }
            }
            //no devices received from server
            else {
                // Collects the online rows' udids and their placeholders in one pass, then deletes
                // them with a single IN query.
                if (dbDevices != null && !dbDevices.isEmpty()) {
                    //removes all devices (received from server) from the database.
                    final List<String> removeDevices = new LinkedList<String>();
                    final StringBuilder where = new StringBuilder();
                    where.append("udid").append(" IN (");
                    boolean firstEntry = true;
                    for (SportDevice dev : dbDevices) {
                        if (dev.isOnline()) {
                            if (firstEntry) {
                                firstEntry = false;
                            } else {
                                where.append(",");
                            }
                            where.append("?");
                            removeDevices.add(dev.udid);
                        }
                    }
                    where.append(")");
                    delete(UserFacade.CONTENT_URI_SPORT_DEVICE, where.toString(), removeDevices.toArray(new String[removeDevices.size()]));
                }
            }
        }
    }

    /**
     * Returns false for a null or empty list or a null udid; otherwise true on the first device
     * whose udid equals it.
     */
    private boolean listContainsDevice(List<SportDevice> list, String udid) {
        boolean containsDevice = false;
        if (list != null && !list.isEmpty() && udid != null) {
            for (SportDevice dev : list) {
                if (udid.equals(dev.udid)) {
                    containsDevice = true;
                    break;
                }
            }
        }
        return containsDevice;
    }
}
