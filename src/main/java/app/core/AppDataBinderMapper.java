/*
 * Turns a layout resource id and the tag on a layout's root view into a data-binding object, for
 * the single layout this mapper registers. Both getDataBinder overloads look the id up in
 * layoutIds, demand a non-null tag, and build FragmentLayoutBinding only when the tag equals the
 * expected string. A wrong tag throws, and an unregistered id returns null. getLayoutId runs the
 * tag check in reverse, and convertBrIdToString reads names from the static InnerBrLookup table.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public class AppDataBinderMapper extends DataBinderBase
{
    /**
     * Maps a layout resource id to a small case number for the switch below. SparseIntArray.get
     * returns 0 for a missing key, so 0 means "not handled", and case numbers must start at 1.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static
    {
        layoutIds.put(AppResources4.LayoutRes2.view_paywall_buttons, 1);
    }

    public AppDataBinderMapper()
    {}

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId)
    {
        // For any id other than view_paywall_buttons the lookup gives 0, the branch is skipped,
        // and the method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0)
        {
            Object tag = view.getTag();
            if (tag == null)
            {
                // A registered layout whose root carries no tag fails here instead of returning
                // null.
                throw new RuntimeException("view must have a tag");
            }
            else
            {
                switch (localizedLayoutId)
                {
                    case 1:
                        // Calling equals on the literal keeps the comparison null-safe. A tag that
                        // does not match throws below and does not fall through to the null
                        // return.
                        if ("layout/view_paywall_buttons_0".equals(tag))
                        {
                            return new FragmentLayoutBinding(bindingComponent, new View[]{view});
                        }

                        throw new IllegalArgumentException("The tag for view_paywall_buttons is invalid. Received: " + tag);
                }
            }
        }

        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId)
    {
        // Checked first because views[0] is read below; a null or empty array returns null.
        if (views == null || views.length == 0)
        {
            return null;
        }
        else
        {
            int localizedLayoutId = layoutIds.get(layoutId);
            if (localizedLayoutId > 0)
            {
                // Only the first view's tag decides the layout, but the whole array is handed to
                // the binding.
                Object tag = views[0].getTag();
                if (tag == null)
                {
                    throw new RuntimeException("view must have a tag");
                }
                else
                {
                    switch (localizedLayoutId)
                    {
                        case 1:
                            if ("layout/view_paywall_buttons_0".equals(tag))
                            {
                                return new FragmentLayoutBinding(bindingComponent, views);
                            }

                            throw new IllegalArgumentException("The tag for view_paywall_buttons is invalid. Received: " + tag);
                    }
                }
            }

            return null;
        }
    }

    @Override
    public int getLayoutId(String tag)
    {
        if (tag == null)
        {
            // A null tag maps to 0, the same result as an unknown tag.
            return 0;
        }
        else
        {
            switch (tag)
            {
                case "layout/view_paywall_buttons_0":
                    return AppResources4.LayoutRes2.view_paywall_buttons;
                default:
                    break;
            }

            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId)
    {
        // SparseArray.get returns null for an id that is not in the table.
        return AppDataBinderMapper.InnerBrLookup.sKeys.get(localId);
    }

    static class InnerBrLookup
    {
        /**
         * Sixteen put calls below fill the table. If two ConstantCodes values were equal, the
         * later put would replace the earlier name.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(16);

        static
        {
            sKeys.put(ConstantCodes.CODE_0, "_all");
            sKeys.put(ConstantCodes.CODE_12, "showMandatoryLoginDescription");
            sKeys.put(ConstantCodes.CODE_14, "topTextVisible");
            sKeys.put(ConstantCodes.CODE_11, "rowText");
            sKeys.put(ConstantCodes.CODE_3, "data");
            sKeys.put(ConstantCodes.CODE_8, "listener");
            sKeys.put(ConstantCodes.CODE_13, "title");
            sKeys.put(ConstantCodes.CODE_2, "ctaClickListener");
            sKeys.put(ConstantCodes.CODE_4, "errorText");
            sKeys.put(ConstantCodes.CODE_7, "isErrorShown");
            sKeys.put(ConstantCodes.CODE_5, "firstName");
            sKeys.put(ConstantCodes.CODE_6, "iconDrawable");
            sKeys.put(ConstantCodes.CODE_9, "model");
            sKeys.put(ConstantCodes.CODE_10, "position");
            sKeys.put(ConstantCodes.CODE_15, "value");
            sKeys.put(ConstantCodes.CODE_1, "clickListener");
        }
    }
}
