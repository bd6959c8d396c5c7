/*
 * An ImageView that tints every drawable it shows with one fill colour, read from the fillColor
 * XML attribute or set later, and can switch the tint off. All drawable changes pass through
 * setImageDrawable, which applies or clears the filter.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColoredImageView extends ImageView {

    int fillColor = Color.BLACK;
    boolean doColorFill = true;

    public ColoredImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ColoredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ColoredImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColoredImageView, defStyle, 0);
        fillColor = typedArray.getColor(R.styleable.ColoredImageView_fillColor, fillColor);
        typedArray.recycle();

        // The superclass constructor may set the XML drawable before this class's field
        // initialisers run, while doColorFill is still false, so the drawable is re-applied here
        // to get the tint.
        if (getDrawable() != null) {
            setImageDrawable(getDrawable());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (doColorFill && drawable != null && !isInEditMode()) {
            // SRC_ATOP paints fillColor over the drawable's opaque pixels only; the layout editor
            // shows the drawable untinted.
            this.setColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageResource(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        setImageDrawable(drawable);
    }

    public void setFillColor(int color) {
        fillColor = color;
        // With tinting off or no drawable, the colour is just stored for the next drawable.
        if (doColorFill && getDrawable() != null) {
            setImageDrawable(getDrawable());
            invalidate();
        }
    }

    public void setDoColorFill(boolean doColor) {
        this.doColorFill = doColor;
        if (getDrawable() != null) {
            setImageDrawable(getDrawable());
        }
    }
}
