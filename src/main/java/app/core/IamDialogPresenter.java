/*
 * Acts as a completion listener that, on completion, shows the dialog it holds on the current
 * activity's fragment manager under a fixed tag.
 */
package app.core;

import android.app.FragmentManager;
import android.os.Build.VERSION_CODES;
import android.support.annotation.RequiresApi;

@RequiresApi(api = VERSION_CODES.KITKAT)
public class IamDialogPresenter implements CompletionListener {

    IamDialog iamDialog;

    public IamDialogPresenter(IamDialog iamDialog) {
        Preconditions3.checkNotNull(iamDialog, "IamDialog must not be null!");
        this.iamDialog = iamDialog;
    }

    @Override
    public void onComplete() {
        FragmentManager fragmentManager =
                ActivityProvider.getCurrentActivity().getFragmentManager();

        //if fragment is not already added
        if (fragmentManager.findFragmentByTag("IAM_DIALOG_TAG") == null) {
            iamDialog.show(fragmentManager, "IAM_DIALOG_TAG");
        }
    }
}
