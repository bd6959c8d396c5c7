/*
 * The premium overview read from the goldsections_metadata resource: its version, the sections
 * (SourceGroup) in display order and the section of the running app, if one matched.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class OverviewModel {
    public final int version;
    public final List<SourceGroup> groups = new ArrayList<>();
    private SourceGroup selected;

    public OverviewModel(int version) {
        this.version = version;
    }

    public void addGroup(SourceGroup group) {
        groups.add(group);
    }

    /** Puts the group at the given position, taking it out of its old place first. */
    public void addGroup(int index, SourceGroup group) {
        groups.remove(group);
        groups.add(index, group);
    }

    public void setSelected(SourceGroup group) {
        this.selected = group;
    }
}
