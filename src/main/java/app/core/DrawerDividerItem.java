/*
 * A navigation-drawer entry that only draws a separator row. It has no title, fragment or sort
 * weight, is enabled for every activity, and can never be selected or highlighted.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DrawerDividerItem implements DrawerItem {

	@Override
	public int getId() {
		return -1;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public int getTitleResId() {
		return 0;
	}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public int getSortOrder() {
		return 0;
	}

	@Override
	public Fragment createFragment(Context context) {
		return null;
	}

	@Override
	public String getFragmentClassName() {
		return null;
	}

	@Override
	public boolean isToolbarTransparent() {
		return false;
	}

	@Override
	public boolean isContentBehindStatusBar() {
		return false;
	}

	@Override
	public boolean handleSelection(BaseActivity2 activity) {
		return true;
	}

	@Override
	public View getView(Context context, int position, View convertView,
			ViewGroup parent, DrawerItemAdapter adapter) {
		// The layout is inflated only when no recycled row is passed in, so the list can reuse
		// divider rows. Passing null as the parent means the layout's root layout params are not
		// resolved against the list.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					AppResources.LayoutRes2.list_item_drawer_divider, null);
		}
		return convertView;
	}

	@Override
	public boolean isEnabledFor(BaseActivity2 baseActivity) {
		return true;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public boolean isHighlighted() {
		return false;
	}

}
