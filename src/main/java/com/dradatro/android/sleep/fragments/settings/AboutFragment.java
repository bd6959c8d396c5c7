/*
 * The "About" page of the company submenu (DradatroSettingsFragment): the app name and version,
 * and links to the help pages, the company web site, Weather Underground (the weather data of the
 * morning screen) and the terms of service. Outside pages open in the browser by an intent.
 */
package com.dradatro.android.sleep.fragments.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.AnalyticsTracker;
import app.core.AppVersion;
import app.core.BaseFragment;
import app.core.SleepUtils;
import app.core.TermsOfServiceActivity;

public class AboutFragment extends BaseFragment {
    @BindView(R.id.fragment_about_version)
    TextView version;

    @BindView(R.id.fragment_about_title)
    TextView title;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.about);
        SleepUtils.applyMediumFont(title);
        title.setText(R.string.app_name);
        version.setText(AppVersion.getInstance(getActivity()).versionName);
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "settings_about");
    }

    @OnClick(R.id.fragment_about_help_url)
    public void onHelpClicked() {
        openUrl("https://help.vendor.example/hc/sections/200677641");
    }

    @OnClick(R.id.fragment_about_visit_dradatro)
    public void onVisitDradatroClicked() {
        openUrl("https://www.dradatro.example");
    }

    @OnClick(R.id.fragment_about_visit_wunderground)
    public void onVisitWundergroundClicked() {
        openUrl("https://www.wunderground.com");
    }

    @OnClick(R.id.fragment_about_terms_of_service)
    public void onTermsOfServiceClicked() {
        Intent intent = new Intent(getActivity(), TermsOfServiceActivity.class);
        intent.putExtra(TermsOfServiceActivity.EXTRA_ACCEPT_REQUIRED, false);
        startActivity(intent);
    }

    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
