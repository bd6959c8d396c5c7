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
  
  public ForegroundRelativeLayout(Context paramContext)
  {
    // This constructor reads no attributes, so it sets no foreground and measures no nine-patch
    // padding.
    super(paramContext);
  }
  
  public ForegroundRelativeLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public ForegroundRelativeLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.ForegroundRelativeLayout, paramInt, 0);
    Drawable localDrawable1 = localTypedArray.getDrawable(0);
    if (localDrawable1 != null) {
      setForeground(localDrawable1);
    }
    localTypedArray.recycle();
    // A nine-patch background's padding insets the foreground bounds
    if ((getBackground() instanceof NinePatchDrawable))
    {
      Drawable localDrawable2 = getBackground();
      NinePatchDrawable localNinePatchDrawable = null;
      if (localDrawable2 != null) {
        localNinePatchDrawable = (NinePatchDrawable)getBackground();
      }
      if (localNinePatchDrawable != null)
      {
        this.foregroundPadding = new Rect();
        // getPadding fills the rect and returns true only when some padding is nonzero.
        if (localNinePatchDrawable.getPadding(this.foregroundPadding)) {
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
  
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    if (this.foreground != null)
    {
      if (this.hasPadding) {
        // Example: a 200×100 view with padding 8 on every side gives bounds (8, 8, 192, 92).
        this.foreground.setBounds(this.foregroundPadding.left, this.foregroundPadding.top, paramInt1 - this.foregroundPadding.right, paramInt2 - this.foregroundPadding.bottom);
      } else {
        this.foreground.setBounds(0, 0, paramInt1, paramInt2);
      }
    }
  }
  
  protected void dispatchDraw(Canvas paramCanvas)
  {
    super.dispatchDraw(paramCanvas);
    if (this.foreground != null) {
      // Drawing after super.dispatchDraw places the foreground on top of the children.
      this.foreground.draw(paramCanvas);
    }
  }
  
  protected boolean verifyDrawable(Drawable paramDrawable)
  {
    // Without this, redraw requests the foreground sends through its callback would be ignored.
    return (super.verifyDrawable(paramDrawable)) || (paramDrawable == this.foreground);
  }
  
  public void jumpDrawablesToCurrentState()
  {
    super.jumpDrawablesToCurrentState();
    if (this.foreground != null) {
      this.foreground.jumpToCurrentState();
    }
  }
  
  @Override
  public void setForeground(Drawable paramDrawable)
  {
    // Setting the same drawable again does nothing. A different drawable first detaches the old
    // one's callback and scheduled runnables, so the old one can no longer redraw this view.
    if (this.foreground != paramDrawable)
    {
      if (this.foreground != null)
      {
        this.foreground.setCallback(null);
        unscheduleDrawable(this.foreground);
      }
      this.foreground = paramDrawable;
      if (paramDrawable != null)
      {
        // A non-null foreground needs the view to draw even when it has nothing else to paint.
        setWillNotDraw(false);
        paramDrawable.setCallback(this);
        if (paramDrawable.isStateful()) {
          paramDrawable.setState(getDrawableState());
        }
        if (this.hasPadding) {
          paramDrawable.setBounds(this.foregroundPadding.left, this.foregroundPadding.top, getWidth() - this.foregroundPadding.right, getHeight() - this.foregroundPadding.bottom);
        } else {
          paramDrawable.setBounds(0, 0, getWidth(), getHeight());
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
