/*
 * Holds integer resource ids as compile-time constants, grouped by resource kind into nested
 * classes for booleans, ids and layouts. Of the shown files, only BuildFlags reads one: it passes
 * Bool.flavor_development_build to Resources.getBoolean. Lookups go by number, not by name, so
 * each value must equal the id that the packaged resources give that name. Because the fields are
 * static final ints with constant initializers, Java copies their values into each class that uses
 * them at compile time, so a changed value reaches only callers that are recompiled.
 */
package app.core;

public final class ResourceIds3 {
  /**
   * Ids here are only for boolean lookups such as Resources.getBoolean. Their values run from
   * 2131034112 to 2131034122 and do not overlap the ranges of Id or Layout2, so a number from one
   * group never equals one from another.
   */
  public static final class Bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;

    public static final int abc_allow_stacked_button_bar = 2131034113;

    public static final int abc_config_actionMenuItemAllCaps = 2131034114;

    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034115;

    /**
     * Read by BuildFlags.isDevelopmentBuild; if this number matches no boolean resource in the
     * installed package, Resources.getBoolean throws Resources.NotFoundException rather than
     * returning a default.
     */
    public static final int flavor_development_build = 2131034116;

    /**
     * DeviceUtil.isTablet and isLandscapeTablet don't read these ids; they work out their answers
     * from the configuration's smallest screen width and orientation.
     */
    public static final int is_tablet = 2131034120;

    public static final int is_tablet_big = 2131034121;

