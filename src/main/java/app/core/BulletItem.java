/*
 * Holds one fixed string for a list row, chooses the bullet layout, and writes that string into
 * the row's binding each time the adapter binds it.
 */
package app.core;

import android.support.annotation.NonNull;

public class BulletItem extends BindingListItem<BulletItemBase> {

    private String bulletText;

    public BulletItem(@NonNull String bulletText) {
        this.bulletText = bulletText;
    }

    @Override public int getLayoutRes() {
        return ResourceIds2.LayoutIds.list_item_bullet;
    }

    @Override public void bind(BulletItemBase binding, int position) {
        binding.setItemText(bulletText);
    }
}
