/*
 * Acts as the launcher screen. It pulls two configuration objects from the running application,
 * builds a StartPresenter through PresenterLoaderManager, and then carries out whatever the
 * presenter asks: opening the onboarding or login screen for a result, starting
 * AppStartActionService, or launching a list of follow-up activities. Activity results flow back
 * to the presenter; a result that arrives before a presenter is attached is held in pendingResult
 * and replayed once attachPresenter runs. The Companion builds the intent that starts this screen
 * with a wasLogout flag, and can restart it after finishing the activities of the current task.
 */
package com.dradatro.android.appstart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.appstart.action.AppStartActionService;

import java.util.ArrayList;
import java.util.List;

import app.core.ActionQueue;
import app.core.ActivityUtil;
import app.core.AnalyticsTracker3;
import app.core.AppComponentProvider;
import app.core.LoginActivity;
import app.core.AppStartConfig;
import app.core.LoginConfigProvider;
import app.core.Logger;
import app.core.MvpView;
import app.core.TourActivity;
import app.core.PendingResult;
import app.core.Preconditions2;
import app.core.PresenterLoaderManager;
import app.core.ProfileHandler;
import app.core.StartInteractor;
import app.core.StartPresenter;

/**
 * Entry Android Activity that implements [StartContract.View] and forwards activity results to its [presenter].
 * Requests of the [presenter] are turned into started screens, services and activities.
 */
public final class StartActivity extends AppCompatActivity implements StartContract.View, PresenterLoaderManager.PresenterFactory {

    /**
     * Single holder for the static-style helpers, so callers can write
     * StartActivity.Companion.createIntent(...) or StartActivity.Companion.restart(...).
     */
    public static final Companion Companion = new Companion();

   /**
    * Supplies the onboarding intent, the main launch intent and the extra startup intents used
    * below, and is also handed to StartInteractor; it is set once in the constructor.
    */
   private final AnalyticsTracker3 appStartConfig;
   /**
    * Taken from the application's LoginConfigProvider and only passed on to StartInteractor.
    */
   private final AppStartConfig loginConfig;

    /**
     * The application seen as AppComponentProvider; both configurations above are read from it.
     */
    private final AppComponentProvider appStartConfigProvider;

    /**
     * Request code used in `startActivityForResult` by [.showAppStartScreen].
     */
     private static int appStartRequestCode = 132;

    /**
     * Request code used in `startActivityForResult` by [.showLogin].
     */
     private static int loginRequestCode = 999;

    /**
     * Intent extra telling whether [StartActivity] has been started after a logout.
     */
    private static String wasLogoutExtra = "wasLogout";
    /**
     * Null until attachPresenter runs; onActivityResult checks it to choose between forwarding a
     * result and buffering it.
     */
    private StartContract.Presenter presenter;
    /**
     * Holds at most one activity result waiting for a presenter; a second result arriving before
     * attachment replaces the first.
     */
    private PendingResult pendingResult;
    /**
     * True when onCreate received a saved-state bundle; passed into StartPresenter.
     */
    private boolean restoredFromState;

    private static String logTag = "StartActivity";

    /**
     * Takes the app start and login configuration from the application, which has to provide both.
     */
    public StartActivity() throws Throwable {
        // getInstance returns null before RtApplication.onCreate has run, and null fails the
        // instanceof test below, so that case also ends in the ClassCastException.
        RtApplication application = RtApplication.getInstance();
        AppComponentProvider provider = !(application instanceof AppComponentProvider) ? null : (AppComponentProvider) application;
        if (provider == null) {
            throw new ClassCastException("Application needs to implement AppStartConfigProvider and return valid appStartConfig");
        }
        this.appStartConfigProvider = provider;
        AppComponentProvider configProvider = this.appStartConfigProvider;
        if (!(configProvider instanceof AppComponentProvider)) {
            configProvider = null;
        }
        if (configProvider != null) {
            // From here, a null getSource ends in the last throw. A present source whose
            // application lacks LoginConfigProvider, or returns no login config, ends in the throw
            // right after this block.
            AnalyticsTracker3 config = configProvider.getSource();
            if (config != null) {
                this.appStartConfig = config;
                AppComponentProvider loginProvider = this.appStartConfigProvider;
                LoginConfigProvider loginConfigProvider = !(loginProvider instanceof LoginConfigProvider) ? null : (LoginConfigProvider) loginProvider;
                if (loginConfigProvider != null) {
                    AppStartConfig login = loginConfigProvider.getLoginConfig();
                    if (login != null) {
                        this.loginConfig = login;
                        // Returning here is the only way the constructor completes; every other
                        // path throws, so both final config fields are set on any built instance.
                        return;
                    }
                }
                throw new IllegalStateException("Application needs to implement LoginConfigProvider and return valid loginConfig");
            }
        }
        throw new IllegalStateException("Application needs to implement AppStartConfigProvider and return valid appStartConfig");
    }

