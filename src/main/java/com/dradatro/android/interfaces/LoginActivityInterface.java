/*
 * Declares a login component driven by a host activity, which forwards its lifecycle, saved state
 * and activity results; onCreate hands over the Activity used afterwards.
 */
package com.dradatro.android.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface LoginActivityInterface {
    
    public static final String EXTRA_REQUEST = "request";
    /**
     * Uses the Facebook LoginActivity naming for the result extra.
     */
    public static final String RESULT_KEY = "com.facebook.LoginActivity:Result";
    
    public void onCreate(Bundle savedInstanceState, Activity context);
    public void onDestroy();
    public void onResume();
    public void onPause();
    public void setProgressbarId(int progressbarId);
    public void onSaveInstanceState(Bundle outState);
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
