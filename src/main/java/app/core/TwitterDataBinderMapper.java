/*
 * Turns inflated views into generated binding objects by mapping layout resource ids to three
 * known layouts and checking each root view's tag. Both getDataBinder overloads translate the
 * layout id through layoutIds and require a tag. They build that layout's binding class only when
 * the tag matches the expected layout/<name>_0 string, and throw otherwise. getLayoutId does the
 * reverse, from tag to layout id, and convertBrIdToString maps BindingIds property ids to their
 * names.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public class TwitterDataBinderMapper extends DataBinderBase {
    /**
     * Maps layout resource ids to local ids 1 to 3. A layout that is not listed reads back as 0,
     * which the binders treat as unknown.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(3);

    static {
        layoutIds.put(R.layout.view_gender_picker, 1);
        layoutIds.put(R.layout.view_bar_chart_month_item, 2);
        layoutIds.put(R.layout.activity_translucent_statusbar, 3);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.view_gender_picker gives 1 and leads to case 1, while any unlisted
        // layout gives 0 and falls through to the null return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag is an error rather than a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/view_gender_picker_0".equals(tag)) {
                        return new GenderSelectorBinding(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for view_gender_picker is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/view_bar_chart_month_item_0".equals(tag)) {
                        return new DescriptionBinding(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for view_bar_chart_month_item is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_translucent_statusbar_0".equals(tag)) {
                        // Unlike the other two cases, this binding takes the single view rather
                        // than a one-element array.
                        return new IncludeToolbarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_translucent_statusbar is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts not listed in layoutIds.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array yields no binding, and only the first view's tag is checked.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only local ids 1 and 2 are handled here; activity_translucent_statusbar falls
            // through and returns null.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/view_gender_picker_0".equals(tag)) {
                        return new GenderSelectorBinding(component, views);
                    }
                    throw new IllegalArgumentException("The tag for view_gender_picker is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/view_bar_chart_month_item_0".equals(tag)) {
                        return new DescriptionBinding(component, views);
                    }
                    throw new IllegalArgumentException("The tag for view_bar_chart_month_item is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/view_bar_chart_month_item_0":
                return R.layout.view_bar_chart_month_item;
            case "layout/view_gender_picker_0":
                return R.layout.view_gender_picker;
            case "layout/activity_translucent_statusbar_0":
                return R.layout.activity_translucent_statusbar;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Returns null for ids that BrIdNames does not list.
        return BrIdNames.names.get(id);
    }

    static class BrIdNames {
        /**
         * Capacity 13 matches the number of entries put below.
         */
        static final SparseArray<String> names = new SparseArray<>(13);

        static {
            names.put(BindingIds.brAll, "_all");
            names.put(BindingIds.brErrorText, "errorText");
            names.put(BindingIds.brIsErrorShown, "isErrorShown");
            names.put(BindingIds.brTopTextVisible, "topTextVisible");
            names.put(BindingIds.brRowText, "rowText");
            names.put(BindingIds.brIconDrawable, "iconDrawable");
            names.put(BindingIds.brData, "data");
            names.put(BindingIds.brListener, "listener");
            names.put(BindingIds.brPosition, "position");
            names.put(BindingIds.brTitle, "title");
            names.put(BindingIds.brCtaClickListener, "ctaClickListener");
            names.put(BindingIds.brValue, "value");
            names.put(BindingIds.brClickListener, "clickListener");
        }
    }

}
