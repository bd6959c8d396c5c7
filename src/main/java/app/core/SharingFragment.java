/*
 * Lets the user post a summary to Facebook and Twitter through two switches, or hand it to another
 * app picked in the apps view. The switches start from saved settings and sessions when the view
 * is created, and their states are saved again on pause; turning one on starts that network's
 * login when no session exists. The share button goes through checkPermissionsAndShare to
 * submitShare, which runs the Twitter post in SharingService and the Facebook post through
 * share(). When share() has no link yet, it starts a service task and resumes once a
 * SocialPostEvent brings the URL. EventBus delivery is active between onStart and onStop.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.facebook.FacebookAuthorizationException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.interfaces.TwDialogListener;

import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint({"NewApi"})
public class SharingFragment extends MonitoredFragment implements FacebookApp.SharingCallback {
    // Carries the enabled flags and image settings that are sent to SharingService; onCreateView
    // reads it from saved state or the arguments and then dereferences it, so one of the two must
    // supply it.
    private SharingOptions sharingOptions;
    private View rootView;
    private View imageDivider;
    private View loadingContainer;
    private SharingAppsView appsView;
    private TwitterManager twitterManager;
    // Set when share() must wait for a link; the SocialPostEvent handler checks it to call share()
    // again once the URL has arrived.
    private boolean shareWhenReady;
    private boolean hideBubbleOnboarding;
    // Filled by extractFacebookUrl; a non-null value makes share() use the native link dialog
    // instead of starting a fetch.
    private String shareUrl;
    private TextView twitterAccountName;
    private TextView facebookAccountName;
    private SwitchCompat twitterSwitch;
    private SwitchCompat facebookSwitch;
    private boolean twitterShared;
    private boolean facebookShared;
    private SummaryStatistic sharingInfo;
    // Intent for a third-party app picked in the apps view, held until a SocialPostEvent supplies
    // its text and URL, then sent and cleared.
    private Intent pendingIntent;
    // When set, taps in the apps view go to this listener instead of onShareTargetSelected.
    private ShareTargetListener shareTargetListener;
    // Latest post response; it is kept in saved state and passed along with the Twitter service
    // task.
    private CombinedSocialMediaPostResponse socialMediaResponse;
    // Handles the result of a full Facebook authorization. If the fragment has no activity, only
    // the persisted setting is updated, because the views cannot be touched.
    private final FacebookLoginListener facebookLoginListener = new FacebookLoginListener() {
        @Override
        public void onLoginSucceeded(String accessToken, long expires) {
            if (SharingFragment.this.getActivity() == null) {
                SettingsHolder.getSettings().facebookSharingEnabled.set(Boolean.valueOf(true));
            } else {
                // Checking the switch fires facebookSwitchListener when the state actually
                // changes.
                SharingFragment.this.facebookSwitch.setChecked(true);
                SharingFragment.this.sharingOptions.facebookEnabled = true;
                SharingFragment.this.updateFacebookName();
            }
            EventBus.getDefault().post(new LoginSucceededEvent());
        }

        @Override
        public void onLoginFailed(boolean canceled, Exception ex) {
            if (SharingFragment.this.getActivity() == null) {
                SettingsHolder.getSettings().facebookSharingEnabled.set(Boolean.valueOf(false));
                return;
            }
            SharingFragment.this.facebookSwitch.setChecked(false);
            SharingFragment.this.sharingOptions.facebookEnabled = false;
            SharingFragment.this.updateFacebookName();
            SharingFragment.this.getActivity().invalidateOptionsMenu();
            if (UserProfile.getInstance().isFacebookLogin()) {
                SharingFragment.this.showFacebookRelogin();
            } else if (!canceled && !FacebookHelper2.getInstance(SharingFragment.this.getActivity()).hasValidSession() && !(ex instanceof FacebookAuthorizationException)) {
                FacebookHelper2.getInstance(SharingFragment.this.getActivity()).authorize(SharingFragment.this.getActivity(), SharingFragment.this.facebookLoginListener);
            }
        }
    };
    // Ignored in screenshot mode, where onCreateView forces both switches on, so that the forced
    // state does not start a login.
    private final CompoundButton.OnCheckedChangeListener facebookSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!ProjectConfiguration.getInstance().isScreenshotMode()) {
                SharingFragment.this.onFacebookSwitchChanged();
                SharingFragment.this.updateFacebookName();
            }
        }
    };
    private final TwDialogListener twitterLoginListener = new TwDialogListener() {
        @Override
        public void onError(boolean canceled, String reason) {
            // Unchecking fires twitterSwitchListener, which also clears twitterEnabled; setting it
            // here keeps the flag right even when the switch was already off.
            SharingFragment.this.twitterSwitch.setChecked(false);
            SharingFragment.this.sharingOptions.twitterEnabled = false;
            SharingFragment.this.getActivity().invalidateOptionsMenu();
            SharingFragment.this.updateTwitterName();
        }

        @Override
        public void onComplete(String token) {
            SharingFragment.this.updateTwitterName();
        }
    };
    // Reads the switch itself rather than the isChecked argument. Turning it on without a Twitter
    // login starts one, and the outcome returns through twitterLoginListener.
    private final CompoundButton.OnCheckedChangeListener twitterSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!ProjectConfiguration.getInstance().isScreenshotMode()) {
                if (SharingFragment.this.twitterSwitch.isChecked()) {
                    SharingFragment.this.sharingOptions.twitterEnabled = true;
                    if (!SharingFragment.this.twitterManager.isLoggedIn()) {
                        SharingFragment.this.twitterManager.login(SharingFragment.this.getActivity());
                    }
                } else {
                    SharingFragment.this.sharingOptions.twitterEnabled = false;
                }
                SharingFragment.this.updateTwitterName();
            }
        }
    };
    // Listener for extra permission requests (user_friends, publish_actions). Success continues
    // the interrupted share through submitShare.
    private final FacebookLoginListener facebookPermissionListener = new FacebookLoginListener() {
        @Override
        public void onLoginSucceeded(String accessToken, long expire) {
            if (SharingFragment.this.getActivity() == null) {
                SettingsHolder.getSettings().facebookSharingEnabled.set(Boolean.valueOf(true));
                return;
            }
            SharingFragment.this.updateFacebookName();
            SharingFragment.this.submitShare();
        }

        @Override
        public void onLoginFailed(boolean canceled, Exception ex) {
            if (SharingFragment.this.getActivity() == null) {
                SettingsHolder.getSettings().facebookSharingEnabled.set(Boolean.valueOf(false));
                return;
            }
            SharingFragment.this.facebookSwitch.setChecked(false);
            SharingFragment.this.sharingOptions.facebookEnabled = false;
            SharingFragment.this.updateFacebookName();
            SharingFragment.this.getActivity().invalidateOptionsMenu();
            if (!UserProfile.getInstance().isFacebookLogin() || FacebookHelper2.getInstance(SharingFragment.this.getActivity()).hasValidSession(SharingFragment.this.getActivity())) {
                if (!canceled) {
                    boolean canRequest = FacebookHelper2.getInstance(SharingFragment.this.getActivity()).hasPermissions(FacebookApp.READ_PERMISSIONS);
                    if (ex instanceof FacebookAuthorizationException) {
                        String message = ex.getMessage();
                        // Without the basic_info grant a full authorization is needed instead of an extended permission
                        if (message != null && message.contains("ask for a basic_info")) {
                            canRequest = false;
                        }
                    }
                    if (canRequest) {
                        FacebookHelper2.getInstance(SharingFragment.this.getActivity()).requestExtendedPermission(SharingFragment.this.getActivity(), "publish_actions", false, SharingFragment.this.facebookPermissionListener);
                    } else {
                        FacebookHelper2.getInstance(SharingFragment.this.getActivity()).authorize(SharingFragment.this.getActivity(), SharingFragment.this.facebookLoginListener);
                    }
                }
                return;
            }
            SharingFragment.this.showFacebookRelogin();
        }
    };

    // closeSharing notifies the parent fragment first, then the activity, and finishes the
    // activity when neither implements this.
    public interface SharingDismissListener {
        void onShareFinished();
    }

    public interface ShareTargetListener {
        void onTargetSelected(ShareTarget shareTarget);
    }

    // Asks for user_friends at most once while the requestFriendsPermission setting is true,
    // because the setting is cleared right after the request. In that path the share continues in
    // facebookPermissionListener rather than here. Both paths clear the same tracked session.
    protected void checkPermissionsAndShare() {
        boolean showPermissionsHint = SettingsHolder.getSettings().requestFriendsPermission.get().booleanValue();
        if (this.facebookSwitch.isChecked() && showPermissionsHint) {
            if (!FacebookHelper2.getInstance(getActivity()).hasPermission("user_friends")) {
                FacebookHelper2.getInstance(getActivity()).requestExtendedPermission(getActivity(), "user_friends", true, this.facebookPermissionListener);
                SettingsHolder.getSettings().requestFriendsPermission.set(Boolean.valueOf(false));
                ActivityEventHelper.clearTrackedSession(1027L, getActivity());
                return;
            }
        }
        submitShare();
        ActivityEventHelper.clearTrackedSession(1027L, getActivity());
    }

    // With neither switch on, nothing is shared and a short toast explains why.
    public void onShareButtonClicked() {
        if (this.twitterSwitch.isChecked() || this.facebookSwitch.isChecked()) {
            checkPermissionsAndShare();
        } else {
            Toast.makeText(getActivity(), getActivity().getString(AppResources4.Strings.sharing_no_account_selected), 0).show();
        }
    }

    // Facebook part of a share, with the first matching case winning. Without a network it shows a
    // toast. Image sharing sends the picture to the Facebook app and closes at once. A known
    // shareUrl opens the native link dialog, or shows a failure toast if that dialog cannot show
    // link content. Otherwise it starts a service task and waits for the URL.
    private void share() {
        if (!NetworkUtils.isConnected(getActivity())) {
            Toast.makeText(getActivity(), AppResources4.Strings.no_network, 0).show();
        } else if (this.sharingOptions.imageSharing) {
            shareImageToFacebook(this.sharingOptions.imageUri);
            closeSharing();
        } else if (this.shareUrl != null) {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareNativeUrl();
            } else {
                Toast.makeText(getActivity(), getString(AppResources4.Strings.sharing_failed_for_provider, getString(AppResources4.Strings.facebook)), 0).show();
            }
        } else {
            this.shareWhenReady = true;
            this.loadingContainer.setVisibility(View.VISIBLE);
            startSharingTask();
        }
    }

    // Assumes the fragment is still attached when no listener is found, since it calls finish on
    // the activity.
    private void closeSharing() {
        if (getParentFragment() instanceof SharingDismissListener) {
            ((SharingDismissListener) getParentFragment()).onShareFinished();
        } else if (getActivity() instanceof SharingDismissListener) {
            ((SharingDismissListener) getActivity()).onShareFinished();
        } else {
            getActivity().finish();
        }
    }

    // Fetches the link share URL on a worker thread and moves the result back to the UI thread
    // before touching views.
    private void shareNativeUrl() {
        this.loadingContainer.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                ProjectConfiguration.getInstance().getLinkShareUrl(new SharingService.ResultCallback() {
                    @Override
                    public void onResult(String shareUrl) {
                        final Activity activity = SharingFragment.this.getActivity();
                        // The fragment may have been detached while the URL was being fetched;
                        // without an activity there is no UI thread to post to.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            // Checked again inside the runnable because detachment can happen
                            // between posting and running.
                            if (!SharingFragment.this.isAdded()) {
                                return;
                            }
                            SharingFragment.this.loadingContainer.setVisibility(View.INVISIBLE);
                            FacebookHelper2.getInstance(activity).openNativeUrlSharing(activity, SharingFragment.this.shareUrl, SharingFragment.this);
                        });
                    }
                }, SharingFragment.this.sharingOptions.imageUri, SharingFragment.this.sharingOptions.linkShareInfo);
            }
        }.start();
    }

    // Attaches the switch listeners here, so the setChecked calls made later in onCreateView and
    // onResume fire them.
    private void bindViews(View v) {
        this.imageDivider = v.findViewById(AppResources4.LayoutIds.fragment_sharing_image_divider);
        this.appsView = (SharingAppsView) v.findViewById(AppResources4.LayoutIds.fragment_sharing_apps_container);
        this.twitterSwitch = (SwitchCompat) v.findViewById(AppResources4.LayoutIds.fragment_sharing_switch_twitter);
        this.facebookSwitch = (SwitchCompat) v.findViewById(AppResources4.LayoutIds.fragment_sharing_switch_facebook);
        this.loadingContainer = v.findViewById(AppResources4.LayoutIds.fragment_sharing_loading_container);
        this.facebookAccountName = (TextView) v.findViewById(AppResources4.LayoutIds.fragment_sharing_facebook_account_name);
        this.twitterAccountName = (TextView) v.findViewById(AppResources4.LayoutIds.fragment_sharing_twitter_account_name);
        this.facebookSwitch.setOnCheckedChangeListener(this.facebookSwitchListener);
        this.twitterSwitch.setOnCheckedChangeListener(this.twitterSwitchListener);
    }

    // Prefers the course URL of the Facebook post and falls back to its link; for example, a null
    // course and the link "L" give shareUrl "L". Without a Facebook post, shareUrl is left as it
    // was.
    private void extractFacebookUrl(CombinedSocialMediaPostResponse response) {
        if (response.getFacebook() != null && response.getFacebook().getPost() != null) {
            this.shareUrl = response.getFacebook().getPost().getCourse();
            if (this.shareUrl == null) {
                this.shareUrl = response.getFacebook().getPost().getLink();
            }
        }
    }

    // Looks up the Facebook profile asynchronously; the name is hidden when Facebook is disabled
    // or the lookup fails.
    private void updateFacebookName() {
        if (this.sharingOptions.facebookEnabled) {
            FacebookHelper2.getInstance(getActivity()).requestMe(new FacebookApp.MeResponseListener() {
                @Override
                public void onSuccess(FacebookMeResponse response) {
                    SharingFragment.this.facebookAccountName.setVisibility(View.VISIBLE);
                    // A disabled switch means onResume put the "app not installed" hint in this
                    // text view, so the name must not overwrite it.
                    if (SharingFragment.this.facebookSwitch.isEnabled()) {
                        SharingFragment.this.facebookAccountName.setText(String.format("%s %s", response.getFirstName(), response.getLastName()));
                    }
                }

                @Override
                public void onError(int errorCode) {
                    SharingFragment.this.facebookAccountName.setVisibility(View.GONE);
                }
            });
        } else {
            this.facebookAccountName.setVisibility(View.GONE);
        }
    }

    // Shows the dialog from a runnable that rechecks attachment. If getActivity() is already null,
    // the resulting exception is caught and logged.
    private void showFacebookRelogin() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!SharingFragment.this.isAdded() || SharingFragment.this.getActivity() == null) {
                        return;
                    }
                    ErrorDialogs.createFacebookLoginDialog(SharingFragment.this.getActivity(), SharingFragment.this.getString(AppResources4.Strings.facebook_relogin_message), AppResources4.Strings.facebook_login_expired, SharingFragment.this.facebookLoginListener, UserProfile.getInstance().isLoggedIn());
                }
            });
        } catch (Exception e) {
            Logger.error("SharingFragment", e.getMessage(), e);
        }
    }

    // Shows "@" plus the username, for example "@abc", only when Twitter is enabled and logged in.
    private void updateTwitterName() {
        if (this.sharingOptions.twitterEnabled && this.twitterManager.isLoggedIn()) {
            this.twitterAccountName.setVisibility(View.VISIBLE);
            this.twitterAccountName.setText("@" + this.twitterManager.getUsername());
            return;
        }
        this.twitterAccountName.setVisibility(View.GONE);
    }

    // Sends the image straight to the Facebook app package with an ACTION_SEND intent.
    private void shareImageToFacebook(String imageUrl) {
        Intent facebookShareIntent = new Intent();
        facebookShareIntent.setAction("android.intent.action.SEND");
        facebookShareIntent.setPackage("com.facebook.katana");
        // Appends the current time in milliseconds as an updatedAt query parameter, so each share
        // carries a distinct URI.
        Uri imageUri = Uri.parse(imageUrl).buildUpon().appendQueryParameter("updatedAt", String.valueOf(System.currentTimeMillis())).build();
        facebookShareIntent.setType("image/png");
        facebookShareIntent.putExtra("android.intent.extra.STREAM", imageUri);
        // Read access is granted both by the intent flag and by an explicit grant to the package.
        facebookShareIntent.setFlags(facebookShareIntent.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().grantUriPermission("com.facebook.katana", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        facebookShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(facebookShareIntent);
    }

    // Turning the switch on only sets the flag when a session exists; without one it starts an
    // authorization, whose result arrives in facebookLoginListener.
    private void onFacebookSwitchChanged() {
        if (this.facebookSwitch.isChecked()) {
            this.sharingOptions.facebookEnabled = true;
            if (!FacebookHelper2.getInstance(getActivity()).hasValidSession()) {
                FacebookHelper2.getInstance(getActivity()).authorize(getActivity(), this.facebookLoginListener);
                return;
            }
            return;
        }
        this.sharingOptions.facebookEnabled = false;
    }

    // The arguments are read in onCreateView under "sharingOptions", "sharingInfo" and
    // "hideBubbleOnboarding".
    public static SharingFragment newInstance(Bundle args) {
        SharingFragment fragment = new SharingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // The offered apps are filtered by MIME type: image/png for image sharing, text/plain
    // otherwise. Each app view carries its ShareTarget as its tag.
    private void setupAppsView() {
        this.appsView.setup(this.sharingOptions.imageSharing ? "image/png" : "text/plain", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareTarget target = (ShareTarget) v.getTag();
                if (SharingFragment.this.shareTargetListener != null) {
                    SharingFragment.this.shareTargetListener.onTargetSelected(target);
                } else {
                    SharingFragment.this.onShareTargetSelected(target);
                }
                // A SharingHost activity is told that sharing is finished after every tap,
                // whichever handler took the target.
                if (SharingFragment.this.getActivity() instanceof SharingHost) {
                    ((SharingHost) SharingFragment.this.getActivity()).onSharingFinished();
                }
            }
        });
    }

    // Events are tracked only when the summary has a name.
    private void submitShare() {
        if (this.sharingInfo.getName() != null) {
            if (this.sharingOptions.facebookEnabled) {
                Tracker.getInstance().trackEvent(getActivity(), "social_sharing", "facebook", "share." + this.sharingInfo.getName(), null);
                this.facebookShared = true;
            }
            if (this.sharingOptions.twitterEnabled) {
                this.twitterShared = true;
                Tracker.getInstance().trackEvent(getActivity(), "social_sharing", "twitter", "share." + this.sharingInfo.getName(), null);
            }
        }
        // Twitter posting runs in SharingService as task 2, with the options, data and any earlier
        // post response, so it goes on after the fragment closes.
        if (this.sharingOptions.twitterEnabled) {
            Intent intent = new Intent(getActivity(), SharingService.class);
            intent.putExtra("intent_extra_sharing_options", this.sharingOptions);
            intent.putExtra("intent_extra_sharing_data", this.sharingInfo);
            intent.putExtra("intent_extra_task", 2);
            if (this.socialMediaResponse != null) {
                intent.putExtra("intent_extra_combined_social_media_response", this.socialMediaResponse);
            }
            Toast.makeText(getActivity(), AppResources4.Strings.sharing_started_in_background, 0).show();
            getActivity().startService(intent);
        }
        // A Twitter-only share closes right after starting the service; Facebook continues in
        // share().
        if (!this.sharingOptions.facebookEnabled) {
            closeSharing();
        } else {
            share();
        }
    }

    // Starts SharingService task 0 with the current data and options. It is called from onStart,
    // after each SharingResultEvent, when share() lacks a URL and when an unsynced summary is
    // shared to another app.
    private void startSharingTask() {
        Intent intent = new Intent(getActivity(), SharingService.class);
        intent.putExtra("intent_extra_sharing_data", this.sharingInfo);
        intent.putExtra("intent_extra_sharing_options", this.sharingOptions);
        intent.putExtra("intent_extra_task", 0);
        getActivity().startService(intent);
    }

    // A Twitter manager is created on each attach and its callback is cleared in onDetach. An
    // activity that implements ShareTargetListener wins over the parent fragment.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.twitterManager = TwitterManagerFactory.create(activity);
        this.twitterManager.setCallback(this.twitterLoginListener);
        if (activity instanceof ShareTargetListener) {
            setShareTargetListener((ShareTargetListener) activity);
        } else if (getParentFragment() instanceof ShareTargetListener) {
            setShareTargetListener((ShareTargetListener) getParentFragment());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The numeric identifier is passed on unchanged.
        SessionCallbacks.loadBehaviourAsync(17196647425L);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    // Saved state wins over the arguments, and both are used only if they contain
    // "sharingOptions". Only the saved-state path restores the post response and its Facebook URL.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(AppResources4.Layouts.fragment_sharing, container, false);
        bindViews(this.rootView);
        if (savedInstanceState != null && savedInstanceState.containsKey("sharingOptions")) {
            this.sharingInfo = (SummaryStatistic) savedInstanceState.getSerializable("sharingInfo");
            this.sharingOptions = (SharingOptions) savedInstanceState.getSerializable("sharingOptions");
            this.socialMediaResponse = (CombinedSocialMediaPostResponse) savedInstanceState.getSerializable("sharingResponse");
            if (this.socialMediaResponse != null) {
                extractFacebookUrl(this.socialMediaResponse);
            }
        } else if (getArguments() != null && getArguments().containsKey("sharingOptions")) {
            this.sharingInfo = (SummaryStatistic) getArguments().getSerializable("sharingInfo");
            this.sharingOptions = (SharingOptions) getArguments().getSerializable("sharingOptions");
        }
        if (getArguments() != null) {
            // The onboarding bubble is shown unless the arguments turn it off, because the default
            // is true.
            this.hideBubbleOnboarding = getArguments().getBoolean("hideBubbleOnboarding", true);
        }
        setupAppsView();
        SleepSettings appState = SettingsHolder.getSettings();
        // Facebook starts on only when it was enabled last time and the session is still valid.
        if (appState.facebookSharingEnabled.get().booleanValue() && FacebookHelper2.getInstance(getActivity()).hasValidSession(getActivity())) {
            this.facebookSwitch.setChecked(true);
        }
        // Called by hand because setChecked fires the listener only on a change. This makes the
        // session check and name update run for the restored state too.
        this.facebookSwitchListener.onCheckedChanged(this.facebookSwitch, this.facebookSwitch.isChecked());
        if (appState.twitterSharingEnabled.get().booleanValue() && this.twitterManager.isLoggedIn()) {
            this.twitterSwitch.setChecked(true);
        }
        if (ProjectConfiguration.getInstance().isScreenshotMode()) {
            this.facebookSwitch.setChecked(true);
            this.twitterSwitch.setChecked(true);
        }
        // The options are overwritten from the switches, so the flags restored from the arguments
        // or saved state do not survive view creation.
        this.sharingOptions.facebookEnabled = this.facebookSwitch.isChecked();
        this.sharingOptions.twitterEnabled = this.twitterSwitch.isChecked();
        updateFacebookName();
        updateTwitterName();
        getActivity().invalidateOptionsMenu();
        if (this.hideBubbleOnboarding) {
            // Posted after the first layout so the bubble can place itself at the switches, and
            // removed on its first call so it runs once.
            this.facebookSwitch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (SharingFragment.this.facebookSwitch.getViewTreeObserver().isAlive()) {
                        SharingFragment.this.facebookSwitch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    if (SharingFragment.this.getActivity() != null && !SharingFragment.this.getActivity().isFinishing()) {
                        ActivityEventHelper.postEvent(1025L, SharingFragment.this.getActivity(), new BubbleOnboarding(SharingFragment.this.getActivity().getWindow(), SharingFragment.this.facebookSwitch, SharingFragment.this.getActivity(), SharingFragment.this.facebookSwitch, SharingFragment.this.twitterSwitch));
                    }
                }
            });
        }
        return this.rootView;
    }

    // Clears the callbacks so Twitter results and app picks no longer reach a detached fragment.
    @Override
    public void onDetach() {
        super.onDetach();
        this.twitterManager.setCallback(null);
        this.shareTargetListener = null;
    }

    // Failure callback of the Facebook share; an error with the message "Sharing aborted" gets no
    // toast.
    @Override
    public void onError(Exception e) {
        if (!"Sharing aborted".equals(e.getMessage())) {
            Toast.makeText(getActivity(), getString(AppResources4.Strings.sharing_failed_for_provider, getString(AppResources4.Strings.facebook)), 0).show();
        }
    }

    // The sticky event is removed so it is not delivered again on the next register. Only a
    // SocketException whose message is "no connection" (any case) shows the long network toast.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SharingErrorEvent sharingErrorEvent) {
        EventBus.getDefault().removeStickyEvent(sharingErrorEvent);
        this.loadingContainer.setVisibility(View.INVISIBLE);
        Exception e = sharingErrorEvent.getException();
        if (e instanceof SocketException) {
            if ("no connection".equalsIgnoreCase(e.getMessage())) {
                Toast.makeText(getActivity(), AppResources4.Strings.no_network, 1).show();
            }
        }
    }

    // Hands the summary to the event's callback and then starts task 0 again.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SharingResultEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.callback != null) {
            event.callback.onResult(this.sharingInfo);
        }
        if (event.success) {
            String str = event.message;
        }
        startSharingTask();
    }

    // With a pending app intent, the post's gplus message and the summary notes make the text, and
    // a non-empty URL is appended after " \r\n\r\n"; the URL also goes in the CONTENT_URL extra.
    // Without one, the Twitter account name is stored when the options ask for it. Both paths then
    // take the Facebook URL and resume a waiting share.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialPostEvent event) {
        if (this.pendingIntent != null) {
            this.socialMediaResponse = event.getResponse();
            this.loadingContainer.setVisibility(View.INVISIBLE);
            SocialMediaPostResponse gplus = event.getResponse().getGplus();
            String sharingText = ShareIntentBuilder.buildMessage(gplus.getMessage(), this.sharingInfo.getNotes());
            if (!TextUtils.isEmpty(gplus.getUrl())) {
                sharingText = sharingText + " \r\n\r\n" + gplus.getUrl();
            }
            this.pendingIntent.putExtra("com.google.android.apps.plus.CONTENT_URL", gplus.getUrl());
            this.pendingIntent.putExtra("android.intent.extra.TEXT", sharingText);
            startActivity(this.pendingIntent);
            this.pendingIntent = null;
        } else if (this.sharingOptions != null && this.sharingOptions.includeTwitterAccountName) {
            this.sharingOptions.twitterAccountName = event.getTwitterAccountName();
        }
        extractFacebookUrl(event.getResponse());
        if (this.shareWhenReady) {
            this.loadingContainer.setVisibility(View.INVISIBLE);
            share();
        }
    }

    // Persists the switch states that onCreateView reads back the next time the view is created.
    @Override
    public void onPause() {
        super.onPause();
        SleepSettings appState = SettingsHolder.getSettings();
        appState.twitterSharingEnabled.set(Boolean.valueOf(this.twitterSwitch.isChecked()));
        appState.facebookSharingEnabled.set(Boolean.valueOf(this.facebookSwitch.isChecked()));
    }

    // Image sharing needs the Facebook app. Without it, the switch is unchecked (which clears
    // facebookEnabled through its listener) and disabled, and its name field shows the hint
    // instead.
    @Override
    public void onResume() {
        super.onResume();
        boolean isFacebookInstalled = PackageUtil.isPackageInstalled(getActivity(), "com.facebook.katana");
        if (!this.sharingOptions.imageSharing || isFacebookInstalled) {
            this.facebookSwitch.setEnabled(true);
            return;
        }
        this.facebookSwitch.setChecked(false);
        this.facebookSwitch.setEnabled(false);
        this.facebookAccountName.setVisibility(View.VISIBLE);
        this.facebookAccountName.setText(AppResources4.Strings.share_facebook_app_not_installed_hint);
    }

    // Each value is stored only when non-null; onCreateView restores them when "sharingOptions" is
    // present.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (this.sharingOptions != null) {
            outState.putSerializable("sharingOptions", this.sharingOptions);
        }
        if (this.sharingInfo != null) {
            outState.putSerializable("sharingInfo", this.sharingInfo);
        }
        if (this.socialMediaResponse != null) {
            outState.putSerializable("sharingResponse", this.socialMediaResponse);
        }
    }

    // Registering first means sticky events posted while stopped are delivered now, and then a
    // fresh task is started.
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        startSharingTask();
    }

    // Releases the Twitter manager on every stop, and from here on, events wait as sticky events
    // until the next onStart.
    @Override
    public void onStop() {
        super.onStop();
        this.twitterManager.release();
        EventBus.getDefault().unregister(this);
    }

    // Records a successful Facebook share metric and closes the screen.
    @Override
    public void onSuccess(FacebookApp.ShareResult result) {
        ErrorReporter.recordBooleanMetric("facebook_sharing", "Social", true);
        closeSharing();
    }

    // The app intent is held with the spinner showing until a SocialPostEvent fills it. A new task
    // is started only when the summary is not yet synced.
    public void onShareTargetSelected(ShareTarget target) {
        if (!NetworkUtils.isConnected(getActivity())) {
            Toast.makeText(getActivity(), AppResources4.Strings.no_network, 0).show();
            return;
        }
        Intent startupIntent = ShareIntentBuilder.createIntent(getActivity(), target, this.sharingInfo, this.sharingOptions);
        this.loadingContainer.setVisibility(View.VISIBLE);
        this.pendingIntent = startupIntent;
        if (!this.sharingInfo.isSynced()) {
            startSharingTask();
        }
    }

    public void setShareTargetListener(ShareTargetListener shareTargetListener) {
        this.shareTargetListener = shareTargetListener;
    }
}
