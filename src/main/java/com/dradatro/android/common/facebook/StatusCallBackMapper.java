/*
 * Turns Facebook SDK session state changes into a single success or failure call on a
 * FacebookLoginListener, and on success also passes the token and its expiry to the reverse-access
 * interface. With the first constructor (basic login), OPENED or OPENED_TOKEN_UPDATED counts as
 * success. With the second (extended permissions), only OPENED_TOKEN_UPDATED does. When the
 * Facebook app is not installed and a permission list is given, the second constructor's mapper
 * instead checks the session's granted permissions directly. After either outcome the listener is
 * cleared and the mapper removes itself from the session, so later callbacks return early.
 */
package com.dradatro.android.common.facebook;

import android.util.Log;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.dradatro.android.interfaces.FacebookAppReverseAccessInterface;
import com.dradatro.android.interfaces.FacebookLoginListener;

import java.util.List;

public class StatusCallBackMapper implements Session.StatusCallback
{
    /**
     * Only set by the second constructor; false for a basic login.
     */
    private boolean facebookAppInstalled;

    private List<String> requiredPermissions;

    private FacebookLoginListener listener;

    /**
     * Set only by the second constructor, and it selects which session states count as success.
     */
    private boolean requestExtendedPermissions = false;

    private final FacebookAppReverseAccessInterface facebookAppReverseAccessInterface;

    private static final String TAG = "StatusCallBackMapper";

    /**
     * Constructs a cals to map an Internal FacebookLoginListener to a framework
     * method
     * 
     * @param inFacebookListener
     *            The listener to call
     * @param inAccessInterface
     *            the Interface to the Facebook App to call, to save access token
     *            to the reverse-accessable Facebook App.
     */
    public StatusCallBackMapper(final FacebookLoginListener inFacebookListener,
            final FacebookAppReverseAccessInterface inAccessInterface)
    {
        listener = inFacebookListener;
        facebookAppReverseAccessInterface = inAccessInterface;
    }

    public StatusCallBackMapper(final FacebookLoginListener inFacebookListener,
            final List<String> inRequiredFacebookPermissions,
            final boolean inFacebookAppInstalled,
            final FacebookAppReverseAccessInterface inAccessInterface)
    {
        listener = inFacebookListener;
        requestExtendedPermissions = true;
        requiredPermissions = inRequiredFacebookPermissions;
        facebookAppInstalled = inFacebookAppInstalled;
        facebookAppReverseAccessInterface = inAccessInterface;
    }

    @Override
    public void call(final Session session, final SessionState state,
            final Exception exception)
    {
        // The listener is cleared once an outcome is reported, so this makes the mapper report at
        // most once.
        if (listener == null)
        {
            return;
        }

        if (state == null)
        {
            return;
        }

        Log.w(TAG, "StatusCallBackMapper::call " + state);

        // On this path any non-null state leads straight to a decision based on the permissions
        // already granted, without looking at which state arrived.
        if (session != null
                && requestExtendedPermissions
                && !facebookAppInstalled
                && requiredPermissions != null)
        {
            handleLegacyExtendedPermission(session);
        }
        else
        {
            boolean sessionOpened = state == SessionState.OPENED_TOKEN_UPDATED;
            boolean sessionExtendOpened = state == SessionState.OPENED;
            boolean facebookBasicOpen = sessionExtendOpened || sessionOpened;

            // && binds tighter than ||: with extended permissions only OPENED_TOKEN_UPDATED
            // succeeds, and without them OPENED or OPENED_TOKEN_UPDATED does.
            if (requestExtendedPermissions && sessionOpened
                    || !requestExtendedPermissions && facebookBasicOpen)
            {
                Log.d(TAG, "StatusCallBackMapper::call login succeeded");
                onLoginSucceeded();
            }
            else if (requestExtendedPermissions && sessionExtendOpened)
            {
                Log.d(TAG, "StatusCallBackMapper::call requesting extended permissions failed");
                // With extended permissions a plain OPENED means the extra grant did not arrive;
                // it counts as cancelled unless the exception is a FacebookAuthorizationException.
                boolean cancelled = (exception instanceof FacebookAuthorizationException) ? false
                        : true;
                onLoginFailed(session, cancelled, exception);
            }
            else if (state == SessionState.CLOSED
                    || state == SessionState.CLOSED_LOGIN_FAILED)
            {
                Log.d(TAG, "StatusCallBackMapper::call login failed");
                // A closed session counts as cancelled only for a
                // FacebookOperationCanceledException; states not matched above, such as opening
                // ones, report nothing and keep the listener.
                boolean exceptionFromCanceledLogin = exception != null
                        && (exception instanceof FacebookOperationCanceledException);
                onLoginFailed(session, exceptionFromCanceledLogin, exception);
            }

        }

    }

    /**
     * Succeeds only if every required permission appears among the granted ones, compared ignoring
     * case; an empty required list succeeds.
     */
    private void handleLegacyExtendedPermission(final Session session)
    {
        // every required permission must have been granted to the session
        boolean hasPermission = true;
        for (String permissionToCheck : requiredPermissions)
        {
            boolean currentPermissionGranted = false;
            for (String grantedPermission : session.getPermissions())
            {
                if (permissionToCheck.equalsIgnoreCase(grantedPermission))
                {
                    currentPermissionGranted = true;
                    break;
                }
            }
            if (!currentPermissionGranted)
            {
                hasPermission = false;
                break;
            }
        }
        if (!hasPermission)
        {
            // A missing permission is reported as a cancellation with no exception.
            onLoginFailed(session, true, null);
        }
        else
        {
            onLoginSucceeded();
        }
    }

    private void onLoginSucceeded()
    {
        // Token and expiry come from the active session, not from the session passed to call; the
        // reverse-access interface is told before the listener.
        Session session = Session.getActiveSession();
        String token = session.getAccessToken();
        long expiry = session.getExpirationDate().getTime();
        facebookAppReverseAccessInterface.onLoginSuceeded(token, expiry);
        listener.onLoginSucceeded(token, expiry);
        // Clearing the listener before removing the callback keeps any callback still in flight
        // from reporting again.
        listener = null;
        if (session != null)
        {
            session.removeCallback(this);
        }
    }

    private void onLoginFailed(final Session session, final boolean cancelled,
            final Exception exception)
    {
        listener.onLoginFailed(cancelled, exception);
        listener = null;
        if (session != null)
        {
            session.removeCallback(this);
        }
    }
}
