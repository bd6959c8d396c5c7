/*
 * Activity that hosts any BaseFragment subclass named in its launch intent. createIntent stores
 * the class name (and optionally an origin), and getFragment later instantiates that class and
 * passes the whole extras bundle as its arguments. The navigation drawer stays locked.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradatro.android.sleep.activities.SleepActivity;

public class SingleFragmentActivity extends SleepActivity {

    private static final String  FRAGMENT_CLASS_NAME = "SingleFragmentActivity.fragmentClassName";

    public static Intent createIntent(Context context, Class<? extends BaseFragment> fragmentClass) {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_NAME, fragmentClass.getName());
        return intent;
    }
    /**
     * The origin goes in as an extra, so it reaches the fragment inside its arguments.
     */
    public static Intent createIntent(Context context, Class<? extends BaseFragment> fragmentClass, String origin) {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_NAME, fragmentClass.getName());
        intent.putExtra("origin", origin);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDrawerLocked(true);
    }

    @Override
    protected BaseFragment getFragment() {
        BaseFragment fragment = null;
        try {
            Bundle extras = getIntent().getExtras();

            if (extras != null && extras.containsKey(FRAGMENT_CLASS_NAME)) {
                // Fragment.instantiate needs a public no-argument constructor. It receives every
                // intent extra, including the class name and the origin.
                fragment = (BaseFragment) Fragment.instantiate(this, extras.getString(FRAGMENT_CLASS_NAME), extras);
            }
        }
        catch (Exception e) {
            // A failure to instantiate or cast is reported and returns null, so the caller must
            // handle a missing fragment.
            ErrorReporter.report("SingleFragmentActivity.FragmentInstantiation.Error", e);
        }
        return fragment;
    }

}
