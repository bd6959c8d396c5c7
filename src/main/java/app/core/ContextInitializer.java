/*
 * A callback that receives a single IabResult when initialisation finishes.
 */
package app.core;

public interface ContextInitializer {
    void initialize(IabResult iabResult);
}
