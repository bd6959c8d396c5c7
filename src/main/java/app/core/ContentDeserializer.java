/*
 * A callback that receives an IabResult together with one Purchase.
 */
package app.core;

public interface ContentDeserializer {
    void deserialize(IabResult iabResult, Purchase purchase);
}
