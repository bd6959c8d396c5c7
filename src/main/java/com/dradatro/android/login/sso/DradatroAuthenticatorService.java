/*
 * Bound service that answers each bind request by wrapping itself in a new SsoAccountAuthenticator
 * and returning that authenticator's binder.
 */
package com.dradatro.android.login.sso;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.SsoAccountAuthenticator;

public class DradatroAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        SsoAccountAuthenticator authenticator = new SsoAccountAuthenticator(this);
        return authenticator.getIBinder();
    }
}
