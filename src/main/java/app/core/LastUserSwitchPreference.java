/*
 * CRM attribute set holding one entry, last_user_switch_at, stamped with the time at which the
 * object is constructed.
 */
package app.core;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class LastUserSwitchPreference extends CrmAttributes {

    public LastUserSwitchPreference() {
        super(MapsKt.mapOf(
                TuplesKt.to("last_user_switch_at", (CrmAttributes.Companion.toUtcDateString(System.currentTimeMillis())))
                )
        );
    }
}
