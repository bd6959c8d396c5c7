/*
 * Binds the twelve extra views of SessionDetailSleepBetterFragment on top of the shared bindings,
 * and serves as the base for the wearable binding. The super constructor runs first, so a missing
 * shared view fails before any of these lookups. unbind clears these fields and then hands off to
 * the base unbind.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.EfficiencyBarView;
import app.core.SleepGraphView;
import app.core.SleepTraceView;

public class SessionDetailSleepBetterFragment_ViewBinding extends SessionDetailFragment_ViewBinding {
  /**
   * Separate from the base class's private target; both refer to the same fragment, and each is
   * cleared by its own unbind.
   */
  private SessionDetailSleepBetterFragment target;

  @UiThread
  public SessionDetailSleepBetterFragment_ViewBinding(SessionDetailSleepBetterFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the found view has another class, so the layout must use
    // these custom types for the trace, graph and efficiency bar views.
    target.traceView = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_trace_view, "field 'traceView'", SleepTraceView.class);
    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_trace_background_view, "field 'backgroundView'", SleepGraphView.class);
    target.efficiencyProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_efficiency_progress, "field 'efficiencyProgressBar'", EfficiencyBarView.class);
    target.efficiency = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_efficiency, "field 'efficiency'", TextView.class);
    target.efficiencyPercent = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_efficiency_percent, "field 'efficiencyPercent'", TextView.class);
    target.efficiencyLabel = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_efficiency_label, "field 'efficiencyLabel'", TextView.class);
    target.phase1Percent = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_phase_1_percent, "field 'phase1Percent'", TextView.class);
    target.phase2Percent = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_phase_2_percent, "field 'phase2Percent'", TextView.class);
    target.phase3Percent = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_phase_3_percent, "field 'phase3Percent'", TextView.class);
    target.phase1Duration = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_phase_1_duration, "field 'phase1Duration'", TextView.class);
    target.phase2Duration = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_phase_2_duration, "field 'phase2Duration'", TextView.class);
    target.phase3Duration = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_phase_3_duration, "field 'phase3Duration'", TextView.class);
  }

  @Override
  public void unbind() {
    SessionDetailSleepBetterFragment target = this.target;
    // A second call throws here, before super.unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields this level added are nulled here; the shared ones are left to super.unbind.
    target.traceView = null;
    target.backgroundView = null;
    target.efficiencyProgressBar = null;
    target.efficiency = null;
    target.efficiencyPercent = null;
    target.efficiencyLabel = null;
    target.phase1Percent = null;
    target.phase2Percent = null;
    target.phase3Percent = null;
    target.phase1Duration = null;
    target.phase2Duration = null;
    target.phase3Duration = null;

    super.unbind();
  }
}
