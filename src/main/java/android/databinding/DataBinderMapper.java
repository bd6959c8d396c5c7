/*
 * The class the data-binding compiler generates for the app and DataBindingUtil creates: it asks
 * the mappers of the app's parts (app.core.DataBinderBase subclasses) in turn for the binding of a
 * layout, the layout of a tag and the name of a bindable-property id.
 */
package android.databinding;

import android.view.View;

import app.core.DataBinderBase;
import app.core.DataBinderMapperImpl;

class DataBinderMapper {
    /** The app's minSdkVersion (the manifest's). */
    static final int TARGET_MIN_SDK = 21;

    private final DataBinderBase[] mappers = {
            new DataBinderMapperImpl()
    };

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        for (DataBinderBase mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        for (DataBinderBase mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    int getLayoutId(String tag) {
        for (DataBinderBase mapper : mappers) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        for (DataBinderBase mapper : mappers) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
