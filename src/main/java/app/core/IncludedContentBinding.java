/*
 * Groups two nested bindings, a toolbar and a terms-of-service section, under one parent, and
 * holds a terms-of-service view model that subclasses forward into the nested section.
 */
package app.core;

import android.view.View;

abstract public class IncludedContentBinding extends android.databinding.ViewDataBinding  {


    // views
    @android.support.annotation.NonNull
    public final app.core.AbstractSignUpBinding termsOfService;
    @android.support.annotation.NonNull
    public final app.core.AbstractToolbarBinding toolbar;
    // variables
    protected com.dradatro.android.login.termsofservice.TermsOfServiceContract.TermsOfServiceActions mViewModel;

    /**
     * Each nested binding is registered with setContainedBinding right after it is assigned, so
     * the parent becomes its container before the subclass body runs.
     */
    protected IncludedContentBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, app.core.AbstractSignUpBinding termsOfService , app.core.AbstractToolbarBinding toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.termsOfService = termsOfService;
        setContainedBinding( this.termsOfService);
        this.toolbar = toolbar;
        setContainedBinding( this.toolbar);
    }
}
