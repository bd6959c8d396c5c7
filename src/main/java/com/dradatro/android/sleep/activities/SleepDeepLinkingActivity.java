/*
 * Turns an incoming link into a screen. onCreate hands this activity to DeepLinkUtil.handle
 * together with a DefaultDeepLinkCallback, then finishes. Each tagged route method starts one
 * activity. Drawer routes go through openDrawerItem, while upgrade, terms and session-detail
 * routes build their own intents.
 */
package com.dradatro.android.sleep.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.sleep.fragments.SessionDetailDownloadFragment;

import app.core.DeepLinkUtil;
import app.core.DefaultDeepLinkCallback;
import app.core.MethodTag;
import app.core.ParamName2;
import app.core.ProfileHandler;
import app.core.SingleFragmentActivity;
import app.core.SleepMainActivity;
import app.core.UpgradeActivity;

/**
 * The app's deep-link entry (SleepConfiguration.getDeepLinkingActivityClass): hands the link of
 * its intent to the deep-link handler, which calls the MethodTag route below whose name matches
 * the link's host and path (the screens' own names); a link without a route goes to the start.
 */
public class SleepDeepLinkingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeepLinkUtil.handle(this, new DefaultDeepLinkCallback(this));
        // Finishing right after handling keeps this routing activity out of the back stack behind
        // the screen it opened.
        finish();
    }

    @MethodTag(name = "main")
    public void openMain() {
        openDrawerItem(0);
    }

    @MethodTag(name = "sleep_diary_list")
    public void openDiary() {
        openDrawerItem(1);
    }

    @MethodTag(name = "statistics")
    public void openStatistics() {
        openDrawerItem(2);
    }

    @MethodTag(name = "cross_promo")
    public void openCrossPromo() {
        // Uses 5, not 4, because index 4 of SleepActivity.getDrawerItems is the divider. The
        // positions passed here must match that list's indices.
        openDrawerItem(5);
    }

    @MethodTag(name = "settings")
    public void openSettings() {
        openDrawerItem(6);
    }

    @MethodTag(name = "go_pro")
    public void openUpgrade() {
        startActivity(UpgradeActivity.createIntent(this, 0, "deep_link"));
    }

    @MethodTag(name = "tos_pp")
    public void openTerms() {
        startActivity(ProfileHandler.getTermsIntent(this));
    }

    /**
     * The {id} placeholder in the route name is bound to sampleId through ParamName2. The value is
     * passed to the download fragment without any check.
     */
    @MethodTag(name = "session_detail/{id}")
    public void openSession(@ParamName2("id") String sampleId) {
        Intent intent = SingleFragmentActivity.createIntent(this, SessionDetailDownloadFragment.class);
        intent.putExtra(SessionDetailDownloadFragment.SESSION_DETAIL_DOWNLOAD_FRAGMENT_SAMPLE_ID, sampleId);
        startActivity(intent);
    }

    /**
     * The position is an index into SleepActivity.getDrawerItems, so it has to follow any change
     * to that list's order.
     */
    private void openDrawerItem(int position) {
        Intent intent = new Intent(this, SleepMainActivity.class);
        intent.putExtra(SleepDrawerActivity.EXTRA_DRAWER_ITEM, position);
        // Together, SINGLE_TOP and CLEAR_TOP reuse a running SleepMainActivity and drop the
        // activities above it instead of stacking a new copy. The reused instance receives the
        // position through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
