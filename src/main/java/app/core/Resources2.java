/*
 * String ids under the holder name Resources2.Strings that the login handlers and the photo picker
 * use: each constant is the app's R id of the same name.
 */
package app.core;

import com.dradatro.android.sleepbetter.lite.R;

/**
 * Only int ids; the text comes from Context.getString, so it follows the device locale.
 */
public final class Resources2 {

    public static final class Strings {
        /**
         * Most entries come as _title and _message pairs for one error. When adding an error, keep
         * both halves, since a dialog needs each.
         */
        public static final int docomo_connect_error_dradatro_unreachable_message = R.string.docomo_connect_error_dradatro_unreachable_message;
        public static final int docomo_connect_error_dradatro_unreachable_title = R.string.docomo_connect_error_dradatro_unreachable_title;
        public static final int docomo_connect_error_user_already_connected_message = R.string.docomo_connect_error_user_already_connected_message;
        public static final int docomo_connect_error_user_already_connected_title = R.string.docomo_connect_error_user_already_connected_title;
        /**
         * No matching title entry exists in this group for this message.
         */
        public static final int email_login_error_login_failed_message = R.string.email_login_error_login_failed_message;
        public static final int login_error_dradatro_server_generic_message = R.string.login_error_dradatro_server_generic_message;
        public static final int login_error_dradatro_server_generic_title = R.string.login_error_dradatro_server_generic_title;
        public static final int login_error_no_connection_message = R.string.login_error_no_connection_message;
        public static final int login_error_no_connection_title = R.string.login_error_no_connection_title;
        public static final int login_error_third_party_conflicting_user_message = R.string.login_error_third_party_conflicting_user_message;
        public static final int login_error_third_party_conflicting_user_title = R.string.login_error_third_party_conflicting_user_title;
        /**
         * Carries neither a _title nor a _message suffix and has no partner entry here.
         */
        public static final int registration_error_user_already_exists = R.string.registration_error_user_already_exists;
    }
}
