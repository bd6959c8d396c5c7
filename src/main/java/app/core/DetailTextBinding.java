/*
 * Binds four variables (visible, title, subtitle, caption) from TextBindingBase onto a caption,
 * subtitle and title view, and tracks which ones changed in a bit mask. Each setter stores its
 * value, sets its own bit, fires a property-change notification and requests a rebind.
 * executeBindings later takes and clears the mask and updates only the views whose bits are set.
 * The bits are 0x1 visible, 0x2 title, 0x4 subtitle and 0x8 caption, and 0x10 marks a full rebind.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class DetailTextBinding extends TextBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // variables
    private long dirtyFlags = -1L;

    public DetailTextBinding(@Nullable BindingComponent bindingComponent, @NonNull View[] root) {
        // Maps four views from the root array; indices 0 title, 1 subtitle, 2 divider and 3
        // caption match the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds));
    }

    private DetailTextBinding(BindingComponent bindingComponent, @NonNull View[] root,
                              Object[] bindings) {
        super(bindingComponent, root[0], 0
                , (View) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[0]
                , (TextView) bindings[1]
        );
        // Clears the tags on the mapped views once their bindings have been resolved.
        this.divider.setTag(null);
        this.captionView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        // The lock guards the mask so concurrent setters and executeBindings never lose bits.
        synchronized (this) {
            this.dirtyFlags = 0x10L;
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
    public void setVisible(@Nullable Boolean visible) {
        this.visible = visible;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ConstantValues.visible);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ConstantValues.title);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(ConstantValues.subtitle);
        super.requestRebind();
    }

    @Override
    public void setCaption(@Nullable String caption) {
        this.caption = caption;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(ConstantValues.caption);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setter called while binding sets a fresh bit and
        // triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean _visible = this.visible;
        String _title = this.title;
        String _subtitle = this.subtitle;
        boolean captionViewBindingUiVisibilityBooleanValueVisible = false;
        String _caption = this.caption;
        int captionViewBindingUiVisibilityBooleanValueInvisibleViewGONEViewVISIBLEInt = 0;

        // Mask 0x11 matches either a visible change or a full rebind; safeUnbox turns a null
        // Boolean into false.
        if ((dirtyFlags & 0x11L) != 0) {
            captionViewBindingUiVisibilityBooleanValueVisible = ViewDataBinding.safeUnbox(_visible);

            captionViewBindingUiVisibilityBooleanValueInvisibleViewGONEViewVISIBLEInt = ViewVisibility.toVisibility(captionViewBindingUiVisibilityBooleanValueVisible);
        }

        // Example: after setCaption only, the mask is 0x8, so only this branch runs and the other
        // views are untouched.
        if ((dirtyFlags & 0x18L) != 0) {
            TextBindingAdapter.setText(this.captionView, _caption);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.captionView.setVisibility(captionViewBindingUiVisibilityBooleanValueInvisibleViewGONEViewVISIBLEInt);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextBindingAdapter.setText(this.subtitleView, _subtitle);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextBindingAdapter.setText(this.titleView, _title);
        }
    }

}
