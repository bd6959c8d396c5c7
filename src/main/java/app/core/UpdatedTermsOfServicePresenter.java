/*
 * Presenter for the updated terms screen. Continuing marks the terms accepted through the
 * interactor and then finishes the view, and declining closes it. The load and accept callbacks
 * toggle the view's accepted and enabled state.
 */
package app.core;

import com.dradatro.android.login.termsofservice.updatedtermsofservice.UpdatedTermsOfServiceContract;

public final class UpdatedTermsOfServicePresenter extends UpdatedTermsOfServiceContract.UpdatedTermsOfServicePresenter {
    private UpdatedTermsOfServiceInteractor interactor;

    public UpdatedTermsOfServicePresenter(UpdatedTermsOfServiceInteractor interactor) {
        super();
        Preconditions2.checkParameterNotNull(interactor, "interactor");
        this.interactor = interactor;
    }

    @Override
    public void load() {
    }

    @Override
    public void onContinue() {
        // finish() runs right after this call returns, without checking the upload outcome, which
        // is only logged by AcceptTermsCallback.
        this.interactor.acceptTermsOfService();
        getView().finish();
    }

    @Override
    public void onAccept() {
        getView().setAccepted(false);
        getView().setAcceptEnabled(false);
    }

    @Override
    public void onLoad() {
        getView().setAccepted(true);
        getView().setAcceptEnabled(true);
    }

    @Override
    public void onDecline() {
        getView().close();
    }

    @Override
    public void onRetry() {
        // viewProxy comes from the base presenter; this clears it.
        viewProxy.clear();
    }
}
