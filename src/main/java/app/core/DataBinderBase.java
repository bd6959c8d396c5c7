/*
 * The base of the data-binding mappers: each maps the layouts of one part of the app to their
 * generated binding classes (and bindable-property ids to names). The library's
 * android.databinding.DataBinderMapper asks each of them in turn.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class DataBinderBase {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);
}
