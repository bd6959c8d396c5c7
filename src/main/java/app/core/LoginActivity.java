/*
 * Runs a login screen whose decisions all come from a LoginPresenter. The presenter calls the view
 * methods here to switch buttons, slide the login form in and out, show dialogs and start other
 * activities for a result. The activity sends button clicks and Google SmartLock events back to
 * the presenter. The presenter reaches the activity only through attachPresenter, after the loader
 * set up in onCreate. Any result that arrives before then is held in PendingResults and replayed
 * by flushTo. The background is either a looping video from the app's assets or a fallback image.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.FractionRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.LoginContract;
import com.dradatro.android.login.registration.RegistrationData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, as the factory that PresenterLoaderManager calls to build it, as
 * the listener for the background video, and as the listener for the dropdown login fragment.
 */
public final class LoginActivity extends AppCompatActivity implements LoginContract.View, PresenterLoaderManager.PresenterFactory<LoginPresenter>, VideoBackground.VideoListener, DropdownHandler.Listener {

    /**
     * Set in onCreate and read by almost every method, so no view method may run before onCreate.
     */
    private LoginLayoutBinding binding;
    /**
     * Kept so that attachPresenter, which can run after onCreate has returned, can restore
     * presenter state. It is null on a fresh launch.
     */
    private Bundle savedState;
    /**
     * Null until attachPresenter runs. PendingResults checks it to choose between delivering a
     * result now and storing it.
     */
    private LoginPresenter presenter;
    /**
     * Its credential and sign-in streams are subscribed in attachPresenter, and every activity
     * result is forwarded to it at the end of onActivityResult.
     */
    private GoogleSignInHelper smartLock;
    private PendingResults pendingResults;
    private AppStartConfig loginConfig;
    /**
     * Colour handed to the reveal and hide animators of the register button.
     */
    private int accentColor;
    /**
     * True from showSocialLogin until showWelcome. onBackPressed uses it to decide whether the
     * fragment gets the back press.
     */
    private boolean formShown;
    /**
     * Pixel offset the form slides down by while it fades out in showWelcome.
     */
    private int formTranslationY;
    /**
     * Taken from the sticky UserHolder event if one was posted, and otherwise left null. It is
     * passed into LoginInteractor.
     */
    private UserData userData;
    /**
     * Overlay view created and inserted by addBackgroundOverlay.
     */
    private ImageView backgroundImage;
    /**
     * Views that fade together in animateViewsAlpha. The list is filled once in
     * collectAnimatedViews.
     */
    protected List<View> animatedViews;
    /**
     * Assigned in showSnackbar, either by reusing a fragment found by tag or by creating a new
     * one.
     */
    private DropdownHandler loginFragment;
    /**
     * Guards the video calls in onStart and onStop.
     */
    private boolean videoBackground;
    /**
     * Holds the SmartLock subscriptions so that onDestroy can drop them all at once.
     */
    private DisposableBag subscriptions;

    /**
     * Called by PresenterLoaderManager when it needs a new presenter.
     */
    @Override
    public LoginPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Called by PresenterLoaderManager once a presenter is available. It hands the presenter to
     * attachPresenter, which wires it up.
     */
    @Override
    public void deliverPresenter(LoginPresenter presenter) {
        attachPresenter(presenter);
    }

