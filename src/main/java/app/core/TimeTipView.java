package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;

import com.dradatro.android.sleepbetter.lite.R;

public class TimeTipView extends View
{
    /**
     * Position in pixels from the left side of the view, where a point should
     * be displayed.
     */
    private int tipX = -1;

    /**
     * Minutes of total sleep.
     */
    private int durationMinutes = -1;

    /**
     * Percent of sufficient sleep.
     */
    private int percent = -1;

    /**
     * Progress color.
     */
    private int progressColor;

    /**
     * Width of the view contents (that is without padding).
     */
    private int contentWidth = -1;

    /**
     * Height of the view contents (that is without padding).
     */
    private int contentHeight = -1;

    /**
     * Color for the percent text.
     */
    private int windowColor;

    /**
     * Color for the current background (the one with text).
     */
    private int accentColor;

    /**
     * Color for the text on top of the accent showing the time.
     */
    private int whiteColor;

    /**
     * Size of the text used on the tip.
     */
    private float textSize;

    /**
     * Height of the arrow below the tip.
     */
    private float cornerRadius;

    /**
     * Ruler between the left and right side of the current background (that is, the one with text).
     * Everything left of it should be the current background.
     * Everything right of it should be the progress color.
     */
    private int fillSplitX;

    /**
     * The leading X position of the tip.
     */
    private int leftEdge;

    /**
     * The trailing X position of the tip.
     */
    private int rightEdge;

    /**
     * Width of the tip arrow.
     */
    private float arrowWidth;

    /**
     * Point on the canvas where the text from the left part the view will be drawn.
     */
    private Point timeTextPosition;

    /**
     * Point on the canvas where the text from the right part of the view will be drawn.
     */
    private Point percentTextPosition;

    /**
     * String representation of the time text.
     */
    private String timeText;

    /**
     * String representation of the percent text.
     */
    private String percentText;

    /**
     * Paint used to draw text over the background.
     */
    private Paint textPaint;

    /**
     * Path that describes the tip area. Used when drawing into layer buffer.
     */
    private Path tipPath;

    /**
     * Paint used to draw colored rectangles and tip path.
     */
    private Paint fillPaint;

    /**
     * Paint used to combine tip and fill paint into intersection.
     */
    private Paint maskPaint;


    public TimeTipView(Context context)
    {
        super(context);
        initPaints();
    }

