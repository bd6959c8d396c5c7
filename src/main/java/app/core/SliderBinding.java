/*
 * Binds the slider layout's views to the fields of SliderBindingBase without any bound variables.
 * The static table gives each child view id its slot in the six-entry bindings array, with slot 0
 * left to the root layout, and the constructor casts each slot to its view type. Dirty flags only
 * track whether a full rebind is pending.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.ui.components.slider.RtSlider;

public class SliderBinding extends SliderBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 5 here must agree with the bindings indices cast in the private constructor;
        // a mismatch gives a ClassCastException or the wrong view in a field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds2.ViewIds.slider_value, 1);
        sViewsWithIds.put(ResourceIds2.ViewIds.slider_annotation_line, 2);
        sViewsWithIds.put(ResourceIds2.ViewIds.slider, 3);
        sViewsWithIds.put(ResourceIds2.ViewIds.slider_annotation_value, 4);
        sViewsWithIds.put(ResourceIds2.ViewIds.slider_value_description, 5);
    }

    // variables
    private long dirtyFlags = -1L;

    public SliderBinding(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes,
                sViewsWithIds));
    }

    private SliderBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (RtSlider) bindings[3]
                , (View) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[5]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
            // 0x1 is the single bit; any nonzero value means a rebind is pending.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {

        // Only consumes the pending flag so hasPendingBindings turns false; no variable exists, so
        // no view is written.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

}
