/*
 * Exposes a component, typed as EmptyCallback, to code that needs it.
 */
package app.core;

public interface ConfigurationHolder {
    EmptyCallback getComponent();
}
