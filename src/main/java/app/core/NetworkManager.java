package app.core;

import android.content.Context;
import android.support.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class NetworkManager {

  private static NetworkConfiguration configuration;
  private static final Map<Class<? extends CommunicationWrapper<? extends BaseCommunication>>, CommunicationWrapper<? extends BaseCommunication>> wrappers = new HashMap<>();

  private static String pendingDeviceToken = null;

  /**
   * <p>
   * Clears the cookies of all communication instances, which are currently active.
   * <p/>
   */
  public static void clearCommunications() {
    synchronized (wrappers) {
      for (Map.Entry<Class<? extends CommunicationWrapper<? extends BaseCommunication>>, CommunicationWrapper<? extends BaseCommunication>> entry : wrappers.entrySet()) {
        entry.getValue().getCommunication().clearCookies();
      }
    }
  }

  /**
   * Set the configuration.
   *
   * @param configuration the configuration to be set.
   */
  public static void setConfiguration(@NonNull NetworkConfiguration configuration) {
    NetworkManager.configuration = configuration;
  }

  /**
   * Initialize the configuration from the given application. The given application needs to implement the
   * {@link app.core.ConfigurationProvider}.
   *
   * @param context the application from which to get the configuration from. Must implement {@link
   *                app.core.ConfigurationProvider}.
   *
   * @throws IllegalArgumentException if the application does not implement {@link app.core.ConfigurationProvider}
   */
  public static void init(@NonNull Context context) {
    Context applicationContext = context.getApplicationContext();
    if (!(applicationContext instanceof ConfigurationProvider)) {
      throw new IllegalArgumentException("Application MUST be an instance of RtNetworkConfigurationProvider");
    }

    setConfiguration(((ConfigurationProvider) applicationContext).getConfiguration());
  }

  /**
   * Set the static device token.
   *
   * @param deviceToken the device token to be set.
   */
  public static void setDeviceToken(String deviceToken) {
    BaseCommunication.setDeviceToken(deviceToken);
  }

  @SuppressWarnings("unchecked")
  static <T extends CommunicationWrapper<? extends BaseCommunication>> T getWrapper(Class<? extends CommunicationWrapper<? extends BaseCommunication>> type) {
    CommunicationWrapper<? extends BaseCommunication> wrapper;
    synchronized (NetworkManager.class) {
      if (configuration == null) {
        throw new IllegalStateException("networkConfiguration must not be null! please call RtNetworkManager.init with valid arguments before");
      }

      if (type == null) {
        throw new IllegalArgumentException("type of wrapper MUST NOT be null");
      }

      synchronized (wrappers) {
        wrapper = wrappers.get(type);
        if (wrapper == null) {
          try {
            Constructor<? extends CommunicationWrapper<? extends BaseCommunication>> ctor = type.getDeclaredConstructor(NetworkConfiguration.class);
            ctor.setAccessible(true);
            wrapper = ctor.newInstance(configuration);
            if (pendingDeviceToken != null) {
              wrapper.getCommunication();
              BaseCommunication.setDeviceToken(pendingDeviceToken);
            }
          } catch (Exception e) {
            throw new IllegalArgumentException(type.getSimpleName() + " does not provide following construct: init(RtNetworkConfiguration)", e);
          }

          wrappers.put(type, wrapper);
        }
      }
    }

    return (T) wrapper;
  }
}
