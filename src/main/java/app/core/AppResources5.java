/*
 * Holds int constants grouped under one nested class, each name tied to a fixed value; nothing
 * here is computed or changed at runtime. Every field is a static final int with a literal
 * initializer, so it is a compile-time constant that javac copies into any class reading it.
 * Changing a value here therefore has no effect on such callers until they are recompiled.
 */
package app.core;

public final class AppResources5
{
    /**
     * Names run in alphabetical order, and values rise strictly down the list. No two constants
     * share a value, so an equality test on a value identifies a single name.
     */
    public static final class StringResources
    {
        /**
         * The abc_ entries form one unbroken run from 2131886101 to 2131886129, one step per name,
         * 29 constants in all.
         */
        public static final int abc_action_bar_home_description = 2131886101;
        public static final int abc_action_bar_up_description = 2131886102;
        public static final int abc_action_menu_overflow_description = 2131886103;
        public static final int abc_action_mode_done = 2131886104;
        public static final int abc_activity_chooser_view_see_all = 2131886105;
        public static final int abc_activitychooserview_choose_application = 2131886106;
        public static final int abc_capital_off = 2131886107;
        public static final int abc_capital_on = 2131886108;
        public static final int abc_font_family_body_1_material = 2131886109;
        public static final int abc_font_family_body_2_material = 2131886110;
        public static final int abc_font_family_button_material = 2131886111;
        public static final int abc_font_family_caption_material = 2131886112;
        public static final int abc_font_family_display_1_material = 2131886113;
        public static final int abc_font_family_display_2_material = 2131886114;
        public static final int abc_font_family_display_3_material = 2131886115;
        public static final int abc_font_family_display_4_material = 2131886116;
        public static final int abc_font_family_headline_material = 2131886117;
        public static final int abc_font_family_menu_material = 2131886118;
        public static final int abc_font_family_subhead_material = 2131886119;
        public static final int abc_font_family_title_material = 2131886120;
        public static final int abc_search_hint = 2131886121;
        public static final int abc_searchview_description_clear = 2131886122;
        public static final int abc_searchview_description_query = 2131886123;
        public static final int abc_searchview_description_search = 2131886124;
        public static final int abc_searchview_description_submit = 2131886125;
        public static final int abc_searchview_description_voice = 2131886126;
        public static final int abc_shareactionprovider_share_with = 2131886127;
        public static final int abc_shareactionprovider_share_with_application = 2131886128;
        public static final int abc_toolbar_collapse_description = 2131886129;
        /**
         * After the abc_ run the values jump from 2131886129 to 2131886224; no constant in this
         * class is assigned a number in that gap.
         */
        public static final int cm_short = 2131886224;
        /**
         * The com_facebook_ entries run without a gap from 2131886226 to 2131886248, 23 constants.
         * This leaves 2131886225, between cm_short and this run, assigned to no constant here.
         */
        public static final int com_facebook_device_auth_instructions = 2131886226;
        public static final int com_facebook_image_download_unknown_error = 2131886227;
        public static final int com_facebook_internet_permission_error_message = 2131886228;
        public static final int com_facebook_internet_permission_error_title = 2131886229;
        public static final int com_facebook_like_button_liked = 2131886230;
        public static final int com_facebook_like_button_not_liked = 2131886231;
        public static final int com_facebook_loading = 2131886232;
        public static final int com_facebook_loginview_cancel_action = 2131886233;
        public static final int com_facebook_loginview_log_in_button = 2131886234;
        public static final int com_facebook_loginview_log_in_button_continue = 2131886235;
        public static final int com_facebook_loginview_log_in_button_long = 2131886236;
        public static final int com_facebook_loginview_log_out_action = 2131886237;
        public static final int com_facebook_loginview_log_out_button = 2131886238;
        public static final int com_facebook_loginview_logged_in_as = 2131886239;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131886240;
        public static final int com_facebook_send_button_text = 2131886241;
        public static final int com_facebook_share_button_text = 2131886242;
        public static final int com_facebook_smart_device_instructions = 2131886243;
        public static final int com_facebook_smart_device_instructions_or = 2131886244;
        public static final int com_facebook_smart_login_confirmation_cancel = 2131886245;
        public static final int com_facebook_smart_login_confirmation_continue_as = 2131886246;
        public static final int com_facebook_smart_login_confirmation_title = 2131886247;
        public static final int com_facebook_tooltip_default = 2131886248;
        /**
         * From here on the values are sparse, for example 2131886454 followed by 2131886591.
         * Neighbours in the list are not adjacent numbers, so no value can be worked out from
         * another by adding an offset.
         */
        public static final int feet_short = 2131886454;
        public static final int hours = 2131886591;
        public static final int kg_short = 2131886620;
        public static final int km_short = 2131886622;
        public static final int lb_short = 2131886625;
        public static final int meter_short = 2131886668;
        public static final int miles_short = 2131886670;
        public static final int minutes = 2131886674;
        /**
         * The three notices_ constants are consecutive, from 2131886712 to 2131886714, and so are
         * pace_imperial and pace_metric at 2131886730 and 2131886731.
         */
        public static final int notices_close = 2131886712;
        public static final int notices_default_style = 2131886713;
        public static final int notices_title = 2131886714;
        public static final int pace_imperial = 2131886730;
        public static final int pace_metric = 2131886731;
        public static final int search_menu_title = 2131886919;
        public static final int seconds = 2131886921;
        /**
         * This constant holds the largest value, 2131887111, so the whole table spans 2131886101
         * to 2131887111.
         */
        public static final int status_bar_notification_info_overflow = 2131887111;
    }
}
