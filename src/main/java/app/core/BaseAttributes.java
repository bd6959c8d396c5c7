/*
 * Common base of what EventBus2.sendEvents carries in one batch: actions, attribute sets and named
 * events.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseAttributes {

    protected BaseAttributes() {
    }

    protected BaseAttributes(DefaultConstructorMarker marker) {
        this();
    }
}
