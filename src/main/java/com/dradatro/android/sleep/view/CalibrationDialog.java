/*
 * Runs a noise calibration inside a dialog. onCreateDialog inflates and binds the layout, then
 * builds a SleepSensorController on a shared background handler, with this fragment as its
 * progress and result listener. Tapping start calls restartMeasurement. Progress and restart
 * callbacks are posted to the UI thread to drive the circular progress view. onResult saves the
 * value as the noise threshold, marks calibration complete and dismisses after a short animation.
 * onDismiss stops the controller and reports either the value or a cancel to the optional
 * listener.
 */
package com.dradatro.android.sleep.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.dradatro.android.sleepbetter.lite.R;

import app.core.AdsInitializer;
import app.core.CircleProgressView;
import app.core.HandlerManager2;
import app.core.SettingsHolder;
import app.core.SleepSensorController;
import app.core.SleepUtils;

@Instrumented
public class CalibrationDialog extends DialogFragment implements SleepSensorController.SleepResultListener, SleepSensorController.SleepProgressListener, View.OnClickListener, TraceFieldInterface {

    @BindView(R.id.dialog_calibration_progress)
    CircleProgressView progressView;

    @BindView(R.id.dialog_calibration_start)
    TextView startButton;

    @BindView(R.id.dialog_calibration_container)
    ViewGroup calibrationViewGroup;

    /**
     * Last value from onResult; it reaches the listener only when calibrationCompleted is true.
     */
    private float calibratedValue;

    /**
     * Optional; when it is null, dismissal notifies no one.
     */
    OnCalibrationListener listener;

    /**
     * Cleared in each onCreateDialog and set only in onResult; onDismiss uses it to choose between
     * onCalibrated and onCalibrationCancelled.
     */
    boolean calibrationCompleted;

    /**
     * Created anew in each onCreateDialog, so onClick, onResult and onDismiss depend on that
     * method having run first.
     */
    SleepSensorController calibrationPresenter;

    public interface OnCalibrationListener {
        void onCalibrationCancelled();

        void onCalibrated(float calibratedValue);
    }

    /**
     * Takes no arguments; the listener is not kept in arguments, so it must be set again with
     * setListener.
     */
    public static CalibrationDialog newInstance() {
        CalibrationDialog dialog = new CalibrationDialog();

        return dialog;
    }

    public void setListener(OnCalibrationListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_calibration, null);

        ButterKnife.bind(this, view);

        builder.setView(view);

        SleepUtils.applyMediumFont(startButton);

        // The ring runs from 0 to 100, which is the value onResult sets to show completion.
        progressView.setProgress(0.0F);
        progressView.setMax(100.0F);

        Handler backgroundHandler = HandlerManager2.getInstance().getGeneralBackgroundHandler();

        // Measurement callbacks arrive on this background handler, which is why every view update
        // below is posted with runOnUiThread.
        calibrationPresenter = new SleepSensorController(getActivity(), backgroundHandler, AdsInitializer
                .getInstance());

        calibrationPresenter.setProgressListener(this);
        calibrationPresenter.setResultListener(this);
        calibrationCompleted = false;

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops measurement on every dismissal; after a successful result the controller has
        // already been stopped once in onResult.
        calibrationPresenter.stop();

        if (listener != null) {
            if (calibrationCompleted) {
                listener.onCalibrated(calibratedValue);
            } else {
                listener.onCalibrationCancelled();
            }
        }
    }

    @Override
    @OnClick(R.id.dialog_calibration_start)
    public void onClick(View view) {
        // Switches on the view id, and only the start button is wired to this handler by the
        // binding.
        switch (view.getId()) {
            case R.id.dialog_calibration_start:

                calibrationPresenter.restartMeasurement();
                // After a tap the button is hidden, so it cannot trigger another restart.
                // INVISIBLE keeps its layout space, so the ring does not shift.
                startButton.setVisibility(View.INVISIBLE);

                break;

            default:
                break;
        }
    }

    /**
     * Only progress drives the view; value is ignored. The null checks are repeated inside the
     * runnable because the fragment may detach, or its views be unbound, between posting and
     * running.
     */
    @Override
    public void onProgress(float value, float progress) {
        if (getActivity() != null && progressView != null) {
            // measurement callbacks run on a background handler, so update the view on the UI thread
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && progressView != null) {
                        progressView.setProgress(progress);
                    }
                }
            });
        }
    }

    /**
     * On each controller restart, swaps the ring's colours on the UI thread, with the same double
     * check as onProgress.
     */
    @Override
    public void onRestart() {
        if (getActivity() != null && progressView != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && progressView != null) {
                        progressView.toggleSwapColors();
                    }
                }
            });
        }
    }

    @Override
    public void onResult(float result) {
        calibratedValue = result;
        // The threshold is stored before the activity check, so it is saved even when the fragment
        // has already detached and no animation runs.
        SettingsHolder.getSettings().sleepAlgorithmNoiseThreshold.set(result);

        calibrationCompleted = true;
        // Stopped here so no further progress callbacks arrive while the completion animation
        // plays.
        calibrationPresenter.stop();

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && progressView != null) {
                    progressView.setProgress(100.0F);
                    progressView.startCompleteAnimation(350L);

                    // This Handler is created inside runOnUiThread, so it posts to the main
                    // looper. It dismisses 1350 ms later. dismissAllowingStateLoss avoids an
                    // exception if the host's state was saved during the wait.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                dismissAllowingStateLoss();
                            }
                        }
                    }, 1350L);
                }
            }
        });
    }

    @Override
    public void _nr_setTrace(Trace trace) {
    }

    /**
     * Each start and stop of the dialog is reported to the application state monitor, as it is in
     * the other dialogs here.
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
