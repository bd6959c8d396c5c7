/*
 * A string value that is available both as text and as bytes.
 */
package app.core;

public interface SerializedString {
    byte[] asBytes();

    String getValue();
}
