/*
 * Single-method interface that hands its callers a Storage.
 */
package app.core;

public interface StorageProvider {

    Storage getStorage();

}
