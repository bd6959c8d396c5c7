package com.dradatro.android.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradatro.android.sleepbetter.lite.R;

/**
 * Draws one circle per page. The current page's circle shrinks and the next one grows as the pager
 * scrolls, blending its color between the active and inactive colors.
 */
public class HorizontalPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private int height = 0;
    private int itemCount = 0;
    private int currentPage = -1;
    private float positionOffset = 0.0f;
    private boolean touching = false;
    private boolean scrollOnTouch = true;
    private Paint paint;
    private float smallCircleDiameter;
    private float bigCircleDiameter;
    private float circleSpacing;
    /**
     * With color set to 0, per page colors from this array are used; pages past its end use
     * defaultColor.
     */
    private int[] colors = new int[0];
    private int defaultColor;
    /**
     * 0 means no fixed active color, so a fixed fully transparent black can't be chosen.
     */
    private int color = 0;

    public HorizontalPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);

        Resources resources = getResources();
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.HorizontalPagerIndicator, defStyle, 0);
            smallCircleDiameter = styledAttributes.getDimension(R.styleable.HorizontalPagerIndicator_hpiCircleDiameterSmall, resources.getDimensionPixelSize(R.dimen.horizontal_pager_indicator_small_circle_diameter));
            bigCircleDiameter = styledAttributes.getDimension(R.styleable.HorizontalPagerIndicator_hpiCircleDiameterBig, resources.getDimensionPixelSize(R.dimen.horizontal_pager_indicator_big_circle_diameter));
            circleSpacing = styledAttributes.getDimension(R.styleable.HorizontalPagerIndicator_hpiCircleSpacing, resources.getDimensionPixelSize(R.dimen.horizontal_pager_indicator_circle_spacing));
            defaultColor = styledAttributes.getColor(R.styleable.HorizontalPagerIndicator_hpiColorInactive, resources.getColor(R.color.horizontal_pager_indicator_default_color));
            color = styledAttributes.getColor(R.styleable.HorizontalPagerIndicator_hpiColorActive, color);

            styledAttributes.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.primary_light));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The adapter must already be set, and the count is read only once; later adapter changes
        // need setItemCount.
        itemCount = viewPager.getAdapter().getCount();
        currentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        requestLayout();
    }

    /**
     * Doesn't request a relayout, so the measured width keeps the old count until the next layout
     * pass.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.height = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minHeight = getPaddingBottom() + getPaddingTop() + (int) Math.max(smallCircleDiameter, bigCircleDiameter);
        int calculatedHeight = minHeight;

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            calculatedHeight = Math.max(MeasureSpec.getSize(heightMeasureSpec), minHeight);
        }

        // Width leaves one spacing before the first circle and after the last; for example, 3
        // items at 20px spacing give 80px, with centers at 20, 40 and 60.
        setMeasuredDimension((int) ((itemCount + 1) * circleSpacing), calculatedHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (itemCount != 0) {
            for (int i = 0; i < itemCount; i++) {
                float radius;
                // The diameter lerps from big to small as the offset goes 0 to 1; for example,
                // small 8 and big 16 at offset 0.25 give 14.
                if (i == currentPage) {
                    //current page -> shrink
                    radius = smallCircleDiameter + (((bigCircleDiameter - smallCircleDiameter) * (1 - positionOffset)));
                    //update color
                    if (color == 0) {
                        //no color -> use color array
                        paint.setColor(currentPage < colors.length ? blendColors(colors[currentPage], defaultColor, 1 - positionOffset) : defaultColor);
                    } else {
                        //color is set. Use fixed color.
                        paint.setColor(blendColors(color, defaultColor, 1 - positionOffset));
                    }
                } else if (i == currentPage + 1) {
                    //next page -> grow
                    radius = smallCircleDiameter + (((bigCircleDiameter - smallCircleDiameter) * positionOffset));
                    //update color
                    if (color == 0) {
                        //no color -> use color array
                        paint.setColor((currentPage + 1) < colors.length ? blendColors(colors[currentPage + 1], defaultColor, positionOffset) : defaultColor);
                    } else {
                        //color is set. Use fixed color.
                        paint.setColor(blendColors(color, defaultColor, positionOffset));
                    }
                } else {
                    //static circle
                    radius = smallCircleDiameter;
                    paint.setColor(defaultColor);
                }

                // drawCircle takes a radius, so the diameter is halved; the vertical center uses
                // integer division.
                canvas.drawCircle(circleSpacing * (i + 1), height / 2, radius / 2, paint);
            }
        }
    }

    /**
     * moves the indicator to the specified position
     *
     * @param position The currently active position.
     * @param progress The offset to the next fragment.
     */
    public void setScrollPosition(int position, float progress) {
        currentPage = position;
        positionOffset = progress;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * updates the indicator because the system changed the active fragment
     *
     * @param position the new active position
     */
    public void setSelectedPage(int position) {
        currentPage = position;
        positionOffset = 0;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        int itemNumber = 0;

        // Picks the last circle whose center x is at or left of the touch, so a touch before the
        // first center selects item 0.
        for (int i = 0; i < itemCount; i++) {
            if (x >= circleSpacing * (i + 1)) {
                itemNumber = i;
            }
        }

        // Touches keep moving the pager while scrollOnTouch is set; viewPager must already be set,
        // or this throws.
        if ((ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) && scrollOnTouch) {
            touching = true;
            viewPager.setCurrentItem(itemNumber, true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }


        // Returning true claims the gesture so that MOVE and UP events keep arriving.
        return touching;
    }

    /**
     * colors of the circles. Ignored if color is set
     *
     * @return array of argb colors
     */
    public int[] getColors() {
        return colors;
    }

    /**
     * use different active color for each circle. This can be useful to indicate the selected content at the active page.
     * Note: If color is set the color parameter will be used!
     *
     * @param colors array of argb color
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    /**
     * get the active color of the indicator
     *
     * @return argb color
     * @see HorizontalPagerIndicator#setColor(int)
     */
    public int getColor() {
        return color;
    }

    /**
     * sets a fixed color for all circles except the inactive one (use colors for this). This can be useful to change the indicator at runtime.
     * Note: If this is set colors is ignored.
     *
     * @param color argb color
     * @see HorizontalPagerIndicator#setColors(int[])
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * get the inactive color of the indicator
     *
     * @return argb color
     * @see HorizontalPagerIndicator#setDefaultColor(int)
     */
    public int getDefaultColor() {
        return defaultColor;
    }

    /**
     * sets the inactive color of the indicator
     *
     * @param defaultColor argb color
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    /**
     * Linear per channel blend; ratio 1 gives color1, ratio 0 gives color2, and channels are
     * truncated rather than rounded.
     */
    static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        float a = (Color.alpha(color1) * ratio) + (Color.alpha(color2) * inverseRatio);
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left during a drag, so the offset always moves toward
        // position + 1.
        setScrollPosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
