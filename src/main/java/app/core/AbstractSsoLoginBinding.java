package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

public abstract class AbstractSsoLoginBinding extends ViewDataBinding {

    @NonNull
    public final BoundView docomoButton;

    @NonNull
    public final BoundView facebookButton;

    @NonNull
    public final BoundView googleButton;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final BoundView signupButton;

    @NonNull
    public final Space spacer;
    protected LoginActivity viewModel;

    protected AbstractSsoLoginBinding(BindingComponent bindingComponent, View root, int localFieldCount, BoundView docomoButton, Space spacer, BoundView facebookButton, BoundView googleButton, LinearLayout buttonContainer, BoundView signupButton) {
        super(bindingComponent, root, localFieldCount);
        this.docomoButton = docomoButton;
        this.spacer = spacer;
        this.facebookButton = facebookButton;
        this.googleButton = googleButton;
        this.buttonContainer = buttonContainer;
        this.signupButton = signupButton;
    }

    public abstract void setViewModel(@Nullable LoginActivity viewModel);
}
