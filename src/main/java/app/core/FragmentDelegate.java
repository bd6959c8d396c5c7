/*
 * Fragment twin of ActivityAliveCondition: the queue of deferred actions (prompts, cross promos)
 * a screen runs. An action may start only while the fragment is added to a live activity.
 */
package app.core;

import android.support.v4.app.Fragment;

class FragmentDelegate extends BehaviourQueueHandler {

    private Fragment fragment;

    public FragmentDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected boolean isUiReady(DeferredAction action) {
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }
}
