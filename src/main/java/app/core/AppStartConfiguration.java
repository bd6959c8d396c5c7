/*
 * Declares a deprecated marker interface that has no methods.
 */
package app.core;

@Deprecated
public interface AppStartConfiguration {
}
