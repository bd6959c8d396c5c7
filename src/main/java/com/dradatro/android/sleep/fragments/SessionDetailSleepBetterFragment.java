/*
 * Adds sleep efficiency, a sleep trace graph and a per-phase breakdown to the shared session
 * detail screen. Both overrides call the base method first and then fill in the extra views from
 * the inherited sleepSession and trace state. updateStats turns the three phase durations into
 * whole percentages and corrects them to sum to exactly 100. It then shows them next to the
 * formatted durations.
 */
package com.dradatro.android.sleep.fragments;

import android.widget.TextView;

import butterknife.BindView;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.EfficiencyBarView;
import app.core.SleepGraphView;
import app.core.SleepTraceView;
import app.core.SleepUtils;

public class SessionDetailSleepBetterFragment extends SessionDetailFragment {

    @BindView(R.id.fragment_session_detail_trace_view)
    protected SleepTraceView traceView;

    @BindView(R.id.fragment_session_detail_trace_background_view)
    protected SleepGraphView backgroundView;

    @BindView(R.id.fragment_session_detail_efficiency_progress)
    protected EfficiencyBarView efficiencyProgressBar;

    @BindView(R.id.fragment_session_detail_efficiency)
    protected TextView efficiency;

    @BindView(R.id.fragment_session_detail_efficiency_percent)
    protected TextView efficiencyPercent;

    @BindView(R.id.fragment_session_detail_efficiency_label)
    protected TextView efficiencyLabel;

    @BindView(R.id.fragment_session_detail_phase_1_percent)
    protected TextView phase1Percent;

    @BindView(R.id.fragment_session_detail_phase_2_percent)
    protected TextView phase2Percent;

    @BindView(R.id.fragment_session_detail_phase_3_percent)
    protected TextView phase3Percent;

    @BindView(R.id.fragment_session_detail_phase_1_duration)
    protected TextView phase1Duration;

    @BindView(R.id.fragment_session_detail_phase_2_duration)
    protected TextView phase2Duration;

    @BindView(R.id.fragment_session_detail_phase_3_duration)
    protected TextView phase3Duration;

    @Override
    protected void styleLabels() {

        // Base labels are styled first, then the medium font is applied to the efficiency label
        // and the three phase percentages.
        super.styleLabels();

        SleepUtils.applyMediumFont(efficiencyLabel);
        SleepUtils.applyMediumFont(phase1Percent);
        SleepUtils.applyMediumFont(phase2Percent);
        SleepUtils.applyMediumFont(phase3Percent);

    }

    @Override
    protected void updateStats() {

        super.updateStats();

        // One efficiency value drives the bar, the number and the color, and the color goes on
        // both the number and its percent sign.
        efficiencyProgressBar.setProgress(sleepSession.sleepEfficiency);
        efficiency.setText(Integer.toString(sleepSession.sleepEfficiency));

        int color = SleepUtils.getEfficiencyColor(getActivity(), sleepSession.sleepEfficiency);
        efficiency.setTextColor(color);
        efficiencyPercent.setTextColor(color);

        // Captions are turned off on the trace view.
        traceView.setTrace(trace);
        traceView.setShowCaptions(false);

        backgroundView.setSleepSessionData(sleepSession);


        // calculate percentages

        int phasePercent1 = Math.round(sleepSession.wakeDuration * 100.0f / sleepSession.getDuration());
        // Multiplying by 100.0f makes the division floating point, so a short phase gives a
        // fraction rather than zero before Math.round rounds it, with halves going up.
        int phasePercent2 = Math.round(sleepSession.lightSleepDuration * 100.0f / sleepSession.getDuration());
        int phasePercent3 = Math.round(sleepSession.deepSleepDuration * 100.0f / sleepSession.getDuration());

        // give any rounding shortfall to the first phase and take any excess from the largest phase so the sum is 100
        int rounding = 100 - phasePercent1 - phasePercent2 - phasePercent3;
        // Example: wake, light and deep of 1, 1 and 1 out of 3 give 33, 33 and 33, summing to 99.
        // rounding is 1, so the first phase shows 34.
        if (rounding > 0)
            phasePercent1 += rounding;
        else if (rounding < 0) {
            // Example: 1, 1 and 198 out of 200 round to 1, 1 and 99, summing to 101. rounding is
            // -1, and the largest is phase 3, so it becomes 98. On ties the >= checks take phase
            // 1, then phase 2.
            if (phasePercent1 >= phasePercent2 && phasePercent1 >= phasePercent3)
                phasePercent1 += rounding;
            else if (phasePercent2 >= phasePercent3)
                phasePercent2 += rounding;
            else
                phasePercent3 += rounding;
        }

        // The percent sign comes from a string resource appended after the adjusted number.
        phase1Percent.setText(phasePercent1 + getString(R.string.percent));
        phase2Percent.setText(phasePercent2 + getString(R.string.percent));
        phase3Percent.setText(phasePercent3 + getString(R.string.percent));

        // show durations

        phase1Duration.setText(SleepUtils.formatDuration(getActivity(), sleepSession.wakeDuration));
        // Durations are formatted from the raw values, so the rounding correction above does not
        // affect them.
        phase2Duration.setText(SleepUtils.formatDuration(getActivity(), sleepSession.lightSleepDuration));
        phase3Duration.setText(SleepUtils.formatDuration(getActivity(), sleepSession.deepSleepDuration));
    }


}
