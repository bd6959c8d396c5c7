/*
 * View binding adapters the consent bindings call: visibility from a flag and image / background
 * from a resource id (0 = none).
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

public class BindingAdapters {

    public static void safeSetVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (resId != 0) {
            view.setImageResource(resId);
        } else {
            view.setImageDrawable(null);
        }
    }

    public static void setBackgroundResource(View view, int resId) {
        view.setBackgroundResource(resId);
    }
}