    public static final int is_tablet_landscape = 2131034122;
  }

  /**
   * Values rise down the list but skip numbers, for example 2131427333 is followed by 2131427336,
   * so no code may derive one id from another by adding an offset. All values are distinct
   * compile-time constants, so they can serve as switch case labels without duplicate-label
   * errors. Passed to View.findViewById, an id that no view in the searched hierarchy carries
   * yields null, not an exception, so callers must check the result.
   */
  public static final class Id {
    public static final int ALT = 2131427328;

    public static final int CTRL = 2131427329;

    public static final int FUNCTION = 2131427330;

    public static final int META = 2131427331;

    public static final int SHIFT = 2131427332;

    public static final int SYM = 2131427333;

    public static final int action0 = 2131427336;

    public static final int action_bar = 2131427337;

    public static final int action_bar_activity_content = 2131427338;

    public static final int action_bar_container = 2131427339;

    public static final int action_bar_root = 2131427340;

    public static final int action_bar_spinner = 2131427341;

    public static final int action_bar_subtitle = 2131427342;

    public static final int action_bar_title = 2131427343;

    public static final int action_container = 2131427344;

    public static final int action_context_bar = 2131427345;

    public static final int action_divider = 2131427346;

    public static final int action_image = 2131427347;

    public static final int action_menu_divider = 2131427348;

    public static final int action_menu_presenter = 2131427349;

    public static final int action_mode_bar = 2131427350;

    public static final int action_mode_bar_stub = 2131427351;

    public static final int action_mode_close_button = 2131427352;

    public static final int action_text = 2131427355;

    public static final int actions = 2131427356;

    public static final int activity_chooser_view_content = 2131427369;

    public static final int add = 2131427484;

    public static final int alertTitle = 2131427487;

    public static final int always = 2131427491;

    public static final int async = 2131427493;

    public static final int beginning = 2131427500;

    public static final int blocking = 2131427503;

    public static final int bottom = 2131427504;

    public static final int buttonPanel = 2131427517;

    public static final int cancel_action = 2131427521;

    public static final int checkbox = 2131427531;

    public static final int chronometer = 2131427532;

    public static final int collapseActionView = 2131427536;

    public static final int contentPanel = 2131427544;

    public static final int custom = 2131427550;

    public static final int customPanel = 2131427551;

    public static final int dataBinding = 2131427553;

    public static final int decor_content_parent = 2131427554;

    public static final int default_activity_button = 2131427555;

    public static final int disableHome = 2131427601;

    public static final int edit_query = 2131427614;

    public static final int end = 2131427617;

    public static final int end_padder = 2131427618;

    public static final int expand_activities_button = 2131427624;

    public static final int expanded_menu = 2131427625;

    public static final int forever = 2131427644;

    public static final int home = 2131428105;

    public static final int homeAsUp = 2131428106;

    public static final int icon = 2131428109;

    public static final int icon_group = 2131428112;

    public static final int ifRoom = 2131428114;

    public static final int image = 2131428115;

    public static final int info = 2131428135;

    public static final int italic = 2131428138;

    public static final int line1 = 2131428150;

    public static final int line3 = 2131428151;

    public static final int listMode = 2131428154;

    public static final int list_item = 2131428156;

    public static final int media_actions = 2131428247;

    public static final int message = 2131428273;

    public static final int middle = 2131428274;

    public static final int multiply = 2131428280;

    public static final int never = 2131428282;

    public static final int none = 2131428284;

    public static final int normal = 2131428285;

    public static final int notification_background = 2131428286;

    public static final int notification_main_column = 2131428290;

    public static final int notification_main_column_container = 2131428291;

    public static final int onAttachStateChangeListener = 2131428297;

    public static final int onDateChanged = 2131428298;

    public static final int parentPanel = 2131428305;

    public static final int progress_circular = 2131428365;

    public static final int progress_horizontal = 2131428366;

    public static final int radio = 2131428370;

    public static final int right_icon = 2131428377;

    public static final int right_side = 2131428378;

    public static final int root = 2131428379;

    public static final int screen = 2131428389;

    public static final int scrollIndicatorDown = 2131428391;

    public static final int scrollIndicatorUp = 2131428392;

    public static final int scrollView = 2131428393;

    public static final int search_badge = 2131428397;

    public static final int search_bar = 2131428398;

    public static final int search_button = 2131428399;

    public static final int search_close_btn = 2131428401;

    public static final int search_edit_frame = 2131428402;

    public static final int search_go_btn = 2131428404;

    public static final int search_mag_icon = 2131428407;

    public static final int search_plate = 2131428408;

    public static final int search_src_text = 2131428410;

    public static final int search_voice_btn = 2131428412;

    public static final int select_dialog_listview = 2131428417;

    public static final int shortcut = 2131428438;

    public static final int showCustom = 2131428439;

    public static final int showHome = 2131428440;

    public static final int showTitle = 2131428441;

    public static final int spacer = 2131428459;

    public static final int split_action_bar = 2131428462;

    public static final int src_atop = 2131428465;

    public static final int src_in = 2131428466;

    public static final int src_over = 2131428467;

    public static final int status_bar_latest_event_content = 2131428470;

    public static final int submenuarrow = 2131428472;

    public static final int submit_area = 2131428473;

    public static final int tabMode = 2131428477;

    public static final int tag_transition_group = 2131428478;

    public static final int text = 2131428480;

    public static final int text2 = 2131428481;

    public static final int textSpacerNoButtons = 2131428482;

    public static final int textSpacerNoTitle = 2131428483;

    public static final int textWatcher = 2131428488;

    public static final int time = 2131428495;

    public static final int title = 2131428498;

    public static final int titleDividerNoCustom = 2131428499;

    public static final int title_template = 2131428500;

    public static final int toolbar = 2131428502;

    public static final int top = 2131428504;

    public static final int topPanel = 2131428507;

    public static final int uniform = 2131428523;

    public static final int up = 2131428526;

    public static final int useLogo = 2131428527;

    public static final int withText = 2131428604;

    public static final int wrap_content = 2131428606;
  }

  /**
   * Ids for layout resources, for inflation calls such as LayoutInflater.inflate or
   * Activity.setContentView. Values rise from 2131558400 to 2131558671 but are not contiguous, so
   * each must be looked up by its field; an id with no matching layout makes inflation throw
   * Resources.NotFoundException.
   */
  public static final class Layout2 {
    public static final int abc_action_bar_title_item = 2131558400;

    public static final int abc_action_bar_up_container = 2131558401;

    public static final int abc_action_menu_item_layout = 2131558402;

    public static final int abc_action_menu_layout = 2131558403;

    public static final int abc_action_mode_bar = 2131558404;

    public static final int abc_action_mode_close_item_material = 2131558405;

    public static final int abc_activity_chooser_view = 2131558406;

    public static final int abc_activity_chooser_view_list_item = 2131558407;

    public static final int abc_alert_dialog_button_bar_material = 2131558408;

    public static final int abc_alert_dialog_material = 2131558409;

    public static final int abc_alert_dialog_title_material = 2131558410;

    public static final int abc_dialog_title_material = 2131558411;

    public static final int abc_expanded_menu_layout = 2131558412;

    public static final int abc_list_menu_item_checkbox = 2131558413;

    public static final int abc_list_menu_item_icon = 2131558414;

    public static final int abc_list_menu_item_layout = 2131558415;

    public static final int abc_list_menu_item_radio = 2131558416;

    public static final int abc_popup_menu_header_item_layout = 2131558417;

    public static final int abc_popup_menu_item_layout = 2131558418;

    public static final int abc_screen_content_include = 2131558419;

    public static final int abc_screen_simple = 2131558420;

    public static final int abc_screen_simple_overlay_action_mode = 2131558421;

    public static final int abc_screen_toolbar = 2131558422;

    public static final int abc_search_dropdown_item_icons_2line = 2131558423;

    public static final int abc_search_view = 2131558424;

    public static final int abc_select_dialog_material = 2131558425;

    public static final int activity_webview_redirect = 2131558461;

    public static final int include_toolbar = 2131558572;

    public static final int include_toolbar_binding = 2131558573;

    public static final int notification_action = 2131558615;

    public static final int notification_action_tombstone = 2131558616;

    public static final int notification_media_action = 2131558617;

    public static final int notification_media_cancel_action = 2131558618;

    public static final int notification_template_big_media = 2131558619;

    public static final int notification_template_big_media_narrow = 2131558621;

    public static final int notification_template_custom_big = 2131558623;

    public static final int notification_template_icon_group = 2131558624;

    public static final int notification_template_media = 2131558626;

    public static final int notification_template_part_chronometer = 2131558628;

    public static final int notification_template_part_time = 2131558629;

    public static final int select_dialog_item_material = 2131558662;

    public static final int select_dialog_multichoice_material = 2131558663;

    public static final int select_dialog_singlechoice_material = 2131558664;

    public static final int support_simple_spinner_dropdown_item = 2131558671;
  }
}
