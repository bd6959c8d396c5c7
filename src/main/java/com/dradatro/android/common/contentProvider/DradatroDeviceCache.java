/*
 * Keeps an in-memory list of the current user's sport devices, mirrored from the content provider,
 * and answers lookups by udid, type and family from that list. update() reloads rows through
 * UserContentProviderManager.getDevices for UserManager's current user id and merges them into the
 * shared list. It keeps existing SportDevice objects and copies fresh values into them, so objects
 * callers already hold see the new data. It reruns when the sport device URI changes, when the
 * "userId" setting changes, or when updateCache is called. The getters and update all synchronize
 * on the cache instance, so a query never walks the list while a merge is in progress.
 */
package com.dradatro.android.common.contentProvider;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.text.TextUtils;

import com.settings.observer.SettingsChangedListener;
import com.settings.observer.SettingsObserver;
import com.dradatro.android.common.data.DeviceEntities.SportDevice;
import com.dradatro.android.common.user.UserManager;
import com.dradatro.android.common.util.DeviceEnums.DeviceFamily;
import com.dradatro.android.common.util.DeviceEnums.DeviceType;
import com.dradatro.android.common.util.ThreadProvider;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DradatroDeviceCache {

    /**
     * Singleton slot, read without a lock by getInstance's first check; volatile makes a fully
     * built instance visible to other threads.
     */
    private static volatile DradatroDeviceCache instance;

    private Context context;
    /**
     * Entries stay in the order they were first added, so the getters that return the first match
     * depend on this order.
     */
    private final List<SportDevice> devices = Collections.synchronizedList(new LinkedList<SportDevice>());
    /**
     * Callbacks run on the ThreadProvider handler's thread, and every change notification triggers
     * a full reload of the list.
     */
    private final ContentObserver contentObserver = new ContentObserver(ThreadProvider.getInstance().getHandler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            update();
        }
    };
    /**
     * Only the key "userId" triggers a reload, which switches the list to the new current user's
     * devices; null or empty keys are ignored.
     */
    private final SettingsChangedListener userIdChangedListener = new SettingsChangedListener() {
        @Override
        public void onDataChanged(String key) {
            if (key != null && !key.isEmpty()) {
                if (key.equals("userId")) {
                    update();
                }
            }
        }
    };

    /**
     * Loads once before registering, so the first getInstance call already returns a filled cache.
     * When UserFacade is not initialized, nothing is registered and only updateCache refreshes the
     * list afterwards.
     */
    private DradatroDeviceCache(Context context) {
        // Keeps the application context so the long-lived singleton holds no shorter-lived
        // context.
        this.context = context.getApplicationContext();

        update();
        if (UserFacade.isInitialized(UserFacade.class)) {
            this.context.getContentResolver().registerContentObserver(UserFacade.CONTENT_URI_SPORT_DEVICE, true, contentObserver);
            SettingsObserver.addListener(userIdChangedListener);
        }
    }

    /**
     * Double-checked locking: the context is used only by the call that creates the instance, and
     * later calls ignore it.
     */
    public static DradatroDeviceCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DradatroDeviceCache.class) {
                if (instance == null) {
                    instance = new DradatroDeviceCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Merges in three passes. Example: the cache holds A and B, and the database returns B' and C.
     * B is updated in place from B', C is appended, and A is dropped because its udid is not in
     * contains, leaving the list as B, C.
     */
    private synchronized void update() {
        final List<SportDevice> tmpDevices = UserContentProviderManager.getInstance(context).getDevices(UserManager.getInstance().currentUserId.get().longValue());
        final List<String> contains = new LinkedList<String>();
        SportDevice currentDevice = null;
        // entries with an empty udid can never be matched, so they are dropped and re-added below
        final Iterator<SportDevice> emptyIterator = devices.iterator();
        while (emptyIterator.hasNext()) {
            if (TextUtils.isEmpty(emptyIterator.next().udid)) {
                emptyIterator.remove();
            }
        }
        // first sync device info
        for (SportDevice sportDevice : tmpDevices) {
            // Lookup by udid; devices with an empty udid never match and are appended fresh on
            // every update.
            currentDevice = getDevice(devices, sportDevice.udid);
            // An unknown udid means a new row, so the database object itself becomes the cached
            // entry.
            if (currentDevice == null) {
                devices.add(sportDevice);
                contains.add(sportDevice.udid);
            } else {
                // A known udid keeps the cached object's identity and only overwrites its fields.
                copyDeviceData(currentDevice, sportDevice);
                contains.add(currentDevice.udid);
            }
        }

        // then remove entries that are no longer stored into the database
        final Iterator<SportDevice> iterator = devices.iterator();
        // Any entry whose udid was not seen in this load is removed from the cache.
        SportDevice tmpDevice;
        while (iterator.hasNext()) {
            tmpDevice = iterator.next();
            if (!contains.contains(tmpDevice.udid)) {
                iterator.remove();
            }
        }
    }

    /**
     * Copies every field, udid included, field by field, so the target object stays the same
     * instance that callers may already hold.
     */
    private void copyDeviceData(SportDevice to, SportDevice from) {
        to.id = from.id;
        to.setNickname(from.getNickname());
        to.udid = from.udid;
        to.name = from.name;
        to.family = from.family;
        to.type = from.type;
        to.model = from.model;
        to.createdAt = from.createdAt;
        to.updatedAt = from.updatedAt;
        to.firmwareVersion = from.firmwareVersion;
        to.hardwareVersion = from.hardwareVersion;
        to.serialNumber = from.serialNumber;
        to.vendor = from.vendor;
        to.description = from.description;

        to.setConnectionInfo(from.getConnectionInfo());
        to.setDeviceToken(from.getDeviceToken());
        to.setDeletedAt(from.getDeletedAt());
        to.setActive(from.isActive());
        to.setPaired(from.isPaired());
        to.setOnline(from.isOnline());
    }

    /**
     * Sets the slot to null after cleanup, so the next getInstance builds a new cache that loads
     * and registers again.
     */
    public static void invalidate() {
        if (instance != null) {
            instance.invalidateInternally();
            instance = null;
        }
    }

    /**
     * Only the list is cleared; SportDevice objects and lists already returned to callers stay
     * untouched, because the getters hand out new lists.
     */
    private synchronized void invalidateInternally() {
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(instance.contentObserver);
        }

        // clean up list
        devices.clear();
    }

    /**
     * Returns null for a null or empty udid, or when no cached device has that udid.
     */
    public synchronized SportDevice getDevice(String udid) {
        return getDevice(devices, udid);
    }

    /**
     * Linear scan that returns the first device whose udid matches.
     */
    private SportDevice getDevice(List<SportDevice> fromList, String udid) {
        SportDevice result = null;
        if (!TextUtils.isEmpty(udid)) {
            for (SportDevice device : fromList) {
                if (device.udid.equals(udid)) {
                    result = device;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first device in list order that is not deleted (deletedAt <= 0), is active and
     * has the given type. Returns null for a null type or when none matches.
     */
    public synchronized SportDevice getActiveDevice(DeviceType type) {
        SportDevice sportDevice = null;
        if (type != null) {
            for (SportDevice device : devices) {
                if (device.getDeletedAt() <= 0 && device.isActive()) {
                    if (device.type == type) {
                        sportDevice = device;
                        break;
                    }
                }
            }
        }
        return sportDevice;
    }

    /**
     * Same rule as the type variant, but matches on family.
     */
    public synchronized SportDevice getActiveDevice(DeviceFamily deviceFamily) {
        SportDevice sportDevice = null;
        if (deviceFamily != null) {
            for (SportDevice device : devices) {
                if (device.getDeletedAt() <= 0 && device.isActive()) {
                    if (device.family == deviceFamily) {
                        sportDevice = device;
                        break;
                    }
                }
            }
        }
        return sportDevice;
    }

    /**
     * Filters only on the online flag, so deleted devices that are offline are included.
     */
    public synchronized List<SportDevice> getOfflineDevices() {
        final List<SportDevice> result = new LinkedList<SportDevice>();
        for (SportDevice device : devices) {
            if (!device.isOnline()) {
                result.add(device);
            }
        }
        return result;
    }

    public synchronized List<SportDevice> getDeletedDevices() {
        List<SportDevice> result = new LinkedList<SportDevice>();
        for (SportDevice device : devices) {
            if (device.getDeletedAt() > 0) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * When includeDeleted is false, every device with deletedAt above zero is removed, so
     * only devices with a deletedAt of zero or less remain.
     */
    public synchronized List<SportDevice> getAllDevices(boolean includeDeleted) {
        // The copy lets callers add to or remove from the result without changing the cache. The
        // SportDevice elements are still the cached objects, so setting a field on one changes the
        // cache.
        final List<SportDevice> result = new LinkedList<SportDevice>(devices);
        if (!includeDeleted) {
            final Iterator<SportDevice> iterator = result.iterator();
            SportDevice tmpDevice;
            while (iterator.hasNext()) {
                tmpDevice = iterator.next();
                // This test matches the deletedAt <= 0 used by the other getters, so a device
                // with deletedAt of 0 counts as not deleted and is kept here.
                if (tmpDevice.getDeletedAt() > 0) {
                    iterator.remove();
                }
            }
        }
        return result;
    }

    public synchronized List<SportDevice> getAllDevices() {
        return getAllDevices(true);
    }

    /**
     * Among non-deleted devices of the type, picks the largest createdAt. Example: createdAt 100
     * and 200 gives the 200 device. On a tie the earlier device in list order wins, because only a
     * strictly greater value replaces the current result.
     */
    public synchronized SportDevice getLatestDeviceByType(DeviceType type) {
        SportDevice result = null;
        if (type != null) {
            final List<SportDevice> resultCandidate = new LinkedList<SportDevice>();
            for (SportDevice device : devices) {
                if (device.getDeletedAt() <= 0 && device.type == type) {
                    resultCandidate.add(device);
                }
            }

            // search for latest
            for (SportDevice device : resultCandidate) {
                if (device.getDeletedAt() <= 0) {
                    if (result == null) {
                        result = device;
                    } else if (device.createdAt > result.createdAt) {
                        result = device;
                    }
                }
            }
        }
        return result;
    }

    /**
     * True when at least one non-deleted device has the given type; false for a null type.
     */
    public synchronized boolean hasDevices(DeviceType type) {
        boolean result = false;
        if (type != null) {
            final List<SportDevice> resultCandidate = new LinkedList<SportDevice>();
            for (SportDevice device : devices) {
                if (device.getDeletedAt() <= 0 && device.type == type) {
                    resultCandidate.add(device);
                }
            }
            result = !resultCandidate.isEmpty();
        }
        return result;
    }

    /**
     * Public entry for a manual reload; the lock is taken inside update.
     */
    public void updateCache() {
        update();
    }

    /**
     * The type is compared with ==, so a null type returns the non-deleted devices whose type is
     * null. getActiveDevice instead returns null for a null type.
     */
    public synchronized List<SportDevice> getDevicesByType(DeviceType type) {
        List<SportDevice> result = new LinkedList<SportDevice>();
        for (SportDevice device : devices) {
            // Only devices with a deletedAt of zero or less are returned; a deletedAt of exactly 0
            // is included.
            if (device.getDeletedAt() <= 0 && device.type == type) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * Same rule as getDevicesByType, matching on family; a null family matches devices whose
     * family is null.
     */
    public synchronized List<SportDevice> getDevicesByFamily(DeviceFamily family) {
        List<SportDevice> result = new LinkedList<SportDevice>();
        for (SportDevice device : devices) {
            if (device.getDeletedAt() <= 0 && device.family == family) {
                result.add(device);
            }
        }
        return result;
    }
}
