/*
 * Returns a fresh, uninflated ActivityBindingDelegate for the layout; each call gives a separate
 * delegate with its own cache.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

public final class BindingFactory {
    public static final <T extends ViewDataBinding> ActivityBindingDelegate<T> create(@LayoutRes int layoutRes) {
        return new ActivityBindingDelegate<>(layoutRes);
    }
}
