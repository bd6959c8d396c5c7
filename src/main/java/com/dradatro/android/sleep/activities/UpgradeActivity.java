/*
 * Hosts the upgrade screen, passing a page id and origin from the intent to UpgradeFragment. It
 * listens for local "billing-update" broadcasts from onCreate until onDestroy and closes itself
 * when a new purchase arrives. Each opening records a screen view.
 */
package com.dradatro.android.sleep.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.sleep.fragments.UpgradeFragment;

import app.core.AnalyticsTracker;
import app.core.BaseFragment;

public class UpgradeActivity extends SleepActivity {
    private String origin;
    private int pageId = -1;
    private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Only a "newPurchase" extra closes the screen; other billing updates leave it open.
            if (intent.getExtras().containsKey("newPurchase")) {
                UpgradeActivity.this.finish();
            }
        }
    };

    public static Intent createIntent(Context context, int id, String origin) {
        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.putExtra("pageId", id);
        intent.putExtra("origin", origin);
        return intent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer is disabled and the toolbar background hidden, so the upgrade page stands
        // alone.
        setDrawerEnabled(false);
        hideToolbarBackground(0L, 0L);
        setToolbarTitle("");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.purchaseReceiver, new IntentFilter("billing-update"));
        AnalyticsTracker.getInstance().trackScreen(this, "go_pro");
    }

    protected BaseFragment getFragment() {
        // Without extras, pageId stays −1 and origin stays null; with extras but no "pageId" key,
        // Bundle.getInt returns 0.
        if (getIntent().getExtras() != null) {
            this.pageId = getIntent().getExtras().getInt("pageId");
            this.origin = getIntent().getExtras().getString("origin");
        }
        // The fields are read again on every call, so the fragment always matches the current
        // intent.
        return UpgradeFragment.newInstance(this.pageId, this.origin);
    }

    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.purchaseReceiver);
    }
}
