/*
 * In-memory state of the current login flow, shared by the login screens: whether a login request
 * is loading and whether the login screen was dismissed. reset() starts a fresh flow.
 */
package com.dradatro.android.common.util;

import android.databinding.ObservableBoolean;

public final class LoginState {
    private static LoginState instance;

    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableBoolean dismissed = new ObservableBoolean(false);

    public static synchronized LoginState getInstance() {
        if (instance == null) {
            instance = new LoginState();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = new LoginState();
    }
}
