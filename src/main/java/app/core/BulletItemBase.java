/*
 * Abstract binding for a bullet row. A subclass hands it the icon, container and text views, and
 * the subclass decides how the row's text gets applied.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BulletItemBase extends ViewDataBinding {
    // views
    @NonNull
    public final View iconView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView bulletTextView;
    // variables
    protected String text;

    protected BulletItemBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                             View iconView, LinearLayout container, TextView bulletTextView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.container = container;
        this.bulletTextView = bulletTextView;
    }

    /**
     * BulletItemBinding stores the value and schedules a rebind rather than updating the view at
     * once. A null value is accepted.
     */
    public abstract void setItemText(@Nullable String itemText);
}
