/*
 * A callback that receives an IabResult together with an Inventory.
 */
package app.core;

public interface ContentSerializer {
    void serialize(IabResult iabResult, Inventory inventory);
}
