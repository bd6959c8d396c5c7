/*
 * Menu builder whose submenus are tied to a real menu item: addSubMenu adds the item, wraps it in
 * a SubMenuBuilder with this menu's context and this menu as parent, links the item to it and
 * returns the submenu.
 */
package app.core;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.SubMenuBuilder;
import android.view.SubMenu;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SubMenuAwareMenu extends MenuBuilder {

    public SubMenuAwareMenu(Context activity) {
        super(activity);
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        MenuItemImpl item = (MenuItemImpl) addInternal(group, id, categoryOrder, title);
        SubMenuBuilder subMenu = new SubMenuBuilder(getContext(), this, item);
        item.setSubMenu(subMenu);
        return subMenu;
    }
}
