package app.core;

import java.util.Arrays;

public final class RequestInfo {

    private final String appName;
    private final String appVersionName;
    private final String deviceVendor;
    private final String deviceName;
    private final String deviceFirmWare;
    private final String screenPixels;
    private final String[] carrierInfo;

    /**
     * Constructs a new {@code RequestInfo} with the specified information
     *
     * @param appName         the name of the app
     * @param appVersionName  the version name of the app
     * @param deviceVendor    the vendor of the device
     * @param deviceName      the name of the device
     * @param deviceFirmWare  the firmware of the device
     * @param screenPixels    the screen pixels of the device
     * @param carrierInfo     information about the carrier
     */
    public RequestInfo(String appName, String appVersionName, String deviceVendor, String deviceName, String deviceFirmWare, String screenPixels, String[] carrierInfo) {
        Preconditions2.checkNotNull(appName, "appName");
        Preconditions2.checkNotNull(appVersionName, "appVersionName");
        Preconditions2.checkNotNull(deviceVendor, "deviceVendor");
        Preconditions2.checkNotNull(deviceName, "deviceName");
        Preconditions2.checkNotNull(deviceFirmWare, "deviceFirmWare");
        Preconditions2.checkNotNull(screenPixels, "screenPixels");
        Preconditions2.checkNotNull(carrierInfo, "carrierInfo");
        this.appName = appName;
        this.appVersionName = appVersionName;
        this.deviceVendor = deviceVendor;
        this.deviceName = deviceName;
        this.deviceFirmWare = deviceFirmWare;
        this.screenPixels = screenPixels;
        this.carrierInfo = carrierInfo;
    }

    /**
     * Returns the version name of the app.
     *
     * @return the version name
     */
    public final String getAppVersionName() {
        return appVersionName;
    }

    /**
     * Returns the name of the app.
     *
     * @return the name of the app
     */
    public final String getAppName() {
        return appName;
    }

    /**
     * Returns the vendor of the device.
     *
     * @return the vendor of the device
     */
    public final String getDeviceVendor() {
        return deviceVendor;
    }

    /**
     * Returns the name of the device.
     *
     * @return the name of the device
     */
    public final String getDeviceName() {
        return deviceName;
    }

    /**
     * Returns the firmware of the device.
     *
     * @return the firmware of the device
     */
    public final String getDeviceFirmWare() {
        return deviceFirmWare;
    }

    /**
     * Returns information about the carrier.
     *
     * @return information about the carrier
     */
    public final String[] getCarrierInfo() {
        return carrierInfo;
    }

    /**
     * Returns pixel information of the screen.
     *
     * @return the screen pixels
     */
    public final String getScreenPixels() {
        return screenPixels;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RequestInfo) {
                RequestInfo requestInfo = (RequestInfo) other;
                if ((Preconditions2.areEqual(this.appName, requestInfo.appName))
                    && (Preconditions2.areEqual(this.appVersionName, requestInfo.appVersionName))
                    && (Preconditions2.areEqual(this.deviceVendor, requestInfo.deviceVendor))
                    && (Preconditions2.areEqual(this.deviceName, requestInfo.deviceName))
                    && (Preconditions2.areEqual(this.deviceFirmWare, requestInfo.deviceFirmWare))
                    && (Preconditions2.areEqual(this.screenPixels, requestInfo.screenPixels))
                    && (Preconditions2.areEqual(this.carrierInfo, requestInfo.carrierInfo))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String name = this.appName;
        int result = (name != null ? name.hashCode() : 0) * 31;
        String versionName = this.appVersionName;
        result = (result + (versionName != null ? versionName.hashCode() : 0)) * 31;
        String vendor = this.deviceVendor;
        result = (result + (vendor != null ? vendor.hashCode() : 0)) * 31;
        String deviceName = this.deviceName;
        result = (result + (deviceName != null ? deviceName.hashCode() : 0)) * 31;
        String firmware = this.deviceFirmWare;
        result = (result + (firmware != null ? firmware.hashCode() : 0)) * 31;
        String screen = this.screenPixels;
        result = (result + (screen != null ? screen.hashCode() : 0)) * 31;
        String[] carrier = this.carrierInfo;
        return result + (carrier != null ? Arrays.hashCode(carrier) : 0);
    }

    @Override
    public String toString() {
        return "RequestInfo(appName=" + this.appName + ", appVersionName=" + this.appVersionName + ", deviceVendor=" + this.deviceVendor + ", deviceName=" + this.deviceName + ", deviceFirmWare=" + this.deviceFirmWare + ", screenPixels=" + this.screenPixels + ", carrierInfo=" + Arrays.toString(this.carrierInfo) + ")";
    }
}
