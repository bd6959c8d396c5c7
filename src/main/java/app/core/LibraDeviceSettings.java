/*
 * Keeps the identity and version details of one device as persisted preferences, filled once from
 * a webservice UserSportDevice. The object passes itself as the StorageProvider of every
 * preference and forwards getStorage to the given source, so all seven values live in that
 * source's storage. applyDevice writes them only while no device id is stored, and clearAll
 * removes them so that a later applyDevice can fill them again.
 */
package app.core;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

public final class LibraDeviceSettings implements StorageProvider {
    public final ObservablePreference<String> firmwareVersion;
    public final ObservablePreference<String> softwareVersion;
    public final ObservablePreference<String> hardwareVersion;
    public final ObservablePreference<String> model;
    public final ObservablePreference<String> manufacturer;
    public final ObservablePreference<String> deviceId;
    public final ObservablePreference<Boolean> syncedWithWebservice;
    private final StorageProvider source;


    /**
     * Every preference defaults to an empty string or false, so an absent value reads as that
     * default rather than null.
     */
    public LibraDeviceSettings(StorageProvider source) {
        this.firmwareVersion = new ObservablePreference<>(String.class, "libraFirmwareVersion", "", this);
        this.softwareVersion = new ObservablePreference<>(String.class, "libraSoftwareVersion", "", this);
        this.hardwareVersion = new ObservablePreference<>(String.class, "libraHardwareVersion", "", this);
        this.model = new ObservablePreference<>(String.class, "libraModel", "", this);
        this.manufacturer = new ObservablePreference<>(String.class, "libraManufacturer", "", this);
        this.deviceId = new ObservablePreference<>(String.class, "libraDeviceId", "", this);
        this.syncedWithWebservice = new ObservablePreference<>(Boolean.class, "libraSyncedWithWebservice", false, this);

        this.source = source;
    }

    private final String findVersionValue(String[] parts, String prefix) {
        String found = null;

        for (String part : parts) {
            if (part.contains(prefix)) {
                found = part;
                break;
            }
        }

        if (found == null) {
            return null;
        }

        return found.replace(" ", "").replace(prefix, "");
    }

    /**
     * Initializes this object from an instance of {@link UserSportDevice}
     *
     * @param sportDevice an object instance with data to reuse
     */
    public void applyDevice(UserSportDevice sportDevice) {
        if (sportDevice == null) {
            return;
        }

        // A stored non-empty device id means a device was already applied; later calls change
        // nothing until clearAll.
        if (hasDeviceId()) {
            return;
        }

        String macAddress = sportDevice.getUdid();
        if (macAddress != null) {
            StringBuilder sb = new StringBuilder();
            int length = macAddress.length();
            // Inserts a colon before each even index after the first, e.g. "abcdef012345" becomes
            // "ab:cd:ef:01:23:45"; unlike DeviceRow.formatUdid it groups any length, so "abc"
            // gives "ab:c".
            for (int i = 0; i < length; ++i) {
                if (i > 0 && (i % 2 == 0)) {
                    sb.append(":");
                }
                sb.append(macAddress.charAt(i));
            }

            macAddress = sb.toString();
        }

        // setValueIfChanged stores the value and marks it dirty, meaning not yet synced, when it
        // differs from the value held in memory.
        deviceId.setValueIfChanged(macAddress);
        syncedWithWebservice.setValueIfChanged(true);
        model.setValueIfChanged(sportDevice.getName());
        manufacturer.setValueIfChanged(sportDevice.getVendor());

        String[] versions = sportDevice.getVersion().split(",");

        // With fewer than three comma-separated parts no version is updated, though the id, model
        // and manufacturer above are already saved.
        if (versions.length < 3) {
            return;
        }

        String buffer;

        buffer = findVersionValue(versions, "HW:");
        if (buffer != null) {
            this.hardwareVersion.setValueIfChanged(buffer);
        }

        buffer = findVersionValue(versions, "SW:");
        if (buffer != null) {
            this.softwareVersion.setValueIfChanged(buffer);
        }

        buffer = findVersionValue(versions, "FW:");
        if (buffer != null) {
            this.firmwareVersion.setValueIfChanged(buffer);
        }
    }

    @Override
    public Storage getStorage() {
        return source.getStorage();
    }

    /**
     * The default empty string counts as no id.
     */
    public boolean hasDeviceId() {
        return !StringUtil.isEmpty(deviceId.getValue());
    }

    /**
     * Each clear removes the stored property and pushes the default value to anyone observing that
     * preference.
     */
    public void clearAll() {
        deviceId.clear();
        firmwareVersion.clear();
        softwareVersion.clear();
        hardwareVersion.clear();
        model.clear();
        manufacturer.clear();
        syncedWithWebservice.clear();
    }

}
