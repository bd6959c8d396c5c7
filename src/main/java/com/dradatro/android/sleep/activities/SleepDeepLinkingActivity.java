package com.dradatro.android.sleep.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.core.DeepLinkUtil;
import app.core.DefaultDeepLinkCallback;

/**
 * The app's deep-link entry (SleepConfiguration.getDeepLinkingActivityClass): hands the link of
 * its intent to the deep-link handler, whose callback opens it in the app through the start.
 */
public class SleepDeepLinkingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeepLinkUtil.handle(this, new DefaultDeepLinkCallback(this));
        finish();
    }
}
