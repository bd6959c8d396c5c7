/*
 * Holds the views of the single sign-on login layout as public final fields (four RtButton
 * controls, their LinearLayout container and a Space), together with the LoginActivity used as
 * view model. A subclass receives the views once through the constructor and implements
 * setViewModel to store the view model and schedule a rebind.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

public abstract class AbstractSsoLoginBinding extends ViewDataBinding {

    @NonNull
    public final RtButton docomoButton;

    @NonNull
    public final RtButton facebookButton;

    @NonNull
    public final RtButton googleButton;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final RtButton signupButton;

    @NonNull
    public final Space spacer;
    protected LoginActivity viewModel;

    /**
     * Parameter order differs from field order: spacer comes second, right after docomoButton.
     */
    protected AbstractSsoLoginBinding(Marker bindingComponent, View root, int localFieldCount, RtButton docomoButton, Space spacer, RtButton facebookButton, RtButton googleButton, LinearLayout buttonContainer, RtButton signupButton) {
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
