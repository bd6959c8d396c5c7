/*
 * Serializable target bounds that add an index; StatePagerAdapter reads width, index and height
 * from it to build each page fragment.
 */
package app.core;

import java.io.Serializable;

public class IndexedTarget extends TargetBounds implements Serializable {
    private int index;

    public IndexedTarget() {
        super();
    }

    // -------------------------------------------------------------------------
    // accessors
    // -------------------------------------------------------------------------

    public int getIndex() {
        return index;
    }
}
