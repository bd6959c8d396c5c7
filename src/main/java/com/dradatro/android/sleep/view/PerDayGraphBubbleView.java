/*
 * Draws a pill-shaped bubble with a downward tip. Its left part is accent-coloured and its right
 * part takes a caller-given colour, with a duration label on the left and a percentage label on
 * the right. Geometry comes from the size in onSizeChanged and content from setData. Both feed
 * updateBubble, which rebuilds the path and text positions only once size and data are both known,
 * so the two may arrive in either order. onDraw paints the two coloured rectangles into an
 * offscreen layer, masks them with the bubble path and then draws the labels on top.
 */
package com.dradatro.android.sleep.view;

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

import com.dradatro.android.sleep.util.SessionViewHelper;
import com.dradatro.android.sleepbetter.lite.R;

public class PerDayGraphBubbleView
  extends View
{
  private Path bubblePath;
  private int accentColor;
  private int backgroundColor;
  /**
   * -1 means not yet known: updateBubble and onDraw do nothing while contentWidth, durationMillis
   * or percent is still -1.
   */
  private int bubbleX = -1;
  private int contentHeight = -1;
  private int contentWidth = -1;
  private int durationMillis = -1;
  private Paint fillPaint;
  private int fillColor;
  private Paint textPaint;
  private int textColor;
  private String hoursText;
  private Point hoursTextPosition;
  private Paint maskPaint;
  private int percent = -1;
  private String percentText;
  private Point percentTextPosition;
  private float textSize;
  private float tipHeight;
  private float tipWidth;
  /**
   * leftX and rightX are the centres of the two rounded ends, inset from the padding by the end
   * radius (contentHeight − tipHeight) / 2. splitX is where the accent fill gives way to
   * fillColor.
   */
  private int leftX;
  private int rightX;
  private int splitX;
  
  public PerDayGraphBubbleView(Context paramContext)
  {
    super(paramContext);
    initPaints();
  }
  
  public PerDayGraphBubbleView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initPaints();
  }
  
  public PerDayGraphBubbleView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initPaints();
  }
  
  private void initPaints()
  {
    this.accentColor = getResources().getColor(R.color.accent);
    this.textColor = getResources().getColor(R.color.white);
    this.backgroundColor = getResources().getColor(R.color.background_window);
    // The text size is given in scaled pixels and the tip sizes in density-independent pixels; all
    // three are converted to pixels here.
    this.textSize = TypedValue.applyDimension(2, 12.0F, getResources().getDisplayMetrics());
    this.tipHeight = TypedValue.applyDimension(1, 6.0F, getResources().getDisplayMetrics());
    this.tipWidth = TypedValue.applyDimension(1, 13.0F, getResources().getDisplayMetrics());
    this.textPaint = new Paint(1);
    this.textPaint.setStyle(Paint.Style.FILL);
    this.textPaint.setTextAlign(Paint.Align.CENTER);
    this.textPaint.setTextSize(this.textSize);
    this.fillPaint = new Paint(1);
    this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.maskPaint = new Paint(1);
    this.maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    // DST_IN keeps what is already in the layer only where this opaque paint covers it, so drawing
    // the path cuts the fills down to the bubble shape.
    this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    this.maskPaint.setColor(-1);
    this.maskPaint.setStrokeCap(Paint.Cap.ROUND);
    this.bubblePath = new Path();
  }
  
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    this.contentWidth = (getWidth() - getPaddingLeft() - getPaddingRight());
    this.contentHeight = (getHeight() - getPaddingTop() - getPaddingBottom());
    this.splitX = (getPaddingLeft() + (int)(0.67F * this.contentWidth));
    // Example: with width 300, height 40, no padding and tipHeight 6, the end radius is 17, leftX
    // 17, rightX 283 and splitX 201.
    this.leftX = ((int)Math.floor(getPaddingLeft() + (this.contentHeight - this.tipHeight) / 2.0F));
    this.rightX = ((int)Math.ceil(getWidth() - getPaddingRight() - (this.contentHeight - this.tipHeight) / 2.0F));
    updateBubble();
  }
  
  /**
   * bubbleX is the tip's x in view pixels, paramInt2 a duration in milliseconds, paramInt3 a
   * percentage and paramInt4 the colour of the right part. Passing -1 as the duration or
   * percentage keeps the bubble from being drawn.
   */
  public void setData(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.bubbleX = paramInt1;
    this.durationMillis = paramInt2;
    this.percent = paramInt3;
    this.fillColor = paramInt4;
    updateBubble();
  }
  
  private void updateBubble()
  {
    if ((this.contentWidth != -1) && (this.durationMillis != -1) && (this.percent != -1))
    {
      // Rounded bubble with a tip pointing down at bubbleX
      this.bubblePath.reset();
      // The straight outline runs along the top edge, down the right side to the body's bottom,
      // then back along the bottom edge with a tip at bubbleX reaching tipHeight below the body.
      // It ends at leftX, and the fill closes it upward to the start.
      this.bubblePath.moveTo(this.leftX, getPaddingTop());
      this.bubblePath.lineTo(this.rightX, getPaddingTop());
      this.bubblePath.lineTo(this.rightX, -tipHeight + (getPaddingTop() + this.contentHeight));
      this.bubblePath.lineTo(this.bubbleX - this.tipWidth / 2.0F, -tipHeight + (getPaddingTop() + this.contentHeight));
      this.bubblePath.lineTo(this.bubbleX, getPaddingTop() + this.contentHeight);
      this.bubblePath.lineTo(this.bubbleX + this.tipWidth / 2.0F, -tipHeight + (getPaddingTop() + this.contentHeight));
      this.bubblePath.lineTo(this.leftX, -tipHeight + (getPaddingTop() + this.contentHeight));
      float f1 = this.contentHeight - this.tipHeight;
      RectF localRectF1 = new RectF();
      localRectF1.left = getPaddingLeft();
      localRectF1.top = getPaddingTop();
      localRectF1.right = (f1 + localRectF1.left);
      localRectF1.bottom = (f1 + localRectF1.top);
      // Adds a left half-circle that sweeps from bottom through left to top, inside a square as
      // tall as the body. The next arc does the same on the right, from top through right to
      // bottom. Each arc forms its own contour, which rounds the ends.
      this.bubblePath.addArc(localRectF1, 90.0F, 180.0F);
      localRectF1 = new RectF();
      localRectF1.right = (getWidth() - getPaddingRight());
      localRectF1.top = getPaddingTop();
      localRectF1.left = (localRectF1.right - f1);
      localRectF1.bottom = (f1 + localRectF1.top);
      this.bubblePath.addArc(localRectF1, 270.0F, 180.0F);
      Pair localPair = SessionViewHelper.toHoursAndMinutes(this.durationMillis);
      this.hoursText = String.format("%d%s %d%s", new Object[] { localPair.first, getResources().getString(R.string.hour_short), localPair.second, getResources().getString(R.string.minute_short) });
      this.percentText = String.format("%d%%", new Object[] { Integer.valueOf(this.percent) });
      Rect localRect = measureText(this.hoursText, this.textSize);
      this.hoursTextPosition = new Point();
      // Centred horizontally in the accent part; in the example above this is 201 / 2 = 100.
      this.hoursTextPosition.x = (getPaddingLeft() + (int)(0.67F * this.contentWidth) / 2);
      Point localPoint = this.hoursTextPosition;
      int i = getPaddingTop() + (int)((this.contentHeight - this.tipHeight) / 2.0F);
      int j = localRect.bottom;
      int k = localRect.top;
      // Puts the baseline half the text height below the body's centre line, so the glyphs sit
      // roughly centred vertically.
      localPoint.y = (i + (j - k) / 2);
      localRect = measureText(this.percentText, this.textSize);
      this.percentTextPosition = new Point();
      // Centre of the right third: in the example, 300 − 0.165 × 300 = 250.5, truncated to 250.
      this.percentTextPosition.x = (getPaddingLeft() + (int)(this.contentWidth - 0.16499999F * this.contentWidth));
      localPoint = this.percentTextPosition;
      int m = getPaddingTop() + (int)((this.contentHeight - this.tipHeight) / 2.0F);
      int n = localRect.bottom;
      int i1 = localRect.top;
      localPoint.y = (m + (n - i1) / 2);
      invalidate();
    }
  }
  
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    if ((this.contentWidth != -1) && (this.durationMillis != -1) && (this.percent != -1))
    {
      // The offscreen layer keeps the DST_IN mask from erasing whatever lies beneath this view;
      // restoreToCount composites the masked result back.
      int i = paramCanvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, 28);
      this.fillPaint.setColor(this.accentColor);
      paramCanvas.drawRect(getPaddingLeft(), getPaddingTop(), this.splitX, getHeight() - getPaddingBottom(), this.fillPaint);
      this.fillPaint.setColor(this.fillColor);
      paramCanvas.drawRect(this.splitX, getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), this.fillPaint);
      paramCanvas.drawPath(this.bubblePath, this.maskPaint);
      paramCanvas.restoreToCount(i);
      this.textPaint.setColor(this.textColor);
      // The labels are drawn after the layer is restored, so the mask does not clip them.
      paramCanvas.drawText(this.hoursText, this.hoursTextPosition.x, this.hoursTextPosition.y, this.textPaint);
      this.textPaint.setColor(this.backgroundColor);
      paramCanvas.drawText(this.percentText, this.percentTextPosition.x, this.percentTextPosition.y, this.textPaint);
    }
  }
  
  private Rect measureText(String paramString, float paramFloat)
  {
    Rect localRect = new Rect();
    // Sets the size before measuring, so the bounds match what onDraw draws with the same paint.
    this.textPaint.setTextSize(paramFloat);
    this.textPaint.getTextBounds(paramString, 0, paramString.length(), localRect);
    return localRect;
  }
  
  public Rect getDrawingRect()
  {
    Rect localRect = new Rect();
    // The horizontal span lies between the two rounded-end centres, inset by 6 px on each side.
    localRect.left = (6 + this.leftX);
    localRect.top = getPaddingTop();
    localRect.right = (this.rightX - 6);
    localRect.bottom = (getHeight() - getPaddingBottom());
    return localRect;
  }
  
  public float getTipWidth()
  {
    return this.tipWidth;
  }
}
