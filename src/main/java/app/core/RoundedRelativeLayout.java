/*
 * RelativeLayout that clips itself and its children to a rounded rectangle, with the corner radius
 * taken from an XML attribute. The clip path is rebuilt on every size change and applied around
 * the whole draw pass.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedRelativeLayout extends RelativeLayout {
    private Path clipPath;
    private float cornerRadius;

    public RoundedRelativeLayout(Context context) {
        super(context);
        this.clipPath = new Path();
        this.cornerRadius = 0.0f;
        // Lets the layout draw itself, so drawing goes through the draw() override that applies
        // the clip.
        setWillNotDraw(false);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clipPath = new Path();
        this.cornerRadius = 0.0f;
        setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedRelativeLayout);
        try {
            // The dimension is resolved to pixels; without the attribute the radius stays 0, which
            // gives square corners.
            this.cornerRadius = typedArray.getDimension(R.styleable.RoundedRelativeLayout_rrlCornerRadius, 0.0f);
        } finally {
            typedArray.recycle();
        }
    }

    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.clipPath = new Path();
        // Example: a 200 by 100 layout with radius 16 gets a 200 by 100 rectangle with 16-pixel
        // arcs at each corner.
        this.clipPath.addRoundRect(new RectF(0.0f, 0.0f, (float) width, (float) height), this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        this.clipPath.close();
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(this.clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }
}
