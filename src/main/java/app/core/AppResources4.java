/*
 * Resource ids under the names the cross-promotion list uses (AppResources4.Aux = launcher icons,
 * AppResources4.Strings = app names): each constant is the app's R id of the same name.
 */
package app.core;

import com.dradatro.android.sleepbetter.lite.R;

/**
 * Like AppResources, a holder of int resource ids in static nested groups. Every value must be
 * resolved through Resources before it is used, and the Animations group points into the
 * framework's android.R rather than the app's R.
 */
public final class AppResources4 {

    /** Launcher icons of the other apps. */
    public static final class Aux {
        /**
         * Each icon has a matching app name in Strings below, where the stem is the same apart
         * from differences such as heartrate versus heart_rate and mountain_bike versus
         * mountainbike.
         */
        public static final int ic_launcher_altimeter_lite = R.drawable.ic_launcher_altimeter_lite;
        public static final int ic_launcher_altimeter_pro = R.drawable.ic_launcher_altimeter_pro;
        public static final int ic_launcher_butt_trainer = R.drawable.ic_launcher_butt_trainer;
        public static final int ic_launcher_dradatro_lite = R.drawable.ic_launcher_dradatro_lite;
        public static final int ic_launcher_dradatro_pro = R.drawable.ic_launcher_dradatro_pro;
        public static final int ic_launcher_heartrate_lite = R.drawable.ic_launcher_heartrate_lite;
        public static final int ic_launcher_heartrate_pro = R.drawable.ic_launcher_heartrate_pro;
        public static final int ic_launcher_libra = R.drawable.ic_launcher_libra;
        public static final int ic_launcher_mountain_bike_lite = R.drawable.ic_launcher_mountain_bike_lite;
        public static final int ic_launcher_mountain_bike_pro = R.drawable.ic_launcher_mountain_bike_pro;
        public static final int ic_launcher_pullups_lite = R.drawable.ic_launcher_pullups_lite;
        public static final int ic_launcher_pullups_pro = R.drawable.ic_launcher_pullups_pro;
        public static final int ic_launcher_pushups_lite = R.drawable.ic_launcher_pushups_lite;
        public static final int ic_launcher_pushups_pro = R.drawable.ic_launcher_pushups_pro;
        public static final int ic_launcher_roadbike_lite = R.drawable.ic_launcher_roadbike_lite;
        public static final int ic_launcher_roadbike_pro = R.drawable.ic_launcher_roadbike_pro;
        public static final int ic_launcher_situps_lite = R.drawable.ic_launcher_situps_lite;
        public static final int ic_launcher_situps_pro = R.drawable.ic_launcher_situps_pro;
        public static final int ic_launcher_sixpack = R.drawable.ic_launcher_sixpack;
        /**
         * Its matching name id in Strings is sleep.
         */
        public static final int ic_launcher_sleep_better = R.drawable.ic_launcher_sleep_better;
        public static final int ic_launcher_squats_lite = R.drawable.ic_launcher_squats_lite;
        public static final int ic_launcher_squats_pro = R.drawable.ic_launcher_squats_pro;
        public static final int ic_launcher_steps = R.drawable.ic_launcher_steps;
    }

    /** Names of the other apps. */
    public static final class Strings {
        /**
         * String ids, resolved with getString. The app names come first, in the same order as the
         * icons above.
         */
        public static final int altimeter_lite = R.string.altimeter_lite;
        public static final int altimeter_pro = R.string.altimeter_pro;
        public static final int butt_trainer = R.string.butt_trainer;
        public static final int dradatro_lite = R.string.dradatro_lite;
        public static final int dradatro_pro = R.string.dradatro_pro;
        public static final int heart_rate_lite = R.string.heart_rate_lite;
        public static final int heart_rate_pro = R.string.heart_rate_pro;
        public static final int libra = R.string.libra;
        public static final int mountainbike_lite = R.string.mountainbike_lite;
        public static final int mountainbike_pro = R.string.mountainbike_pro;
        public static final int pullups_lite = R.string.pullups_lite;
        public static final int pullups_pro = R.string.pullups_pro;
        public static final int pushups_lite = R.string.pushups_lite;
        public static final int pushups_pro = R.string.pushups_pro;
        public static final int roadbike_lite = R.string.roadbike_lite;
        public static final int roadbike_pro = R.string.roadbike_pro;
        public static final int situps_lite = R.string.situps_lite;
        public static final int situps_pro = R.string.situps_pro;
        public static final int sixpack = R.string.sixpack;
        public static final int sleep = R.string.sleep;
        public static final int squats_lite = R.string.squats_lite;
        public static final int squats_pro = R.string.squats_pro;
        public static final int steps = R.string.steps;
        // texts of the share screen (SharingFragment)
        public static final int sharing_no_account_selected = R.string.sharing_no_account_selected;
        /**
         * Both facebook and no_network repeat ids held in AppResources, so editing either string
         * changes every screen that reads it.
         */
        public static final int no_network = R.string.no_network;
        public static final int sharing_failed_for_provider = R.string.sharing_failed_for_provider;
        public static final int facebook = R.string.facebook;
        public static final int sharing_started_in_background = R.string.sharing_started_in_background;
        public static final int facebook_relogin_message = R.string.facebook_relogin_message;
        public static final int facebook_login_expired = R.string.facebook_login_expired;
        public static final int share_facebook_app_not_installed_hint = R.string.share_facebook_app_not_installed_hint;
    }

