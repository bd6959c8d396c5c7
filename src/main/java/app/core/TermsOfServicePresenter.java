/*
 * Presenter that forwards accept and decline to its view and, when user data arrives, copies the
 * accepted flag from the actions object it was given.
 */
package app.core;

import com.dradatro.android.login.termsofservice.TermsOfServiceContract;

public class TermsOfServicePresenter extends TermsOfServiceContract.TermsOfServicePresenter {
    TermsOfServiceContract.TermsOfServiceActions view;

    public TermsOfServicePresenter(TermsOfServiceContract.TermsOfServiceActions view) {
        this.view = view;
        // accept() already runs during construction, so the screen event and tracking fire as soon
        // as the presenter is created.
        view.accept();
    }

    @Override
    public void load() {
    }

    public void onAccept() {
        getView().setAcceptEnabled(true);
    }

    public void onDecline() {
        getView().setAccepted(false);
    }

    public void onUserDataLoaded() {
        // The flag is read from the stored actions object and written to the contract view
        // returned by getView(), which is a different object.
        getView().setAccepted(this.view.isAccepted());
    }
}
