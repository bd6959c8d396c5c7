/*
 * Draws a horizontal bar whose filled part is progress percent of the view width, on a translucent
 * track that covers the rest. The fill uses a red, orange and green gradient spanning the whole
 * width. setProgress redraws at once, and animateProgress tweens the value through the same
 * setter.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.sleepbetter.lite.R;

public class EfficiencyBarView extends View {

  /**
   * Positions from 0 to 1 across the width for the seven progressColor entries: solid red to 0.65,
   * orange from 0.7 to 0.85 and green from 0.9, with blends in between.
   */
  private static final float[] GRADIENT_STOPS = {
      0.0f,
      0.65f,
      0.7f,
      0.8f,
      0.85f,
      0.9f,
      1.0f
  };

  private Paint trackPaint;
  private Paint progressPaint;

  private float progress;

  public EfficiencyBarView(Context context) {
    this(context, null);
  }

  public EfficiencyBarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EfficiencyBarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    Resources resources = getResources();

    int red = resources.getColor(R.color.efficiency_red);
    int orange = resources.getColor(R.color.efficiency_orange);
    int green = resources.getColor(R.color.efficiency_green);
    progressColor = new int[] {
        red, red, orange, orange, orange, green, green
    };

    trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    trackPaint.setStyle(Paint.Style.FILL);
    trackPaint.setColor(0x1affffff);

    progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    progressPaint.setStyle(Paint.Style.FILL);
  }

  private int[] progressColor;

  public float getProgress() {
    return progress;
  }

  public void setProgress(float progress) {
    this.progress = progress;
    invalidate();
  }

  public void animateProgress(float targetProgress, int delay, int duration) {
    // ObjectAnimator finds getProgress and setProgress through the property name "progress", so
    // those method names must stay; each frame's setProgress call invalidates the view.
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", getProgress(), targetProgress);
    animator.setStartDelay(delay);
    animator.setDuration(duration);
    animator.setInterpolator(Interpolators.getInterpolator());
    animator.start();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // The gradient depends on the width, so it is rebuilt on every size change. Because it spans
    // the full width, a bar at 95% ends in green while a bar at 50% is all red.
    progressPaint.setShader(new LinearGradient(0, 0, w, 0,
        progressColor, GRADIENT_STOPS, Shader.TileMode.CLAMP));

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Progress is a percentage, so 40 on a 300px view fills 120px.
    float progressWidth = (getWidth() / 100.0f) * progress;

    canvas.drawRect(progressWidth, 0, getWidth(), getHeight(), trackPaint);
    // Only the track is drawn in the layout editor.
    if (!isInEditMode()) {
      canvas.drawRect(0, 0, progressWidth, getHeight(), progressPaint);
    }
  }
}
