/*
 * Holds typed references to the views of a layout with a dropdown and its layout, a text input and
 * its layout, two buttons and a frame container, plus a dropdown handler variable for concrete
 * subclasses to bind. The constructor passes the binding component, root and observed field count
 * to the data binding base class, then stores each view.
 */
package app.core;

import android.view.View;

abstract public class BaseDropdownBinding extends android.databinding.ViewDataBinding  {


    // views
    @android.support.annotation.NonNull
    public final android.widget.AutoCompleteTextView dropdown;
    @android.support.annotation.NonNull
    public final app.core.InputFieldLayout dropdownLayout;
    @android.support.annotation.NonNull
    public final android.widget.FrameLayout container;
    @android.support.annotation.NonNull
    public final app.core.RtButton firstButton;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputEditText inputField;
    @android.support.annotation.NonNull
    public final app.core.InputFieldLayout inputLayout;
    @android.support.annotation.NonNull
    public final app.core.RtButton secondButton;
    // variables
    protected DropdownHandler mHandler;

    /**
     * Parameter order differs from field order: container comes last, after the two input views,
     * so a subclass must pass its resolved views in exactly this order.
     */
    protected BaseDropdownBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.AutoCompleteTextView dropdown , app.core.InputFieldLayout dropdownLayout , app.core.RtButton firstButton , app.core.RtButton secondButton , android.support.design.widget.TextInputEditText inputField , app.core.InputFieldLayout inputLayout , android.widget.FrameLayout container ) {
        super(bindingComponent, root, localFieldCount);
        this.dropdown = dropdown;
        this.dropdownLayout = dropdownLayout;
        this.container = container;
        this.firstButton = firstButton;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.secondButton = secondButton;
    }
    /**
     * Implementations store the handler, which may be null, and schedule a rebind.
     */
    public abstract void setHandler(@android.support.annotation.Nullable DropdownHandler handler);
}