    /** Colours of the notifications and toolbars. */
    public static final class Colors {
        /**
         * Colour ids, not ARGB values. Resolve them with ContextCompat.getColor before use.
         */
        public static final int primary = R.color.primary;
        public static final int status_bar_scrim = R.color.status_bar_scrim;
    }

    /** Toolbar logo of the drawer activity. */
    public static final class Drawables {
        /**
         * The holder name is logo, but it points to R.drawable.logo_sleepbetter.
         */
        public static final int logo = R.drawable.logo_sleepbetter;
    }

    /** Fade of the drawer activity's fragments. */
    public static final class Animations {
        /**
         * These are framework animations from android.R.anim, so the app ships no files for them
         * and the ids come from the platform, not the app's R.
         */
        public static final int drawer_fragment_fade_in = android.R.anim.fade_in;
        public static final int drawer_fragment_fade_out = android.R.anim.fade_out;
    }

    /** Layouts of the notification built by NotificationHelper before Jelly Bean and of the share panel. */
    public static final class Layouts {
        /**
         * Layout ids. notification is the layout for the custom notification view, and
         * fragment_sharing is the share panel's layout.
         */
        public static final int notification = R.layout.notification;
        public static final int fragment_sharing = R.layout.fragment_sharing;
    }

    /** Views of those layouts. */
    public static final class LayoutIds {
        /**
         * An icon, a title, a text and two buttons. Each id only finds its view inside the layout
         * that declares it.
         */
        public static final int notification_icon = R.id.notification_icon;
        public static final int notification_title = R.id.notification_title;
        public static final int notification_text = R.id.notification_text;
        public static final int notification_button1 = R.id.notification_button1;
        public static final int notification_button2 = R.id.notification_button2;
        // views of fragment_sharing
        public static final int fragment_sharing_image_divider = R.id.fragment_sharing_image_divider;
        public static final int fragment_sharing_apps_container = R.id.fragment_sharing_apps_container;
        public static final int fragment_sharing_switch_twitter = R.id.fragment_sharing_switch_twitter;
        public static final int fragment_sharing_switch_facebook = R.id.fragment_sharing_switch_facebook;
        public static final int fragment_sharing_loading_container = R.id.fragment_sharing_loading_container;
        public static final int fragment_sharing_facebook_account_name = R.id.fragment_sharing_facebook_account_name;
        public static final int fragment_sharing_twitter_account_name = R.id.fragment_sharing_twitter_account_name;
        // views of the drawer activity
        public static final int activity_material_drawer_toolbar = R.id.activity_material_drawer_toolbar;
        public static final int activity_material_drawer_fragment = R.id.activity_material_drawer_fragment;
    }

    /** Layouts of screens. */
    public static final class LayoutRes2 {
        /**
         * One layout for the sharing screen and one for the promo code popup.
         */
        public static final int activity_sharing = R.layout.activity_sharing;
        public static final int popup_redeem_promo = R.layout.popup_redeem_promo;
    }

    /** Views of those layouts. */
    public static final class IdRes {
        /**
         * The sharing screen's views, before the popup's views.
         */
        public static final int activity_sharing_share_layout = R.id.activity_sharing_share_layout;
        public static final int share_layout_dim = R.id.share_layout_dim;
        public static final int share_layout_panel = R.id.share_layout_panel;
        public static final int share_layout_image = R.id.share_layout_image;
        public static final int share_layout_close = R.id.share_layout_close;
        // views of popup_redeem_promo
        public static final int popup_redeem_promo_submit = R.id.popup_redeem_promo_submit;
        /**
         * The popup's code field and its text of active features.
         */
        public static final int popup_redeem_promo_edt_code = R.id.popup_redeem_promo_edt_code;
        public static final int popup_redeem_promo_active_features_txt = R.id.popup_redeem_promo_active_features_txt;
    }
}
