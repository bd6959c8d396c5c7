/*
 * Binds the bullet row and keeps pending changes in a dirty-flag word so that view updates happen
 * later. Setters and invalidateAll set bits under the instance lock and request a rebind.
 * executeBindings then reads and clears the flags in one locked step. If either bit is set, it
 * writes the stored text into the text view through TextBindingAdapter.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BulletItemBinding extends BulletItemBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds2.ViewIds.icon, 2);
    }

    // bit 0: item text changed, bit 1: full rebind
    private long dirtyFlags = -1;

    public BulletItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The mapped array has three slots. The constructor below reads slot 0 as the container,
        // slot 1 as the text view and slot 2 as the icon, which is the slot registered for the
        // icon id in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BulletItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]);
        this.container.setTag(null);
        this.bulletTextView.setTag(null);
        setRootTag(root);
        // Marks a full rebind so the first pass writes the text, null included, even if
        // setItemText is never called.
        invalidateAll();
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override public void setItemText(@Nullable String itemText) {
        this.text = itemText;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemText);
        super.requestRebind();
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.itemText == variableId) {
            setItemText((String) variable);
            return true;
        }
        return false;
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared together. A change made while binding therefore
            // sets a fresh bit and triggers another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        String itemText = this.text;
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.bulletTextView, itemText);
        }
    }
}
