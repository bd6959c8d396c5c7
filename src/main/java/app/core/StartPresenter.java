/*
 * Presenter for the start screen that picks between the login, app start and main screens from
 * interactor flags when a view attaches, and routes activity results the same way. Asynchronous
 * steps, watching the login state and waiting for the post-login queue, are held in a
 * DisposableBag and cleared on detachView. Every path to the main screen ends in navigateNext
 * followed by finishing the view.
 */
package app.core;

import android.app.Activity;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.appstart.StartContract;

public final class StartPresenter extends StartContract.Presenter {
    private final StartContract.Interactor interactor;
    private final ActionQueue postLoginInteractor;
    private final boolean loginRequired;
    private final DisposableBag disposables;

    public StartPresenter(StartContract.Interactor interactor, ActionQueue postLoginInteractor, boolean loginRequired) {
        Preconditions2.checkParameterIsNotNull(interactor, "interactor");
        Preconditions2.checkParameterIsNotNull(postLoginInteractor, "postLoginInteractor");
        this.interactor = interactor;
        this.postLoginInteractor = postLoginInteractor;
        this.loginRequired = loginRequired;
        this.disposables = new DisposableBag();
    }

    @Override
    public void attachView(StartContract.View mvpView) {
        // The cast assumes the view is a StartContract.View; any other MvpView throws
        // ClassCastException.
        attachStartView((StartContract.View) mvpView);
    }

    public void attachStartView(StartContract.View view) {
        super.attachView(view);
        // With loginRequired set the view is attached but no screen is chosen here.
        if (this.loginRequired) {
            return;
        }
        // Flags are read in order: a logout, or finished onboarding without mandatory user
        // additions, go to login; otherwise unfinished onboarding or non-mandatory additions go
        // straight to main; only finished onboarding with mandatory additions waits on the login
        // stream.
        if (this.interactor.wasLogout() || (this.interactor.isOnboardingComplete() && !this.interactor.isUserAdditionsMandatory())) {
            showLoginScreen();
        } else if (!this.interactor.isOnboardingComplete() || !this.interactor.isUserAdditionsMandatory()) {
            this.view.startActionService();
            showMainScreen();
        } else {
            subscribeLoginResult();
        }
    }

    private void showLoginScreen() {
        if (this.interactor.hasAppStartScreen()) {
            this.view.showAppStartScreen();
        } else {
            this.view.showLogin();
        }
    }

    private void subscribeLoginResult() {
        // The user stream is read on the io scheduler and delivered on the main thread; only
        // LOGIN_SUCCESS completes login, while null or any other state falls back to the login
        // screen.
        disposables.add(interactor.getUserObservable()
                .subscribeOn(IoScheduler.ioThread())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new ResultCallback<SsoLoginState>() {
                    @Override
                    public void onResult(SsoLoginState result) {
                        if (result != null) {
                            switch (result) {
                                case LOGIN_SUCCESS:
                                    completeLogin();
                                    return;
                                default:
                            }
                        }
                        showLoginScreen();
                    }
                }));
    }

    private void completeLogin() {
        UserProfile.getInstance().emitLogout();
        this.interactor.clearSession();
        checkPostLogin();
    }

    private void checkPostLogin() {
        // The readiness subscription is added before executeNext runs, so a signal produced by
        // that call can reach it; a false result leaves the screen unchanged.
        disposables.add(postLoginInteractor.observeReady()
                .subscribeOn(IoScheduler.backgroundThread())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean success) {
                        Preconditions2.checkExpressionValueIsNotNull(success, "success");
                        if (success) {
                            checkStartState();
                        }
                    }
                }));
        postLoginInteractor.executeNext();
    }

    private void checkStartState() {
        if (this.interactor.isFirstLaunch() && this.interactor.hasAppStartScreen()) {
            this.view.showAppStartScreen();
        } else {
            showMainScreen();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode) {
        if (requestCode == StartActivity.Companion.getAppStartRequestCode()) {
            // Any other result code closes the view.
            if (resultCode == Activity.RESULT_OK) {
                if (this.interactor.isOnboardingComplete()) {
                    this.view.showLogin();
                } else {
                    showMainScreen();
                }
            } else {
                this.view.closeScreen();
            }
        }
        // The two request checks are independent ifs, so this one is tested whatever the first one
        // did.
        if (requestCode == StartActivity.Companion.getLoginRequestCode()) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    showMainScreen();
                    break;
                default:
                    this.view.closeScreen();
                    break;
            }
        }
    }

    private void showMainScreen() {
        boolean hasVersionChanged;
        boolean showUserAdditionalInfo;
        boolean showTerms;
        String versionName = this.interactor.getCurrentVersionName();
        // The version name is stored only when it counts as a version change, and that check
        // alone sets hasVersionChanged.
        if (this.interactor.hasVersionChanged(versionName)) {
            hasVersionChanged = true;
            this.interactor.storeVersionName(versionName);
        } else {
            hasVersionChanged = false;
        }
        showUserAdditionalInfo = this.interactor.isUserAdditionalInfoRequired() ? true : false;
        showTerms = this.interactor.isTermsAcceptanceRequired() ? true : false;
        this.view.navigateNext(hasVersionChanged, showUserAdditionalInfo, this.interactor.isSmartLockEnabled(), showTerms);
        this.view.closeScreen();
    }

    @Override
    public void load() {
        disposables.clear();
    }

    @Override
    public void detachView() {
        // Clearing the bag drops the subscriptions added in subscribeLoginResult and
        // checkPostLogin.
        disposables.clear();
    }
}
