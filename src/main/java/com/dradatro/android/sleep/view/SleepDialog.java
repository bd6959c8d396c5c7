/*
 * Shows a two-button dialog whose title, message and captions come from string resource ids.
 * newInstance stores those ids in the fragment arguments, so they survive recreation. onAttach
 * requires the parent fragment to implement OnDialogButtonClickListener and keeps it as the
 * listener. Button taps are forwarded to the listener with this dialog, and the dialog never
 * dismisses itself, so closing it is up to the parent. show commits with state loss allowed.
 */
package com.dradatro.android.sleep.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

/**
 * This class renders a generic dialog with left/right buttons. It is
 * designed to be created within a fragment manager, and the callbacks are handled by the parent
 * fragment of this dialog.
 */
@Instrumented
public class SleepDialog extends DialogFragment implements TraceFieldInterface {
    /**
     * Holds the trace most recently passed to _nr_setTrace.
     */
    public Trace _nr_trace;

    @BindView(R.id.dialog_sleep_title)
    protected TextView title;

    @BindView(R.id.dialog_sleep_message)
    protected TextView message;

    @BindView(R.id.dialog_sleep_negative_button)
    protected TextView negativeButton;

    @BindView(R.id.dialog_sleep_positive_button)
    protected TextView positiveButton;

    private OnDialogButtonClickListener listener;

    /**
     * Zero, the default when no argument is given, hides the title.
     */
    private int titleResId;

    /**
     * Unlike the title, the message and both captions are always passed to setText, so they need
     * valid string resource ids.
     */
    private int messageResId;

    private int positiveCaptionResId;

    private int negativeCaptionResId;

    /**
     * Factory method to create an instance of SleepDialog.
     *
     * @return A new instance of SleepDialog with given parameters.
     */
    public static SleepDialog newInstance(int titleResId, int messageResId, int positiveCaptionResId,
                                          int negativeCaptionResId) {
        SleepDialog dialog = new SleepDialog();

        Bundle bundle = new Bundle();

        // These keys must match the ones read back in onCreateDialog.
        bundle.putInt("titleResId", titleResId);
        bundle.putInt("messageResId", messageResId);
        bundle.putInt("positiveCaptionResId", positiveCaptionResId);
        bundle.putInt("negativeCaptionResId", negativeCaptionResId);

        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * The interface that receives callbacks from this dialog.
     */
    public interface OnDialogButtonClickListener {
        /**
         * Invoked when positive button is clicked.
         */
        public void onPositiveClick(SleepDialog dialog);

        /**
         * Invoked when negative button is clicked.
         */
        public void onNegativeClick(SleepDialog dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_sleep, null);

        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // Without arguments the ids keep their field values, which are zero on a fresh instance.
        if (bundle != null) {
            titleResId = bundle.getInt("titleResId", 0);
            messageResId = bundle.getInt("messageResId", 0);
            positiveCaptionResId = bundle.getInt("positiveCaptionResId", 0);
            negativeCaptionResId = bundle.getInt("negativeCaptionResId", 0);
        }

        // Any id of 0 or less hides the title view. For example, newInstance(0, msg, ok, cancel)
        // shows a dialog with no heading.
        if (titleResId > 0) {
            title.setText(titleResId);
        } else {
            title.setVisibility(View.GONE);
        }

        message.setText(messageResId);
        positiveButton.setText(positiveCaptionResId);
        negativeButton.setText(negativeCaptionResId);

        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Requires that your parent fragment implements the OnDialogButtonClickListener.
        if (!(getParentFragment() instanceof OnDialogButtonClickListener)) {
            // A dialog shown straight from an activity has a null parent fragment, so the
            // instanceof check fails and attaching throws.
            throw new UnsupportedOperationException("Parent fragment must implement OnDialogButtonClickListener");
        }

        listener = (OnDialogButtonClickListener) getParentFragment();
    }

    @OnClick(R.id.dialog_sleep_positive_button)
    public void onPositiveButtonClicked() {
        // Guards against a click after the parent is gone; listener itself keeps the value set in
        // onAttach.
        if (getParentFragment() != null) {
            listener.onPositiveClick(SleepDialog.this);
        }
    }

    @OnClick(R.id.dialog_sleep_negative_button)
    public void onNegativeButtonClicked() {
        if (getParentFragment() != null) {
            listener.onNegativeClick(SleepDialog.this);
        }
    }

    /**
     * Replaces the base show to commit with commitAllowingStateLoss. Showing after the host has
     * saved its state then does not throw, but the dialog can be missing after a restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);

        transaction.commitAllowingStateLoss();
    }

    public void _nr_setTrace(Trace trace) {
        // Stores the trace in the public field.
        this._nr_trace = trace;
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
