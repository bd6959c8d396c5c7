/*
 * CRM attribute set holding one entry, last_user_switch_at, stamped with the time at which the
 * object is constructed.
 */
package app.core;

public final class LastUserSwitchPreference extends CrmAttributes {

    public LastUserSwitchPreference() {
        super(AttributeMaps.toMap(
                AttributeFactory.create("last_user_switch_at", (CrmAttributes.Companion.timestamp(System.currentTimeMillis())))
                )
        );
    }
}
