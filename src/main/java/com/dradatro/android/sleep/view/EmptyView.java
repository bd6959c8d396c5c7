/*
 * A vertical, centred LinearLayout that inflates an icon-and-text layout into itself. Icon and
 * text from XML attributes replace the layout's defaults, and setEmptyText changes the text later.
 */
package com.dradatro.android.sleep.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.views.res.ViewAttrs;
import com.dradatro.android.sleepbetter.lite.R;

public class EmptyView
  extends LinearLayout
{
  private ImageView iconView;
  private TextView textView;
  
  public EmptyView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public EmptyView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public EmptyView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    setOrientation(1);
    setGravity(17);
    // Passing this as root attaches the inflated children directly, so the two findViewById
    // lookups must come after this call.
    LayoutInflater.from(paramContext).inflate(R.layout.view_empty, this);
    this.iconView = ((ImageView)findViewById(R.id.view_empty_icon));
    this.textView = ((TextView)findViewById(R.id.view_empty_text));
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, ViewAttrs.Styleable.EmptyView, paramInt, 0);
    Drawable localDrawable;
    String str;
    try
    {
      // Indices 0 and 1 follow the order of ViewAttrs.Styleable.EmptyView; both values are read
      // out before the finally block recycles the array.
      localDrawable = localTypedArray.getDrawable(0);
      str = localTypedArray.getString(1);
    }
    finally
    {
      localTypedArray.recycle();
    }
    // An attribute left out of the XML yields null, which keeps whatever the inflated layout
    // defines.
    if (localDrawable != null) {
      this.iconView.setImageDrawable(localDrawable);
    }
    if (str != null) {
      this.textView.setText(str);
    }
  }
  
  public void setEmptyText(String paramString)
  {
    this.textView.setText(paramString);
  }
}
