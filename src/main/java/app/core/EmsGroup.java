/*
 * Fixed set of groups, each returning its constant string tag through the Tagged interface,
 * assigned once per constant.
 */
package app.core;

/**
 * Groups, each identified by a tag.
 */
public enum EmsGroup implements Tagged {
    NETWORKING("ems_networking"),
    CONNECTIVITY("ems_connectivity"),
    OFFLINE("ems_offline"),
    CONCURRENCY("ems_concurrency"),
    UTIL("ems_util");

    @Override
    public String getTag() {
        return tag;
    }

    private String tag;

    EmsGroup(String tag) {
        this.tag = tag;
    }
}
