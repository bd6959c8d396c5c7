/*
 * Touch listener for DocomoConnector's progress overlay: consuming each event keeps the WebView
 * beneath from getting taps while progress shows.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

class DocomoProgressTouchBlocker
    implements View.OnTouchListener
{

    DocomoProgressTouchBlocker(DocomoConnector docomoconnector)
    {
        activity = docomoconnector;
    }

    // Swallows every touch event
    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }

    final DocomoConnector activity;
}
