/*
 * Shows the partner-account settings screen with two connect/disconnect buttons, one for the
 * MyFitnessPal SDK link and one for the Docomo link, and derives their labels from connection
 * flags held in the UserProfile singleton. A click first checks the network, then opens the login
 * activity when no user is logged in, or else revokes or starts authorization depending on the
 * current flag. MFP authorization runs through the SDK, whose result comes back through
 * onActivityResult and ends in a server connect call. Docomo authorization opens DocomoConnector
 * with request code 101 and, on success, logs in through WebService.loginV2 and then refetches the
 * user. UI changes made from WebService callbacks are posted through runOnUiThread, and the
 * isDocomoConnecting flag keeps the Docomo button disabled from the connector result until the
 * login ends.
 */
package com.dradatro.android.common.fragments.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.myfitnesspal.android.sdk.MfpAuthError;
import com.myfitnesspal.android.sdk.MfpAuthListener;
import com.myfitnesspal.android.sdk.MfpWebError;
import com.myfitnesspal.android.sdk.MyFitnessPal;
import com.myfitnesspal.android.sdk.ResponseType;
import com.myfitnesspal.android.sdk.Scope;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.R;

import app.core.BaseFragment;
import app.core.DocomoApi;
import app.core.DocomoConnector;
import app.core.ErrorDialogs;
import app.core.LoginActivity;
import app.core.LoginRequestFactory;
import app.core.Logger;
import app.core.NetworkUtils;
import app.core.ResponseCallback;
import app.core.SsoLoginHandler;
import app.core.Translator;
import app.core.UserHelper;
import app.core.UserProfile;
import app.core.WebService;

public class PartnerPreferenceFragment extends BaseFragment
{

  /*  client id passed to the MyFitnessPal SDK  */

  public static final String MFP_CLIENT_ID = "YOUR_MFP_CLIENT_ID";

  /**
   * Bundle key under which mfpInstalledOnStartup survives recreation, so the flag keeps the
   * install state seen when the fragment was first created.
   */
  private static final String EXTRA_MFP_INSTALLED_ON_STARTUP = "mfpInstalledOnStartup";
  /**
   * Key read from the Bundle that the MFP SDK passes to onComplete.
   */
  private static final String ACCESS_TOKEN = "access_token";

  /**
   * Request code handed to mfp.authorize; onActivityResult forwards only results with this code to
   * the SDK. The Docomo flow uses the literal 101, so the two codes must stay different.
   */
  private static final int MFP_REQUEST_CODE = 2211;

  /**
   * Partner ids passed to loginUser and updateUser; only updateUser branches on them, and
   * PARTNER_DOCOMO there also clears the Docomo spinner and connecting flag.
   */
  private static final int PARTNER_MFP = 1;
  private static final int PARTNER_DOCOMO = 2;

  /**
   * Compared with UserProfile.docomoContractStatus in updateUi: PAID and FREE each append a suffix
   * to the contract label, while NON_SUBSCRIBER or any other value leaves the bare label.
   */
  private static final int CONTRACT_STATUS_FREE = 0;
  private static final int CONTRACT_STATUS_PAID = 1;
  private static final int CONTRACT_STATUS_NON_SUBSCRIBER = 2;

  private Button mfpAuthorizeBtn;
  private ProgressBar mfpProgressBar;
  private Button docomoAuthorizeBtn;
  private TextView mfpDetailText;

  private TextView docomoDetailText;
  private TextView docomoContractStatus;

  private ProgressBar docomoProgressBar;
  private MyFitnessPal mfp;

  private View root;

  /**
   * Read in onStart, which hides the MFP spinner when the MFP app was not installed at first
   * creation.
   */
  private boolean mfpInstalledOnStartup;

  /**
   * True from a successful DocomoConnector result until the login ends; updateUi disables the
   * Docomo button while it is set.
   */
  private boolean isDocomoConnecting = false;

  private final String TAG;

  public PartnerPreferenceFragment()
  {
    super();
    TAG = PartnerPreferenceFragment.class.getSimpleName();
  }

