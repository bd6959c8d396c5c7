/*
 * Base for named actions that carry a parameter map; subclasses supply both, and the parent is
 * always built with null.
 */
package app.core;

import java.util.Map;

public abstract class Action extends BaseAttributes {
    public Action() {
        super(null);
    }

    public abstract String getName();

    public abstract Map<String, Object> getParams();
}
