/*
 * Member-less SampleBase subclass, distinguished from others only by its class.
 */
package app.core;

public class PageLoadedEvent extends SampleBase {
}
