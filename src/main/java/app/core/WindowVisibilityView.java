/*
 * A zero-size view that reports each change of its window's visibility to the listener's onStep as
 * a View visibility constant; a null listener is ignored.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class WindowVisibilityView extends View {

    private ShareStepListener listener;

    public WindowVisibilityView(Context context, ShareStepListener listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (listener != null) {
            listener.onStep(visibility);
        }
    }
}
