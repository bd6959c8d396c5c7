/*
 * Binds the OK button to PhonePlacementDialog's buttonOk field and sends its clicks through a
 * debounced listener to onOkClicked. unbind clears the field and the listener, and throws if the
 * bindings were already cleared.
 */
package com.dradatro.android.sleep.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class PhonePlacementDialog_ViewBinding implements Unbinder {
    private PhonePlacementDialog target;

    private View okView;

    @UiThread
    public PhonePlacementDialog_ViewBinding(final PhonePlacementDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id, naming both the field and the method in
        // the message.
        view = Utils.findRequiredView(source, R.id.dialog_phone_placement_ok, "field 'buttonOk' and method 'onOkClicked'");
        target.buttonOk = Utils.castView(view, R.id.dialog_phone_placement_ok, "field 'buttonOk'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhonePlacementDialog target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonOk = null;

        okView.setOnClickListener(null);
        okView = null;
    }
}
