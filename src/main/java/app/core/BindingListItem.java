/*
 * One row of a BindingListAdapter: names the layout it is inflated from (the adapter's view type)
 * and fills that layout's binding for its position.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

public abstract class BindingListItem<B extends ViewDataBinding> {

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void bind(B binding, int position);
}
