/*
 * Adds nothing to BaseComponent beyond a static Companion instance that has no members of its own.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TracedBase extends BaseComponent {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
