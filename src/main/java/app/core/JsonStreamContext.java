/*
 * An abstract position within JSON output or input. type marks the current level: 0 for root, 1
 * for an array, 2 for an object. index counts the entries at that level.
 */
package app.core;

public abstract class JsonStreamContext {
    protected int index;
    protected int type;

    protected JsonStreamContext() {
    }

    public final int getCurrentIndex() {
        // Clamps a negative index to 0. With index -1 this returns 0, and getNextIndex also
        // returns 0.
        return this.index < 0 ? 0 : this.index;
    }

    public final int getNextIndex() {
        return this.index + 1;
    }

    public final boolean isRoot() {
        return this.type == 0;
    }

    public final boolean inObject() {
        return this.type == 2;
    }

    public final boolean inArray() {
        return this.type == 1;
    }

    public final String getTypeName() {
        switch (this.type) {
            case 0:
                return "ROOT";
            case 1:
                return "ARRAY";
            case 2:
                return "OBJECT";
            default:
                return "?";
        }
    }
}
