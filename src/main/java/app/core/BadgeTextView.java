/*
 * Colored text label whose background and text colors come from the RtBadge styleable attributes.
 * The colors are read once in the constructor and applied together with fixed padding.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BadgeTextView extends AppCompatTextView {
  private int backgroundColor;
  private int textColor;

  public BadgeTextView(Context context) {
    this(context, null, 0, 6, null);
  }

  public BadgeTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, null);
  }

  /**
   * Bit 2 of number replaces attrs with null, and bit 4 replaces defStyleAttr with
   * R.attr.rtBadgeStyle. The one-argument constructor passes 6, so both defaults apply; the
   * two-argument one passes 4, so only the style defaults.
   */
  public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr, int number, DefaultConstructorMarker defaultConstructorMarker) {
    this(context, ((number & 2) != 0 ? (AttributeSet) null : attrs), ((number & 4) != 0 ? R.attr.rtBadgeStyle : defStyleAttr));
  }

  public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RtBadge, defStyleAttr, 0);
    this.backgroundColor = attributes.getColor(R.styleable.RtBadge_rtBadgeBackgroundColor, ContextCompat.getColor(context, R.color.primary));
    this.textColor = attributes.getColor(R.styleable.RtBadge_rtBadgeTextColor, -1);
    // The TypedArray is recycled before applyColors, which uses only the two color fields copied
    // above.
    attributes.recycle();
    this.applyColors();
  }

  private final void applyColors() {
    // Vertical padding is 2dp in pixels and horizontal padding is three times that. If dpToPx
    // returns 4, padding is 12, 4, 12, 4.
    int padding = ViewUtils2.dpToPx(this.getContext(), 2);
    this.setPadding(padding * 3, padding, padding * 3, padding);
    this.setTextColor(this.textColor);
    this.setBackgroundColor(this.backgroundColor);
  }
}
