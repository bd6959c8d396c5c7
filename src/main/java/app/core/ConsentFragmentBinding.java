/*
 * Concrete binding for the consent layout that finds its views, keeps the listener and consent
 * model, and pushes them into the views on the next binding pass. Each setter stores its value,
 * marks a dirty bit and asks for a rebind. executeBindings then takes and clears the bits under
 * the lock and updates only the views whose inputs changed. Button clicks go through two reusable
 * listener objects that forward to the current ConsentHandler.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradatro.android.marketingconsent.MarketingConsentModel;

import java.util.List;

public class ConsentFragmentBinding extends ConsentDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the two guidelines are looked up by view id. They go into slots 8 and 9 of the
        // ten-slot array that mapBindings fills, and the other slots come from the layout itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.Ids.guideline_end, 8);
        sViewsWithIds.put(AppResources.Ids.guideline_start, 9);
    }
    // views
    @NonNull
    private final FrameLayout rootContainer;
    @NonNull
    private final TextView headerText;
    private ConsentFragmentBinding.PrimaryActionListener primaryListener;
    private ConsentFragmentBinding.SecondaryActionListener secondaryListener;

    public ConsentFragmentBinding(@Nullable Marker bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * The array slots are fixed: 0 is the root FrameLayout, 1 the header image, 2 the header text,
     * 3 and 7 the two texts, 4 the bullet list, and 5 and 6 the two buttons.
     */
    private ConsentFragmentBinding(Marker bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (BulletListView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            , (Guideline) bindings[8]
            , (Guideline) bindings[9]
            , (RtButton) bindings[5]
            , (HeaderBinding) bindings[1]
            , (RtButton) bindings[6]
            );
        // The layout's binding tags are only needed while mapping views, so they are cleared here;
        // setRootTag then tags the root with this binding.
        this.toolbar.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.headerText = (TextView) bindings[2];
        this.headerText.setTag(null);
        this.primaryButton.setTag(null);
        this.image.setTag(null);
        this.secondaryButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The field starts with every bit set, and this narrows it to 0x4, the full-rebind
            // bit. That bit falls in both the 0x5 listener mask and the 0x6 model mask, so the
            // next pass refreshes every view and click listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setListener(@Nullable ConsentHandler listener) {
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Override
    public void setConsentModel(@Nullable MarketingConsentModel consentModel) {
        this.consentModel = consentModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setListener((ConsentHandler) variable);
        } else if (BR.model == variableId) {
            setConsentModel((MarketingConsentModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Dirty bits are copied and reset inside the lock, so a setter that runs during the pass
        // marks a new rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        int consentModelimageResId = 0;
        String consentModelprimaryCtaLabel = null;
        ConsentHandler listener = this.listener;
        List<String> consentModelbullets = null;
        ConsentFragmentBinding.PrimaryActionListener listenerImpl = null;
        String consentModeldescription = null;
        String consentModelfinePrint = null;
        String consentModeltitle = null;
        MarketingConsentModel consentModel = this.consentModel;
        boolean consentModelbulletsnull = false;
        String consentModelsecondaryCtaLabel = null;
        ConsentFragmentBinding.SecondaryActionListener listenerImpl1 = null;

        // For example, after setListener alone the bits are 0x1. Since 0x1 & 0x5 is non-zero, the
        // buttons are rewired, while 0x1 & 0x6 is 0, so the texts and image stay as they are. A
        // null listener leaves both click listeners null, which removes the buttons' click
        // handling.
        if ((dirtyFlags & 0x5L) != 0 && listener != null) {
            // The listener objects are created once and reused, and each pass only swaps the
            // ConsentHandler they forward to.
            if (primaryListener == null) {
                primaryListener = new ConsentFragmentBinding.PrimaryActionListener();
            }
            listenerImpl = primaryListener.withListener(listener);

            if (secondaryListener == null) {
                secondaryListener = new ConsentFragmentBinding.SecondaryActionListener();
            }
            listenerImpl1 = secondaryListener.withListener(listener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With no model every text stays null and the image id stays 0, and these values are
            // still written to the views below.
            if (consentModel != null) {
                // read consentModel.imageResId
                consentModelimageResId = consentModel.getBackgroundResId();
                // read consentModel.primaryCtaLabel
                consentModelprimaryCtaLabel = consentModel.getPrimaryCtaLabel();
                // read consentModel.bullets
                consentModelbullets = consentModel.getBullets();
                // read consentModel.description
                consentModeldescription = consentModel.getDescription();
                // read consentModel.finePrint
                consentModelfinePrint = consentModel.getFinePrint();
                // read consentModel.title
                consentModeltitle = consentModel.getTitle();
                // read consentModel.secondaryCtaLabel
                consentModelsecondaryCtaLabel = consentModel.getSecondaryCtaLabel();
            }


            // read (consentModel.bullets) != (null)
            consentModelbulletsnull = (consentModelbullets) != (null);
        }
        // The bullet list's visibility flag is true only when the model has a non-null bullet
        // list, so it is false when there is no model.
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdapters.safeSetVisible(this.toolbar, consentModelbulletsnull);
            TextBindingAdapter.setText(this.titleText, consentModeldescription);
            TextBindingAdapter.setText(this.descriptionText, consentModelfinePrint);
            TextBindingAdapter.setText(this.headerText, consentModeltitle);
            TextBindingAdapter.setText(this.primaryButton, consentModelprimaryCtaLabel);
            BindingAdapters.setImageResource(this.image, consentModelimageResId);
            TextBindingAdapter.setText(this.secondaryButton, consentModelsecondaryCtaLabel);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.primaryButton.setOnClickListener(listenerImpl);
            this.secondaryButton.setOnClickListener(listenerImpl1);
        }
    }
    // Listener Stub Implementations
    public static class PrimaryActionListener implements View.OnClickListener{
        private ConsentHandler listener;
        public ConsentFragmentBinding.PrimaryActionListener withListener(ConsentHandler listener) {
            this.listener = listener;
            // Returning null for a null handler lets executeBindings clear the click listener
            // rather than install one that would call through null.
            return listener == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the handler stored by the most recent withListener
            // call.
            this.listener.onPrimaryActionClicked(arg0);
        }
    }
    public static class SecondaryActionListener implements View.OnClickListener{
        private ConsentHandler listener;
        public ConsentFragmentBinding.SecondaryActionListener withListener(ConsentHandler listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.listener.onSecondaryActionClicked(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
