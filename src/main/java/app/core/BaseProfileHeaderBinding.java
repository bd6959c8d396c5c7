/*
 * Declares the views of a profile header and two bound variables, a user name and a
 * ProfileHandler. The views are an avatar container and image, a done button, height and weight
 * rows, and subtitle and message text. ProfileHeaderBinding resolves these views, passes them to
 * the constructor and implements both setters to mark its dirty state and request a rebind.
 */
package app.core;

import android.view.View;

abstract public class BaseProfileHeaderBinding extends android.databinding.ViewDataBinding  {


    // views
    @android.support.annotation.NonNull
    public final android.widget.FrameLayout avatarContainer;
    @android.support.annotation.NonNull
    public final android.widget.ImageView avatarImage;
    @android.support.annotation.NonNull
    public final app.core.RtButton doneButton;
    @android.support.annotation.NonNull
    public final app.core.InputSectionView heightRow;
    @android.support.annotation.NonNull
    public final android.widget.TextView messageView;
    @android.support.annotation.NonNull
    public final android.widget.TextView subtitleView;
    @android.support.annotation.NonNull
    public final app.core.InputSectionView weightRow;
    // variables
    protected java.lang.String mUserName;
    /**
     * Written by the subclass's setHandler; while it is null, executeBindings attaches no click
     * listeners.
     */
    protected ProfileHandler mHandler;

    /**
     * Each view argument is assigned to the field of the same name once the superclass has taken
     * the component, root and local field count.
     */
    protected BaseProfileHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.FrameLayout avatarContainer , android.widget.ImageView avatarImage , app.core.RtButton doneButton , app.core.InputSectionView heightRow , android.widget.TextView messageView , android.widget.TextView subtitleView , app.core.InputSectionView weightRow ) {
        super(bindingComponent, root, localFieldCount);
        this.avatarContainer = avatarContainer;
        this.avatarImage = avatarImage;
        this.doneButton = doneButton;
        this.heightRow = heightRow;
        this.messageView = messageView;
        this.subtitleView = subtitleView;
        this.weightRow = weightRow;
    }
    /**
     * Implementations accept null; the name is later used as the only argument when the title is
     * formatted.
     */
    public abstract void setUserName(@android.support.annotation.Nullable java.lang.String userName);
    /**
     * Implementations accept null, which detaches every click listener on the next bind.
     */
    public abstract void setHandler(@android.support.annotation.Nullable ProfileHandler handler);
}
