/*
 * Groups the three roles of the start flow. The Interactor answers questions about onboarding,
 * terms, login, version and session, and exposes the user as an Observable of SsoLoginState. The
 * View receives navigation commands, and the Presenter drives the View and takes activity results.
 */
package com.dradatro.android.appstart;

import app.core.BasePresenter;
import app.core.MvpView;
import app.core.SsoLoginState;
import io.reactivex.Observable;

/**
 * Contract between the start screen's view, presenter and interactor.
 */
public interface StartContract {

        public interface Interactor {

            boolean isTermsAcceptanceRequired();

            boolean isOnboardingComplete();

            boolean wasLogout();

            boolean isUserAdditionsMandatory();

            boolean isFirstLaunch();

            boolean hasAppStartScreen();

            boolean isUserAdditionalInfoRequired();

            boolean isSmartLockEnabled();

            boolean hasVersionChanged( String currentVersionName);

            Observable<SsoLoginState> getUserObservable();

            String getCurrentVersionName();

            void storeVersionName( String versionName);

            void clearSession();
        }

        public interface View extends MvpView {

            void closeScreen();

            void showAppStartScreen();

            void startActionService();

            void showLogin();

            void navigateNext(boolean openFirstScreen, boolean showUserAdditionalInfo, boolean userAdditionsMandatory, boolean showTerms);
        }

        public abstract static class Presenter extends BasePresenter<View> {
            public Presenter() {
                // Hands View.class to BasePresenter as the presenter's view type.
                super(View.class);
            }

            /**
             * StartActivity calls this with the raw request and result codes, either at once or
             * later, when a buffered result is replayed after attachment.
             */
            public abstract void handleActivityResult(int requestCode, int resultCode);
        }
}
