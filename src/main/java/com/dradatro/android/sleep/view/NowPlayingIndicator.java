/*
 * Draws five vertically centred bars that bounce between 4 px and the view height. Each bar height
 * is an int property, p1 to p5, driven by its own endlessly repeating, reversing ObjectAnimator
 * with a different period, so the bars move out of step. The animators depend on the view height,
 * so they are rebuilt in onSizeChanged and resetAnimation. startAnimation posts their start to the
 * view's queue. Only the first animator's updates trigger redraws, and each redraw repaints all
 * bars.
 */
package com.dradatro.android.sleep.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dradatro.android.sleepbetter.lite.R;

public class NowPlayingIndicator
  extends View
  implements ValueAnimator.AnimatorUpdateListener
{
  private ObjectAnimator animator1;
  private ObjectAnimator animator2;
  private ObjectAnimator animator3;
  private ObjectAnimator animator4;
  private ObjectAnimator animator5;
  /**
   * True while the bars should move; it also decides whether the middle bar is drawn and whether
   * animator updates invalidate.
   */
  private boolean animating = false;
  /**
   * Stays false until the first createAnimators call, so calling stopAnimators before the first
   * layout never touches the null animators.
   */
  private boolean animatorsReady;
  private Paint barPaint;
  private final int barCount = 4;
  private int barHeight1 = 0;
  private int barHeight2 = 0;
  private int barHeight3 = 0;
  private int barHeight4 = 0;
  private int barHeight5 = 0;
  private int viewHeight;
  private int viewWidth;
  
  public NowPlayingIndicator(Context context)
  {
    this(context, null);
    initPaint(context);
  }
  
  public NowPlayingIndicator(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
    initPaint(context);
  }
  
  public NowPlayingIndicator(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initPaint(context);
  }
  
  private void initPaint(Context context)
  {
    this.barPaint = new Paint();
    this.barPaint.setAntiAlias(true);
    this.barPaint.setColor(context.getResources().getColor(R.color.accent));
    this.barPaint.setStyle(Paint.Style.FILL);
    this.barPaint.setStrokeWidth(2.0F);
    this.barPaint.setDither(true);
  }
  
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    this.viewWidth = w;
    this.viewHeight = h;
    // Rebuilt here because each animator's end value is the height at the time it was created;
    // stopAnimators then leaves them idle until startAnimation.
    stopAnimators();
    createAnimators();
    stopAnimators();
  }
  
  private void createAnimators()
  {
    this.animator1 = createAnimator("p1", 200);
    // Only this animator invalidates; the other four just write their heights, which appear on its
    // redraws.
    this.animator1.addUpdateListener(this);
    this.animator2 = createAnimator("p2", 250);
    this.animator3 = createAnimator("p3", 300);
    this.animator4 = createAnimator("p4", 350);
    this.animator5 = createAnimator("p5", 400);
    this.animatorsReady = true;
  }
  
  private ObjectAnimator createAnimator(String propertyName, int duration)
  {
    // The property name must match a public getter/setter pair below, which ObjectAnimator reaches
    // by reflection. The duration covers one direction, so p1 takes 200 ms up and 200 ms back.
    ObjectAnimator animator = ObjectAnimator.ofInt(this, propertyName, new int[] { 4, this.viewHeight });
    animator.setDuration(duration);
    animator.setInterpolator(new LinearInterpolator());
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setRepeatMode(ValueAnimator.REVERSE);
    return animator;
  }
  
  private void startAnimators()
  {
    this.animating = true;
    this.animator1.start();
    this.animator2.start();
    this.animator3.start();
    this.animator4.start();
    this.animator5.start();
  }
  
  public void stopAnimators()
  {
    this.animating = false;
    if (this.animatorsReady)
    {
      this.animator1.end();
      this.animator2.end();
      this.animator3.end();
      this.animator4.end();
      this.animator5.end();
    }
  }
  
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if (this.animating && this.animatorsReady) {
      startAnimators();
    }
  }
  
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    boolean wasAnimating = this.animating;
    stopAnimators();
    this.animating = wasAnimating;
  }
  
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Example: a 50×20 view gives bars 10 px wide centred on y = 10, and a bar height of 20 spans
    // y = 0 to 20. The shifts make an odd height lose one pixel.
    int barWidth = this.viewWidth / 5;
    int centerY = this.viewHeight >> 1;
    int[] barHeights = { this.barHeight1, this.barHeight2, this.barHeight3, this.barHeight4, this.barHeight5 };
    for (int i = 0; i < 5; i++) {
      // the middle bar is hidden while stopped
      if ((this.animating) || (i != 2)) {
        canvas.drawRect(i * barWidth, centerY - (barHeights[i] >> 1), (i + 1) * barWidth, centerY + (barHeights[i] >> 1), this.barPaint);
      }
    }
  }
  
  public void onAnimationUpdate(ValueAnimator animation)
  {
    if (this.animating) {
      invalidate();
    }
  }
  
  public void startAnimation()
  {
    // Posting runs the start from the view's message queue after the current work. animating is
    // set at once, so the next draw already shows the middle bar.
    post(new Runnable()
    {
      public void run()
      {
        NowPlayingIndicator.this.startAnimators();
      }
    });
    setVisibility(View.VISIBLE);
    this.animating = true;
  }
  
  public void resetAnimation()
  {
    // While running, this only ends the animators; while idle, it first rebuilds them from the
    // current height. Either way, the view is made visible.
    if (this.animating)
    {
      stopAnimators();
    }
    else
    {
      createAnimators();
      stopAnimators();
    }
    setVisibility(View.VISIBLE);
  }
  
  public int getP1()
  {
    return this.barHeight1;
  }
  
  /**
   * The setters do not invalidate; the bars are redrawn only through animator1's update listener.
   */
  public void setP1(int height)
  {
    this.barHeight1 = height;
  }
  
  public int getP2()
  {
    return this.barHeight2;
  }
  
  public void setP2(int height)
  {
    this.barHeight2 = height;
  }
  
  public int getP3()
  {
    return this.barHeight3;
  }
  
  public void setP3(int height)
  {
    this.barHeight3 = height;
  }
  
  public int getP4()
  {
    return this.barHeight4;
  }
  
  public void setP4(int height)
  {
    this.barHeight4 = height;
  }
  
  public int getP5()
  {
    return this.barHeight5;
  }
  
  public void setP5(int height)
  {
    this.barHeight5 = height;
  }
}
