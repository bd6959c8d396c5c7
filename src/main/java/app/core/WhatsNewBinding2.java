/*
 * Binds a layout whose root is a LinearLayout and whose four views are found by id: a got-it
 * button, and a container holding a left and a right button. There are no binding variables or
 * observed fields, so setVariable and onFieldChange return false and executeBindings only resets
 * the dirty flags. The constructor hands the views to AbstractSettingsBinding and then requests
 * one initial rebind.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class WhatsNewBinding2 extends AbstractSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so mapBindings
        // is asked for 5 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.Ids.fragment_whats_new_got_it_button, 1);
        sViewsWithIds.put(AppResources.Ids.fragment_whats_new_left_right_button_container, 2);
        sViewsWithIds.put(AppResources.Ids.fragment_whats_new_left_button, 3);
        sViewsWithIds.put(AppResources.Ids.fragment_whats_new_right_button, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    // Note: this is modified at the end of the constructor
    private long mDirtyFlags = -1L;
    public WhatsNewBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WhatsNewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order the superclass expects, 1, 3, 2, 4, so the container in
        // slot 2 comes third.
        super(bindingComponent, root, 0
            , (RtButton) bindings[1]
            , (RtButton) bindings[3]
            , (LinearLayout) bindings[2]
            , (RtButton) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags from its initial -1 to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // All reads and writes of mDirtyFlags hold the instance lock, so invalidateAll and
        // executeBindings cannot interleave their updates.
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings next resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the pending flags under the lock is the whole rebind for this layout.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
