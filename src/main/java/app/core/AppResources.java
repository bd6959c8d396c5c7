/*
 * Resource ids under the holder names the app.core views use (AppResources.Styleable,
 * ImageResources = dimensions, Colors, Animations = animators, Drawables): each constant is the
 * app's R id of the same name. Other users of this holder may add their groups here.
 */
package app.core;

import com.dradatro.android.sleepbetter.lite.R;

public final class AppResources {

    public static final class Styleable {
        public static final int[] FloatingActionButton = R.styleable.FloatingActionButton;
        public static final int FloatingActionButton_iconSrc = R.styleable.FloatingActionButton_iconSrc;
        public static final int FloatingActionButton_size = R.styleable.FloatingActionButton_size;
        public static final int FloatingActionButton_backgroundColor = R.styleable.FloatingActionButton_backgroundColor;
        public static final int FloatingActionButton_iconColor = R.styleable.FloatingActionButton_iconColor;
    }

    public static final class ImageResources {
        public static final int floating_action_button_size_normal = R.dimen.floating_action_button_size_normal;
        public static final int floating_action_button_size_small = R.dimen.floating_action_button_size_small;
        public static final int floating_action_button_icon_size = R.dimen.floating_action_button_icon_size;
        public static final int elevation_fab = R.dimen.elevation_fab;
    }

    public static final class Colors {
        public static final int selectable_item_light = R.color.selectable_item_light;
        public static final int gold = R.color.gold;
        public static final int accent_gold = R.color.accent_gold;
    }

    public static final class FlavorStrings {
        public static final int learn_more = R.string.learn_more;
        public static final int facebook = R.string.facebook;
        public static final int error_share_social_networks_general = R.string.error_share_social_networks_general;
        public static final int login_not_successful = R.string.login_not_successful;
        public static final int ok = R.string.ok;
    }

    public static final class Animations {
        public static final int fab_anim = R.animator.fab_anim;
    }

    public static final class Drawables {
        public static final int img_fab_shadow_normal = R.drawable.img_fab_shadow_normal;
        public static final int img_fab_shadow_pressed = R.drawable.img_fab_shadow_pressed;
    }

    public static final class Common {
        public static final int white = R.color.white;
    }

    public static final class Fraction {
        public static final int login_logo_top_margin_percent = R.fraction.login_logo_top_margin_percent;
    }

    public static final class string {
        public static final int flavor_contentprovider_shared_files = R.string.flavor_contentprovider_shared_files;
    }

    public static final class StringIds {
        public static final int docomo_connect_error_user_already_connected_message = R.string.docomo_connect_error_user_already_connected_message;
        public static final int docomo_connect_error_user_already_connected_title = R.string.docomo_connect_error_user_already_connected_title;
        public static final int email_login_error_login_failed_message = R.string.email_login_error_login_failed_message;
        public static final int email_login_error_login_failed_title = R.string.email_login_error_login_failed_title;
        public static final int flavor_google_server_client_id = R.string.flavor_google_server_client_id;
        public static final int flavor_name = R.string.flavor_name;
        public static final int forgot_password_confirmation_message = R.string.forgot_password_confirmation_message;
        public static final int login_error_dradatro_server_generic_message = R.string.login_error_dradatro_server_generic_message;
        public static final int login_error_dradatro_server_generic_title = R.string.login_error_dradatro_server_generic_title;
        public static final int login_error_no_connection_message = R.string.login_error_no_connection_message;
        public static final int login_error_no_connection_title = R.string.login_error_no_connection_title;
        public static final int login_error_third_party_conflicting_user_message = R.string.login_error_third_party_conflicting_user_message;
        public static final int login_error_third_party_conflicting_user_title = R.string.login_error_third_party_conflicting_user_title;
        public static final int login_error_third_party_server_generic_message = R.string.login_error_third_party_server_generic_message;
        public static final int login_error_third_party_server_generic_title = R.string.login_error_third_party_server_generic_title;
        public static final int login_provider_dradatro = R.string.login_provider_dradatro;
        public static final int registration_error_dradatro_server_generic_title = R.string.registration_error_dradatro_server_generic_title;
        public static final int registration_error_user_already_exists = R.string.registration_error_user_already_exists;
        public static final int sso_only_one_account_per_device_allowed = R.string.sso_only_one_account_per_device_allowed;
        public static final int sso_use_dradatro_apps_to_add_an_account = R.string.sso_use_dradatro_apps_to_add_an_account;
    }
}
