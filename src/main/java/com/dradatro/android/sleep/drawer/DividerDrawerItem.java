/*
 * Supplies the divider row of the drawer list. createView inflates the divider layout, or reuses a
 * recycled row through the view holder kept in its tag. The row reports itself as not ready and
 * builds no page.
 */
package com.dradatro.android.sleep.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.BaseFragment;
import app.core.ScreenDefinition;

public class DividerDrawerItem extends ScreenDefinition {

    public DividerDrawerItem() {
        // Uses title resource 0, as this row sets no text.
        super(0);
    }

    /**
     * Views with ButterKnife reference
     */
    static class ViewHolder {
        @BindView(R.id.list_item_drawer_divider_root)
        View root;

        public static ViewHolder create(View view, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, view);
            return viewHolder;
        }
    }

    @Override
    public View createView(Context context, int id, int position, View view, ViewGroup container) {
        ViewHolder vh = null;
        // A missing or untagged view is inflated fresh; a tagged view is reused, and its tag must
        // hold this class's ViewHolder or the cast fails.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_drawer_divider, container, false);
            vh = ViewHolder.create(view, container);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        return view;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public BaseFragment createPage(Context context) {
        return null;
    }
}
