/*
 * A RelativeLayout that paints an extra drawable over its children. The drawable comes from an XML
 * attribute or from setForeground. It is drawn after the children in dispatchDraw, sized to the
 * view in onSizeChanged and kept in step with the view's drawable state. It is also registered as
 * a callback client, so its own invalidations and animations reach this view. When the background
 * is a nine-patch that reports padding, that padding insets the foreground so it lines up with the
 * nine-patch content area.
 */
package com.dradatro.android.sleep.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dradatro.android.sleepbetter.lite.R;

public class ForegroundRelativeLayout
  extends RelativeLayout
{
  private Drawable foreground;
  private Rect foregroundPadding;
  /**
   * Set only when the nine-patch reports nonzero padding; onSizeChanged then insets the bounds by
   * foregroundPadding instead of using the full size.
   */
  private boolean hasPadding = false;
  
  public ForegroundRelativeLayout(Context context)
  {
    // This constructor reads no attributes, so it sets no foreground and measures no nine-patch
    // padding.
    super(context);
  }
  
  public ForegroundRelativeLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public ForegroundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ForegroundRelativeLayout, defStyleAttr, 0);
    Drawable drawable = a.getDrawable(0);
    if (drawable != null) {
      setForeground(drawable);
    }
    a.recycle();
    // A nine-patch background's padding insets the foreground bounds
    if ((getBackground() instanceof NinePatchDrawable))
    {
      Drawable background = getBackground();
      NinePatchDrawable ninePatch = null;
      if (background != null) {
        ninePatch = (NinePatchDrawable)getBackground();
      }
      if (ninePatch != null)
      {
        this.foregroundPadding = new Rect();
        // getPadding fills the rect and returns true only when some padding is nonzero.
        if (ninePatch.getPadding(this.foregroundPadding)) {
          this.hasPadding = true;
        }
      }
    }
  }
  
  protected void drawableStateChanged()
  {
    super.drawableStateChanged();
    if ((this.foreground != null) && (this.foreground.isStateful())) {
      this.foreground.setState(getDrawableState());
    }
  }
  
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    if (this.foreground != null)
    {
      if (this.hasPadding) {
        // Example: a 200×100 view with padding 8 on every side gives bounds (8, 8, 192, 92).
        this.foreground.setBounds(this.foregroundPadding.left, this.foregroundPadding.top, w - this.foregroundPadding.right, h - this.foregroundPadding.bottom);
      } else {
        this.foreground.setBounds(0, 0, w, h);
      }
    }
  }
  
  protected void dispatchDraw(Canvas canvas)
  {
    super.dispatchDraw(canvas);
    if (this.foreground != null) {
      // Drawing after super.dispatchDraw places the foreground on top of the children.
      this.foreground.draw(canvas);
    }
  }
  
  protected boolean verifyDrawable(Drawable drawable)
  {
    // Without this, redraw requests the foreground sends through its callback would be ignored.
    return (super.verifyDrawable(drawable)) || (drawable == this.foreground);
  }
  
  public void jumpDrawablesToCurrentState()
  {
    super.jumpDrawablesToCurrentState();
    if (this.foreground != null) {
      this.foreground.jumpToCurrentState();
    }
  }
  
  @Override
  public void setForeground(Drawable drawable)
  {
    // Setting the same drawable again does nothing. A different drawable first detaches the old
    // one's callback and scheduled runnables, so the old one can no longer redraw this view.
    if (this.foreground != drawable)
    {
      if (this.foreground != null)
      {
        this.foreground.setCallback(null);
        unscheduleDrawable(this.foreground);
      }
      this.foreground = drawable;
      if (drawable != null)
      {
        // A non-null foreground needs the view to draw even when it has nothing else to paint.
        setWillNotDraw(false);
        drawable.setCallback(this);
        if (drawable.isStateful()) {
          drawable.setState(getDrawableState());
        }
        if (this.hasPadding) {
          drawable.setBounds(this.foregroundPadding.left, this.foregroundPadding.top, getWidth() - this.foregroundPadding.right, getHeight() - this.foregroundPadding.bottom);
        } else {
          drawable.setBounds(0, 0, getWidth(), getHeight());
        }
      }
      else
      {
        setWillNotDraw(true);
      }
      requestLayout();
      invalidate();
    }
  }
}
