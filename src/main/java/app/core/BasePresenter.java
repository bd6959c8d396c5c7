/*
 * Base for presenters that reach their view through a proxy built from the view interface;
 * subclasses implement load and call getView.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public abstract class BasePresenter<V extends MvpView> {

    protected final ViewProxy<V> viewProxy;
    protected final V view;

    public BasePresenter(Class<? extends V> viewInterface) {
        viewProxy = ViewProxy.create(viewInterface);
        // The proxy builds the view once, here; getView returns this same object before, during
        // and after attachView and detachView.
        view = (V) viewProxy.createView();
    }

    @NonNull
    @UiThread
    protected V getView() {
        return view;
    }

    public void attachView(V v) {
        viewProxy.attach(v);
    }

    public void detachView() {
        viewProxy.detach();
    }

    public abstract void load();
}
