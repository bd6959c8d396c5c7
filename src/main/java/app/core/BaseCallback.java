/*
 * Adds nothing to ResponseCallback; serves as a common callback base type.
 */
package app.core;

public interface BaseCallback extends ResponseCallback {
}
