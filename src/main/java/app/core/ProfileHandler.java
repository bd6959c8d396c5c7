/*
 * Intents for the account screens that StartActivity may queue after the main screen: the user
 * additional info form (mandatory or skippable) and the terms of service the user has to accept
 * (the screen SettingsFragment opens without the accept requirement). Neither activity is in the
 * tree yet, so the intents name them by class.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

public class ProfileHandler {
    public static Intent getUserAdditionalInfoIntent(Context context, boolean userAdditionsMandatory) {
        return new Intent().setClassName(context, "com.dradatro.android.login.additionalinfo.UserAdditionalInfoActivity")
                .putExtra("extra_mandatory", userAdditionsMandatory);
    }

    public static Intent getTermsIntent(Context context) {
        return new Intent().setClassName(context, "app.core.TermsOfServiceActivity")
                .putExtra("extra_accept_required", true);
    }
}
