/*
 * Shows one BaseSleepFragment chosen by class name with up navigation enabled. createIntent stores
 * the fragment class name, and an origin if given, in the intent extras. createFragment reads them
 * back and builds the fragment by reflection.
 */
package com.dradatro.android.sleep.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradatro.android.sleep.fragments.BaseSleepFragment;

public class SingleFragmentActivity extends SleepActivity {
    public static Intent createIntent(Context context, Class<? extends BaseSleepFragment> fragmentClass) {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra("SingleFragmentActivity.fragmentClassName", fragmentClass.getName());
        return intent;
    }

    public static Intent createIntent(Context context, Class<? extends BaseSleepFragment> fragmentClass, String origin) {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra("SingleFragmentActivity.fragmentClassName", fragmentClass.getName());
        intent.putExtra("origin", origin);
        return intent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowUpNavigation(true);
    }

    protected BaseSleepFragment createFragment() {
        Bundle extras = getIntent().getExtras();
        // Without extras or the class-name key no fragment is created and null is returned.
        if (extras == null || !extras.containsKey("SingleFragmentActivity.fragmentClassName")) {
            return null;
        }
        // All intent extras, including the class name and any origin, become the fragment's
        // arguments.
        return (BaseSleepFragment) Fragment.instantiate(this, extras.getString("SingleFragmentActivity.fragmentClassName"), extras);
    }
}
