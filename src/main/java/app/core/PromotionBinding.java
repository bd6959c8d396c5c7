/*
 * Abstract data-binding base that exposes the views of a promotion card: a header image binding,
 * headline, two layouts, two images and a button label. It also holds a promotion field that
 * subclasses assign through setPromotion.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PromotionBinding extends ViewDataBinding {

    @NonNull
    public final HeaderBinding teaserImage;
    @NonNull
    public final TextView headline;
    @NonNull
    public final LinearLayout teaserLayout;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView buttonText;
    @NonNull
    public final LinearLayout secondaryLayout;
    @NonNull
    public final ImageView secondaryImage;
    /**
     * Protected so that concrete subclasses can keep the value passed to setPromotion and read it
     * during binding.
     */
    protected GenderPickerBinding promotion;

    protected PromotionBinding(Marker marker, View root, int localFieldCount, HeaderBinding teaserImage, TextView headline,
                               LinearLayout teaserLayout, ImageView image, TextView buttonText, LinearLayout secondaryLayout,
                               ImageView secondaryImage) {
        super(marker, root, localFieldCount);
        this.teaserImage = teaserImage;
        this.headline = headline;
        this.teaserLayout = teaserLayout;
        this.image = image;
        this.buttonText = buttonText;
        this.secondaryLayout = secondaryLayout;
        this.secondaryImage = secondaryImage;
    }

    /**
     * Accepts null; how a null value is bound is left to the implementing subclass.
     */
    public abstract void setPromotion(@Nullable GenderPickerBinding promotion);
}
