/*
 * Routes idling-resource increments and decrements through one shared counter, and only when a
 * configuration flag allows it; initialize must run first to set that flag and the counter.
 */
package app.core;

public class IdlingResourceHelper {

    static IdlingResource idlingResource;
    static boolean enabled;

    static void increment() {
        if (enabled) {
            Logger3.log(IdlingResourceType.IDLING_RESOURCE, "Incremented");
            idlingResource.increment();
        }
    }

    static void decrement() {
        if (enabled) {
            Logger3.log(IdlingResourceType.IDLING_RESOURCE, "Decremented");
            idlingResource.decrement();
        }
    }

    public static void initialize(AdConfig config) {
        enabled = config.isEnabled();
        // When the flag is off the counter is null, so the enabled checks in increment and
        // decrement are what keep those calls from failing.
        idlingResource = enabled ? new IdlingResource("mobile-engage-idling-resource") : null;
    }
}