  public static PartnerPreferenceFragment newInstance()
  {
    return new PartnerPreferenceFragment();
  }

  @Override
  protected int getLayoutResId()
  {
    return R.layout.settings_partners;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // On first creation the install state is probed now; after recreation the saved value is
    // reused, so installing the app later does not change it.
    if (savedInstanceState == null)
    {
      mfpInstalledOnStartup = mfpInstalled();
    }
    else
    {
      mfpInstalledOnStartup = savedInstanceState.getBoolean(EXTRA_MFP_INSTALLED_ON_STARTUP);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Pairs with the restore branch in onCreate so the startup install flag survives configuration
    // changes.
    outState.putBoolean(EXTRA_MFP_INSTALLED_ON_STARTUP, mfpInstalledOnStartup);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // root must be set before initViews, which looks up every view under it.
    this.root = super.onCreateView(inflater, container, savedInstanceState);

    // authorizeMfp and onActivityResult both use this field, so the SDK instance that starts an
    // authorization is the one asked to finish it, as long as the view is not recreated in
    // between.
    mfp = new MyFitnessPal(MFP_CLIENT_ID);

    // Order matters: setupEventHandlers and updateUi dereference the views that initViews looks
    // up.
    initViews();
    setupEventHandlers();
    updateUi();

    return root;
  }

  private void initViews()
  {
    mfpAuthorizeBtn = (Button) root.findViewById(R.id.settings_partners_btn_my_fitness_pal_connect);
    mfpProgressBar = (ProgressBar) root.findViewById(R.id.settings_partners_mfp_progress_bar);
    mfpDetailText = (TextView) root.findViewById(R.id.settings_partners_tv_detail_my_fitness_pal);

    docomoAuthorizeBtn = (Button) this.root.findViewById(R.id.settings_partners_btn_docomo_connect);
    docomoProgressBar = (ProgressBar) this.root.findViewById(R.id.settings_partners_docomo_progress_bar);
    docomoDetailText = (TextView) this.root.findViewById(R.id.settings_partners_txt_docomo_details);
    docomoContractStatus = (TextView) this.root.findViewById(R.id.settings_partners_txt_docomo_contract_status);
    View docomoContainer = this.root.findViewById(R.id.settings_partners_container_docomo);
    // Only the container's visibility depends on the configuration; the Docomo button is still
    // looked up and wired either way.
    if (ProjectConfiguration.getInstance().isDocomoSupported(getActivity()))
    {
      docomoContainer.setVisibility(View.VISIBLE);
    }
    else
    {
      docomoContainer.setVisibility(View.GONE);
    }

    //the docomo support text opens the support page
    this.root.findViewById(R.id.settings_partners_txt_docomo_support).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // ACTION_VIEW lets the system pick an app for the support URL; startActivity throws
        // ActivityNotFoundException when no app can handle it.
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(DocomoApi.supportUrl));
        startActivity(webIntent);
      }
    });
  }

  private void showProgress(final ProgressBar bar, final boolean show)
  {
    // Returns early when the bar already has the wanted state. Hiding compares against GONE, so an
    // INVISIBLE bar still gets posted and becomes GONE.
    int visibility = bar.getVisibility();
    if ((show && visibility == View.VISIBLE)
        || (!show && visibility == View.GONE))
    {
      return;
    }

    // The change is posted to the UI thread, so showProgress can be called from network callbacks;
    // nothing happens when the fragment is detached or the activity is finishing.
    final Activity activity = getActivity();
    if (activity != null && !activity.isFinishing())
    {
      activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          // Checked again because the activity can start finishing between posting and running.
          if (activity != null && !activity.isFinishing())
          {
            bar.setVisibility(show ? View.VISIBLE : View.GONE);
          }
        }
      });
    }
  }

  /**
   * Opens the login activity with the extras that turn off the post-login main activity and the
   * try-app option. The partner argument is not read.
   */
  private void loginUser(int partner)
  {
    Class<?> loginActivityClass = LoginActivity.class;
    Intent intent = new Intent(getActivity().getApplicationContext(), loginActivityClass);
    // After the login activity returns, onResume calls updateUi, which relabels both buttons from
    // the new login state.
    intent.putExtra("startMainActivityAfterLoginProcess", false);
    intent.putExtra("allowTryApp", false);
    this.startActivity(intent);
  }

  private void setupEventHandlers()
  {
    mfpAuthorizeBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // no connection info view
        if (!NetworkUtils.isConnected(getActivity()))
        {
          Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
        else
        {
          // Stays disabled until updateUi runs, either at the end of a flow or on the next
          // onResume after returning from login.
          mfpAuthorizeBtn.setEnabled(false);
          if (UserProfile.getInstance().isLoggedIn())
          {
            // The stored flag decides the action: connected means revoke, anything else means
            // authorize.
            if (isMFPConnected())
            {
              showProgress(mfpProgressBar, true);
              revokeMfpAppAccess();
            }
            else
            {
              // The spinner is shown only when the MFP app is installed at click time.
              showProgress(mfpProgressBar, mfpInstalled());
              authorizeMfp();
            }
          }
          else
          {
            loginUser(PARTNER_MFP);
          }
        }

      }
    });

    docomoAuthorizeBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        startDocomoAuthorization();
      }
    });
  }

  private void startDocomoAuthorization()
  {
    // Also re-entered from the 401 case of the Docomo login error handler, so the network and
    // login checks run again there.
    if (!NetworkUtils.isConnected(getActivity()))
    {
      Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
    }
    else
    {
      // Only updateUi enables this button again, and only while isDocomoConnecting is false.
      docomoAuthorizeBtn.setEnabled(false);
      if (UserProfile.getInstance().isLoggedIn())
      {
        showProgress(docomoProgressBar, true);
        // The spinner is already visible for either branch; the revoke and login callbacks are the
        // ones that hide it.
        if (isDocomoConnected())
        {
          revokeDocomoAppAccess();
        }
        else
        {
          authorizeDocomo();
        }
      }
      else
      {
        loginUser(PARTNER_DOCOMO);
      }
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Refreshes labels after returning from the login activity, DocomoConnector or the MFP flow.
    this.updateUi();
  }

  @Override
  public void onStart()
  {
    super.onStart();

    // set action bar-text
    setToolbarTitle(R.string.settings_partner_accounts);

    // The null check covers a start before onCreateView has looked up the views.
    if (!mfpInstalledOnStartup && mfpProgressBar != null)
    {
      showProgress(mfpProgressBar, false);
    }
  }

  private boolean mfpInstalled()
  {
    // Example: when getPackageInfo throws NameNotFoundException for the MFP package, installed
    // becomes false; any successful lookup leaves it true.
    PackageManager pm = getActivity().getPackageManager();
    boolean installed = true;
    try
    {
      pm.getPackageInfo("com.myfitnesspal.android", PackageManager.GET_ACTIVITIES);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      installed = false;
    }

    return installed;
  }

  /**
   * Must run on the UI thread. It re-enables the MFP button every time and derives every label
   * from the connection flags stored in UserProfile.
   */
  public void updateUi()
  {
    // usrManager and UserProfile.getInstance() refer to the same singleton and are used
    // interchangeably below.
    UserProfile usrManager = UserProfile.getInstance();

    //MFP
    if (UserProfile.getInstance().isLoggedIn())
    {
      if (isMFPConnected())
      {
        mfpAuthorizeBtn.setText(R.string.disconnect);
        mfpDetailText.setText(R.string.partner_my_fitness_pal_detail_connected);
      }
      else
      {
        mfpAuthorizeBtn.setText(R.string.connect);
        mfpDetailText.setText(R.string.partner_my_fitness_pal_detail_disconnected);
      }
    }
    else
    {
      mfpAuthorizeBtn.setText(R.string.login);
      mfpDetailText.setText(R.string.partner_my_fitness_pal_detail_disconnected);
    }
    // The MFP button is re-enabled on every refresh, whatever the state.
    mfpAuthorizeBtn.setEnabled(true);
    //DOCOMO
    //logged in
    boolean hideDocomoButton = false;
    if (UserProfile.getInstance().isLoggedIn())
    {
      // The button is hidden while the current session is a Docomo login; its labels are still
      // updated.
      if (usrManager.isDocomoLogin())
      {
        hideDocomoButton = true;
      }
      if (isDocomoConnected())
      {

        docomoDetailText.setText(R.string.partner_docomo_connected_info);
        docomoAuthorizeBtn.setText(R.string.partner_docomo_disconnect);
      }
      else
      {
        docomoAuthorizeBtn.setText(R.string.partner_docomo_connect);
        docomoDetailText.setText(R.string.partner_docomo_connect_info);
      }

      // Example: status 1 (PAID) gives the label, a space and the paid suffix; status 0 gives the
      // free suffix; status 2 gives the bare label.
      String contractStatusText = getString(R.string.partner_docomo_r4d);

      int contractStatus = usrManager.docomoContractStatus.get();

      if (contractStatus == CONTRACT_STATUS_PAID)
      {
        contractStatusText += " " + getString(R.string.partner_docomo_r4d_contract_status_paid);
      }
      else if (contractStatus == CONTRACT_STATUS_FREE)
      {
        contractStatusText += " " + getString(R.string.partner_docomo_r4d_contract_status_free);
      }
      docomoContractStatus.setText(contractStatusText);
    }
    else
    {
      docomoAuthorizeBtn.setText(R.string.login);
      docomoDetailText.setText(R.string.partner_docomo_connect_info);
      docomoContractStatus.setText(R.string.partner_docomo_r4d);
      hideDocomoButton = false;
    }

    if (hideDocomoButton)
    {
      docomoAuthorizeBtn.setVisibility(Button.GONE);
    }
    else
    {
      docomoAuthorizeBtn.setVisibility(Button.VISIBLE);
    }

    // Disabled while a Docomo login started from onActivityResult is in flight; the connecting
    // flag is cleared by the empty-value check, the login error path or updateUser.
    docomoAuthorizeBtn.setEnabled(!isDocomoConnecting);

  }

  private void authorizeMfp()
  {
    // The SDK uses this fragment and MFP_REQUEST_CODE; its result returns via onActivityResult,
    // authorizeCallback and then exactly one of the four listener methods below.
    mfp.authorize(PartnerPreferenceFragment.this, MFP_REQUEST_CODE, Scope.Diary, ResponseType.Token,
        new MfpAuthListener()
    {

      @Override
      public void onMfpError(MfpAuthError exception)
      {
        // oauth authentication error

        try
        {
          // Error, web error and cancel all clear the flag, refresh the UI, then in finally hide
          // the spinner and show the dialog, so the dialog appears even when updateUi throws.
          setMFPDisconnected();
          updateUi();
        }
        catch (Exception e)
        {
          Logger.error(TAG, null, e);
        }
        finally
        {
          showProgress(mfpProgressBar, false);
          // With isCancelMessage true, showMFPErrorDialog never reads responseCode, so
          // Integer.MIN_VALUE only fills the parameter; the text is the cannot-connect message.
          showMFPErrorDialog(Integer.MIN_VALUE, true, true);
        }
      }

      @Override
      public void onError(MfpWebError error)
      {
        // fail to logged user to MFP

        try
        {
          setMFPDisconnected();
          updateUi();
        }
        catch (Exception e)
        {
          Logger.error(TAG, null, e);
        }
        finally
        {
          showProgress(mfpProgressBar, false);
          showMFPErrorDialog(Integer.MIN_VALUE, true, true);
        }
      }

      @Override
      public void onComplete(Bundle values)
      {

        // login successfully
        try
        {
          // The token is sent to the server; the connected flag becomes true only after the server
          // reports success.
          String accessToken = values.getString(ACCESS_TOKEN);

          showProgress(mfpProgressBar, true);
          WebService.connectMyFitnessPal(LoginRequestFactory.createConnectMfpRequest(null, accessToken), new ResponseCallback()
          {
            @Override
            public void onSuccess(int responseCode, Object content)
            {
              setMFPConnected();
              // Server callbacks refresh through updateUiOnUiThread rather than calling updateUi
              // directly.
              updateUiOnUiThread();
              showProgress(mfpProgressBar, false);
            }

            @Override
            public void onFailure(int responseCode, Exception errorObject, String message)
            {
              setMFPDisconnected();
              updateUiOnUiThread();
              showProgress(mfpProgressBar, false);
              // isCancelMessage is false here, so the text comes from the server code, for example
              // -500 gives the network error message.
              showMFPErrorDialog(responseCode, false, true);
            }

          });
        }
        catch (Exception x)
        {
          Logger.error(TAG, null, x);
          showProgress(mfpProgressBar, false);
          // Example: an exception while reading the token or building the request gives code 500,
          // which falls to the default case and shows the server error message.
          showMFPErrorDialog(500, false, true);
        }
      }

      @Override
      public void onCancel(Bundle values)
      {
        try
        {
          // Cancelling is handled like a failed connect: same reset, spinner and dialog as both
          // error callbacks.
          setMFPDisconnected();
          updateUi();
        }
        catch (Exception e)
        {
          Logger.error(TAG, null, e);
        }
        finally
        {
          showProgress(mfpProgressBar, false);
          showMFPErrorDialog(Integer.MIN_VALUE, true, true);
        }
      }
    });
  }

  private void updateUiOnUiThread()
  {
    // The activity is resolved at post time and again at run time, since the fragment may be
    // detached in between and getActivity then returns null.
    final Activity activity = getActivity();
    if (activity != null && !activity.isFinishing())
    {
      activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          Activity activity = getActivity();
          if (activity != null && !activity.isFinishing())
          {
            updateUi();
          }
        }
      });
    }
  }

  /**
   * MFP_REQUEST_CODE results go to the SDK, which then calls one of the MfpAuthListener methods.
   * Request code 101 is the one authorizeDocomo uses to start DocomoConnector.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == MFP_REQUEST_CODE)
    {
      // The SDK decodes the result and calls the listener registered in authorizeMfp.
      mfp.authorizeCallback(requestCode, resultCode, data);
    }
    else if (requestCode == 101)
    {
      // DocomoConnector result codes: 2 is an error with errorCode and errorMessage extras, 1 is
      // success with profile and tokens, 3 ends without a dialog. Any other result code changes
      // nothing here.
      if (resultCode == 2)
      {
        int errorCode = data.getIntExtra("errorCode", -1);
        String errorMsg = data.getStringExtra("errorMessage");
        showDocomoError(errorCode, errorMsg);
        setDocomoConnected(false);
        showProgress(docomoProgressBar, false);
      }
      else if (resultCode == 1)
      {
        // The profile extra is cast to DocomoConnector.ConnectListener, and only its user id is
        // read from it.
        final DocomoConnector.ConnectListener docomoProfile = (DocomoConnector.ConnectListener) data.getSerializableExtra("docomoProfile");
        String accessToken = data.getStringExtra("accessToken");
        String refreshToken = data.getStringExtra("refreshToken");

        showProgress(docomoProgressBar, true);
        // Set before connectDocomo so any updateUi run before the login ends keeps the Docomo
        // button disabled.
        isDocomoConnecting = true;
        String docomoUserId = docomoProfile.getUserId();

        connectDocomo(docomoUserId, accessToken, refreshToken);

      }
      else if (resultCode == 3)
      {
        setDocomoConnected(false);
        showProgress(docomoProgressBar, false);
      }
    }
  }

  private void revokeMfpAppAccess()
  {
    // On failure the connected flag is left unchanged, so the button still offers to disconnect.
    WebService.disconnectMyFitnessPal(new ResponseCallback()
    {
      @Override
      public void onSuccess(int statusCode, Object response)
      {
        setMFPDisconnected();
        updateUiOnUiThread();
        showProgress(mfpProgressBar, false);
      }

      @Override
      public void onFailure(int statusCode, Exception errorObject, String message)
      {
        Logger.error(TAG, null, errorObject);
        showProgress(mfpProgressBar, false);
        showMFPErrorDialog(statusCode, false, false);
      }
    });
  }

  /**
   * Chooses the dialog text: with isCancelMessage, only actionIsConnect matters; otherwise 400
   * gives cannot-disconnect, -500 network error, 402 and -7 the invalid-user relogin text, and any
   * other code the server error text.
   */
  private void showMFPErrorDialog(int responseCode, boolean isCancelMessage, boolean actionIsConnect)
  {
    int errorTextId = Integer.MIN_VALUE;
    if (isCancelMessage)
    {
      if (actionIsConnect)
      {
        errorTextId = R.string.settings_partner_accounts_mfp_error_cannot_connect;
      }
      else
      {
        errorTextId = R.string.settings_partner_accounts_mfp_error_cannot_disconnect;
      }
    }
    else
    {
      switch (responseCode)
      {

        case 400:
          errorTextId = R.string.settings_partner_accounts_mfp_error_cannot_disconnect;
          break;
        case -500:
          errorTextId = R.string.network_error;
          break;
        case 402:
          errorTextId = R.string.error_invalid_user_or_password_relogin;
        case -7:
          errorTextId = R.string.error_invalid_user_or_password_relogin;
          break;
        default:
          errorTextId = R.string.network_error_server;
      }
    }

    final int idToDisplay = errorTextId;

    if (errorTextId != Integer.MIN_VALUE)
    {
      // Posted to the UI thread because callers include WebService callbacks.
      getActivity().runOnUiThread(new Runnable()
      {

        @Override
        public void run()
        {
          ErrorDialogs.showDialog(getActivity(), ErrorDialogs.createDialogFromResources(getActivity(),
              R.string.settings_partner_accounts_title, idToDisplay, R.string.ok));
        }
      });
    }
  }

  private void setMFPConnected()
  {
    // The flags live in UserProfile rather than in this fragment, and updateUi reads them back
    // through isMFPConnected and isDocomoConnected.
    UserProfile.getInstance().myFitnessPalConnected.set(true);
  }

  private void setMFPDisconnected()
  {
    UserProfile.getInstance().myFitnessPalConnected.set(false);
  }

  private boolean isMFPConnected()
  {
    return UserProfile.getInstance().myFitnessPalConnected.get();
  }

  private boolean isDocomoConnected()
  {
    return UserProfile.getInstance().docomoConnected.get();
  }

  private void setDocomoConnected(boolean isConnected)
  {
    UserProfile.getInstance().docomoConnected.set(isConnected);
  }

  private void revokeDocomoAppAccess()
  {

    // Deletes the Docomo session with an empty login request. This method does not change
    // docomoConnected itself; on success updateUser refetches the user and refreshes the labels.
    WebService.deleteSession(WebService.LoginType.Docomo, LoginRequestFactory.createEmptyLoginV2Request(), new ResponseCallback()
    {

      @Override
      public void onSuccess(int responseCode, Object content)
      {
        updateUser(PARTNER_DOCOMO);
      }

      @Override
      public void onFailure(int responseCode, Exception errorObject, String message)
      {
        showProgress(docomoProgressBar, false);

        int titleResId = R.string.docomo_connect_error_dradatro_unreachable_title;
        int messageResId = R.string.docomo_connect_error_dradatro_unreachable_message;
        // Only the spinner is hidden here; the dialog uses fixed server-unreachable texts whatever
        // the response code.
        showDialog(getString(titleResId), getString(messageResId));
      }
    });
  }

  private void authorizeDocomo()
  {
    Intent intent = new Intent(getActivity(), DocomoConnector.class);
    // 101 must match the request code that onActivityResult checks for Docomo results.
    startActivityForResult(intent, 101);
  }

  private void showDocomoError(int errorCode, String errorMsg)
  {
    // The dialog uses fixed unreachable texts, and its OK button only dismisses it.
    getActivity().runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        if (!getActivity().isFinishing())
        {
          new AlertDialog.Builder(getActivity())
              .setTitle(R.string.docomo_connect_error_docomo_unreachable_title)
              .setMessage(R.string.docomo_connect_error_docomo_unreachable_message)
              .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
              {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
              })
              .show();
        }
      }
    });

  }

  private void connectDocomo(String docomoId, String accessToken, String refreshToken)
  {

    // TextUtils.isEmpty treats null as empty. Example: a missing refresh token gives an error
    // dialog, clears the connecting flag, hides the spinner and refreshes the UI without sending
    // any request.
    if (TextUtils.isEmpty(docomoId) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken))
    {
      showDocomoError(-1, null);
      isDocomoConnecting = false;
      showProgress(docomoProgressBar, false);
      updateUiOnUiThread();
    }
    else
    {
      // generate request
      Translator<LoginV2Request, LoginV2Response> loginRequest = LoginRequestFactory.createLoginV2Request(
          getActivity(),
          docomoId,
          refreshToken,
          true
      );

      // Logs in with the Docomo login type; the overrides receive the response for storing, the
      // success notice, or the error with its response code.
      WebService.loginV2(WebService.LoginType.Docomo, loginRequest, new SsoLoginHandler(WebService.LoginType.Docomo, getActivity())
      {
        @Override
        public void saveLoginSession(LoginV2Response result)
        {
          // Stores the uidt from the login response in UserProfile.
          UserProfile.getInstance().uidt.set(result.getUidt());
        }

        @Override
        public void onLoggedIn(boolean wasCreated)
        {
          // saveLoginSession has stored the uidt. The user is refreshed; its callback clears the
          // connecting flag and the spinner. The app is then told about the login.
          updateUser(PARTNER_DOCOMO);
          UserProfile.getInstance().emitLogout();
        }

        @Override
        public void showLoginError(int errorTitleId, int errorMessageId, int responseCode, LoginV2Response result)
        {
          switch (responseCode)
          {
            // On 401 the whole flow restarts through startDocomoAuthorization, which opens
            // DocomoConnector again when the user is still logged in.
            case 401:
              startDocomoAuthorization();
              break;
            // 403 means the Docomo id is already linked, so a dedicated dialog is shown instead of
            // the handler's texts.
            case 403:
              showProgress(docomoProgressBar, false);

              int titleResId = R.string.docomo_connect_error_dococmo_id_already_connected_title;
              int messageResId = R.string.docomo_connect_error_dococmo_id_already_connected_message;
              showDialog(getString(titleResId), getString(messageResId));
              break;

            default:
              // Other codes show the title and message resource ids the handler supplies.
              showProgress(docomoProgressBar, false);
              showDialog(getString(errorTitleId), getString(errorMessageId));
              break;
          }
          // Runs after every case, 401 included, so a new DocomoConnector start from 401 is
          // followed by clearing the flag, marking Docomo disconnected and a UI refresh.
          isDocomoConnecting = false;
          setDocomoConnected(false);
          updateUiOnUiThread();
        }

      });

    }
  }

  private void showDialog(final String title, final String message)
  {
    // Posted to the UI thread because the callers are login and session callbacks; nothing shows
    // when the activity is finishing.
    getActivity().runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        if (!getActivity().isFinishing())
        {
          new AlertDialog.Builder(getActivity())
              .setTitle(title)
              .setMessage(message)
              .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
              {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
              })
              .show();
        }
      }
    });
  }

  private void updateUser(final int partner)
  {
    // The callback runs whether or not the fetch succeeded; for PARTNER_DOCOMO it hides the
    // spinner and clears the connecting flag before the UI is refreshed from the refetched
    // profile.
    new UserHelper().fetchUserData(getActivity(), new UserHelper.UserFetchCallback()
    {

      @Override
      public void onUserFetched(boolean success)
      {
        if (partner == PARTNER_DOCOMO)
        {
          showProgress(docomoProgressBar, false);
          isDocomoConnecting = false;
        }
        updateUiOnUiThread();
      }

    });
  }
}
