/*
 * Supplies the current request id that RequestIdSelection binds to its request_id placeholder.
 */
package app.core;

public interface RequestIdSource {
    String getRequestId();
}
