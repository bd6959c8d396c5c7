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
  
  public EfficiencyProgressBar(Context context)
  {
    this(context, null);
  }
  
  public EfficiencyProgressBar(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public EfficiencyProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    Resources res = getResources();
    int red = res.getColor(R.color.efficiency_red);
    int orange = res.getColor(R.color.efficiency_orange);
    int green = res.getColor(R.color.efficiency_green);
    // Repeating a colour at neighbouring offsets makes a flat band; this array must keep the same
    // length as OFFSETS for LinearGradient to accept it.
    this.gradientColors = new int[] { red, red, orange, orange, orange, green, green };
    this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.backgroundPaint.setStyle(Paint.Style.FILL);
    this.backgroundPaint.setColor(452984831);
    this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
  public void setProgress(float progress)
  {
    this.progressRatio = progress;
    invalidate();
  }
  
  public void animateProgress(float progress, int delay, int duration)
  {
    // The tween starts from the current value, so a new animation continues from wherever the bar
    // stands; delay and duration are in milliseconds.
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", new float[] { getProgress(), progress });
    animator.setStartDelay(delay);
    animator.setDuration(duration);
    animator.setInterpolator(Interpolators.getInterpolator());
    animator.start();
  }
  
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    this.progressPaint.setShader(new LinearGradient(0.0F, 0.0F, w, 0.0F, this.gradientColors, OFFSETS, Shader.TileMode.CLAMP));
  }
  
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Progress is read as a percentage: with width 400 and progress 75 the split lands at x = 300.
    float splitX = getWidth() / 100.0F * this.progressRatio;
    canvas.drawRect(splitX, 0.0F, getWidth(), getHeight(), this.backgroundPaint);
    // In the layout editor only the background part is drawn.
    if (!isInEditMode()) {
      canvas.drawRect(0.0F, 0.0F, splitX, getHeight(), this.progressPaint);
    }
  }
}
