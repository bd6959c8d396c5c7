/*
 * Data-binding mapper with an empty layout table; both binder lookups check for a view tag and
 * return null, and only Constants.DEFAULT_VALUE has a name.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public class DataBinderMapper extends DataBinderBase {
    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key, so the tag check runs only for layout
        // ids mapped to a positive value.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View[] views, int layoutId) {
        // Null or empty arrays return null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for a null tag and for any other tag alike.
        if (tag == null) {
            return 0;
        }
        tag.hashCode();
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than Constants.DEFAULT_VALUE.
        String localVal = BrIdNames.names.get(localId);
        return localVal;
    }

    static class BrIdNames {
        static final SparseArray<String> names = new SparseArray<>(1);

        static {
            names.put(Constants.DEFAULT_VALUE, "_all");
        }
    }
}
