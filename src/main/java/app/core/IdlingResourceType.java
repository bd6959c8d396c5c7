/*
 * Log groups of the inbox, idling-resource and in-app message code, each returning its constant
 * string tag through the Tagged interface, like EmsGroup.
 */
package app.core;

public enum IdlingResourceType implements Tagged {
    INBOX("ems_inbox"),
    IDLING_RESOURCE("ems_idling_resource"),
    IN_APP_MESSAGE("ems_in_app_message");

    private final String tag;

    IdlingResourceType(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
