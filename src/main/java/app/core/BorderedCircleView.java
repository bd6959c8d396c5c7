/*
 * An ImageView that draws a circular border and a thin shadow ring over its image. Widths are
 * converted to pixels at construction, and padding insets the image by almost the border width.
 * onSizeChanged derives the center and radii that onDraw uses, and nothing extra is drawn while no
 * drawable is set.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class BorderedCircleView extends ImageView {
    private float borderWidth;
    private Paint borderPaint;
    private Paint shadowPaint;
    private float shadowWidth;
    private float centerCoord;
    private float innerRadius;
    private float outerRadius;

    public BorderedCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.borderWidth = 8.0f;
        this.shadowWidth = 4.0f;
        Resources res = getResources();
        // The 8 and 4 defaults are converted to pixels through the display metrics, so the border
        // keeps the same visual size across screen densities.
        this.borderWidth = TypedValue.applyDimension(1, this.borderWidth, res.getDisplayMetrics());
        this.shadowWidth = TypedValue.applyDimension(1, this.shadowWidth, res.getDisplayMetrics());
        // One pixel less than the border, so the image reaches slightly under the border stroke
        // and no gap shows between them.
        int padding = (int) (this.borderWidth - 1.0f);
        setPadding(padding, padding, padding, padding);
        this.borderPaint = new Paint(1);
        this.borderPaint.setColor(getResources().getColor(R.color.primary_light));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);
        this.shadowPaint = new Paint(1);
        this.shadowPaint.setColor(335544320);
        this.shadowPaint.setStyle(Paint.Style.STROKE);
        this.shadowPaint.setStrokeWidth(this.shadowWidth);
    }

    public BorderedCircleView(Context context) {
        this(context, null);
    }

    public BorderedCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) {
            // The border is stroked one pixel thinner, then the full width is restored so the
            // stored paint width stays unchanged between draws. The shadow ring is centered half
            // its width outside the inner radius.
            this.borderPaint.setStrokeWidth(this.borderWidth - 1.0f);
            canvas.drawCircle(this.centerCoord, this.centerCoord, this.outerRadius - this.borderWidth, this.borderPaint);
            this.borderPaint.setStrokeWidth(this.borderWidth);
            canvas.drawCircle(this.centerCoord, this.centerCoord, this.innerRadius + (this.shadowWidth / 2.0f), this.shadowPaint);
        }
    }

    // Circle geometry is derived from the view width only.
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width is used, so the circle is centered at w/2 on both axes. For w 200, a
        // border of 16 and a shadow of 8: center 100, inner 84, outer 108, border circle drawn at
        // 92, shadow at 88.
        this.centerCoord = (float) (w >> 1);
        float radiusOffset = this.borderWidth / 2.0f;
        this.innerRadius = this.centerCoord - this.borderWidth;
        this.outerRadius = this.centerCoord + radiusOffset;
    }

    public void setBorderColor(int color) {
        this.borderPaint.setColor(color);
        // Schedules a redraw on the next animation frame so the new color shows without waiting
        // for another invalidation.
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
