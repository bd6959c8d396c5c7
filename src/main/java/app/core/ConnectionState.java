/*
 * Lists three network states: connected, connected over mobile data, and disconnected.
 */
package app.core;

public enum ConnectionState {
    CONNECTED,
    CONNECTED_MOBILE_DATA,
    DISCONNECTED
}
