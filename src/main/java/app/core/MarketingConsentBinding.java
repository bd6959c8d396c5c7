/*
 * Binds a marketing consent screen. A MarketingConsentModel supplies the title, description,
 * background image and both button labels, and a ConsentHandler receives clicks on the primary and
 * secondary buttons. Each setter stores its variable, sets a dirty bit and requests a rebind.
 * executeBindings later takes the bits, clears them under the lock and updates only the views
 * whose inputs changed. Bit 0x1 tracks the listener, 0x2 the model and 0x4 a full invalidation, so
 * mask 0x5 selects click wiring and mask 0x6 selects model text. Click wrappers are created once
 * and then reused, pointed each time at the current handler.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dradatro.android.marketingconsent.MarketingConsentModel;

public class MarketingConsentBinding extends ConsentScrollBinding {

    /**
     * There are no included layouts, so mapBindings fills the array only from views in this
     * hierarchy.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 6 to 10 hold views found only by id, and
     * slots 0 to 5 are filled from the layout's own binding markers.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollview, 6);
        sViewsWithIds.put(R.id.topGradient, 7);
        sViewsWithIds.put(R.id.bottomGradient, 8);
        sViewsWithIds.put(R.id.guideline_end, 9);
        sViewsWithIds.put(R.id.guideline_start, 10);
    }
    // views
    @android.support.annotation.NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    /**
     * Created the first time a non-null listener is bound, then reused with the new handler on
     * each later rebind.
     */
    private PrimaryActionClickListener primaryActionListener;
    private SecondaryActionClickListener secondaryActionListener;
    /**
     * Starts at -1 with all bits set, so hasPendingBindings reports work even before the
     * constructor's invalidateAll narrows the value to 0x4.
     */
    private long mDirtyFlags = -1L;

    public MarketingConsentBinding(@android.support.annotation.Nullable DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Passing 11 sizes the bindings array to slots 0 through 10, matching the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11 , sIncludes, sViewsWithIds));
    }
    private MarketingConsentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The observed field count is 0 because nothing observable is registered. The casts must
        // follow the superclass parameter order, not slot order; for instance, slot 8 is passed
        // first.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.support.constraint.Guideline) bindings[9]
            , (android.support.constraint.Guideline) bindings[10]
            , (app.core.HeaderBinding) bindings[1]
            , (app.core.RtButton) bindings[4]
            , (android.widget.ScrollView) bindings[6]
            , (app.core.RtButton) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[7]
            );
        // initialize views
        this.titleText.setTag(null);
        // Tags are cleared on the six views resolved from layout markers, and setRootTag then
        // links the root to this binding.
        this.image.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views start in the state a null model and a null
        // listener produce.
        invalidateAll();
    }

    /**
     * Setting only 0x4 is enough for a full pass, because 0x4 is included in both masks 0x5 and
     * 0x6 that executeBindings tests.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending work, including the initial -1 and bits set by a setter whose
     * rebind has not run yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the handler in the inherited listener field but notifies BR.handler, so the layout
     * variable is named handler. The dirty bit is set under the same lock that executeBindings
     * uses to read it.
     */
    @Override
    public void setListener(@android.support.annotation.Nullable ConsentHandler listener) {
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    /**
     * Uses bit 0x2, which the 0x6 mask picks up, so a new model refreshes every text and the
     * background and leaves the click listeners alone.
     */
    @Override
    public void setConsentModel(@android.support.annotation.Nullable MarketingConsentModel consentModel) {
        this.consentModel = consentModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.consentModel);
        super.requestRebind();
    }

    /**
     * Returns true only for the two known ids. A value of the wrong type for a known id throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setListener((ConsentHandler) variable);
        } else if (BR.consentModel == variableId) {
            setConsentModel((MarketingConsentModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No observable fields are registered, so no field change can require a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock. A setter called during this pass sets
        // fresh bits for the next pass, and that change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String consentModelTitle = null;
        int consentModelBackgroundResId = 0;
        java.lang.String consentModelPrimaryCtaLabel = null;
        java.lang.String consentModelDescription = null;
        java.lang.String consentModelSecondaryCtaLabel = null;
        ConsentHandler listener = this.listener;
        app.core.MarketingConsentBinding.PrimaryActionClickListener listenerOnPrimaryActionClickedAndroidViewViewOnClickListener = null;
        app.core.MarketingConsentBinding.SecondaryActionClickListener listenerOnSecondaryActionClickedAndroidViewViewOnClickListener = null;
        com.dradatro.android.marketingconsent.MarketingConsentModel consentModel = this.consentModel;

        // For example, after setListener alone dirtyFlags is 0x1: 0x1 & 0x5 is non-zero, so the
        // listeners are rebuilt, and 0x1 & 0x6 is 0, so the text stays as it is.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null listener both wrapper locals stay null. The buttons then receive
                // null click listeners, which removes any earlier ones.
                if (listener != null) {
                    // read listener::onPrimaryActionClicked
                    listenerOnPrimaryActionClickedAndroidViewViewOnClickListener = (((primaryActionListener == null) ? (primaryActionListener = new PrimaryActionClickListener()) : primaryActionListener).setHandler(listener));
                    // read listener::onSecondaryActionClicked
                    listenerOnSecondaryActionClickedAndroidViewViewOnClickListener = (((secondaryActionListener == null) ? (secondaryActionListener = new SecondaryActionClickListener()) : secondaryActionListener).setHandler(listener));
                }
        }
        // After setConsentModel alone dirtyFlags is 0x2: 0x2 & 0x6 is non-zero and 0x2 & 0x5 is 0.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null model leaves every label null and the background id at 0, and these
                // values are still applied below.
                if (consentModel != null) {
                    // read consentModel.title
                    consentModelTitle = consentModel.getTitle();
                    // read consentModel.backgroundResId
                    consentModelBackgroundResId = consentModel.getBackgroundResId();
                    // read consentModel.primaryCtaLabel
                    consentModelPrimaryCtaLabel = consentModel.getPrimaryCtaLabel();
                    // read consentModel.description
                    consentModelDescription = consentModel.getDescription();
                    // read consentModel.secondaryCtaLabel
                    consentModelSecondaryCtaLabel = consentModel.getSecondaryCtaLabel();
                }
        }
        // The views are written only after all values have been read, so every label and the
        // background are set together from one model snapshot.
        if ((dirtyFlags & 0x6L) != 0) {
            TextBindingAdapter.setText(this.titleText, consentModelTitle);
            BindingAdapters.setBackgroundResource(this.image, consentModelBackgroundResId);
            TextBindingAdapter.setText(this.primaryButton, consentModelPrimaryCtaLabel);
            TextBindingAdapter.setText(this.secondaryButton, consentModelSecondaryCtaLabel);
            TextBindingAdapter.setText(this.descriptionText, consentModelDescription);
        }
        // Runs even when the wrappers are null, and that is how a cleared listener detaches the
        // button clicks.
        if ((dirtyFlags & 0x5L) != 0) {
            this.primaryButton.setOnClickListener(listenerOnPrimaryActionClickedAndroidViewViewOnClickListener);
            this.secondaryButton.setOnClickListener(listenerOnSecondaryActionClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class PrimaryActionClickListener implements android.view.View.OnClickListener{
        private ConsentHandler value;
        /**
         * Returns this only for a non-null handler, so its result can go straight to
         * setOnClickListener. A null handler yields a null listener.
         */
        public PrimaryActionClickListener setHandler(ConsentHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because this wrapper is only installed after setHandler
            // returned it, and that happens only for a non-null handler.
            this.value.onPrimaryActionClicked(arg0); 
        }
    }
    /**
     * Mirrors the primary wrapper, but forwards to onSecondaryActionClicked.
     */
    public static class SecondaryActionClickListener implements android.view.View.OnClickListener{
        private ConsentHandler value;
        public SecondaryActionClickListener setHandler(ConsentHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSecondaryActionClicked(arg0); 
        }
    }
}
