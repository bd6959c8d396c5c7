/*
 * Activity hosting the upgrade screen. createIntent passes a page id and an origin, which
 * getFragment reads back to build the UpgradeFragment. While the activity exists, a local
 * "billing-update" broadcast that carries a "newPurchase" extra closes it.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.sleep.activities.SleepActivity;
import com.dradatro.android.sleep.fragments.UpgradeFragment;

public class UpgradeActivity extends SleepActivity {

    /**
     * Stays -1 if the intent has no extras. If extras exist but lack the key, getInt gives 0
     * instead.
     */
    private int pageId = -1;
    private String origin;

    private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Any other billing update leaves the screen open.
            if(bundle.containsKey("newPurchase")) {
                UpgradeActivity.this.finish();
            }
        }
    };


    public static Intent createIntent(Context context, int pageId, String origin) {
        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.putExtra("pageId", pageId);
        intent.putExtra("origin", origin);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDrawerEnabled(false);
        hideToolbarBackground(0,0);
        setToolbarTitle("");

        // Registered for the activity's whole lifetime and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(purchaseReceiver, new IntentFilter("billing-update"));

        // Records a view of the "go_pro" screen each time the activity is created.
        AnalyticsTracker.getInstance().trackScreen(this, "go_pro");
    }

    @Override
    protected BaseFragment getFragment() {

        if (getIntent().getExtras() != null) {
            pageId = getIntent().getExtras().getInt("pageId");
            origin = getIntent().getExtras().getString("origin");
        }

        // origin is null when the intent carried no extras.
        return UpgradeFragment.newInstance(pageId, origin);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(purchaseReceiver);
    }

}
