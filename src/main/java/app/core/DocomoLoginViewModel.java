/*
 * Drives sign-in through the provider in three steps. startLogin clears web cookies and opens
 * DocomoConnector for a result. onLoginResult stores the returned profile and tokens and checks
 * for an account. submitAuthentication later uses those stored values to log in to the app's
 * server, and its callbacks update UserProfile and report success or failure through the base
 * class. saveState and restoreState carry the three fields across recreation, so submission still
 * works after the activity is rebuilt.
 */
package app.core;

import io.reactivex.subjects.PublishSubject;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.appcontextprovider.RtApplication;

public class DocomoLoginViewModel extends AuthenticationHandler
{
    /**
     * These three fields are set by onLoginResult or restoreState. submitAuthentication refuses to
     * proceed while profile is null or either token is null or empty.
     */
    private DocomoConnector.ConnectListener profile;
    private String accessToken;
    private String refreshToken;

    public DocomoLoginViewModel(Application context, PublishSubject<LoginEvent> stateSubject)
    {
        super(context, stateSubject, null, 5);
    }

    public void startLogin(Activity context)
    {
        // When hasInternetConnection returns false, nothing further happens here.
        if (hasInternetConnection(context))
        {
            // Android 4.3 and older need a CookieSyncManager instance before CookieManager is
            // used.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                CookieSyncManager.createInstance(context);
            }

            CookieManager cookieManager = CookieManager.getInstance();
            // Removing every cookie makes the web login start without a session left from an
            // earlier sign-in.
            cookieManager.removeAllCookie();

            Intent intent = new Intent(context, DocomoConnector.class);
            // The outcome comes back to the calling activity's onActivityResult under request code
            // 101.
            context.startActivityForResult(intent, 101);
        }
    }

    public void onLoginResult(DocomoConnector.ConnectListener profile, String accessToken, String refreshToken)
    {
        this.profile = profile;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        // The values are stored before checkUserExists runs, because submitAuthentication reads
        // them from these fields later.
        checkUserExists(profile.getAccountId(), 0L);
    }

    @Override
    public void submitAuthentication(boolean keepMeLoggedIn)
    {
        // The base-class step runs first, before any guard below can return.
        super.submitAuthentication(keepMeLoggedIn);

        if (profile == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken))
        {
            stateSubject.onNext(new LoginEvent(LoginEvent.EventType.LOGIN_ERROR_PROVIDER_CONNECTION));
            return;
        }

        // Accepted terms are needed only when keeping the login. In that case
        // onTermsOfServiceRequired takes over and no request is sent.
        if (keepMeLoggedIn && !hasAcceptedTerms())
        {
            onTermsOfServiceRequired();
            return;
        }

        UserProfile userProfile = UserProfile.getInstance();
        // A false keepMeLoggedIn is passed as null, not false: true yields Boolean true and false
        // yields null.
        WebService.loginV2(WebService.LoginType.Docomo, LoginRequestFactory.createLoginV2Request(context, profile.getUserId(), refreshToken, keepMeLoggedIn ? true
                : null), new SsoLoginHandler(WebService.LoginType.Docomo, context)
        {

            @Override
            public void saveLoginSession(LoginV2Response response)
            {
                // Stores the server's user id, marks the provider as connected, and records the
                // provider account id as its email.
                userProfile.userId.set(response.getMe().getId().longValue());
                userProfile.docomoConnected.set(true);
                userProfile.docomoEmail.set(profile.getAccountId());
                new UserHelper().handleMeResponse(RtApplication.getInstance(), response.getMe());
                userProfile.agbAccepted.set(true);
            }

            @Override
            public void onLoggedIn(boolean loadSettings)
            {
                // The refresh token is written to the device account data under
                // docomo_refresh_token before success is reported.
                DeviceAccountHandler.getInstance(DocomoLoginViewModel.this.context).updateUserDataEntry("docomo_refresh_token", refreshToken);
                DocomoLoginViewModel.this.onAuthenticationSuccess(loadSettings);
            }

            @Override
            public void showLoginError(int alertTitle, int alertMessage, int errorCode, LoginV2Response response)
            {
                // Only the error code and the account id are forwarded. The alert title and
                // message ids are ignored here.
                DocomoLoginViewModel.this.onLoginError(errorCode, profile.getAccountId());
            }
        });
    }

    /**
     * The keys must match those in saveState. A missing key restores null, which later makes
     * submitAuthentication emit the provider-connection error.
     */
    public void restoreState(@NonNull Bundle savedInstanceState)
    {
        profile = (DocomoConnector.ConnectListener) savedInstanceState.getSerializable("docomo_profile_extra");
        accessToken = savedInstanceState.getString("docomo_access_token_extra");
        refreshToken = savedInstanceState.getString("docomo_refresh_token_extra");
    }

    public void saveState(Bundle outState)
    {
        outState.putSerializable("docomo_profile_extra", profile);
        outState.putString("docomo_access_token_extra", accessToken);
        outState.putString("docomo_refresh_token_extra", refreshToken);
    }
}
