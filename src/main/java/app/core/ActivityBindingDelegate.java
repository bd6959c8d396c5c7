/*
 * Lazily inflates a data binding as an activity's content view on the first getValue call, then
 * returns that cached binding on every later call to the same delegate.
 */
package app.core;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

import kotlin.reflect.KProperty;

public final class ActivityBindingDelegate<T extends ViewDataBinding> {
    private T binding;
    private final int layoutRes;

    public ActivityBindingDelegate(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public final T getValue(Activity thisRef, KProperty<?> property) {
        Preconditions2.checkParameterIsNotNull(thisRef, "thisRef");
        Preconditions2.checkParameterIsNotNull(property, "property");
        if (this.binding == null) {
            this.binding = DataBindingUtil.setContentView(thisRef, layoutRes);
        }
        T t = this.binding;
        // Guards against inflation having produced null before returning.
        if (t == null) {
            Preconditions2.throwNpe();
        }
        return t;
    }
}
