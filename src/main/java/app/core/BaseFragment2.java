/*
 * A base fragment that finds its parent fragment on attach if the parent implements
 * PositionListener. Each time it resumes, it reports its page id to that parent. It also stores a
 * New Relic trace and reports start and stop to the application state monitor.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public abstract class BaseFragment2<T extends PositionListener> extends Fragment implements TraceFieldInterface {
    public Trace trace;
    private T parentListener;

    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof PositionListener) {
            // The listener is held only between onAttach and onDetach, and onDetach clears it.
            // After detach, resuming reports nothing.
            this.parentListener = (T) getParentFragment();
        }
    }

    public void onDetach() {
        super.onDetach();
        this.parentListener = null;
    }

    public void onResume() {
        super.onResume();
        if (this.parentListener != null) {
            this.parentListener.onPositionSelected(getPageId());
        }
    }

    /**
     * Subclasses override this to identify their page. Without an override, the parent receives 0.
     */
    protected int getPageId() {
        return 0;
    }

    /**
     * Called by the tracing instrumentation to hand this fragment its Trace, which is kept in the
     * public field.
     */
    public void _nr_setTrace(Trace trace) {
        try {
            this.trace = trace;
        } catch (Exception e) {
        }
    }

    // Reports lifecycle changes to the New Relic state monitor.
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