    /**
     * Plain intent with no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        subscriptions = new DisposableBag();

        // Phones are locked to portrait. Tablets keep the default orientation.
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must come before collectAnimatedViews, which reads view references from the binding.
        binding = DataBindingUtil.setContentView(this, AppResources.Layout.activity_login);
        collectAnimatedViews();

        formTranslationY = getResources().getDimensionPixelSize(AppResources.Dimens.login_form_translation_y);
        accentColor = ContextCompat.getColor(this, AppResources.Colors.black_80_percent);

        EventBus eventBus = EventBus.getDefault();
        // getStickyEvent returns the last UserHolder posted as sticky, or null if none was posted,
        // without registering a subscriber.
        UserHolder userHolder = eventBus.getStickyEvent(UserHolder.class);
        if (userHolder != null) {
            userData = userHolder.getUserData();
        }
        // The application object must implement AppStartConfigProvider. Otherwise startup fails
        // here, because buildPresenter needs the config.
        if (!(RtApplication.getInstance() instanceof AppStartConfigProvider)) {
            throw new IllegalStateException("Application needs to implement LoginConfigProvider");
        }
        loginConfig = ((AppStartConfigProvider) RtApplication.getInstance()).getAppStartConfig();
        // PendingResults and smartLock are created before the loader starts, because
        // attachPresenter flushes the one and subscribes to the other.
        pendingResults = new PendingResults();
        smartLock = new GoogleSignInHelper(this);
        // Starts the presenter loader last, after every field that attachPresenter and
        // buildPresenter read has been set.
        new PresenterLoaderManager<>(this, this).init();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (videoBackground) {
            binding.backgroundVideo.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (videoBackground) {
            // Pausing and rewinding to 0 makes the next onStart play the video from its first
            // frame.
            binding.backgroundVideo.pause();
            binding.backgroundVideo.seekTo(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the subscriptions first stops SmartLock events from reaching the presenter
        // after it has been destroyed.
        subscriptions.clear();
        if (presenter != null) {
            presenter.detachView();
        }
        Logger.debug("LoginActivity", "onDestroy SmartLock is still resolving: " + smartLock.isResolving());
        // it could be that the app was killed while SmartLock was still resolving
        if (smartLock.isResolving()) {
            // The exception is reported as handled rather than thrown, and SmartLock is switched
            // off through the shared SettingsManager flag.
            ErrorReporter.recordHandledException("SmartLock.Disabled.As.It.Killed.App", new Exception("Smart Lock disabled as it looks like it killed the app!"));
            SettingsManager.getInstance().smartLockDisabled.set(true);
            Logger.debug("LoginActivity", "onDestroy isSmartLockIncompatibleAndDisabled options is set to true!");
        }
    }

    @Override
    public void setLoginButtonEnabled(boolean enabled) {
        // The login button and its hint always share one visibility. GONE also removes them from
        // the layout.
        binding.loginButtons.docomoButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        binding.loginButtons.spacer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        binding.loginButtons.googleButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPasswordVisible(boolean visible) {
        binding.loginButtons.facebookButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRegistrationStep() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void setRegisterButtonEnabled(boolean enabled) {
        // The register root and the remind-me-later container are mutually exclusive: enabling
        // shows the root and hides the container, and disabling does the reverse.
        binding.rootLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        binding.rtLoginRemindMeLaterContainer.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showSsoMultiUser() {
        // Opens SsoMultiUserActivity for a result, with request code 362.
        startActivityForResult(new Intent(this, SsoMultiUserActivity.class), 362);
    }

    @Override
    public void showProgress() {
        binding.progressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSnackbar(@DrawableRes int iconId, @ColorRes int colorId, @FractionRes int offsetId, @StringRes int titleId, @StringRes int messageId) {
        // The logo is restyled on every call, even when no banner is shown.
        styleLogo(iconId, colorId, offsetId);

        // If either string id equals loginConfig.INVALID_VALUE, no banner is shown and the
        // progress flag is cleared. Otherwise the banner animates only when the flag is not
        // already set, so repeated calls do not replay it.
        if (titleId == loginConfig.INVALID_VALUE || messageId == loginConfig.INVALID_VALUE) {
            binding.setShowProgress(false);
        } else if (!binding.isShowProgress()) {
            animateErrorBanner(titleId, messageId);
        }

        binding.loginButtons.buttonContainer.setVisibility(View.VISIBLE);

        // Looking the fragment up by tag first reuses one that survived recreation of the activity
        // instead of adding a duplicate.
        loginFragment = (DropdownHandler) getSupportFragmentManager().findFragmentByTag("LoginFragment");
        if (loginFragment == null) {
            loginFragment = DropdownHandler.newInstance();
            // Skips the transaction on a finishing or destroyed activity. commitAllowingStateLoss
            // lets the commit go through even after onSaveInstanceState has run.
            if (!isFinishing() && !isDestroyed()) {
                loginFragment.setListener(this);
                getSupportFragmentManager().beginTransaction()
                                           .replace(binding.loginFragmentContainer.getId(), loginFragment, "LoginFragment")
                                           .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void hideProgress() {
        binding.progressContainer.setVisibility(View.GONE);
    }

    @Override
    public void showSocialLogin() {
        formShown = true;

        binding.loginFragmentContainer.setVisibility(View.VISIBLE);

        binding.rtLoginHaveAccountButton.setClickable(true);
        // Posted so that the button has been measured. For example, a width of 300 and a height of
        // 120 start the reveal at x 150, y 120, the middle of the bottom edge.
        binding.rtLoginHaveAccountButton.post(() -> {
            Animator animator = binding.rtLoginHaveAccountButton.showReveal((int)(binding.rtLoginHaveAccountButton.getWidth() / 2f), binding.rtLoginHaveAccountButton.getHeight(), accentColor);
            animator.setDuration(450);
            animator.setInterpolator(Interpolators.getDefault());
            animator.start();

            // The form starts fading in 350 ms into the 450 ms reveal and finishes at 700 ms.
            // onShown fires only after that.
            binding.loginFragmentContainer.animate()
                                            .alpha(1)
                                            .translationY(0)
                                            .setStartDelay(350)
                                            .setDuration(350)
                                            .setInterpolator(Interpolators.getDefault())
                                            .withEndAction(() -> {
                                                if (loginFragment != null) {
                                                    loginFragment.onShown();
                                                }
                                            })
                                            .start();
        });

        // Fades the welcome views out at once while the form comes in.
        animateViewsAlpha(false);
    }

    @Override
    public void showMessage(final String title, final String message) {
        // Makes sure the form is visible before passing the message to the fragment.
        showSocialLogin();
        if (loginFragment != null) {
            loginFragment.showMessage(title, message);
        }
    }

    @Override
    public void showWelcome() {
        // Reverses showSocialLogin. The form fades out and slides down by formTranslationY over
        // 350 ms. It is then set INVISIBLE, so it keeps its layout space, and the welcome views
        // fade back in after a 300 ms delay.
        formShown = false;
        binding.rtLoginHaveAccountButton.setClickable(false);
        binding.loginFragmentContainer.animate()
                                        .alpha(0)
                                        .translationY(formTranslationY)
                                        .setStartDelay(0)
                                        .setDuration(350)
                                        .setInterpolator(Interpolators.getDefault())
                                        .withEndAction(() -> {
                                            loginFragment.onHidden();
                                            binding.loginFragmentContainer.setVisibility(View.INVISIBLE);
                                        })
                                        .start();

        Animator animator = binding.rtLoginHaveAccountButton.hideReveal((int)(binding.rtLoginHaveAccountButton.getWidth() / 2f), binding.rtLoginHaveAccountButton.getHeight(), accentColor);
        animator.setDuration(450);
        animator.setInterpolator(Interpolators.getDefault());
        animator.start();

        animateViewsAlpha(true);
    }

    @Override
    public void showDialog(final int title, final int msg) {
        showDialogWithArgs(title, msg, (String) null);
    }

    @Override
    public void showDialogWithArgs(final int title, final int msg, final String... args) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // With no arguments the raw string resource is used. Otherwise the string is formatted
        // with args as its format values.
        if (args != null && args.length > 0) {
            builder.setMessage(getString(msg, (Object[]) args));
        } else {
            builder.setMessage(msg);
        }
        // A null listener means the OK button only dismisses the dialog.
        builder.setPositiveButton(AppResources.Strings.simple_dialog_button_ok, null);
        builder.show();
    }

    @Override
    public void fillRegistration(RegistrationData data) {
        // Request code 99 pairs with onActivityResult, which reads the RegistrationData back under
        // the same "registration_data_extra" key.
        Intent intent = new Intent(this, RegistrationHandler.class);
        intent.putExtra("registration_data_extra", data);
        startActivityForResult(intent, 99);
    }

    @Override
    public void fillCredentials(String email, String password) {
        smartLock.saveCredential(new Credential.Builder(email).setAccountType(password));
    }

    @Override
    public void requestSmartLockCredentials() {
        // Outcomes come back through getCredentialResults, subscribed in attachPresenter.
        smartLock.requestCredentials();
    }

    @Override
    public void showSmartLock() {
        // Outcomes come back through getSignInResults, subscribed in attachPresenter.
        smartLock.startSignIn();
    }

    @Override
    public void startGoogleSignIn(Intent intent) {
        // Handled under request code 33 in onActivityResult.
        startActivityForResult(intent, 33);
    }

    @Override
    public void openRegistration() {
        // Request code 11. An OK result leads to deliverCancel, which calls
        // presenter.onRegistrationRequested.
        Intent intent = new Intent(this, RegistrationHandler.class);
        startActivityForResult(intent, 11);
    }

    @Override
    public void openTermsOfService(boolean required) {
        // Request code 98. The result code comes back through deliverResultCode, which tells the
        // presenter only whether it was RESULT_OK.
        Intent intent = new Intent(this, TermsOfServiceActivity.class);
        intent.putExtra("extra_accept_required", required);
        startActivityForResult(intent, 98);
    }

    @Override
    public void showBadge(String videoFile, int posterDrawable) {
        // Loads the named asset video and falls back to the poster image if the asset cannot be
        // opened.
        prepareVideo(videoFile, posterDrawable);
    }

    @Override
    public void showIcon(int posterDrawable) {
        // Needs an attached presenter, because it calls presenter.showLoginState directly.
        showFallbackBackground(posterDrawable);
        presenter.showLoginState();
    }

    @Override
    public void requestMarketingConsent() {
        ConsentHandler.requestConsent(this);
    }

    /**
     * Reads loginConfig and userData, so it must run after onCreate has set them.
     */
    public LoginPresenter buildPresenter() {
        return new LoginPresenter(new LoginInteractor(loginConfig, userData), new ActionQueue());
    }

