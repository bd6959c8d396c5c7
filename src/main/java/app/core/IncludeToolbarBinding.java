/*
 * Binding for a layout that wraps an included toolbar binding next to a container frame. The
 * static block registers the include at object index 1 and maps R.id.container to index 2; index 0
 * is the outer frame. invalidateAll and hasPendingBindings also consult the child toolbar binding,
 * and executeBindings clears this binding's flags before running the child's bindings. There are
 * no variables of its own.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class IncludeToolbarBinding extends ToolbarContainerBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout container3;
    private long pendingFlags = -1L;

    public IncludeToolbarBinding(@Nullable Marker marker, @NonNull View root) {
        this(marker, root, mapBindings(marker, root, 3, sIncludes, sViewsWithIds));
    }

    private IncludeToolbarBinding(Marker marker, View root, Object[] objects) {
        // The object indexes here must match the static block: 2 is the container frame and 1 is
        // the included toolbar binding.
        super(marker, root, 1, (FrameLayout) objects[2], (AbstractToolbarBinding) objects[1]);
        this.container3 = (FrameLayout) objects[0];
        this.container3.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 2L;
        }

        // The child is invalidated too, so a full rebind of this binding also refreshes the
        // toolbar.
        super.toolbarBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0L) {
                return true;
            }
        }

        // Pending work in the child counts as pending for this binding, even when its own flags
        // are clear.
        if (super.toolbarBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Flags are reset under the lock. No views of this binding depend on them, so only the
        // child's bindings are executed.
        synchronized (this) {
            long _flags = this.pendingFlags;
            this.pendingFlags = 0L;
        }

        executeBindingsOn(super.toolbarBinding);
    }

    static {
        (sIncludes = new IncludedLayouts(3))
                .setIncludes(0, new String[]{"include_toolbar_binding"}, new int[]{1}, new int[]{R.layout.include_toolbar_binding});
        // Index 2 for R.id.container is the slot the constructor casts to FrameLayout for the
        // container field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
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
