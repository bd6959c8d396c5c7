/*
 * A serializable holder for a name and per-entry display flags, which all default to false.
 */
package app.core;

import java.io.Serializable;

public class ShareOptions implements Serializable {
    public String name;
    public boolean showIcon = false,
            showLabel = false,
            sortByUsage = false,
            enabled = false,
            pinned = false,
            hidden = false;
}
