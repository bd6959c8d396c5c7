package app.core;

import android.support.annotation.Nullable;

/**
 * Describes the methods that an object has to implement in order to be used as a network configuration.
 */
public interface NetworkConfiguration {

  String getBaseUrl();

  /**
   * @return the headers, which are sent with every request
   */
  NetworkHeaders getHeaders();

  /**
   * @return the name of the caching path
   */
  @Nullable
  String getCacheDirectory();

  /**
   * @return a string with the authentication token (access token)
   */
  String getAuthToken();

  /**
   * @return a boolean indicating, if the log of the network is enabled
   */
  boolean isLoggingEnabled();
}
