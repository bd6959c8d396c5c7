/*
 * Stores the current access token from AppConfig in the default shared preferences under
 * WebServiceAccessToken, and removes that entry again when cleared.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

public class WebServiceTokenStore extends ProgressReporter {
    public WebServiceTokenStore(@NonNull Context context, @NonNull Callback callback) {
        super(context, callback);
    }

    @SuppressLint(value = "ApplySharedPref")
    @Override
    protected void saveAccessToken() {
        // commit() writes synchronously, so the token is stored when the method returns. The
        // ApplySharedPref lint check that flags commit() is suppressed here.
        PreferenceManager.getDefaultSharedPreferences(getContext())
            .edit().putString("WebServiceAccessToken", AppConfig.getInstance().getAccessToken(getContext())).commit();
    }

    @SuppressLint(value = "ApplySharedPref")
    @Override
    protected void clearAccessToken() {
        // Removal also uses commit(), so the entry is gone before the method returns.
        PreferenceManager.getDefaultSharedPreferences(getContext())
            .edit().remove("WebServiceAccessToken").commit();
    }
}
