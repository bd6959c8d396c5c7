/*
 * View binding for a layout with a text view, three RtButtons, an AnnotationView, five spaces and
 * a guideline. The constructor maps the views into an 11-slot array, hands them to BaseBinding,
 * clears their tags and marks the binding dirty. dirtyFlags is guarded by synchronizing on this
 * and records whether a rebind is pending; executeBindings consumes it.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class FragmentLayoutBinding extends BaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, so the binding counts as pending before invalidateAll narrows the
     * flags to 1.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public FragmentLayoutBinding(@Nullable final Marker bindingComponent, @NonNull final View[] root) {
        // The count 11 matches the bindings indices 0 to 10 that the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentLayoutBinding(final Marker bindingComponent, final View[] root, final Object[] bindings) {
        // root[0] becomes the root view for BaseBinding, while setRootTag below receives the whole
        // array.
        super(bindingComponent, root[0], 0
                , (TextView) bindings[10]
                , (RtButton) bindings[0]
                , (RtButton) bindings[2]
                , (RtButton) bindings[4]
                , (AnnotationView) bindings[7]
                , (Space) bindings[6]
                , (Space) bindings[1]
                , (Space) bindings[3]
                , (Space) bindings[8]
                , (Space) bindings[9]
                , (Guideline) bindings[5]
        );
        this.textView.setTag(null);
        this.button1.setTag(null);
        this.button2.setTag(null);
        this.button3.setTag(null);
        this.annotationView.setTag(null);
        this.spacer1.setTag(null);
        this.spacer2.setTag(null);
        this.spacer3.setTag(null);
        this.spacer4.setTag(null);
        this.spacer5.setTag(null);
        this.guideline.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 and then calling requestRebind keeps hasPendingBindings true until
            // executeBindings runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing under the same lock means a concurrent invalidateAll is either
            // seen here or left pending for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
