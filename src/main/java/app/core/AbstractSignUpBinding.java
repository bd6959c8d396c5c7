/*
 * Abstract binding whose subclasses bind a layout to a TermsOfServiceActions view model. This
 * class only forwards construction to ViewDataBinding and keeps the model in mViewModel.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.dradatro.android.login.termsofservice.TermsOfServiceContract;

public abstract class AbstractSignUpBinding extends ViewDataBinding {
    // variables
    protected TermsOfServiceContract.TermsOfServiceActions mViewModel;

    protected AbstractSignUpBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable TermsOfServiceContract.TermsOfServiceActions viewModel);
}
