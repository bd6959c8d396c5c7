/*
 * Base fragment for the New Relic agent: it reports its start and stop to ApplicationStateMonitor
 * as if an activity had started or stopped, and it keeps the Trace that the agent hands over
 * through TraceFieldInterface.
 */
package app.core;

import android.support.v4.app.Fragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class MonitoredFragment extends Fragment implements TraceFieldInterface {
    public Trace _nr_trace;

    /**
     * Each start is matched by the activityStopped call in onStop, so subclasses that override
     * these must still call super.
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

    /**
     * Plain field assignment; the agent calls this to attach the trace for the current
     * instrumented call.
     */
    public void _nr_setTrace(Trace trace) {
        try {
            this._nr_trace = trace;
        } catch (Exception e) {
        }
    }
}
