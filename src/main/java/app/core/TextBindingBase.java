/*
 * Abstract binding base that holds the views and variables of a titled text layout. Subclasses
 * implement the four setters to store a value and schedule a rebind, while the getters here just
 * return the stored fields.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

public abstract class TextBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final View divider;
    @NonNull
    public final TextView captionView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;
    // variables
    protected Boolean visible;
    protected String title;
    protected String subtitle;
    protected String caption;

    /**
     * Views arrive already resolved from the subclass, in divider, caption, subtitle, title order.
     */
    protected TextBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, View divider, TextView captionView, TextView subtitleView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);

        this.divider = divider;
        this.captionView = captionView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    /**
     * Implementations must also record the change so the next binding pass shows it.
     */
    public abstract void setVisible(@Nullable Boolean visible);

    public abstract void setTitle(@Nullable String title);

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setCaption(@Nullable String caption);

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public Boolean getVisible() {
        return visible;
    }
}
