/*
 * Concrete binding for a three-view teaser layout whose root is passed as a View array.
 * mapBindings puts the title at index 0, the divider at 1 and the description at 2. pendingFlags
 * starts at -1, with all bits set, and invalidateAll sets it to 2. executeBindings reads and
 * clears it under the lock, then updates the title's visibility from the inherited dirty flag when
 * bit 1 or bit 2 is set. It accepts no binding variables and ignores field changes.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class DescriptionBinding extends BaseTeaserBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long pendingFlags = -1L;

    public DescriptionBinding(@Nullable Marker marker, @NonNull View[] root) {
        this(marker, root, mapBindings(marker, root, 3, sIncludes, sViewsWithIds));
    }

    private DescriptionBinding(Marker marker, View[] root, Object[] objects) {
        super(marker, root[0], 0, (TextView) objects[2], (View) objects[1], (TextView) objects[0]);
        // Tags are cleared after mapBindings has used them to locate the views.
        this.descriptionText.setTag(null);
        this.dividerView.setTag(null);
        this.titleText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }

        boolean dirty = super.dirty;
        // Mask 3 matches bit values 1 and 2. Both the initial -1 and invalidateAll's 2 pass, so
        // every full rebind refreshes the title's visibility.
        if ((3L & pendingFlags) != 0L) {
            this.titleText.setVisibility(ViewVisibility.toVisibility(dirty));
        }

    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
