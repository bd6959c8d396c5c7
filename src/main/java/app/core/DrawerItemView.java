/*
 * An ImageView that measures itself square. Example: a width spec of exactly 48 pixels is copied
 * to the height, giving 48 by 48; when neither spec is exact, both pass through unchanged.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;

public class DrawerItemView extends ImageView {

    public DrawerItemView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // keep the view square, using whichever dimension is MeasureSpec.EXACTLY
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            heightMeasureSpec = widthMeasureSpec;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            widthMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
