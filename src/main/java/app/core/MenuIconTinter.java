package app.core;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

/**
 * Helper class to enforce tinting of all menu icons.
 * 
 */
public class MenuIconTinter
{
	/**
	 * Enforces tinting of all menu icons with the given color.
	 * 
	 * @param menu
	 *            the menu whose icons are tinted.
	 * @param color
	 *            the tint color.
	 */
	public static void tintMenuIcons(final Menu menu, final int color)
	{

		for (int i = 0; i < menu.size(); i++)
		{
			final MenuItem item = menu.getItem(i);
			// items whose numeric shortcut is '-' keep their icon untinted
			if (item.getNumericShortcut() != '-')
			{
				MenuIconTinter.tintIcon(color, item);
			}
			MenuIconTinter.tintActionView(color, item);
		}
	}

	private static void tintIcon(final int color, final MenuItem item)
	{
		final Drawable d = item.getIcon();
		if (d != null)
		{
			d.mutate();
			d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			item.setIcon(d);
		}
	}

	private static void tintActionView(final int color, final MenuItem item)
	{
		if (item.getActionView() != null)
		{
			final View view = item.getActionView().findViewById(R.id.expand_activities_button);
			if (view != null)
			{
				final ImageView v = (ImageView) view.findViewById(R.id.image);
				if (v != null)
				{
					final Drawable drawable = v.getDrawable();
					final Drawable wrapped = DrawableCompat.wrap(drawable);
					drawable.mutate();
					DrawableCompat.setTint(wrapped, color);
					v.setImageDrawable(wrapped);
				}
			}
		}
	}
}
