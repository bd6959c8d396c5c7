/*
 * Binds CalibrationDialog's annotated fields to views in its inflated layout and routes
 * start-button clicks to its onClick. The constructor looks up each view by id and fails on a
 * missing or mistyped view. unbind nulls the fields, removes the click listener, and may run only
 * once.
 */
package com.dradatro.android.sleep.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.CircleProgressView;

public class CalibrationDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private CalibrationDialog target;

    private View startView;

    @UiThread
    public CalibrationDialog_ViewBinding(final CalibrationDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted text names the field in the error.
        target.calibrationViewGroup = Utils.findRequiredViewAsType(source, R.id.dialog_calibration_container, "field 'calibrationViewGroup'", ViewGroup.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.dialog_calibration_progress, "field 'progressView'", CircleProgressView.class);
        view = Utils.findRequiredView(source, R.id.dialog_calibration_start, "field 'startButton' and method 'onClick'");
        target.startButton = Utils.castView(view, R.id.dialog_calibration_start, "field 'startButton'", TextView.class);
        startView = view;
        // The debouncing listener ignores a click that arrives in the same frame as one just
        // handled. The clicked view is passed on so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalibrationDialog target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calibrationViewGroup = null;
        target.progressView = null;
        target.startButton = null;

        // Removing the listener drops the anonymous class's reference to the dialog.
        startView.setOnClickListener(null);
        startView = null;
    }
}
