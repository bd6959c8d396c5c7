/*
 * Declares a type with no members of its own beyond those inherited from SampleBase.
 */
package app.core;

public class EmptyNativeAdAdapter extends SampleBase {
}
