/*
 * Resource ids under the holder names the app.core views use (AppResources.Styleable,
 * ImageResources = dimensions, Colors, Animations = animators, Drawables): each constant is the
 * app's R id of the same name. Other users of this holder may add their groups here.
 */
package app.core;

import com.dradatro.android.sleepbetter.lite.R;

/**
 * Declares no members of its own, only static nested groups of constants, and callers reach them
 * as AppResources.Group.name. Every value is an int resource id, except the one int[] in
 * Styleable, so it has to be resolved through a Context or Resources before it can be used as
 * text, colour, size or view.
 */
public final class AppResources {

    /**
     * The holder for the floating action button's custom attributes, used when reading them from
     * XML.
     */
    public static final class Styleable {
        /**
         * The attribute array passed to obtainStyledAttributes. Assigning it copies the reference,
         * not the array, so both names point to one array object and writing into it through
         * either name changes both.
         */
        public static final int[] FloatingActionButton = R.styleable.FloatingActionButton;
        /**
         * Each FloatingActionButton_* value is an index into the array above, and into the
         * TypedArray that obtainStyledAttributes returns for it, not an attribute id. For example,
         * getColor(FloatingActionButton_backgroundColor, fallback) on that TypedArray reads the
         * backgroundColor attribute.
         */
        public static final int FloatingActionButton_iconSrc = R.styleable.FloatingActionButton_iconSrc;
        public static final int FloatingActionButton_size = R.styleable.FloatingActionButton_size;
        public static final int FloatingActionButton_backgroundColor = R.styleable.FloatingActionButton_backgroundColor;
        public static final int FloatingActionButton_iconColor = R.styleable.FloatingActionButton_iconColor;
    }

    /**
     * Despite the group name, every entry here is an R.dimen id. Resources.getDimensionPixelSize
     * or getDimension turns it into pixels for the current screen density.
     */
    public static final class ImageResources {
        public static final int floating_action_button_size_normal = R.dimen.floating_action_button_size_normal;
        public static final int floating_action_button_size_small = R.dimen.floating_action_button_size_small;
        public static final int floating_action_button_icon_size = R.dimen.floating_action_button_icon_size;
        public static final int elevation_fab = R.dimen.elevation_fab;
        /**
         * A dimension id like the rest of the group, even though its name points to the sharing
         * screen rather than the floating action button.
         */
        public static final int sharing_fragment_image_size = R.dimen.sharing_fragment_image_size;
    }

    /**
     * These are R.color ids, not ARGB values. Passing one straight to a setter that expects a
     * colour would paint with the id's number, so each must be resolved first, for example with
     * ContextCompat.getColor.
     */
    public static final class Colors {
        public static final int selectable_item_light = R.color.selectable_item_light;
        public static final int gold = R.color.gold;
        public static final int accent_gold = R.color.accent_gold;
        public static final int primary = R.color.primary;
        public static final int black_80_percent = R.color.black_80_percent;
        /**
         * Still only the id of a colour resource, so it has to be resolved like the others before
         * use.
         */
        public static final int transparent = R.color.transparent;
    }

    /**
     * The raw resource is stored as a plain file, and
     * Resources.openRawResource(goldsections_metadata) returns an InputStream over its bytes.
     */
    public static final class Raw {
        public static final int goldsections_metadata = R.raw.goldsections_metadata;
    }

