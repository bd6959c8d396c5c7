/*
 * Base data binding for the login layout that holds its background, logo, progress, title and
 * button views and the included loginButtons binding. It also holds the showProgress flag and the
 * LoginActivity view model. Views are fixed at construction. Subclasses implement the setters that
 * store the two variables and trigger a rebind, and isShowProgress reads the last stored flag.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class LoginLayoutBinding extends ViewDataBinding {
    @NonNull
    public final HeaderBinding backgroundImage;
    @NonNull
    public final VideoBackground backgroundVideo;
    /**
     * The binding of an included layout rather than a view; LoginFragmentBinding binds it within
     * its own pass.
     */
    @NonNull
    public final AbstractSsoLoginBinding loginButtons;
    @NonNull
    public final FrameLayout loginFragmentContainer;
    @NonNull
    public final LinearLayout buttonContainer;
    @NonNull
    public final TextView mandatoryDescription;
    @NonNull
    public final TextView mandatoryTitle;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final FrameLayout progressContainer;
    @NonNull
    public final RtButton rtLoginButtonContainer;
    @NonNull
    public final RevealView2 rtLoginHaveAccountButton;
    @NonNull
    public final RtButton rtLoginRemindMeLaterButton;
    @NonNull
    public final RtButton rtLoginRegisterButton;
    @NonNull
    public final FrameLayout rtLoginHaveAccountContainer;
    @NonNull
    public final LinearLayout rtLoginRemindMeLaterContainer;
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Written by setShowProgress and read in the binding pass; LoginFragmentBinding feeds it to
     * the button container's visibility.
     */
    protected boolean showProgress;

    /**
     * May be null; LoginFragmentBinding then clears the button click listeners and passes null to
     * loginButtons.
     */
    protected LoginActivity viewModel;

    protected LoginLayoutBinding(Marker bindingComponent, View root, int localFieldCount,
                                 HeaderBinding backgroundImage, VideoBackground backgroundVideo,
                                 AbstractSsoLoginBinding loginButtons, FrameLayout loginFragmentContainer,
                                 LinearLayout buttonContainer, TextView mandatoryDescription,
                                 TextView mandatoryTitle, ImageView logo, FrameLayout progressContainer,
                                 RtButton rtLoginButtonContainer, RevealView2 rtLoginHaveAccountButton,
                                 RtButton rtLoginRemindMeLaterButton,
                                 RtButton rtLoginRegisterButton,
                                 FrameLayout rtLoginHaveAccountContainer,
                                 LinearLayout rtLoginRemindMeLaterContainer,
                                 RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.backgroundImage = backgroundImage;
        this.backgroundVideo = backgroundVideo;
        this.loginButtons = loginButtons;
        // Registers loginButtons as a binding contained in this one, so the included layout is
        // tied to this binding's rebinds rather than scheduling its own.
        setContainedBinding(this.loginButtons);
        this.loginFragmentContainer = loginFragmentContainer;
        this.buttonContainer = buttonContainer;
        this.mandatoryDescription = mandatoryDescription;
        this.mandatoryTitle = mandatoryTitle;
        this.logo = logo;
        this.progressContainer = progressContainer;
        this.rtLoginButtonContainer = rtLoginButtonContainer;
        this.rtLoginHaveAccountButton = rtLoginHaveAccountButton;
        this.rtLoginRemindMeLaterButton = rtLoginRemindMeLaterButton;
        this.rtLoginRegisterButton = rtLoginRegisterButton;
        this.rtLoginHaveAccountContainer = rtLoginHaveAccountContainer;
        this.rtLoginRemindMeLaterContainer = rtLoginRemindMeLaterContainer;
        this.rootLayout = rootLayout;
    }

    public abstract void setShowProgress(boolean showProgress);

    /**
     * Returns the last stored flag, not the view's current visibility.
     */
    public boolean isShowProgress() {
        return showProgress;
    }

    public abstract void setViewModel(@Nullable LoginActivity viewModel);

}
