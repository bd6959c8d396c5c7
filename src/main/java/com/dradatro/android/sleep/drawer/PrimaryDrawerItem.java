/*
 * Describes a drawer row that opens a page. createView inflates or reuses the row, styles it as
 * selected when the position equals the given id, and fills in the title and icon. createPage
 * builds the page fragment from the stored class name.
 */
package com.dradatro.android.sleep.drawer;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.BaseFragment;
import app.core.ScreenDefinition;
import app.core.SleepUtils;

public class PrimaryDrawerItem extends ScreenDefinition {

    private int iconResId;

    /**
     * Holds only the class name, so createPage can rebuild the fragment by name each time.
     */
    public String className;

    public PrimaryDrawerItem(int titleResId, int iconResId, Class<? extends BaseFragment> cls) {
        super(titleResId);
        this.iconResId = iconResId;
        this.className = cls.getName();
    }

    /**
     * Views with ButterKnife reference
     */
    static class ViewHolder {
        @BindView(R.id.list_item_drawer_primary_root)
        View root;

        @BindView(R.id.list_item_drawer_primary_icon)
        ImageView icon;

        @BindView(R.id.list_item_drawer_primary_title)
        TextView title;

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
        // hold this class's ViewHolder.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_drawer_primary, container, false);
            vh = ViewHolder.create(view, container);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // For example, position 3 with id 3 selects the row, while position 2 with id 3 does not.
        final boolean isSelected = (position == id);

        SleepUtils.applyMediumFont(vh.title);

        final int colorWhite = context.getResources().getColor(R.color.accent);
        final int colorBlue = context.getResources().getColor(R.color.selectable_item_light);

        if (isSelected) {
            vh.root.setBackgroundColor(colorBlue);
            vh.icon.setColorFilter(colorWhite);
            vh.title.setTextColor(colorWhite);
        } else {
            // Both branches set the background, icon filter and text color, so a recycled row
            // never keeps the highlight of its previous position.
            vh.root.setBackgroundColor(Color.TRANSPARENT);
            vh.icon.setColorFilter(0xffa3a0a5);
            vh.title.setTextColor(0xffa3a0a5);
        }

        vh.title.setText(titleResId);
        vh.icon.setImageResource(iconResId);

        return view;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public BaseFragment createPage(Context context) {
        // The cast holds only while className still names the BaseFragment subclass passed to the
        // constructor; arguments are handed to the new fragment.
        return (BaseFragment) Fragment.instantiate(context, className, arguments);
    }
}