    /**
     * Text ids for the units, the gold purchase errors, analytics setup, permission dialogs and
     * the promo code dialog. Resolve each one with getString.
     */
    public static final class FlavorStrings {
        /**
         * Short unit labels in pairs, km with miles and celsius with fahrenheit.
         */
        public static final int km_short = R.string.km_short;
        public static final int miles_short = R.string.miles_short;
        public static final int celsius_short = R.string.celsius_short;
        public static final int fahrenheit_short = R.string.fahrenheit_short;
        public static final int learn_more = R.string.learn_more;
        /**
         * The same R.string.facebook id also appears as AppResources.Strings.facebook and
         * AppResources4.Strings.facebook, so changing that one string changes it under all three
         * names.
         */
        public static final int facebook = R.string.facebook;
        public static final int error_share_social_networks_general = R.string.error_share_social_networks_general;
        public static final int login_not_successful = R.string.login_not_successful;
        public static final int ok = R.string.ok;
        /**
         * The gold errors come in title and message pairs that share a stem, for example
         * server_unavailable_title with server_unavailable_message.
         */
        public static final int gold_error_server_unavailable_title = R.string.gold_error_server_unavailable_title;
        public static final int gold_error_server_unavailable_message = R.string.gold_error_server_unavailable_message;
        public static final int gold_error_no_network_title = R.string.gold_error_no_network_title;
        public static final int gold_error_no_network_message = R.string.gold_error_no_network_message;
        public static final int gold_error_already_purchased_title = R.string.gold_error_already_purchased_title;
        public static final int gold_error_already_purchased_message = R.string.gold_error_already_purchased_message;
        public static final int gold_error_already_purchased_other_user_title = R.string.gold_error_already_purchased_other_user_title;
        public static final int gold_error_already_purchased_other_user_message = R.string.gold_error_already_purchased_other_user_message;
        /**
         * This title has no message with the same stem. The message that follows it is
         * gold_error_not_verified_message.
         */
        public static final int gold_error_purchase_verification_failed_title = R.string.gold_error_purchase_verification_failed_title;
        public static final int gold_error_not_verified_message = R.string.gold_error_not_verified_message;
        public static final int gold_error_purchase_failed_title = R.string.gold_error_purchase_failed_title;
        public static final int gold_error_purchase_failed_message = R.string.gold_error_purchase_failed_message;
        public static final int gold_purchase_confirm_dialog_title = R.string.gold_purchase_confirm_dialog_title;
        public static final int gold_purchase_confirm_dialog_description = R.string.gold_purchase_confirm_dialog_description;
        public static final int gold_verifying_purchase_title = R.string.gold_verifying_purchase_title;
        public static final int gold_verifying_purchase_message = R.string.gold_verifying_purchase_message;
        /**
         * The staging and live analytics ids are two separate string resources. Only the id of
         * each is held here, never the text.
         */
        public static final int flavor_google_analytics_id_staging = R.string.flavor_google_analytics_id_staging;
        public static final int flavor_google_analytics_id_live = R.string.flavor_google_analytics_id_live;
        /**
         * The only entry in this group whose name differs from its R name: the holder name has no
         * suffix, while the R string ends in _lite.
         */
        public static final int flavor_google_analytics_app_name = R.string.flavor_google_analytics_app_name_lite;
        public static final int settings = R.string.settings;
        /**
         * The permission dialogs mostly come as a title plus a message per permission. GPS adds
         * further messages and a snackbar text.
         */
        public static final int dialog_permission_show_permission_overview = R.string.dialog_permission_show_permission_overview;
        public static final int dialog_permission_gps_title = R.string.dialog_permission_gps_title;
        public static final int dialog_permission_gps_message = R.string.dialog_permission_gps_message;
        public static final int dialog_permission_gps_sleep_message = R.string.dialog_permission_gps_sleep_message;
        public static final int dialog_permission_gps_sleep_snackbar = R.string.dialog_permission_gps_sleep_snackbar;
        public static final int dialog_permission_gps_libra_message = R.string.dialog_permission_gps_libra_message;
        public static final int dialog_permission_storage_title_photos = R.string.dialog_permission_storage_title_photos;
        public static final int dialog_permission_storage_message_photos = R.string.dialog_permission_storage_message_photos;
        public static final int dialog_permission_storage_title = R.string.dialog_permission_storage_title;
        public static final int dialog_permission_storage_message = R.string.dialog_permission_storage_message;
        public static final int dialog_permission_mic_title = R.string.dialog_permission_mic_title;
        public static final int dialog_permission_mic_message = R.string.dialog_permission_mic_message;
        public static final int dialog_permission_get_accounts_google_login_title = R.string.dialog_permission_get_accounts_google_login_title;
        public static final int dialog_permission_get_accounts_google_login_message = R.string.dialog_permission_get_accounts_google_login_message;
        public static final int dialog_permission_get_accounts_google_fit_title = R.string.dialog_permission_get_accounts_google_fit_title;
        public static final int dialog_permission_get_accounts_google_fit_message = R.string.dialog_permission_get_accounts_google_fit_message;
        public static final int dialog_permission_get_calendar_title = R.string.dialog_permission_get_calendar_title;
        public static final int dialog_permission_get_calendar_message = R.string.dialog_permission_get_calendar_message;
        /**
         * As with the gold errors, the title and message names differ here: the title has
         * get_doze_mode and the message has doze_mode.
         */
        public static final int dialog_permission_get_doze_mode_title = R.string.dialog_permission_get_doze_mode_title;
        public static final int dialog_permission_doze_mode_message = R.string.dialog_permission_doze_mode_message;
        public static final int dialog_permission_camera_heartrate_title = R.string.dialog_permission_camera_heartrate_title;
        public static final int dialog_permission_camera_heartrate_message = R.string.dialog_permission_camera_heartrate_message;
        public static final int dialog_permission_media_title = R.string.dialog_permission_media_title;
        public static final int dialog_permission_media_message = R.string.dialog_permission_media_message;
        // texts of the promo code dialog (PromoCodeDialog)
        public static final int no_network = R.string.no_network;
        /**
         * no_network is the same R.string.no_network id as AppResources4.Strings.no_network, so
         * both places show one text.
         */
        public static final int network_error = R.string.network_error;
        public static final int network_error_server = R.string.network_error_server;
        public static final int promocode_validating = R.string.promocode_validating;
        public static final int promocode_input_hint = R.string.promocode_input_hint;
        public static final int error_redeem_promocode_title = R.string.error_redeem_promocode_title;
        public static final int promocode_unknown = R.string.promocode_unknown;
        public static final int promocode_used = R.string.promocode_used;
        public static final int promocode_invalid = R.string.promocode_invalid;
        public static final int dialog_promocode_top = R.string.dialog_promocode_top;
        public static final int dialog_promocode_bot = R.string.dialog_promocode_bot;
        public static final int gold_membership = R.string.gold_membership;
        public static final int settings_promo_code = R.string.settings_promo_code;
        /**
         * The last id of the promo code dialog's group.
         */
        public static final int valid_until = R.string.valid_until;
    }

