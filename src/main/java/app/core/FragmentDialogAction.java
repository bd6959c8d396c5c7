/*
 * Deferred action that shows a DialogFragment built by the subclass through the target fragment's
 * FragmentManager under the given tag. Dismissal is relayed to the rule callback saved in start.
 */
package app.core;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public abstract class FragmentDialogAction extends DeferredAction {

    private int requestCode;

    private FragmentManager fragmentManager;
    private Fragment targetFragment;
    private RuleEvent callback;
    private String tag;

    public FragmentDialogAction(Fragment targetFragment, String tag, int requestCode) {
        fragmentManager = targetFragment.getFragmentManager();
        this.targetFragment = targetFragment;
        this.requestCode = requestCode;
        this.tag = tag;
    }

    @Override
    public void start(RuleEvent callback) {
        // Saved so dismissed() can report back. Before start runs, the callback is null and
        // dismissed() does nothing.
        this.callback = callback;
        DialogFragment dialogFragment = createDialogFragment();
        dialogFragment.show(fragmentManager, tag);

        if (targetFragment != null) {
            // The request code goes with the target fragment so the dialog can address its result
            // there.
            dialogFragment.setTargetFragment(targetFragment, requestCode);
        }
    }

    public void dismissed() {
        if (callback != null) {
            callback.onActionFinished();
        }
    }

    public abstract DialogFragment createDialogFragment();

}
