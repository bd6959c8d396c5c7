/*
 * The sleep app's drawer activity: SleepDrawerActivity filled with the app's top screens (main
 * screen, sleep diary, statistics, insights, the company's apps, settings) and a drawer header
 * showing the signed-in user's name, avatar, night count and pro star, with an "unlock full
 * version" entry for users without pro. Base of the main screen, tour, upgrade and single
 * fragment activities; fragments reach it through BaseFragment.getSleepActivity.
 */
package com.dradatro.android.sleep.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleep.drawer.DividerDrawerItem;
import com.dradatro.android.sleep.drawer.PrimaryDrawerItem;
import com.dradatro.android.sleep.fragments.CrossPromoFragment;
import com.dradatro.android.sleep.fragments.InsightsPagerFragment;
import com.dradatro.android.sleep.fragments.MainFragment;
import com.dradatro.android.sleep.fragments.SleepDiaryFragment;
import com.dradatro.android.sleep.fragments.StatisticsPagerFragment;
import com.dradatro.android.sleep.fragments.settings.SettingsFragment;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.List;

import app.core.AvatarLoader;
import app.core.BillingHelper;
import app.core.BillingHelperProvider;
import app.core.ScreenDefinition;
import app.core.SleepContentProviderManager;
import app.core.SleepUtils;
import app.core.UpgradeActivity;
import app.core.UserProfile;

public abstract class SleepActivity extends SleepDrawerActivity implements BillingHelperProvider {

    /** The in-app product of the pro version (the one SleepConfiguration.isPro asks about). */
    public static final String PRO_SKU = "com.dradatro.android.sleepbetter.lite.pro";

    /** Keeps the pro purchase and its price in sync with Google Play while the activity lives. */
    private BillingHelper billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (drawerUnlockFullVersion != null) {
            drawerUnlockFullVersion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDrawer();
                    startActivity(UpgradeActivity.createIntent(SleepActivity.this, 0, "drawer"));
                }
            });
        }
        updateDrawerUI();
        billingHelper = new BillingHelper(new String[]{PRO_SKU}, ProjectConfiguration.getInstance().getLicensingKey(), false, true);
        billingHelper.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (billingHelper != null) {
            billingHelper.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    /**
     * Starts the Google Play purchase of the pro version (upgrade screen, feature pages). The
     * result comes back as the "billing-update" broadcast; when the purchase can't be started the
     * user is told so.
     */
    public void startPurchase() {
        if (billingHelper == null || !billingHelper.purchase(this, PRO_SKU)) {
            new AlertDialog.Builder(this).setMessage(R.string.purchase_not_available).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /**
     * The drawer's rows; position 1 is the sleep diary (MainFragment selects it after a session
     * on landscape tablets).
     */
    @Override
    protected List<ScreenDefinition> getDrawerItems() {
        List<ScreenDefinition> items = new ArrayList<>();
        items.add(new PrimaryDrawerItem(R.string.drawer_sleep, R.drawable.ic_drawer_sleep, MainFragment.class));
        items.add(new PrimaryDrawerItem(R.string.drawer_sleep_diary, R.drawable.ic_drawer_sleep_diary, SleepDiaryFragment.class));
        items.add(new PrimaryDrawerItem(R.string.drawer_statistics, R.drawable.ic_drawer_statistics, StatisticsPagerFragment.class));
        items.add(new PrimaryDrawerItem(R.string.drawer_insights, R.drawable.ic_drawer_insights, InsightsPagerFragment.class));
        items.add(new DividerDrawerItem());
        items.add(new PrimaryDrawerItem(R.string.drawer_dradatro_apps, R.drawable.ic_drawer_dradatro_apps, CrossPromoFragment.class));
        items.add(new PrimaryDrawerItem(R.string.drawer_settings, R.drawable.ic_drawer_settings, SettingsFragment.class));
        return items;
    }

    /**
     * Refreshes the drawer header from the user profile and the pro state.
     */
    public void updateDrawerUI() {
        if (drawerName == null) {
            return;
        }
        UserProfile userProfile = UserProfile.getInstance();
        boolean isPro = ProjectConfiguration.getInstance().isPro();
        if (userProfile.isLoggedIn()) {
            drawerName.setText(userProfile.firstName.getValue());
            int nights = SleepContentProviderManager.getInstance(this).getSleepSessionCount(SleepUtils.getCurrentUserId());
            drawerStats.setText(getResources().getQuantityString(R.plurals.number_of_nights, nights, nights));
        } else {
            drawerName.setText(R.string.tap_to_log_in_drawer);
            drawerStats.setText(R.string.not_logged_in_drawer);
        }
        AvatarLoader.loadAvatar(drawerAvatar);
        premiumStar.setVisibility(isPro ? View.VISIBLE : View.GONE);
        drawerUnlockFullVersion.setVisibility(isPro ? View.GONE : View.VISIBLE);
    }
}
