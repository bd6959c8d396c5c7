/*
 * RelativeLayout that inflates view_promotion_compact into itself through a data binding and fills
 * it from an ItemModel. The three-argument constructor builds that model from XML attributes and
 * passes it to binding.setItem. setOnButtonClickListener hands the listener to the binding as its
 * navigator. The test-only setData writes the model straight into the views. The static helpers
 * turn the size attribute into image and button sizes.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class PromotionCompactView extends RelativeLayout {

    protected DetailCardBase binding;

    public PromotionCompactView(Context context) {
        super(context);
        // This constructor reads no attributes, so the binding stays empty until setViewData is
        // called.
        initViews();
    }

    public PromotionCompactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionCompactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run before setViewData because it creates the binding that setViewData
        // writes to.
        initViews();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, PromotionResources.Styleable.RtPromotionCompactView, defStyleAttr, 0);
        try {
            setViewData(readAttributes(typedArray));
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Size 0 gives the image full width and a fixed height of 200 dp. Any other size delegates to
     * the header's own setImageSize with 1. A null view is ignored.
     */
    public static void setImageSize(HeaderBinding imageView, int size) {
        if (imageView == null) {
            return;
        }
        if (size == 0) {
            int newHeight = DeviceUtil.dpToPx(imageView.getContext(), 200.0f);
            // LayoutParams here resolves to RelativeLayout.LayoutParams through inheritance, and
            // it replaces any existing params.
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, newHeight));
        } else {
            imageView.setImageSize(1);
        }
    }

    /**
     * The mapping is inverted: size 0 selects button size 1, and any other size selects 0.
     */
    public static void setButtonSize(RtButton button, int size) {
        if (button == null) {
            return;
        }
        if (size == 0) {
            button.setSize(1);
        } else {
            button.setSize(0);
        }
    }

    public void setViewData(ItemModel itemModel) {
        binding.setItem(itemModel);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        binding.setNavigator(listener);
    }

    private void initViews() {
        setGravity(14);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot true, so the layout's views become children of this view.
        binding = (DetailCardBase) BindingInflater.inflate(inflater, PromotionResources.layout.view_promotion_compact, this, true);
    }

    private ItemModel readAttributes(TypedArray typedArray) {
        // Missing string attributes come back as null, and a missing size defaults to 0. With the
        // default, setData gives a 200 dp image and size-1 buttons.
        return new ItemModel.Builder().setTeaser(typedArray.getString(PromotionResources.Styleable.RtPromotionCompactView_rtpcvTeaser)).
                setHeadline(typedArray.getString(PromotionResources.Styleable.RtPromotionCompactView_rtpcvHeadline)).
                setDescription(typedArray.getString(PromotionResources.Styleable.RtPromotionCompactView_rtpcvDescription)).
                setButtonText(typedArray.getString(PromotionResources.Styleable.RtPromotionCompactView_rtpcvPrimaryButtonText)).
                setSecondaryButtonText(typedArray.getString(PromotionResources.Styleable.RtPromotionCompactView_rtpcvSecondaryButtonText)).
                setImage(typedArray.getDrawable(PromotionResources.Styleable.RtPromotionCompactView_rtpcvImage)).
                setSize(typedArray.getInt(PromotionResources.Styleable.RtPromotionCompactView_rtpcvSize, 0)).
                build();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setData(@NonNull ItemModel itemModel) {
        // A missing subtitle or headline is hidden with GONE rather than given empty text. Nothing
        // here makes a hidden view visible again.
        if (itemModel.hasSubtitle()) {
            binding.subtitleView.setText(itemModel.getSubtitle());
        } else {
            binding.subtitleView.setVisibility(GONE);
        }

        if (itemModel.hasHeadline()) {
            binding.headerView.setText(itemModel.getHeadline());
        } else {
            binding.headerView.setVisibility(GONE);
        }

        binding.titleView.setText(itemModel.getDescription());
        binding.imageBinding.setImageDrawable(itemModel.getImage());
        setImageSize(binding.imageBinding, itemModel.getSize());
        // The secondary button is always filled and sized. The primary button is shown only when
        // the model has button text.
        binding.secondButton.setText(itemModel.getSecondaryButtonText());
        setButtonSize(binding.secondButton, itemModel.getSize());

        if (itemModel.hasButton()) {
            binding.firstButton.setText(itemModel.getButtonText());
            setButtonSize(binding.firstButton, itemModel.getSize());
        } else {
            binding.firstButton.setVisibility(GONE);
        }

    }

    public interface OnButtonClickListener {
        void onPrimaryButtonClick();

        void onSecondaryButtonClick();
    }
}
