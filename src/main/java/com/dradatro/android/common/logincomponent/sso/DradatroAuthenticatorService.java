/*
 * Hands out, on every bind, the binder of a new SsoAuthenticator built with this service as its
 * argument.
 */
package com.dradatro.android.common.logincomponent.sso;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import internal.SsoAuthenticator;

public class DradatroAuthenticatorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new SsoAuthenticator(this).getIBinder();
    }
}
