/*
 * Subscriber base of the model event bus: getEventClass names the SampleBase type it handles and
 * onEvent receives each such event. ModelBinding and TypedEntityBase fix the event type for their
 * subclasses.
 */
package app.core;

public abstract class BaseModelBinding<T extends SampleBase> {

    public abstract Class<T> getEventClass();

    public abstract void onEvent(T event);
}
