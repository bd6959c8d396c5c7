package app.core;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class stores the network headers, that are set with every request.
 */
public class NetworkHeaders implements Serializable {

  private final Map<String, String> headers;
  private final AppCredentials credentials;

  private NetworkHeaders(Map<String, String> headers, AppCredentials credentials) {
    this.headers = headers;
    this.credentials = credentials;
  }

  public AppCredentials getCredentials() {
    return credentials;
  }

  Map<String, String> getHeaders() {
    return headers;
  }

  boolean hasCredentials() {
    return credentials != null;
  }


  static final class AppCredentials implements Serializable {

    private String appKey;
    private String userToken;

    String getAppKey() {
      return appKey;
    }

    String getUserToken() {
      return userToken;
    }
  }

  /**
   * Base class for building header sets.
   */
  public static class BaseBuilder {

    private final Map<String, String> headers = new HashMap<>();

    protected Map<String, String> getHeaders() {
      return headers;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseBuilder> T addHeader(String key, String value) {
      if (key == null || key.length() == 0 || value == null) {
        throw new IllegalArgumentException("Header key / value MUST not be empty");
      }

      headers.put(key, value);
      return (T) this;
    }

    public NetworkHeaders build() {
      return new NetworkHeaders(getHeaders(), null);
    }
  }

  /**
   * A class for building a set of network headers.
   */
  public static class Builder extends BaseBuilder {

    private final AppCredentials credentials = new AppCredentials();

    public Builder() {
      super();
    }

    public Builder(Context context) {
      super();
      setAppKey(ApiUtils.getAppPackageName(context));
      setUserToken(ApiUtils.getAppSecret(context));
      setAppVersion(ApiUtils.getAppVersionName(context));

      setDeviceName(ApiUtils.getDeviceModel());
      setDeviceVendor(ApiUtils.getDeviceManufacturer());
      setDeviceFirmware(ApiUtils.getOsVersion());

      setCarrier(ApiUtils.sha1Hex(ApiUtils.formatOperator(ApiUtils.getSimOperatorInfo(context))));

      setScreenPixels(ApiUtils.getScreenResolution(context));
    }

    @Override
    public NetworkHeaders build() {
      return new NetworkHeaders(getHeaders(), credentials);
    }

    /**
     * Stores the app key in the credentials and adds it as the X-App-Key header.
     *
     * @param key the app key
     *
     * @return the builder instance
     */
    public Builder setAppKey(String key) {
      credentials.appKey = key;
      return addHeader("X-App-Key", key);
    }

    /**
     * Stores the user token in the credentials. No header is added.
     *
     * @param userToken the user token
     *
     * @return the builder instance
     */
    public Builder setUserToken(String userToken) {
      credentials.userToken = userToken;
      return this;
    }

    /**
     * Adds the X-App-Version header.
     *
     * @param version the app version
     *
     * @return the builder instance
     */
    public Builder setAppVersion(String version) {
      return addHeader("X-App-Version", version);
    }

    /**
     * Adds the X-Screen-Pixels header.
     *
     * @param resolution the screen resolution
     *
     * @return the builder instance
     */
    public Builder setScreenPixels(String resolution) {
      return addHeader("X-Screen-Pixels", resolution);
    }

    /**
     * Adds the X-Device-Name header.
     *
     * @param name the device name
     *
     * @return the builder instance
     */
    public Builder setDeviceName(String name) {
      return addHeader("X-Device-Name", name);
    }

    /**
     * Adds the X-Device-Vendor header.
     *
     * @param vendor the device vendor
     *
     * @return the builder instance
     */
    public Builder setDeviceVendor(String vendor) {
      return addHeader("X-Device-Vendor", vendor);
    }

    /**
     * Adds the X-Carrier header; <code>null</code> is sent as an empty value.
     *
     * @param carrier the carrier
     *
     * @return the builder instance
     */
    public Builder setCarrier(String carrier) {
      if (carrier == null) {
        carrier = "";

      }
      return addHeader("X-Carrier", carrier);
    }

    /**
     * Adds the X-Device-Firmware header.
     *
     * @param firmware the device firmware
     *
     * @return the builder instance
     */
    public Builder setDeviceFirmware(String firmware) {
      return addHeader("X-Device-Firmware", firmware);
    }

    /**
     * Adds the X-App-Info header if <i>isModifiedApk</i> is set to <code>true</code>, otherwise nothing is added.
     *
     * @param isModifiedApk whether the apk is modified
     *
     * @return the builder instance
     */
    public Builder setAppInfoFlag(Boolean isModifiedApk) {
      if (isModifiedApk != null && isModifiedApk) {
        addHeader("X-App-Info", "Cr4cked");
      }
      return this;
    }
  }
}
