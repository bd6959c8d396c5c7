/*
 * Declares no members; all behaviour is inherited unchanged from SampleBase.
 */
package app.core;

public class ResourceStoreAdapter extends SampleBase {
}
