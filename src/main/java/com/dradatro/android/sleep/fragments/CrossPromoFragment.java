/*
 * Lists other apps from DradatroAppList in a grid; tapping one builds a promo URL, records a
 * tracking event and opens the URL. The origin argument, "settings" when absent, is passed to both
 * the URL and the tracking event. A message appears when no apps, or fewer than five, are left to
 * offer. A toolbar action opens the store page.
 */
package com.dradatro.android.sleep.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ActionItem;
import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import app.core.CardGridItemView;
import app.core.IntentUtils;
import app.core.PromoUtils;
import app.core.CrossPromotionAppList;
import app.core.CrossPromotionAppList.AppInfo;
import app.core.Tracker;

public class CrossPromoFragment extends BaseFragment implements ActionItem.ActionListener {

    /**
     * Passed to PromoUtils.buildUrl as the tracking name for each item tap.
     */
    private final String trackingName = "cross_promo";

    /**
     * Where the screen was opened from, taken from the "origin" argument; it defaults to
     * "settings" when there are no arguments or no such key.
     */
    private String origin;
    private List<AppInfo> promoItems;

    @BindView(R.id.fragment_cross_promo_congratulations)
    protected TextView congratsText;
    @BindView(R.id.fragment_cross_promo_gridview)
    protected GridView itemGrid;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            origin = getArguments().getString("origin");
        }

        if (origin == null) {
            origin = "settings";
        }

        setToolbarTitle(R.string.drawer_dradatro_apps);
        showToolbarBackground(0L, 0L);
        showNavigationBar(0L, 0L);

        // The list backs both the adapter and the click handler, so grid positions index straight
        // into it.
        promoItems = CrossPromotionAppList.getAvailableApps(getActivity());

        // An empty list shows the "all apps downloaded" text; one to four items show the "nearly
        // all" text; five or more leave the text hidden.
        if (promoItems.isEmpty()) {
            congratsText.setText(R.string.downloaded_all_apps);
            congratsText.setVisibility(View.VISIBLE);
        } else if (promoItems.size() < 5) {
            congratsText.setText(R.string.downloaded_nearly_all_apps);
            congratsText.setVisibility(View.VISIBLE);
        }

        setupGrid();
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "cross_promo");
    }

    private void setupGrid() {
        itemGrid.setAdapter(new ItemAdapter());
        itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes promoItems directly; this is valid because the grid only shows
                // the first getCount() entries of that list.
                CrossPromotionAppList.AppInfo appInfo = promoItems.get(position);

                String url = PromoUtils.buildUrl(getActivity(), CrossPromoFragment.this.trackingName, origin, appInfo.getAppKey(), appInfo.getEdition());
                // The event name joins package and edition, for example
                // "click.<package>.<edition>", with origin as the label.
                Tracker.getInstance().trackEvent(getActivity(), "cross_promo", "click." + appInfo.getAppKey() + "." + appInfo.getEdition(), origin, null);
                IntentUtils.openUrl(getActivity(), url);
            }
        });
    }

    @Override
    public List<ActionItem> getToolbarActions() {
        List<ActionItem> actions = new ArrayList<>();
        // Registers this fragment as the item's listener, so tapping the store icon calls
        // onAction.
        actions.add(new ActionItem(R.drawable.ic_action_google_play, 0, false, this));
        return actions;
    }

    @Override
    public void onAction() {
        PromoUtils.openStorePage(getActivity());
    }

    public class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Shows at most DradatroAppList.maxApps entries, even when more apps are available.
            return Math.min(promoItems.size(), CrossPromotionAppList.maxApps);
        }

        @Override
        public Object getItem(int position) {
            // Not used by this screen, since both getView and the click handler read promoItems by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardGridItemView gridItemView;
            // Recycled grid cells are reused and only have their text and icon replaced.
            if (convertView == null) {
                gridItemView = new CardGridItemView(getActivity());
            } else {
                gridItemView = (CardGridItemView) convertView;
            }
            AppInfo appInfo = promoItems.get(position);
            gridItemView.setText(appInfo.getNameResId());
            gridItemView.setImageRessource(appInfo.getIconResId());
            return gridItemView;
        }

    }
}
