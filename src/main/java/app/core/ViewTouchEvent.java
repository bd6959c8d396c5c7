/*
 * Holder that pairs a View with the MotionEvent it received, so both travel together as one
 * SampleBase. Both fields are final and set once.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

public class ViewTouchEvent extends SampleBase {

    private final MotionEvent event;
    private final View view;

    public ViewTouchEvent(View v, MotionEvent e) {
        this.view = v;
        this.event = e;
    }

    public MotionEvent getEvent() {
        return event;
    }

    public View getView() {
        return view;
    }
}