    /**
     * fab_anim is an R.animator resource. AnimatorInflater loads it, while
     * AnimationUtils.loadAnimation only takes R.anim resources.
     */
    public static final class Animations {
        public static final int fab_anim = R.animator.fab_anim;
    }

    /**
     * Drawable ids, which are loaded with ContextCompat.getDrawable or set directly as resources
     * on views.
     */
    public static final class Drawables {
        /**
         * A normal and a pressed shadow for the floating action button, held as two separate
         * drawables.
         */
        public static final int img_fab_shadow_normal = R.drawable.img_fab_shadow_normal;
        public static final int img_fab_shadow_pressed = R.drawable.img_fab_shadow_pressed;
        public static final int ic_action_reload = R.drawable.ic_action_reload;
        public static final int ic_action_twitter = R.drawable.ic_action_twitter;
        public static final int ic_stat_notification = R.drawable.ic_stat_notification;
        public static final int mandatory_login_background = R.drawable.mandatory_login_background;
    }

    /**
     * Holds a single colour id, which must be resolved like those in Colors.
     */
    public static final class Common {
        public static final int white = R.color.white;
    }

    /**
     * Resources.getFraction(id, base, pbase) reads this value: a value written with % scales base,
     * one written with %p scales pbase.
     */
    public static final class Fraction {
        public static final int login_logo_top_margin_percent = R.fraction.login_logo_top_margin_percent;
    }

    /**
     * The only group with a lower-case name. It holds one string id.
     */
    public static final class string {
        public static final int flavor_contentprovider_shared_files = R.string.flavor_contentprovider_shared_files;
    }

    /**
     * Text ids for the login, registration and single-sign-on errors and notes, plus two flavour
     * strings. Each must go through getString.
     */
    public static final class StringIds {
        /**
         * The login errors here also come as title and message pairs with a shared stem.
         */
        public static final int docomo_connect_error_user_already_connected_message = R.string.docomo_connect_error_user_already_connected_message;
        public static final int docomo_connect_error_user_already_connected_title = R.string.docomo_connect_error_user_already_connected_title;
        public static final int email_login_error_login_failed_message = R.string.email_login_error_login_failed_message;
        public static final int email_login_error_login_failed_title = R.string.email_login_error_login_failed_title;
        /**
         * This is the id of the string resource. The client id itself is only available by
         * resolving it with getString.
         */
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
        /**
         * This registration title has no message with the same stem in this group.
         */
        public static final int registration_error_dradatro_server_generic_title = R.string.registration_error_dradatro_server_generic_title;
        public static final int registration_error_email = R.string.registration_error_email;
        public static final int registration_error_user_already_exists = R.string.registration_error_user_already_exists;
        public static final int sso_only_one_account_per_device_allowed = R.string.sso_only_one_account_per_device_allowed;
        public static final int sso_use_dradatro_apps_to_add_an_account = R.string.sso_use_dradatro_apps_to_add_an_account;
    }

