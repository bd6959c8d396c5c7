/*
 * Shows the gold membership overview: onCreate sets the layout, titles the action bar with an up
 * arrow and places GoldOverviewFragment in its container. onStart records a screen view each time
 * the activity becomes visible, and the up arrow behaves like back.
 */
package app.core;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

public class GoldMembershipActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_gold_profile_overview);

        ActionBar config = getSupportActionBar();
        if (config != null) {
            config.setTitle(R.string.gold_membership);
            config.setDisplayHomeAsUpEnabled(true);
        }

        // replace runs only on first creation; after recreation the fragment the manager restored
        // in the container is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_gold_profile_container, GoldOverviewFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Tracker2.getInstance().trackScreen(this, "my_profile_gold_status");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
