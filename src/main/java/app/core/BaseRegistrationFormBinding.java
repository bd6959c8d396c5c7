/*
 * Exposes the views of a registration form as public final fields, together with a
 * RegistrationHandler variable. The views are first and last name inputs, email and password
 * inputs with their layouts, a gender picker, a birth date container, an avatar, a join button, a
 * loading curtain with a progress bar, and layout containers. The constructor hands the binding
 * component, root and observed field count to the data binding base class, then stores the
 * twenty-one views supplied by a subclass. RegistrationFormBinding is the subclass that resolves
 * these views from its layout and forwards avatar, birth date and join clicks to the handler. Most
 * of these views are only exposed here, so other code reads input values or toggles the loading
 * curtain directly through these fields.
 */
package app.core;

import android.view.View;

abstract public class BaseRegistrationFormBinding extends android.databinding.ViewDataBinding  {


    // views
    @android.support.annotation.NonNull
    public final android.widget.FrameLayout avatarContainer;
    @android.support.annotation.NonNull
    public final android.widget.ImageView avatarView;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout birthDateContainer;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout bottomPart;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout content;
    /**
     * A plain View, not a specific widget type, so only generic View operations are available on
     * it without a cast.
     */
    @android.support.annotation.NonNull
    public final android.view.View divider;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputEditText email;
    @android.support.annotation.NonNull
    public final app.core.InputFieldLayout emailLayout;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputEditText firstName;
    @android.support.annotation.NonNull
    public final app.core.InputFieldLayout firstNameLayout;
    @android.support.annotation.NonNull
    public final android.widget.RadioGroup genderPicker;
    @android.support.annotation.NonNull
    public final app.core.RtButton joinButton;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputEditText lastName;
    @android.support.annotation.NonNull
    public final app.core.InputFieldLayout lastNameLayout;
    /**
     * The loading curtain and the progress bar are separate views, so showing or hiding the
     * loading state has to change both of them.
     */
    @android.support.annotation.NonNull
    public final android.view.View loadingCurtain;
    @android.support.annotation.NonNull
    public final android.widget.ProgressBar loadingProgress;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputEditText password;
    @android.support.annotation.NonNull
    public final app.core.InputFieldLayout passwordLayout;
    @android.support.annotation.NonNull
    public final android.widget.FrameLayout rootLayout;
    /**
     * The subclass fills this from the view with the scroll_view id and casts it to
     * ScrollContentBinding, so that view in the layout has to be of this type.
     */
    @android.support.annotation.NonNull
    public final app.core.ScrollContentBinding scrollView;
    @android.support.annotation.NonNull
    public final android.view.View spacer;
    // variables
    protected RegistrationHandler mHandler;

    /**
     * The subclass must pass all twenty-one views in this parameter order, which differs from the
     * order of the field declarations. For example, rootLayout is the nineteenth argument and
     * spacer is the last.
     */
    protected BaseRegistrationFormBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.FrameLayout avatarContainer , android.widget.ImageView avatarView , android.widget.LinearLayout birthDateContainer , android.widget.LinearLayout bottomPart , android.widget.LinearLayout content , android.view.View divider , android.support.design.widget.TextInputEditText email , app.core.InputFieldLayout emailLayout , android.support.design.widget.TextInputEditText firstName , app.core.InputFieldLayout firstNameLayout , android.widget.RadioGroup genderPicker , app.core.RtButton joinButton , android.support.design.widget.TextInputEditText lastName , app.core.InputFieldLayout lastNameLayout , android.view.View loadingCurtain , android.widget.ProgressBar loadingProgress , android.support.design.widget.TextInputEditText password , app.core.InputFieldLayout passwordLayout , android.widget.FrameLayout rootLayout , app.core.ScrollContentBinding scrollView , android.view.View spacer ) {
        // The superclass must be initialised first, before any final view field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.avatarContainer = avatarContainer;
        this.avatarView = avatarView;
        this.birthDateContainer = birthDateContainer;
        this.bottomPart = bottomPart;
        this.content = content;
        this.divider = divider;
        this.email = email;
        this.emailLayout = emailLayout;
        this.firstName = firstName;
        this.firstNameLayout = firstNameLayout;
        this.genderPicker = genderPicker;
        this.joinButton = joinButton;
        this.lastName = lastName;
        this.lastNameLayout = lastNameLayout;
        this.loadingCurtain = loadingCurtain;
        this.loadingProgress = loadingProgress;
        this.password = password;
        this.passwordLayout = passwordLayout;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.spacer = spacer;
    }
    /**
     * Implementations store the handler and rebuild the click listeners, and null clears them.
     */
    public abstract void setHandler(@android.support.annotation.Nullable RegistrationHandler handler);
}
