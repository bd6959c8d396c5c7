/*
 * Caches wrapper objects for support-library menu items and submenus that belong to a wrapped menu
 * object, so each support object maps to one wrapper while the cache holds it. Objects that are
 * not support types pass through unchanged. Wrappers are built by MenuWrapperFactory with the
 * stored context. The remove and clear methods drop cache entries, so later lookups build fresh
 * wrappers.
 */
package app.core;

import android.content.Context;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.internal.view.SupportSubMenu;
import android.support.v4.util.ArrayMap;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Iterator;
import java.util.Map;

abstract class BaseMenuWrapper<T> extends ObjectWrapper<T> {

    final Context context;

    /**
     * Both maps stay null until first needed and are keyed by the support object, not by its
     * wrapper.
     */
    private Map<android.support.v4.internal.view.SupportMenuItem, MenuItem> menuItemWrappers;
    private Map<SupportSubMenu, SubMenu> subMenuWrappers;

    BaseMenuWrapper(Context context, T object) {
        super(object);
        this.context = context;
    }

    final MenuItem getMenuItemWrapper(final MenuItem supportMenuItem) {
        if (!(supportMenuItem instanceof android.support.v4.internal.view.SupportMenuItem)) {
            return supportMenuItem;
        } else {
            final android.support.v4.internal.view.SupportMenuItem supportBaseItem = (android.support.v4.internal.view.SupportMenuItem) supportMenuItem;

            if (menuItemWrappers == null) {
                menuItemWrappers = new ArrayMap<>();
            }
            // On a miss the wrapper is created once and stored, so repeated calls with the same
            // item return the identical wrapper instance.
            MenuItem item = menuItemWrappers.get(supportMenuItem);
            if (null == item) {
                item = MenuWrapperFactory.createMenuItemWrapper(context, supportBaseItem);
                menuItemWrappers.put(supportBaseItem, item);
            }
            return item;
        }
    }

    final void clearWrappers() {
        if (menuItemWrappers != null) {
            menuItemWrappers.clear();
        }
        if (subMenuWrappers != null) {
            subMenuWrappers.clear();
        }
    }

    /**
     * Removing through the key-set iterator also removes the map entry. Every cached item with
     * this group id is dropped, and submenu wrappers are left alone.
     */
    final void removeGroupItems(final int groupId) {
        final Map<android.support.v4.internal.view.SupportMenuItem, MenuItem> items = menuItemWrappers;
        if (items == null) {
            return;
        }
        final Iterator<SupportMenuItem> iterator = items.keySet().iterator();
        while (iterator.hasNext()) {
            if (groupId == iterator.next().getGroupId()) {
                iterator.remove();
            }
        }
    }

    final SubMenu getSubMenuWrapper(final SubMenu subMenu) {
        if (!(subMenu instanceof SupportSubMenu)) {
            return subMenu;
        } else {
            final SupportSubMenu supportBaseSubMenu = (SupportSubMenu) subMenu;

            if (subMenuWrappers == null) {
                subMenuWrappers = new ArrayMap<>();
            }
            SubMenu wrapper = subMenuWrappers.get(supportBaseSubMenu);
            if (null == wrapper) {
                wrapper = MenuWrapperFactory.createSubMenuWrapper(context, supportBaseSubMenu);
                subMenuWrappers.put(supportBaseSubMenu, wrapper);
            }
            return wrapper;
        }
    }

    /**
     * Unlike removeGroupItems, this stops at the first match, so only one entry is dropped even if
     * several cached items share the id.
     */
    final void removeItemById(final int id) {
        final Map<android.support.v4.internal.view.SupportMenuItem, MenuItem> items = menuItemWrappers;
        if (items == null) {
            return;
        }
        final Iterator<SupportMenuItem> iterator = items.keySet().iterator();
        while (iterator.hasNext()) {
            if (id == iterator.next().getItemId()) {
                iterator.remove();
                break;
            }
        }
    }
}
