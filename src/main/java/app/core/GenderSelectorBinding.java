/*
 * Data binding class that maps seven views from the inflated layout, keeps the current promotion
 * object, and on each rebind attaches click listeners that forward taps on two layouts to that
 * object. Changes are tracked in dirtyFlags: setPromotion sets bit 0x1 and invalidateAll sets 0x2,
 * and each then requests a rebind. executeBindings reads and clears the flags under the object's
 * lock before reapplying the listeners.
 */
package app.core;

import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class GenderSelectorBinding extends PromotionBinding  {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.male_icon, 3);
        viewsWithIds.put(R.id.male_caption, 4);
        viewsWithIds.put(R.id.female_icon, 5);
        viewsWithIds.put(R.id.female_caption, 6);
    }
    private long dirtyFlags;
    private app.core.GenderSelectorBinding.SecondaryClickListener secondaryClickListener;
    private app.core.GenderSelectorBinding.PrimaryClickListener primaryClickListener;

    public GenderSelectorBinding(@android.support.annotation.Nullable
    android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull
    View[] roots) {
        // 7 is the size of the bindings array that mapBindings fills.
        this(bindingComponent, roots, android.databinding.ViewDataBinding.mapBindings(bindingComponent, roots, 7, includes, viewsWithIds));
    }
    private GenderSelectorBinding(android.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0]
            , 0
            , (app.core.HeaderBinding) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            );
        // -1 marks everything dirty; invalidateAll, called next, replaces it with 0x2 and
        // schedules the first bind.
        this.dirtyFlags = -1L;
        this.teaserImage.setTag(null);
        this.teaserLayout.setTag(null);
        this.secondaryLayout.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning drops a pending 0x1 bit, but executeBindings reacts to either bit
                // through its 0x3 mask, so the promotion is still rebound.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setPromotion(@Nullable app.core.GenderPickerBinding Promotion) {
        this.promotion = Promotion;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.promotion);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Because the flags are cleared inside the lock, a change made while bindings run sets
            // a fresh bit and leads to another pass.
            this.dirtyFlags = 0;
        }
        app.core.GenderPickerBinding Promotion = this.promotion;
        app.core.GenderSelectorBinding.PrimaryClickListener primaryListener = null;
        app.core.GenderSelectorBinding.SecondaryClickListener secondaryListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // The listener objects are created once and reused. With no promotion, both locals
                // stay null and the layouts' click listeners are cleared.
                if (Promotion != null) {
                    primaryListener = (((primaryClickListener == null) ? (primaryClickListener = new app.core.GenderSelectorBinding.PrimaryClickListener()) : primaryClickListener).setValue(Promotion));
                    secondaryListener = (((secondaryClickListener == null) ? (secondaryClickListener = new app.core.GenderSelectorBinding.SecondaryClickListener()) : secondaryClickListener).setValue(Promotion));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Taps on teaserLayout reach selectFemale through PrimaryClickListener, and taps on
            // secondaryLayout reach selectMale through SecondaryClickListener.
            this.teaserLayout.setOnClickListener(primaryListener);
            this.secondaryLayout.setOnClickListener(secondaryListener);
        }
    }
    // Listener Stub Implementations
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private app.core.GenderPickerBinding value;
        public SecondaryClickListener setValue(app.core.GenderPickerBinding value) {
            this.value = value;
            // Returning null for a null value lets the caller set no listener at all, rather than
            // one that would call through null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.selectMale(arg0); 
        }
    }
    public static class PrimaryClickListener implements android.view.View.OnClickListener{
        private app.core.GenderPickerBinding value;
        public PrimaryClickListener setValue(app.core.GenderPickerBinding value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.selectFemale(arg0); 
        }
    }
}
