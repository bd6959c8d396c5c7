/*
 * Click listener that forwards each click, with the clicked view, to a callback together with a
 * position fixed when the listener was built.
 */
package app.core;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    final PositionCallback listener;
    final int position;

    public PositionClickListener(PositionCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.listener.onPositionClick(this.position, view);
    }

    public static interface PositionCallback {
        void onPositionClick(int position, View v);
    }
}
