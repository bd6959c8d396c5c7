/*
 * Base of the events that the model event bus carries (IntPair, UriSample, ViewTouchEvent,
 * PageLoadedEvent and the member-less event types); a BaseModelBinding subscriber tells them apart
 * by their class alone, so the base itself holds nothing.
 */
package app.core;

public abstract class SampleBase {
}
