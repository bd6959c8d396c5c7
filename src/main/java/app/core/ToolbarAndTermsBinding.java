/*
 * Binds a root linear layout that includes a toolbar and a terms-of-service section, and forwards
 * its one view model variable into the terms-of-service binding. Invalidation and pending checks
 * cascade into both nested bindings. executeBindings pushes the model first, then runs both nested
 * bindings. Bit 0x4 tracks the view model and 0x8 a full invalidation; this class never sets bits
 * 0x1 or 0x2.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class ToolbarAndTermsBinding extends IncludedContentBinding {

    /**
     * Sized for slots 0 to 2. setIncludes(0, ...) places the toolbar layout in slot 1 and the
     * terms layout in slot 2, both under the root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    /**
     * No views are found only by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    static {
        sIncludes.setIncludes(0, new String[] {"include_toolbar_binding", "include_terms_of_service_content"}, new int[] {1, 2}, new int[] {R.layout.include_toolbar_binding, R.layout.include_terms_of_service_content});
    }
    // views
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ToolbarAndTermsBinding(@android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Three slots: the root and two included bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3 , sIncludes, sViewsWithIds));
    }
    private ToolbarAndTermsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The observed field count is 2. The nested bindings are passed as slot 2, then slot 1, to
        // match the superclass order.
        super(bindingComponent, root, 2
            , (app.core.AbstractSignUpBinding) bindings[2]
            , (app.core.AbstractToolbarBinding) bindings[1]
            );
        // initialize views
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, since 0x8 on its own satisfies the 0xc check.
            mDirtyFlags = 0x8L;
        }
        // The nested bindings are invalidated too, so a full refresh reaches their views as well
        // as this one.
        toolbar.invalidateAll();
        termsOfService.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has dirty bits or if either nested binding has pending
     * bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (termsOfService.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        // Only the viewModel id is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.dradatro.android.login.termsofservice.TermsOfServiceContract.TermsOfServiceActions) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Declared here, not in the base class, so the model can only be set through this class or
     * setVariable.
     */
    public void setViewModel(@android.support.annotation.Nullable com.dradatro.android.login.termsofservice.TermsOfServiceContract.TermsOfServiceActions viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dradatro.android.login.termsofservice.TermsOfServiceContract.TermsOfServiceActions viewModel = this.mViewModel;

        // Mask 0xc is 0x4 | 0x8, so the model is pushed after setViewModel or after any full
        // invalidation, including the constructor's.
        if ((dirtyFlags & 0xcL) != 0) {
            this.termsOfService.setViewModel(viewModel);
        }
        // Both nested bindings are handled on every pass after the model push, so the terms
        // section sees the new model in the same pass.
        executeBindingsOn(toolbar);
        executeBindingsOn(termsOfService);
    }
}
