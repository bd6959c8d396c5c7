package app.core;

/**
 * Implemented by the Application (see {@link android.app.Application}) to provide
 * the initialization for all corresponding wrappers.
 */
public interface ConfigurationProvider {

  NetworkConfiguration getConfiguration();
}
