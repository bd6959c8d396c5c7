/*
 * Event of the model event bus saying that the data behind a list or an ad has changed; it has no
 * members, TypedEntityBase subscribers react to its type.
 */
package app.core;

public class DataChangedEvent extends SampleBase {
}
