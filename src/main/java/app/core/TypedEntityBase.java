/*
 * Fixes BaseModelBinding's entity class to DataChangedEvent for all subclasses.
 */
package app.core;

public abstract class TypedEntityBase extends BaseModelBinding<DataChangedEvent> {

    @Override
    public Class<DataChangedEvent> getEventClass() {
        return DataChangedEvent.class;
    }
}
