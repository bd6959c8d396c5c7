/*
 * Scales the view's drawable to fill its padded area, like a center crop, then shifts it by crop
 * type. applyCrop uses the larger of the two view-to-image ratios so no gap remains. The offset
 * helpers then choose which edge or center stays visible along the axis that overflows.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class ImageCropper {
    final
    @NonNull
    HeaderBinding view;

    public ImageCropper(@NonNull HeaderBinding view) {
        this.view = view;
    }

    public void applyCrop() {
        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        int crop = view.getCropType();
        // Nothing happens without a crop type, or while padding leaves no positive area, as before
        // the first layout.
        if (crop == -1 || viewHeight <= 0 || viewWidth <= 0) {
            return;
        }

        Matrix matrix = getMatrix();
        Drawable d = view.getDrawable();

        int intrinsicWidth = d.getIntrinsicWidth();
        int intrinsicHeight = d.getIntrinsicHeight();
        float scaleWRatio = viewWidth / (float) intrinsicWidth;
        float scaleHRatio = viewHeight / (float) intrinsicHeight;
        // Example: a 200x100 area and a 100x100 image give ratios 2 and 1, so scale is 2, the
        // image becomes 200x200, and only its height overflows.
        float scale = scaleWRatio > scaleHRatio ? scaleWRatio : scaleHRatio;
        matrix.setScale(scale, scale);

        boolean isWidth = scaleWRatio > scaleHRatio;
        matrix.postTranslate(getHorizontalOffset(crop, viewWidth, scale * intrinsicWidth, isWidth), getVerticalOffset(crop, viewHeight, scale * intrinsicHeight, isWidth));
        view.setImageMatrix(matrix);
    }

    private float getVerticalOffset(int type, int viewHeight, float scaledBitmapHeight, boolean isWidth) {
        if (isWidth) {
            switch (type) {
                case 1:
                case 4:
                    // In that example types 1 and 4 give (100-200)/2 = -50, which centers
                    // vertically; types 2, 5 and 7 give -100, which aligns the bottom; other types
                    // keep the top.
                    return (viewHeight - scaledBitmapHeight) / 2f;
                case 2:
                case 5:
                case 7:
                    return viewHeight - scaledBitmapHeight;
            }
        }

        return 0;
    }

    private float getHorizontalOffset(int type, int viewWidth, float scaledBitmapWidth, boolean isWidth) {
        // Used only when the height ratio wins or ties: types 3, 4 and 5 align the right edge, 6
        // and 7 center, and the rest keep the left.
        if (!isWidth) {
            switch (type) {
                case 3:
                case 4:
                case 5:
                    return viewWidth - scaledBitmapWidth;
                case 6:
                case 7:
                    return (viewWidth - scaledBitmapWidth) / 2f;
            }
        }

        return 0;
    }

    public Matrix getMatrix() {
        return view.getImageMatrix();
    }

}
