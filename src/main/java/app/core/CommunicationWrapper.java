package app.core;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;

/**
 * This is the base class for all generated wrappers. It is responsible for creating the communication exactly once.
 *
 * @param <T> the real communication, the wrapper is for
 */
public abstract class CommunicationWrapper<T extends BaseCommunication> {

  private final Class<T> communnicationClass;
  private final NetworkConfiguration configuration;

  private T communication;

  protected CommunicationWrapper(Class<T> type, NetworkConfiguration configuration) {
    communnicationClass = type;
    this.configuration = configuration;
  }

  protected final T getCommunication() {
    if (communication == null) {
      try {
        Constructor<T> construct = communnicationClass.getDeclaredConstructor(NetworkConfiguration.class);
        construct.setAccessible(true);
        communication = construct.newInstance(configuration);
      } catch (Exception e) {
        throw new IllegalArgumentException("cannot create passed communication, need construct init(RtNetworkConfiguration configuration)", e);
      }
    }

    return communication;
  }

  protected static <W extends CommunicationWrapper<? extends BaseCommunication>> W get(Class<W> type) {
    return NetworkManager.getWrapper(type);
  }

  public final Gson getGson() {
    return getCommunication().getGson();
  }
}
