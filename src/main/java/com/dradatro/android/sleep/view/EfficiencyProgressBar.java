/*
 * Draws a horizontal bar whose left part is filled with a fixed red-orange-green gradient and
 * whose remaining part is painted with a flat background paint. The gradient shader spans the
 * whole width and is rebuilt in onSizeChanged. Each pixel's colour therefore depends on its x
 * position, and progress only moves the split point. Progress is a 0–100 value that is either set
 * directly or tweened by animateProgress, and every change triggers a redraw.
 */
package com.dradatro.android.sleep.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.core.Interpolators;
import com.dradatro.android.sleepbetter.lite.R;

public class EfficiencyProgressBar
  extends View
{
  /**
   * Paired index by index with gradientColors: solid red up to 0.65, a red-to-orange blend up to
   * 0.7, solid orange up to 0.85, an orange-to-green blend up to 0.9, then solid green.
   */
  private static final float[] OFFSETS = { 0.0F, 0.65F, 0.7F, 0.8F, 0.85F, 0.9F, 1.0F };
  private Paint backgroundPaint;
  private int[] gradientColors;
  private Paint progressPaint;
  private float progressRatio;
  
  public EfficiencyProgressBar(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public EfficiencyProgressBar(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public EfficiencyProgressBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    Resources localResources = getResources();
    int i = localResources.getColor(R.color.efficiency_red);
    int j = localResources.getColor(R.color.efficiency_orange);
    int k = localResources.getColor(R.color.efficiency_green);
    // Repeating a colour at neighbouring offsets makes a flat band; this array must keep the same
    // length as OFFSETS for LinearGradient to accept it.
    this.gradientColors = new int[] { i, i, j, j, j, k, k };
    this.backgroundPaint = new Paint(1);
    this.backgroundPaint.setStyle(Paint.Style.FILL);
    this.backgroundPaint.setColor(452984831);
    this.progressPaint = new Paint(1);
    this.progressPaint.setStyle(Paint.Style.FILL);
  }
  
  public float getProgress()
  {
    return this.progressRatio;
  }
  
  /**
   * Must stay public under this name, because the "progress" property in animateProgress reaches
   * it by reflection.
   */
  public void setProgress(float paramFloat)
  {
    this.progressRatio = paramFloat;
    invalidate();
  }
  
  public void animateProgress(float paramFloat, int paramInt1, int paramInt2)
  {
    // The tween starts from the current value, so a new animation continues from wherever the bar
    // stands; delay and duration are in milliseconds.
    ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this, "progress", new float[] { getProgress(), paramFloat });
    localObjectAnimator.setStartDelay(paramInt1);
    localObjectAnimator.setDuration(paramInt2);
    localObjectAnimator.setInterpolator(Interpolators.getInterpolator());
    localObjectAnimator.start();
  }
  
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    this.progressPaint.setShader(new LinearGradient(0.0F, 0.0F, paramInt1, 0.0F, this.gradientColors, OFFSETS, Shader.TileMode.CLAMP));
  }
  
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    // Progress is read as a percentage: with width 400 and progress 75 the split lands at x = 300.
    float f = getWidth() / 100.0F * this.progressRatio;
    paramCanvas.drawRect(f, 0.0F, getWidth(), getHeight(), this.backgroundPaint);
    // In the layout editor only the background part is drawn.
    if (!isInEditMode()) {
      paramCanvas.drawRect(0.0F, 0.0F, f, getHeight(), this.progressPaint);
    }
  }
}
