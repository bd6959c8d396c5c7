/*
 * Mutable holder pairing a RequestOptions2 config with an enabled flag and a label.
 */
package app.core;

public class SharingResultEvent {
    public RequestOptions2 config;
    public boolean enabled;
    public String label;
}