    /**
     * The order matters. attachView and restoreState run before flushTo, so replayed results reach
     * a presenter that already has its view and saved state.
     */
    public void attachPresenter(final LoginPresenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
        binding.setViewModel(this);

        if (savedState != null) {
            this.presenter.restoreState(savedState);
        }

        pendingResults.flushTo(presenter);

        // A successful credential retrieval goes to handleRedirect together with the event. No
        // internet goes to onNoInternet. Every other event type is ignored.
        subscriptions.add(smartLock.getCredentialResults().subscribe(event -> {
            switch (event.getStatus()) {
                case RETRIEVE_CREDETIAL_SUCCESS:
                    this.presenter.handleRedirect(LoginActivity.this, event);
                    break;

                case RETRIEVE_CREDETIAL_NO_INTERNET:
                    this.presenter.onNoInternet();
                    break;

                default:
                    break; // Do nothing
            }
        }));

        // Each sign-in event type maps to one presenter call. The Google result and the error
        // message are taken from the event itself.
        subscriptions.add(smartLock.getSignInResults().subscribe(event -> {
            switch (event.getType()) {
                case NO_INTERNET:
                    this.presenter.onNoInternet();
                    break;

                case GOOGLE_SIGN_IN_SUCCESS:
                    this.presenter.loginWithGoogle(event.getData());
                    break;

                case GOOGLE_SIGN_IN_ERROR:
                    this.presenter.onGoogleError(event.getDetail());
                    break;

                case USER_CANCELLED:
                    this.presenter.onUserCancelled();
                    break;

                default:
                    break;
            }
        }));
    }