    /** Texts of the sharing service's notifications. */
    public static final class Strings {
        public static final int facebook = R.string.facebook;
        public static final int twitter = R.string.twitter;
        public static final int sharing_in_progress = R.string.sharing_in_progress;
        public static final int sharing_in_progress_for_provider = R.string.sharing_in_progress_for_provider;
        public static final int sharing_error_title = R.string.sharing_error_title;
        public static final int network_error_occured = R.string.network_error_occured;
        public static final int sharing_not_completed = R.string.sharing_not_completed;
        public static final int sharing_failed_for_provider = R.string.sharing_failed_for_provider;
        public static final int sharing_succeeded_for_provider = R.string.sharing_succeeded_for_provider;
        public static final int sharing_success = R.string.sharing_success;
        public static final int retry = R.string.retry;
        public static final int open_post = R.string.open_post;
        public static final int simple_dialog_button_ok = R.string.simple_dialog_button_ok;
        /**
         * The group also holds this flavour string and the photo picker's three error texts.
         */
        public static final int flavor_contentprovider_photo = R.string.flavor_contentprovider_photo;
        public static final int photo_picker_error_image_too_small = R.string.photo_picker_error_image_too_small;
        public static final int photo_picker_error_image_load = R.string.photo_picker_error_image_load;
        public static final int photo_picker_error_image_crop = R.string.photo_picker_error_image_crop;
    }

    /** Login screen layout and sizes. */
    public static final class Layout {
        /**
         * The same R.layout.activity_login id as Layout2.activity_login, so both names inflate one
         * layout.
         */
        public static final int activity_login = R.layout.activity_login;
    }

    public static final class Dimens {
        /**
         * A dimension id. getDimension turns it into a float in pixels.
         */
        public static final int login_form_translation_y = R.dimen.login_form_translation_y;
    }

    /** Layouts and view ids the login screen's binding maps. */
    public static final class Layout2 {
        /**
         * Layout ids for inflating or setContentView. Each is distinct, apart from activity_login,
         * which repeats Layout.activity_login.
         */
        public static final int login_buttons = R.layout.login_buttons;
        public static final int include_whats_new_content = R.layout.include_whats_new_content;
        public static final int include_whats_new_controls = R.layout.include_whats_new_controls;
        public static final int activity_marketing_consent_default = R.layout.activity_marketing_consent_default;
        public static final int activity_user_additional_info = R.layout.activity_user_additional_info;
        public static final int include_terms_of_service_content = R.layout.include_terms_of_service_content;
        public static final int activity_updated_terms_of_service = R.layout.activity_updated_terms_of_service;
        public static final int activity_terms_of_service = R.layout.activity_terms_of_service;
        public static final int fragment_email_login = R.layout.fragment_email_login;
        public static final int activity_registration = R.layout.activity_registration;
        public static final int activity_login = R.layout.activity_login;
        public static final int activity_marketing_consent_custom = R.layout.activity_marketing_consent_custom;
    }

    /**
     * View ids, as passed to findViewById in the layouts that contain them.
     */
    public static final class Ids {
        public static final int background_image = R.id.background_image;
        public static final int background_video = R.id.background_video;
        public static final int login_mandatory_title = R.id.login_mandatory_title;
        public static final int login_mandatory_description = R.id.login_mandatory_description;
        public static final int rt_login_button_container = R.id.rt_login_button_container;
        public static final int rt_login_have_an_account_container = R.id.rt_login_have_an_account_container;
        public static final int rt_login_remind_me_later_container = R.id.rt_login_remind_me_later_container;
        public static final int logo = R.id.logo;
        public static final int reveal = R.id.reveal;
        public static final int login_fragment_container = R.id.login_fragment_container;
        public static final int progress = R.id.progress;
        public static final int guideline_end = R.id.guideline_end;
        public static final int guideline_start = R.id.guideline_start;
        /**
         * These four ids have the same names as the view fields of AbstractSettingsBinding, in
         * camel case.
         */
        public static final int fragment_whats_new_got_it_button = R.id.fragment_whats_new_got_it_button;
        public static final int fragment_whats_new_left_right_button_container = R.id.fragment_whats_new_left_right_button_container;
        public static final int fragment_whats_new_left_button = R.id.fragment_whats_new_left_button;
        public static final int fragment_whats_new_right_button = R.id.fragment_whats_new_right_button;
    }

    /**
     * Two layout ids, for a dialog and for a drawer divider row.
     */
    public static final class LayoutRes2 {
        public static final int dradatro_dialog = R.layout.dradatro_dialog;
        public static final int list_item_drawer_divider = R.layout.list_item_drawer_divider;
    }

    /**
     * Despite the group name, this holds a view id, not a layout id.
     */
    public static final class LayoutIds {
        public static final int flipper = R.id.flipper;
    }
}
