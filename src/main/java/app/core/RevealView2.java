/*
 * ViewGroup that plays a circular color reveal using one oval child view. onMeasure sizes the dot
 * to a quarter of the view's diagonal. showReveal centers it on a touch point and returns an
 * animator that grows it from scale 0 until it covers the view, and hideReveal shrinks it from its
 * current scale to 0. Both return their animators unstarted, so the caller must start them; in
 * edit mode no dot is created, and measure and layout skip it.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RevealView2 extends ViewGroup {

    private ShapeDrawable dotDrawable;
    private View dotView;
    private int color;

    public RevealView2(Context context) {
        this(context, null);
    }

    public RevealView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(isInEditMode()) return;

        dotView = new View(context);
        addView(dotView);
        dotDrawable = new ShapeDrawable(new OvalShape());
        dotView.setBackground(dotDrawable);
        dotView.setVisibility(INVISIBLE);
        dotView.setScaleX(0);
        dotView.setScaleY(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(isInEditMode()) return;
        // The dot always sits at the origin; positionView moves it with translation instead.
        dotView.layout(0, 0, dotView.getMeasuredWidth(), dotView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        if(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(w, h);
        } else {
            // Without an exact height the group reports 1 by 1, but the dot below is still sized
            // from the spec values.
            setMeasuredDimension(1, 1);
        }

        if(isInEditMode()) return;

        // 2 × diagonal / 8 is a quarter of the diagonal: for a 400 by 300 view the diagonal is 500
        // and the dot is 125 pixels across.
        int halfDiagonalD = (int)(2f * (float)Math.sqrt(w * w + h * h) / 8f);
        int measureSpecD = MeasureSpec.makeMeasureSpec(halfDiagonalD, MeasureSpec.EXACTLY);
        dotView.measure(measureSpecD, measureSpecD);
    }


    public Animator showReveal(int xRelative, int yRelative, int color) {
        this.color = color;
        dotDrawable.getPaint().setColor(color);
        dotView.setVisibility(View.VISIBLE);

        // A touch at a corner gives scale 8, so the 125 pixel dot grows to 1000 across, a radius
        // equal to the whole diagonal. At the center, scale 4 gives a radius of half the diagonal,
        // which just reaches the corners.
        final float finalRadius = maxRadius(xRelative, yRelative) * 8;
        positionView(dotView, xRelative, yRelative, 0);
        AnimatorSet resultAnimator = new AnimatorSet();
        resultAnimator.playTogether(ObjectAnimator.ofFloat(dotView, View.SCALE_X, finalRadius),
                ObjectAnimator.ofFloat(dotView, View.SCALE_Y, finalRadius));
        return resultAnimator;
    }

    public Animator hideReveal(int xRelative, int yRelative, int color) {
        this.color = color;
        dotDrawable.getPaint().setColor(color);
        dotView.setVisibility(View.VISIBLE);

        // Starting from the current scale lets a hide follow a finished or partial reveal without
        // a jump.
        final float finalRadius = dotView.getScaleX();
        float finallyFinalRadius = .0f;
        positionView(dotView, xRelative, yRelative, finalRadius);
        AnimatorSet resultAnimator = new AnimatorSet();
        resultAnimator.playTogether(ObjectAnimator.ofFloat(dotView, View.SCALE_X, finallyFinalRadius),
                ObjectAnimator.ofFloat(dotView, View.SCALE_Y, finallyFinalRadius));
        return resultAnimator;
    }


    private void positionView(View v, int x, int y, float radius) {
        int w = v.getWidth();
        int h = v.getHeight();

        int halfW = w / 2;
        int halfH = h / 2;


        // Translating by half the size and pivoting on the center keeps the dot centered on (x, y)
        // while it scales.
        v.setTranslationX(x - halfW);
        v.setTranslationY(y - halfH);
        v.setPivotX(halfW);
        v.setPivotY(halfH);


        v.setScaleX(radius);
        v.setScaleY(radius);
    }


    /**
     * For a 400 by 300 view, a touch at (0, 0) gives distance 250 over total 250, so the result is
     * 1; a touch at (200, 150) gives 0.5.
     */
    private float maxRadius(int x, int y) {
        // scale factor growing from 0.5 at the center to 1 at the corners
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float totalRadius = (float)Math.sqrt(centerX * centerX + centerY * centerY);
        float diffX = centerX - x;
        float diffY = centerY - y;
        return 0.5f + (float)Math.sqrt(diffX*diffX + diffY*diffY)/totalRadius * 0.5f;
    }
}