    public static final int getAppStartRequestCode() {
        return appStartRequestCode;
    }

    public static final int getLoginRequestCode() {
        return loginRequestCode;
    }

    public static final String getWasLogoutExtra() {
        return wasLogoutExtra;
    }

    @Override
    public Object createPresenter() {
        return createStartPresenter();
    }

    /**
     * PresenterFactory callback that casts the delivered object back to StartContract.Presenter;
     * an object of another type would fail here with ClassCastException.
     */
    @Override
    public void deliverPresenter(Object presenter) {
        attachPresenter((StartContract.Presenter) presenter);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Preconditions2.checkNotNullExpression(intent, "intent");
        // Brought to front from an already running task: nothing to start
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishing here skips building a presenter, so none of the view callbacks run for
            // this instance.
            finish();
        } else {
            // Set before the loader manager's init, so a presenter created during init already
            // sees it.
            this.restoredFromState = savedInstanceState != null;
            (new PresenterLoaderManager(this, this)).init();
        }

    }

    @Override
    protected void onNewIntent( Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent does not call setIntent, so getIntent keeps returning the original intent
        // and only the view binding is refreshed here.
        StartContract.Presenter currentPresenter = this.presenter;
        if (currentPresenter != null) {
            currentPresenter.attachView(this);
        }

    }

    @Override
    public void closeScreen() {
        finish();
    }

    public StartContract.Presenter createStartPresenter() {
        boolean wasLogout;
        // Unparcelling extras can throw BadParcelableException when the intent carries a class
        // this process cannot load; the flag then falls back to false. getBoolean also yields
        // false when the extra is missing, so only an intent from createIntent(context, true)
        // gives true.
        try {
            Intent intent = this.getIntent();
            Bundle extras = intent != null ? intent.getExtras() : null;
            wasLogout = extras != null ? extras.getBoolean(wasLogoutExtra) : false;
        } catch (BadParcelableException e) {
            Logger.e(logTag, "Received an unknown parcelable in intent:", e);
            wasLogout = false;
        }

        // Each call builds a fresh interactor and ActionQueue, which live only with the returned
        // presenter.
        return new StartPresenter( new StartInteractor(this.appStartConfig, this.loginConfig, wasLogout),  new ActionQueue(), this.restoredFromState);
    }

    public void attachPresenter( StartContract.Presenter presenter) {
        Preconditions2.checkNotNullParameter(presenter, "presenter");
        this.presenter = presenter;
        // The view is attached before any buffered result is replayed, so the presenter can
        // already answer that result with view calls.
        presenter.attachView(this);
        if (this.pendingResult != null) {
           PendingResult result = this.pendingResult;
            if (this.pendingResult == null) {
                Preconditions2.throwNpe();
            }

            int requestCode = result.getRequestCode();
            result = this.pendingResult;
            if (this.pendingResult == null) {
                Preconditions2.throwNpe();
            }

            // Replays the buffered request and result codes, then clears the buffer so the same
            // result is not delivered twice.
            presenter.handleActivityResult(requestCode, result.getResultCode());
            this.pendingResult = null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no presenter yet, only the two codes are kept for attachPresenter; the result
        // Intent is not stored.
        if (this.presenter == null) {
            this.pendingResult = new PendingResult(requestCode, resultCode);
        } else {
            StartContract.Presenter currentPresenter = this.presenter;
            if (this.presenter == null) {
                Preconditions2.throwNpe();
            }

            currentPresenter.handleActivityResult(requestCode, resultCode);
        }

    }

    @Override
    public void showAppStartScreen() {
        // appStartRequestCode tags this result so handleActivityResult can tell onboarding results
        // apart from login results.
        this.startActivityForResult(this.appStartConfig.getOnboardingIntent(), appStartRequestCode);
    }

    @Override
    public void startActionService() {
        // The service runs the configured start actions on its own worker thread.
        this.startService(new Intent(this, AppStartActionService.class));
    }

    @Override
    public void showLogin() {
        // loginRequestCode tags this result for handleActivityResult.
        this.startActivityForResult(LoginActivity.createIntent(this), loginRequestCode);
    }

    @Override
    public void navigateNext(boolean openFirstScreen, boolean showUserAdditionalInfo, boolean userAdditionsMandatory, boolean showTerms) {

        // Intents are added in a fixed order: main launch intent, optional tour, optional
        // additional info, the config's own startup intents, then optional terms. For example,
        // openFirstScreen=true, showUserAdditionalInfo=false, showTerms=true and one config intent
        // give [launch, TourActivity, config intent, terms]: four entries handed to
        // ActivityUtil.startActivities together.
        List<Intent> intents  = new ArrayList<Intent>();
        Intent mainActivityIntent = this.appStartConfig.getLaunchIntent();
        // With SINGLE_TOP plus CLEAR_TOP, an already running instance of the main activity
        // receives the intent and the activities above it are finished, instead of a second copy
        // being stacked.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Preconditions2.checkNotNullExpression(mainActivityIntent, "mainActivityIntent");
        intents.add(mainActivityIntent);
        if (openFirstScreen) {
            intents.add(new Intent(this, TourActivity.class));
        }

        Intent additionalInfoIntent;
        if (showUserAdditionalInfo) {
            // userAdditionsMandatory only shapes this intent and has no effect when
            // showUserAdditionalInfo is false.
            additionalInfoIntent = ProfileHandler.getUserAdditionalInfoIntent(this, userAdditionsMandatory);
            Preconditions2.checkNotNullExpression(additionalInfoIntent, "UserAdditionalInfoActivi\u2026, userAdditionsMandatory)");
            intents.add(additionalInfoIntent);
        }

        // A null list from the config counts as no extra screens.
        List<Intent> startupIntents = this.appStartConfig.getActivityIntents(this);
        if (startupIntents != null) {
            intents.addAll(startupIntents);
        }

        if (showTerms) {
            intents.add(ProfileHandler.getTermsIntent(this));
        }

        if (!intents.isEmpty()) {
            ActivityUtil.startActivities(this, intents);
        }

    }

    public static final void restart( Activity activity, boolean wasLogout) {
        Companion.restart(activity, wasLogout);
    }

    public static final class Companion {
        public final int getLoginRequestCode() {
            return StartActivity.getLoginRequestCode();
        }

        public final int getAppStartRequestCode() {
            return StartActivity.getAppStartRequestCode();
        }

        public final Intent createIntent(Context context, boolean wasLogout) {
            Preconditions2.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, StartActivity.class);
            intent.putExtra(StartActivity.getWasLogoutExtra(), wasLogout);
            // setFlags replaces any flags already set. With CLEAR_TOP and SINGLE_TOP, an existing
            // StartActivity in the task receives the intent through onNewIntent rather than a new
            // instance being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }

        /**
         * To restart [StartActivity] from the scratch in the same Android app.
         *
         *  @param wasLogout a flag signaling if logout triggered the restart
         */
        public final void restart( Activity activity, boolean wasLogout) {
            Preconditions2.checkNotNullParameter(activity, "activity");
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, so the new StartActivity starts without the old back stack. startActivity
            // still works afterwards because the activity is only marked as finishing.
            activity.finishAffinity();
            activity.startActivity(StartActivity.Companion.createIntent(activity, wasLogout));
        }

        private Companion() {
        }

    }
}