    public TimeTipView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    public TimeTipView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initPaints();
    }


    private void initPaints()
    {
        accentColor = getResources().getColor(R.color.accent);
        whiteColor = getResources().getColor(R.color.white);
        windowColor = getResources().getColor(R.color.background_window);

        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);

        tipPath = new Path();
    }

    /**
     * Once the width and height of the view are known, the contents are recalculated.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        fillSplitX = getPaddingLeft() + (int) (contentWidth * 0.67f);

        leftEdge = (int) Math.floor(getPaddingLeft() + (contentHeight - cornerRadius) / 2.f);
        rightEdge = (int) Math.ceil(getWidth() - getPaddingRight() - (contentHeight - cornerRadius) / 2.f);

        updateTip();
    }

    /**
     * Sets properties to the tip. Use this method from outside of the view.
     *
     * @param tipX X position of the tip in pixels.
     * @param durationMinutes    Duration of total sleep in minutes.
     * @param percent            Percent of sufficient sleep.
     * @param progressColor      Progress color.
     */
    public void setTip(final int tipX, final int durationMinutes, final int percent, int progressColor)
    {
        if (this.tipX != tipX)
        {
            this.tipX = tipX;
        }

        if (this.durationMinutes != durationMinutes)
        {
            this.durationMinutes = durationMinutes;
        }

        if (this.percent != percent)
        {
            this.percent = percent;
        }

        this.progressColor = progressColor;

        updateTip();
    }

    /**
     * Call this method after updating all parameters that affects the tip view.
     */
    private void updateTip()
    {
        if (contentWidth == -1 || durationMinutes == -1 || percent == -1)
        {
            // Assuming we don't know the actual values.
            return;
        }

        // Updating tip path.
        tipPath.reset();

        tipPath.moveTo(leftEdge, getPaddingTop());

        tipPath.lineTo(rightEdge, getPaddingTop());

        tipPath.lineTo(rightEdge, getPaddingTop() + contentHeight - cornerRadius);

        tipPath.lineTo(tipX - arrowWidth / 2.f, getPaddingTop() + contentHeight - cornerRadius);

        tipPath.lineTo(tipX, getPaddingTop() + contentHeight);

        tipPath.lineTo(tipX + arrowWidth / 2.f, getPaddingTop() + contentHeight - cornerRadius);

        tipPath.lineTo(leftEdge, getPaddingTop() + contentHeight - cornerRadius);

        final float arcDiameter = contentHeight - cornerRadius;
        RectF arcRect = new RectF();
        arcRect.left = getPaddingLeft();
        arcRect.top = getPaddingTop();
        arcRect.right = arcRect.left + arcDiameter;
        arcRect.bottom = arcRect.top + arcDiameter;
        tipPath.addArc(arcRect, 90.f, 180.f);

        arcRect = new RectF();
        arcRect.right = getWidth() - getPaddingRight();
        arcRect.top = getPaddingTop();
        arcRect.left = arcRect.right - arcDiameter;
        arcRect.bottom = arcRect.top + arcDiameter;
        tipPath.addArc(arcRect, 270.f, 180.f);

        // Updating string values.
        Pair<Integer, Integer> duration = SleepUtils.splitMillis(durationMinutes);
        timeText = String.format("%d%s %d%s", duration.first, getResources().getString(R.string.hour_short), duration.second, getResources().getString(R.string.minute_short));

        percentText = String.format("%d%%", percent);

        // Preparing text points.
        Rect bounds = measureText(timeText, textSize);
        timeTextPosition = new Point();
        timeTextPosition.x = getPaddingLeft() + (int) (contentWidth * 0.67f) / 2;
        timeTextPosition.y = getPaddingTop() + (int) ((contentHeight - cornerRadius) / 2.f) + (bounds.bottom - bounds.top) / 2;

        bounds = measureText(percentText, textSize);
        percentTextPosition = new Point();
        percentTextPosition.x = getPaddingLeft() + (int) (contentWidth - contentWidth * 0.16499999f);
        percentTextPosition.y = getPaddingTop() + (int) ((contentHeight - cornerRadius) / 2.f) + (bounds.bottom - bounds.top) / 2;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (contentWidth == -1 || durationMinutes == -1 || percent == -1)
        {
            // Assuming we don't know the actual values.
            return;
        }

        // Draw the colored fills in a separate layer, masked by the tip path.
        final int flags = Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
        final int saveCount = canvas.saveLayer(0.f, 0.f, getWidth(), getHeight(), null, flags);

        fillPaint.setColor(accentColor);
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), fillSplitX, getHeight() - getPaddingBottom(), fillPaint);

        fillPaint.setColor(progressColor);
        canvas.drawRect(fillSplitX, getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), fillPaint);

        canvas.drawPath(tipPath, maskPaint);

        canvas.restoreToCount(saveCount);

        // Let's draw the text now.
        textPaint.setColor(whiteColor);
        canvas.drawText(timeText, timeTextPosition.x, timeTextPosition.y, textPaint);

        textPaint.setColor(windowColor);
        canvas.drawText(percentText, percentTextPosition.x, percentTextPosition.y, textPaint);
    }

    /**
     * Convenience method to measure the width/height of text with the given text size.
     */
    private Rect measureText(String text, float textSize)
    {
        Rect bounds = new Rect();
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public Rect getTipBounds()
    {
        Rect bounds = new Rect();

        bounds.left = leftEdge + 6;
        bounds.top = getPaddingTop();
        bounds.right = rightEdge - 6;
        bounds.bottom = getHeight() - getPaddingBottom();

        return bounds;
    }
}
