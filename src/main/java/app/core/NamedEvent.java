/*
 * Batch entry for EventBus2.sendEvents that carries only a name: the user id to set on each
 * provider, or an empty name for the provider's default event.
 */
package app.core;

public final class NamedEvent extends BaseAttributes {
    private final String name;

    public NamedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
