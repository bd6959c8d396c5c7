/*
 * Looks up a scale factor for the device's default accelerometer in a fixed list of known device
 * and sensor profiles. The constructor resolves the sensor and then fills the list, so
 * getScaleFactor can rely on both. getScaleFactor compares the running device's build fields and
 * the sensor's identity against each profile in turn. It returns the first matching scale, or -1
 * when nothing matches.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class SensorProfileMatcher {
  private List<DeviceProfile> profiles;
  private Sensor sensor;

  public SensorProfileMatcher(Context appContext) {
    SensorManager sensorManager =
        (SensorManager)appContext.getSystemService(Context.SENSOR_SERVICE);
    this.sensor  = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    this.loadProfiles();
  }

  // Known device and sensor combinations with their scale factors
  private void loadProfiles() {
    this.profiles = new ArrayList<>();

    // Arguments follow the DeviceProfile constructor order: scale, brand, device, manufacturer,
    // model, product, sensor name, vendor, type and version.
    this.profiles.add(new DeviceProfile(
      8,
      "samsung",
      "GT-I9100",
      "samsung",
      "GT-I9100",
      "GT-I9100",
      "K3DH Acceleration Sensor",
      "STMicroelectronics",
      Sensor.TYPE_ACCELEROMETER,
      1));

    this.profiles.add(new DeviceProfile(
      2,
      "motorola",
      "umts_spyder",
      "motorola",
      "XT910",
      "XT910_rtdach",
      "LIS3DH 3-axis Accelerometer",
      "ST Micro",
      Sensor.TYPE_ACCELEROMETER,
      1));
  }

  public float getScaleFactor() {
    // Profiles are tried in list order, so if two matched, the earlier one's scale would win.
    for (DeviceProfile profile : profiles) {
      if (profile.matches(this.sensor)) {
        return profile.scale;
      }
    }
    // -1 signals that no profile matched this device and sensor.
    return -1;
  }


  static class DeviceProfile {
    float scale;

    String brand;
    String device;
    String manufacturer;
    String model;
    String product;

    String sensorName;
    String sensorVendor;
    int sensorType;
    int sensorVersion;

    private DeviceProfile(
        float scale,
        String brand,
        String device,
        String manufacturer,
        String model,
        String product,
        String sensorName,
        String sensorVendor,
        int sensorType,
        int sensorVersion) {
      this.scale = scale;
      this.brand = brand;
      this.device = device;
      this.manufacturer = manufacturer;
      this.model = model;
      this.product = product;
      this.sensorName = sensorName;
      this.sensorVendor = sensorVendor;
      this.sensorType = sensorType;
      this.sensorVersion = sensorVersion;
    }

    public boolean matches(Sensor sensor) {
      // Build and sensor strings are trimmed and compared to the stored values ignoring case,
      // while type and version must be equal. All nine checks must pass for a match.
      return Build.BRAND.trim().equalsIgnoreCase(brand)
          && Build.DEVICE.trim().equalsIgnoreCase(device)
          && Build.MANUFACTURER.trim().equalsIgnoreCase(manufacturer)
          && Build.MODEL.trim().equalsIgnoreCase(model)
          && Build.PRODUCT.trim().equalsIgnoreCase(product)
          && sensor.getName().trim().equalsIgnoreCase(sensorName)
          && sensor.getVendor().trim().equalsIgnoreCase(sensorVendor)
          && sensor.getType() == sensorType
          && sensor.getVersion() == sensorVersion;
    }
  }
}
