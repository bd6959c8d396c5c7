/*
 * Data-binding mapper with no bindable layouts. tagRequired is empty, so its lookups return 0, the
 * tag check never throws and both getDataBinder overloads return null; getLayoutId returns 0 for
 * every tag through an empty switch. Only convertBrIdToString yields data: it maps binding ids 0
 * to 15 to variable names and returns null for any other id.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public class BindingMapper extends DataBinderBase {
    /**
     * Maps layout ids to tag requirements; it is empty, so get yields its default of 0.
     */
    private static final SparseIntArray tagRequired = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {

        int localIndex = tagRequired.get(layoutId);

        if (localIndex > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }

        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {

        // A null or empty array returns before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }

        int localIndex = tagRequired.get(layoutId);

        if (localIndex > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }

        return null;
    }

    @Override
    public int getLayoutId(String tag) {

        if (tag == null) {
            return 0;
        }

        final int hash = tag.hashCode();

        switch(hash) {
        }

        return 0;
    }

    static class BrIds {
        /**
         * Sized for the 16 ids put below; SparseArray.get gives null for ids that were never put.
         */
        static final SparseArray<String> names = new SparseArray<>(16);

        static {
            names.put(0, "_all");
            names.put(1, "clickListener");
            names.put(2, "ctaClickListener");
            names.put(3, "data");
            names.put(4, "errorText");
            names.put(5, "firstName");
            names.put(6, "iconDrawable");
            names.put(7, "isErrorShown");
            names.put(8, "listener");
            names.put(9, "model");
            names.put(10, "position");
            names.put(11, "rowText");
            names.put(12, "showMandatoryLoginDescription");
            names.put(13, "title");
            names.put(14, "topTextVisible");
            names.put(15, "value");
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return BrIds.names.get(id);
    }
}
