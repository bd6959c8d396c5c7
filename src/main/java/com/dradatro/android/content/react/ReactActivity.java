/*
 * Hosts a single ContentFragment full screen and builds its arguments from the launching intent's
 * data URI and extras, such as the screenName and navigationArgs set by ContentModule.openScreen.
 * Back presses go to the fragment first, and the fragment can hand them back through
 * invokeDefaultOnBackPressed. The menu key opens developer options, and a quick double press of R
 * reloads.
 */
package com.dradatro.android.content.react;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.dradatro.android.content.R;

public class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler
{
    private ContentFragment contentFragment;
    private boolean backKeyPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_react);
        // Phones are locked to portrait; tablets keep free rotation.
        if(!com.dradatro.android.content.util.DeviceUtils.isTablet(this))
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // On recreation the fragment manager has already restored the fragment, so it is looked up
        // by tag instead of adding a second one.
        if(savedInstanceState == null)
        {
            contentFragment = ContentFragment.newInstance();
            contentFragment.setArguments(buildArguments(getIntent()));

            this.getSupportFragmentManager().beginTransaction().replace(R.id.activity_react_root, contentFragment, "contentFragment").commit();
        }
        else
        {
            contentFragment = (ContentFragment)this.getSupportFragmentManager().findFragmentByTag("contentFragment");
        }
    }

    @Override
    public void onBackPressed()
    {
        // The fragment decides what to do; default handling runs only when it calls
        // invokeDefaultOnBackPressed.
        if(contentFragment != null)
        {
            contentFragment.handleBackPressed();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_MENU && contentFragment != null)
        {
            AuthManager.getInstance().showDevOptionsDialog();
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_R)
        {
            // Skipped while a text field has focus, so typing the letter r never reloads.
            if(!(getCurrentFocus() instanceof EditText))
            {
                // Two R key-ups within 200 ms trigger a reload; the first only sets the flag, and
                // a delayed runnable clears it.
                if(backKeyPending)
                {
                    AuthManager.getInstance().reload();
                    backKeyPending = false;
                }
                else
                {
                    backKeyPending = true;
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            backKeyPending = false;
                        }
                    }, 200);
                }
            }
        }
        // Keys handled above still fall through to the default handler, and its result is
        // returned.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void invokeDefaultOnBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Puts the data URI under "_uri" and copies every extra alongside it; a null intent gives an
     * empty Bundle.
     */
    private static Bundle buildArguments(Intent intent)
    {
        Bundle bundle = new Bundle();

        if(intent != null)
        {
            Uri mUri = intent.getData();
            if(mUri != null)
            {
                bundle.putParcelable("_uri", mUri);
            }

            Bundle extras = intent.getExtras();
            if(extras != null)
            {
                bundle.putAll(extras);
            }
        }

        return bundle;
    }
}
