/*
 * Abstract data-binding base that exposes the title, divider and description views of a teaser
 * layout. It also carries a dirty flag that subclasses read while binding.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class BaseTeaserBinding extends ViewDataBinding {

    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView titleText;
    /**
     * DescriptionBinding.executeBindings reads this flag to decide the title text's visibility.
     */
    protected boolean dirty;

    protected BaseTeaserBinding(Marker marker, View root, int localFieldCount, TextView descriptionText, View dividerView,
                                TextView titleText) {
        super(marker, root, localFieldCount);
        this.descriptionText = descriptionText;
        this.dividerView = dividerView;
        this.titleText = titleText;
    }
}
