/*
 * Shows an informational dialog whose single OK button closes it. However it is closed, onDismiss
 * forwards the event to an optional dismiss listener, so the caller can continue once the dialog
 * is gone.
 */
package com.dradatro.android.sleep.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.dradatro.android.sleepbetter.lite.R;

import app.core.SleepUtils;

@Instrumented
public class PhonePlacementDialog extends DialogFragment implements TraceFieldInterface {

    @BindView(R.id.dialog_phone_placement_ok)
    TextView buttonOk;

    /**
     * Optional; when it is null, dismissal is not forwarded.
     */
    DialogInterface.OnDismissListener dismissListener;

    public static PhonePlacementDialog newInstance() {
        PhonePlacementDialog dialog = new PhonePlacementDialog();

        return dialog;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_phone_placement, null);

        ButterKnife.bind(this, view);

        builder.setView(view);

        SleepUtils.applyMediumFont(buttonOk);

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, so the fragment is already being removed when the
        // listener is called.
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @OnClick(R.id.dialog_phone_placement_ok)
    public void onOkClicked() {
        // dismiss() ends in onDismiss, so closing with OK also reaches the dismiss listener.
        dismiss();
    }

    @Override
    public void _nr_setTrace(Trace trace) {
    }

    /**
     * Each start and stop is reported to the application state monitor.
     */
    @Override
    public void onStart() {
        super.onStart();

        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();

        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
