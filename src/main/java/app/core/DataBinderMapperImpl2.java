/*
 * Data binding mapper with no layouts registered: binder and layout lookups always return null or
 * 0, and only the id-to-name table, which holds BR.all, returns real data.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public class DataBinderMapperImpl2 extends DataBinderBase {
    /**
     * Empty, so get yields 0 for every layout id and the tag checks below never throw.
     */
    private static final SparseIntArray tagSizes = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (tagSizes.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only the first view's tag is checked; a null or empty array returns null at once.
        if (views != null && views.length != 0) {
            if (tagSizes.get(layoutId) > 0 && views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The hash is discarded, so any tag maps to 0.
        tag.hashCode();
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return BrIdLookup.names.get(id);
    }

    static class BrIdLookup {
        static final SparseArray<String> names = new SparseArray<>(1);

        static {
            names.put(BR.all, "_all");
        }
    }
}
