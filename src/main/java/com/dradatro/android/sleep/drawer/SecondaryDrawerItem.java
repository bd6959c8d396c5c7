/*
 * Describes a drawer row that triggers an action instead of opening a page. createView inflates or
 * reuses the row and draws it in one fixed grey style. isReady runs the optional click listener
 * and returns true, while createPage yields no page.
 */
package com.dradatro.android.sleep.drawer;

import android.content.Context;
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

public class SecondaryDrawerItem extends ScreenDefinition {

    private int iconResId;
    /**
     * May be null, in which case isReady skips the callback.
     */
    public final ItemClickListener listener;

    public SecondaryDrawerItem(int titleResId, int iconResId, ItemClickListener listener) {
        super(titleResId);
        this.iconResId = iconResId;
        this.listener = listener;
    }

    /**
     * Views with ButterKnife reference
     */
    static class ViewHolder {
        @BindView(R.id.list_item_drawer_secondary_root)
        View root;

        @BindView(R.id.list_item_drawer_secondary_icon)
        ImageView icon;

        @BindView(R.id.list_item_drawer_secondary_title)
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
        // Reuses a tagged view, whose tag must hold this class's ViewHolder; otherwise inflates
        // the secondary layout.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_drawer_secondary, container, false);
            vh = ViewHolder.create(view, container);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        SleepUtils.applyMediumFont(vh.title);

        vh.title.setText(titleResId);
        vh.icon.setImageResource(iconResId);
        // There is no selected state, so the icon and title always get the same grey.
        vh.icon.setColorFilter(0xffa3a0a5);
        vh.title.setTextColor(0xffa3a0a5);

        return view;
    }

    @Override
    public boolean isReady() {
        if(listener != null) {
            listener.onClick();
        }
        // True is returned whether or not a listener ran.
        return true;
    }

    @Override
    public BaseFragment createPage(Context context) {
        return null;
    }

    /**
     * ItemClick callback, used to determine behaviour for a tap on this item
     */
    public interface ItemClickListener {
        void onClick();
    }
}