    /**
     * Click handlers referenced from the layout through setViewModel(this). Each one ignores the
     * View and makes one presenter call, so it needs an attached presenter.
     */
    public void onFacebookClicked(View view) {
        presenter.loginWithFacebook(this);
    }

    public void onGoogleClicked(View view) {
        presenter.loginWithGoogleAccount();
    }

    public void onDocomoClicked(View view) {
        presenter.loginWithDocomo(this);
    }

    public void onSignupClicked(View view) {
        presenter.showLoginScreen();
    }

    public void onLoginClicked(View view) {
        presenter.openEmailLogin();
    }

    public void onRemindMeLaterClicked(View view) {
        presenter.onLoginClicked();
    }

    @Override
    public void onBackPressed() {
        // While the form is shown, the fragment gets the back press first. If it does not consume
        // it, the presenter is told instead and the activity stays open. Otherwise the activity
        // finishes with RESULT_CANCELED.
        if (formShown) {
            if (!loginFragment.handleBackPress()) {
                presenter.submit();
            }
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    public void startVideoBackground() {
        // A transparent window background lets the video view show through.
        getWindow().setBackgroundDrawableResource(AppResources.Colors.transparent);

        presenter.showLoginState();

        // With looping on, the start, pause, seekTo(0), start sequence leaves playback running
        // from the first frame.
        binding.backgroundVideo.setLooping(true);
        binding.backgroundVideo.start();
        binding.backgroundVideo.pause();
        binding.backgroundVideo.seekTo(0);
        binding.backgroundVideo.start();
        videoBackground = true;
    }

    @Override
    public void onVideoReady() {
    }

    @Override
    public void dismissPending() {
        // Calls onEmailLoginRequested right away if a presenter is attached, or sets a flag for
        // later.
        pendingResults.resumeLogin();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before a presenter is attached, nothing from it is saved.
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook helper sees every result first, whatever the request code. smartLock sees
        // every result last.
        FacebookHelper2.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
        // For 99 and 11 only RESULT_OK is acted on. Other result codes are dropped.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            pendingResults.deliverRegistrationData(presenter, (RegistrationData) data.getParcelableExtra("registration_data_extra"));
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            pendingResults.deliverCancel(presenter);
        } else if (requestCode == 33) {
            // Google sign-in result
            if (resultCode == RESULT_OK) {
                // OK starts the SmartLock sign-in. CANCELED ends up in presenter.onUserCancelled.
                // Any other code is read as a GoogleSignInResult and its status is forwarded as an
                // error.
                showSmartLock();
            } else if (resultCode == RESULT_CANCELED) {
                pendingResults.deliverLoginRequest(presenter);
            } else {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                pendingResults.deliverGoogleResult(presenter, result);
            }
        } else if (requestCode == 101) {
            // Docomo login result
            if (resultCode == 2) {
                // Result code 2 carries an "errorCode" extra, defaulting to -1. Code 1 carries the
                // profile and both tokens. Code 3 ends in presenter.hideProgress. Any other code
                // is ignored.
                int errorCode = data.getIntExtra("errorCode", -1);
                pendingResults.deliverErrorCode(presenter, errorCode);
            } else if (resultCode == 1) {
                final DocomoConnector.ConnectListener docomoProfile = (DocomoConnector.ConnectListener) data.getSerializableExtra("docomoProfile");
                String accessToken = data.getStringExtra("accessToken");
                String refreshToken = data.getStringExtra("refreshToken");
                pendingResults.deliverDocomoProfile(presenter, docomoProfile, accessToken, refreshToken);
            } else if (resultCode == 3) {
                pendingResults.deliverNewUser(presenter);
            }
        } else if (requestCode == 98) {
            // The raw result code is passed on. The presenter later gets only a boolean for
            // whether it equals RESULT_OK.
            pendingResults.deliverResultCode(presenter, resultCode);
        } else if (requestCode == 23423) {
            // Resumes signup whatever the result code is.
            pendingResults.resumeSignup();
        }
        smartLock.handleActivityResult(requestCode, resultCode, data);
    }

    private void styleLogo(@DrawableRes int iconId, @ColorRes int colorId, @FractionRes int offsetId) {
        // The colour filter tints the whole logo image with the given colour.
        binding.logo.setImageResource(iconId);
        binding.logo.setColorFilter(ContextCompat.getColor(this, colorId));
        ((PercentRelativeLayout.LayoutParams)binding.logo.getLayoutParams())
                .getPercentLayoutInfo().topMarginPercent = getResources().getFraction(offsetId, 1, 1);
    }

    private void animateErrorBanner(int titleId, int messageId) {
        // The progress flag guards against a second overlay and banner. It is set right after the
        // overlay is queued.
        if (!binding.isShowProgress()) {
            addBackgroundOverlay();

            binding.setShowProgress(true);
            binding.mandatoryTitle.setText(titleId);
            binding.mandatoryDescription.setText(messageId);

            final LinearLayout layout = binding.buttonContainer;
            // Posted so the container has a measured height.
            layout.post(() -> {
                int height = layout.getHeight();
                // For example, a height of 200 px on a display where 10 dp is 30 px grows from 170
                // to 200 while it fades from 0 to 1.
                final float viewHeightFrom = (float)height - DeviceUtil.dpToPx(getApplicationContext(), 10f);
                final float viewHeightTo = (float)height;
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(viewHeightFrom, viewHeightTo);
                valueAnimator.setInterpolator(new FastOutSlowInInterpolator());
                valueAnimator.setDuration(1200);
                valueAnimator.addUpdateListener(animation -> {
                    float newHeight = (Float)animation.getAnimatedValue();
                    // Each frame writes the rounded height into the layout params. Calling
                    // setLayoutParams again makes the container lay out at that height.
                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    params.height = Math.round(newHeight);
                    layout.setLayoutParams(params);
                });

                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(layout, View.ALPHA, 0f, 1f);

                AnimatorSet animationSet = new AnimatorSet();
                animationSet.setInterpolator(new FastOutSlowInInterpolator());
                // The set's duration and delay apply to both children. Both animations run from
                // 1500 ms to 2700 ms after the post runs.
                animationSet.setDuration(1200);
                animationSet.setStartDelay(1500);
                animationSet.playTogether(alphaAnimator, valueAnimator);
                animationSet.start();
            });
        }
    }

    private void addBackgroundOverlay() {
        ImageView background = binding.backgroundImage;
        background.post(() -> {
            ViewGroup root = (ViewGroup) binding.getRoot();
            // Inserting at index + 1 puts the overlay directly above the background image and
            // below every later sibling.
            int insertIndex = root.indexOfChild(background) + 1;
            backgroundImage = new ImageView(getApplicationContext());
            backgroundImage.setImageDrawable(getResources().getDrawable(AppResources.Drawables.mandatory_login_background));
            backgroundImage.setAlpha(0f);
            root.addView(backgroundImage, insertIndex);
            // ViewPropertyAnimator starts by itself on the next frame, so no start() call is
            // needed. The overlay fades in between 500 and 1500 ms.
            backgroundImage.animate()
                        .setDuration(1000)
                        .setStartDelay(500)
                        .alpha(1);
        });
    }

    private void collectAnimatedViews() {
        // All views in the list get the same animation, so their order does not matter.
        animatedViews = new ArrayList<>();
        animatedViews.add(binding.rtLoginHaveAccountContainer);
        animatedViews.add(binding.loginButtons.docomoButton);
        animatedViews.add(binding.loginButtons.googleButton);
        animatedViews.add(binding.loginButtons.facebookButton);
        animatedViews.add(binding.loginButtons.signupButton);
        animatedViews.add(binding.logo);
    }

    private void showFallbackBackground(@DrawableRes int fallbackImage) {
        binding.backgroundImage.setImageResource(fallbackImage);
        // Hides the video entirely and makes the window transparent so that the image view shows.
        binding.backgroundVideo.setVisibility(View.GONE);
        getWindow().setBackgroundDrawableResource(AppResources.Colors.transparent);
    }

    private void prepareVideo(String videoFile, @DrawableRes int fallbackImage) {
        binding.backgroundVideo.setScaleType(VideoBackground.VideoScaleType.CENTER_CROP);
        binding.backgroundVideo.setVisibility(View.VISIBLE);
        binding.backgroundVideo.setListener(this);
        // try-with-resources closes the descriptor after setDataSource. A missing or unreadable
        // asset throws IOException, which logs and switches to the fallback image.
        try (AssetFileDescriptor fd = getAssets().openFd(videoFile)) {
            binding.backgroundVideo.setDataSource(fd);
        } catch (IOException e) {
            Logger.error("LoginActivity", "prepare Video", e);
            showFallbackBackground(fallbackImage);
        }
    }

    private void animateViewsAlpha(boolean visible) {
        for (View view : animatedViews) {
            // Setting the start alpha first gives a fixed starting point even if an earlier
            // animation is still partway through. Showing goes from 0 to 1 after 300 ms over 100
            // ms. Hiding goes from 1 to 0 at once.
            view.setAlpha(visible ? 0f : 1f);
            view.animate()
                .setDuration(100)
                .alpha(visible ? 1f : 0f)
                .setStartDelay(visible ? 300 : 0)
                .start();
        }
    }

    /**
     * Each deliver method calls the presenter at once when one is passed in, and otherwise stores
     * the value. flushTo replays what is stored. A later result of the same kind overwrites the
     * earlier one. resumeLogin and resumeSignup read the outer presenter field instead of taking
     * one as a parameter.
     */
    class PendingResults {
        /**
         * Boolean flags go with the int fields because any int, 0 included, can be a real code.
         */
        private boolean hasResultCode;
        private int resultCode;
        private RegistrationData pendingRegistration;
        private boolean hasCancelPending;
        private boolean hasGoogleResult;
        private String googleStatus;
        private boolean hasErrorCode;
        private int errorCode;
        private DocomoConnector.ConnectListener docomoProfile;
        private String docomoAccessToken;
        private String docomoRefreshToken;
        private boolean hasCancel;
        private boolean hasSocialLogin;
        private boolean hasLoginRequest;
        private boolean hasResumeLogin;
        private boolean hasUserCancelled;

        public void deliverResultCode(LoginPresenter presenter, int code) {
            if (presenter != null) {
                presenter.onConnectionResult(code == RESULT_OK);
            } else {
                this.resultCode = code;
                hasResultCode = true;
            }
        }

        public void deliverRegistrationData(LoginPresenter presenter, RegistrationData data) {
            if (presenter != null) {
                presenter.onRegistrationData(data);
            } else {
                pendingRegistration = data;
            }
        }

        public void deliverCancel(LoginPresenter presenter) {
            if (presenter != null) {
                presenter.onRegistrationRequested();
            } else {
                hasCancelPending = true;
            }
        }

        public void deliverGoogleResult(LoginPresenter presenter, GoogleSignInResult result) {
            // The status code and message are joined as text. For example, code 8 with message
            // "err" gives "8err", and a null message adds "null".
            String status = result.getStatus().getStatusCode() + result.getStatus().getStatusMessage();
            if (presenter != null) {
                presenter.onGoogleError(status);
            } else {
                hasGoogleResult = true;
                googleStatus = status;
            }
        }

        public void deliverErrorCode(LoginPresenter presenter, int errorCode) {
            if (presenter != null) {
                presenter.onDocomoError(errorCode);
            } else {
                this.errorCode = errorCode;
                hasErrorCode = true;
            }
        }

        public void deliverDocomoProfile(LoginPresenter presenter, DocomoConnector.ConnectListener listener, String accessToken, String refreshToken) {
            if (presenter != null) {
                presenter.loginWithDocomoToken(listener, accessToken, refreshToken);
            } else {
                docomoProfile = listener;
                docomoAccessToken = accessToken;
                docomoRefreshToken = refreshToken;
            }
        }

        public void deliverNewUser(LoginPresenter presenter) {
            if (presenter != null) {
                presenter.hideProgress();
            } else {
                hasCancel = true;
            }
        }

        public void deliverSocialLogin(LoginPresenter presenter) {
            if (presenter != null) {
                presenter.loginWithFacebook(LoginActivity.this);
            } else {
                hasSocialLogin = true;
            }
        }

        public void deliverLoginRequest(LoginPresenter presenter) {
            if (presenter != null) {
                presenter.onUserCancelled();
            } else {
                hasUserCancelled = true;
            }
        }

        /**
         * Runs from attachPresenter with a non-null presenter. Each stored item goes through its
         * own deliver path and is then cleared, so a later flush does not deliver it again.
         */
        public void flushTo(LoginPresenter presenter) {
            if (pendingRegistration != null) {
                deliverRegistrationData(presenter, pendingRegistration);
                pendingRegistration = null;
            }

            if (hasCancelPending) {
                deliverCancel(presenter);
                hasCancelPending = false;
            }

            if (hasGoogleResult) {
                // Calls the presenter directly, because the status string was already built when
                // it was stored.
                presenter.onGoogleError(googleStatus);
                hasGoogleResult = false;
            }

            if (hasErrorCode) {
                deliverErrorCode(presenter, errorCode);
                hasErrorCode = false;
            }

            // The profile is replayed only when it and both tokens were stored.
            if (docomoProfile != null && docomoAccessToken != null && docomoRefreshToken != null) {
                deliverDocomoProfile(presenter, docomoProfile, docomoAccessToken, docomoRefreshToken);
                docomoProfile = null;
                docomoAccessToken = null;
                docomoRefreshToken = null;
            }

            if (hasCancel) {
                deliverNewUser(presenter);
                hasCancel = false;
            }

            if (hasSocialLogin) {
                deliverSocialLogin(presenter);
                hasSocialLogin = false;
            }

            if (hasResultCode) {
                deliverResultCode(presenter, resultCode);
                hasResultCode = false;
            }

            if (hasUserCancelled) {
                deliverLoginRequest(presenter);
                hasUserCancelled = false;
            }

            if (hasResumeLogin) {
                // resumeLogin reads the outer presenter field, set before flushTo runs.
                resumeLogin();
                hasResumeLogin = false;
            }

            if (hasLoginRequest) {
                // resumeSignup reads the outer presenter field. attachPresenter sets that field
                // before calling flushTo.
                resumeSignup();
                hasLoginRequest = false;
            }
        }

        public void resumeLogin() {
            // Uses the outer presenter field, not a parameter.
            if (presenter != null) {
                presenter.onEmailLoginRequested();
            } else {
                hasResumeLogin = true;
            }
        }

        public void resumeSignup() {
            // Uses the outer presenter field. If no presenter is set, it stores a flag that
            // flushTo later replays.
            if (presenter != null) {
                presenter.onStart();
            } else {
                hasLoginRequest = true;
            }
        }
    }
}
