/*
 * Measures itself to an aspect ratio held in an AspectRatioHelper and, when cropping is on, lets
 * an ImageCropper position the drawable through the image matrix. The constructor reads
 * attributes; a size preset takes precedence over an explicit width and height ratio pair. Every
 * image setter calls updateCropping, which switches to matrix scaling and creates a fresh cropper.
 * setFrame reapplies the crop each time layout gives the view a frame. Cropping happens only if it
 * is enabled and a drawable is present at the moment an image is set.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view that can crop its drawable by a crop type and keep a width/height ratio.
 */
public class HeaderBinding extends AppCompatImageView {
    // -1 means no crop type is set
    private int cropType = -1;
    /**
     * Set by a crop-mode attribute or by setCroppingEnabled; it takes effect only at the next
     * image set, when updateCropping reads it.
     */
    private boolean croppingEnabled = false;

    private ImageCropper cropHelper;
    private boolean hasRatio;
    /**
     * Field initializers run after the superclass constructor, so getContext() is already valid
     * here.
     */
    private AspectRatioHelper ratioHelper = new AspectRatioHelper(getContext());

    public HeaderBinding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            readAttributes(attrs);
        }
        // Runs after readAttributes so that a crop mode from XML also covers any drawable the
        // superclass constructor already set.
        updateCropping();
    }

    public HeaderBinding(Context context) {
        this(context, null);
    }

    public HeaderBinding(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getCropType() {
        return cropType;
    }

    /**
     * Changes only the type. Cropping must still be enabled and a cropper created before this
     * affects drawing; the requested layout makes setFrame apply the new type.
     */
    public void setCropType(int cropType) {
        this.cropType = cropType;
        setWillNotCacheDrawing(false);
        requestLayout();
        invalidate();
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateCropping();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateCropping();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateCropping();
    }

    public void setCroppingEnabled(boolean croppingEnabled) {
        this.croppingEnabled = croppingEnabled;
    }

    public void setRatio(float widthRatio, float heightRatio) {
        hasRatio = true;
        ratioHelper.setAspectWidth(widthRatio);
        ratioHelper.setAspectHeight(heightRatio);
        requestLayout();
    }

    public void setImageSize(int size) {
        hasRatio = true;
        ratioHelper.setWidthBased(true);
        setScaleType(ScaleType.CENTER_CROP);
        // Size 0 gives width to height 2:1 and size 1 gives 3:2; any other value keeps the ratio
        // values already in the helper. No layout is requested here.
        switch (size) {
            case 0:
                ratioHelper.setAspectWidth(2);
                ratioHelper.setAspectHeight(1);
                break;
            case 1:
                ratioHelper.setAspectWidth(3);
                ratioHelper.setAspectHeight(2);
                break;
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The crop depends on the final width and height, so it runs only after the superclass has
        // stored the new frame.
        boolean changed = super.setFrame(l, t, r, b);
        if (!isInEditMode()) {
            if (cropHelper != null && getDrawable() != null) {
                cropHelper.applyCrop();
            }
        }
        return changed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (hasRatio) {
            // The superclass's measured size is replaced by whatever the helper derives from it
            // using the aspect values.
            ratioHelper.computeSize(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(ratioHelper.getWidth(), ratioHelper.getHeight());
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RtImageView);

        cropType = a.getInt(R.styleable.RtImageView_rtivCropMode, -1);
        if (cropType != -1) {
            croppingEnabled = true;
        }

        if (a.hasValue(R.styleable.RtImageView_rtivSize)) {
            ratioHelper.setIncludeStatusBar(a.getBoolean(R.styleable.RtImageView_rtivIncludeStatusBarInRatio, false));
            // With a size preset the explicit ratio attributes are ignored; the status-bar flag
            // reaches the helper before the preset is applied.
            setImageSize(a.getInt(R.styleable.RtImageView_rtivSize, 0));
        } else if (a.hasValue(R.styleable.RtImageView_rtivWidthRatio) && a.hasValue(R.styleable.RtImageView_rtivHeightRatio)) {
            hasRatio = true;
            ratioHelper.loadAttributes(attrs, R.styleable.RtImageView,
                    R.styleable.RtImageView_rtivRatioFixedDimension,
                    R.styleable.RtImageView_rtivWidthRatio,
                    R.styleable.RtImageView_rtivHeightRatio,
                    R.styleable.RtImageView_rtivIncludeStatusBarInRatio);
        }

        a.recycle();
    }

    private void updateCropping() {
        if (croppingEnabled) {
            // The image matrix the cropper sets is used only under matrix scaling; each image
            // change replaces the previous cropper.
            setScaleType(ScaleType.MATRIX);
            if (getDrawable() != null) {
                cropHelper = new ImageCropper(this);
            }
        }
    }

}
