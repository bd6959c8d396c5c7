/*
 * Builds CRM attributes that hold a single previous_app_version entry set to the given version.
 */
package app.core;

public final class PreviousVersionEvent extends CrmAttributes
{
    public PreviousVersionEvent(String previousVersion)
    {
        super(AttributeMaps.build(AttributeFactory.create("previous_app_version", previousVersion)));
    }
}
