/*
 * Fixes the event class for BaseModelBinding subclasses to ResourceStoreAdapter.
 */
package app.core;

public abstract class EntityClassProvider extends BaseModelBinding<ResourceStoreAdapter>
{

    @Override
    public Class<ResourceStoreAdapter> getEventClass()
    {
        return ResourceStoreAdapter.class;
    }
}
