/*
 * Builds CRM attributes that hold a single previous_app_version entry set to the given version.
 */
package app.core;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class PreviousVersionEvent extends CrmAttributes
{
    public PreviousVersionEvent(String previousVersion)
    {
        super(MapsKt.mapOf(TuplesKt.to("previous_app_version", previousVersion)));
    }
}
