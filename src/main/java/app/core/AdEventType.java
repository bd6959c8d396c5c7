/*
 * Names three kinds of ad event: request, impression and click.
 */
package app.core;

public enum AdEventType {
    REQUEST,
    IMPRESSION,
    CLICK
}
