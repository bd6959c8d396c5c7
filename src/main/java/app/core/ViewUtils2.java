package app.core;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.Px;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Various utilities methods for Views subclasses.
 * 
 */
public class ViewUtils2
{
	/**
	 * Resolve the value of an attribute from the current theme at
	 * resolveThemeAttribute.
	 * 
	 * @param context
	 *            the context from which we retrieve the theme.
	 * @return the resolved value data.
	 */
	@ColorInt
	public static int resolveThemeColor(final Context context, final @AttrRes int resolveThemeAttribute)
	{
		final TypedValue typedvalueattr = new TypedValue();
		context.getTheme().resolveAttribute(resolveThemeAttribute, typedvalueattr, true);
		return typedvalueattr.data;
	}

	/**
	 * Transform a dp measure into device pixel size, in order to preserve the
	 * visually estimated size of a UI element.
	 * 
	 * @param context
	 *            the context from which we retrieve the resources.
	 * @param dp
	 *            the size in dp to convert in pixels.
	 * @return the size in pixels.
	 */
	@Px
	public static int dpToPx(final Context context, final @Dimension int dp)
	{
		final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}
}
