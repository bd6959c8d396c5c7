package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.dradatro.android.sleepbetter.lite.R;

/**
 * A dialog that asks the user to make a rating or select "rate it later".
 * <p>
 * If the user selects "rate it", the store page is opened, if "rate it later" is selected,
 * the dialog is dismissed.
 * <p>
 * The fragment can be used in any activity or fragment. If a target fragment is set and the user taps
 * "rate it" or "rate it later", the target fragment's onActivityResult function will be called. The result
 * code is 1 if the user selects "rate it", 2 if the user makes the rating later.
 */

@Instrumented
public class RateUsDialogFragment extends DialogFragment implements DialogInterface.OnClickListener, TraceFieldInterface {

    private String origin;

    /**
     * public static constructor
     *
     * @return instance of RateUsDialogFragment
     */
    @SuppressWarnings("JavaDoc")
    public static RateUsDialogFragment newInstance(String origin) {
        RateUsDialogFragment rateAppDialog = new RateUsDialogFragment();
        Bundle args = new Bundle();
        args.putString("origin", origin);
        rateAppDialog.setArguments(args);
        return rateAppDialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_rate_us, null);
        TextView text1 = (TextView) v.findViewById(R.id.dialog_rate_us_text1);
        TextView text2 = (TextView) v.findViewById(R.id.dialog_rate_us_text2);

        text1.setText(getActivity().getString(R.string.rate_dialog_title, getActivity().getString(R.string.dradatro_sleep_better)));
        text2.setText(getActivity().getString(R.string.rate_us_text_2, getActivity().getString(R.string.sleep_better)));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);

        builder.setPositiveButton(R.string.rate_it, this);

        builder.setNegativeButton(R.string.rate_it_later, this);

        if (getArguments() != null && getArguments().containsKey("origin")) {
            origin = getArguments().getString("origin");
        }

        if (!"settings".equals(origin)) {
            AnalyticsTracker.getInstance().trackRateUsShown(getActivity(), origin);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        final TrackingReporter tracker = AnalyticsTracker.getInstance();
        if (which == Dialog.BUTTON_POSITIVE) {
            tracker.trackAppRating(getActivity(), origin);
        }

        switch (which) {
            case Dialog.BUTTON_NEGATIVE:
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 2, null);
                }

                dialog.dismiss();
                break;

            case Dialog.BUTTON_POSITIVE:
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 1, null);
                }

                SleepUtils.openStorePage(getActivity());
                break;

            default:
                break;
        }
    }

    @Override
    public void _nr_setTrace(Trace trace) {
    }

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
