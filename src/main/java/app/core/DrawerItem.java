/*
 * Contract for one navigation-drawer entry: its title, view type and sort order, when it is
 * enabled or selectable, how it draws its row, and which fragment it opens.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public interface DrawerItem {

	public int getId();

	public String getTitle();

	public int getTitleResId();

	public int getViewType();

	public int getSortOrder();

	public boolean isEnabledFor(BaseActivity2 baseActivity);

	public boolean isSelectable();

	public boolean isHighlighted();

	public View getView(Context context, int position, View convertView,
			ViewGroup parent, DrawerItemAdapter adapter);

	public Fragment createFragment(Context context);

	public String getFragmentClassName();

	public boolean isToolbarTransparent();

	public boolean isContentBehindStatusBar();

	public boolean handleSelection(BaseActivity2 activity);

}
