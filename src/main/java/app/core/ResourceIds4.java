/*
 * Holds integer resource identifiers as static int fields, grouped by kind into three nested
 * holder classes for drawables, view ids and layouts. Nothing is computed or looked up here;
 * callers read a field and pass the int wherever an identifier is expected. Within each holder the
 * values rise in declaration order and share one high half (0x7f08, 0x7f0b or 0x7f0d), so values
 * from different holders never coincide. Each holder mixes compile-time constants with one blank
 * final that its own static block assigns.
 */
package app.core;

/**
 * The outer class has no fields or methods of its own and is final, so it acts only as a
 * namespace; the holders are static nested classes and never need an instance of it.
 */
public final class ResourceIds4 {

	/**
	 * Each field initialized in its declaration is a compile-time constant, which the Java
	 * compiler copies into every class that reads it, so a value changed here only reaches callers
	 * once they are recompiled too.
	 */
	public static final class Drawable2 {
		
		/**
		 * The first run has no gaps: the 83 fields from here to abc_vector_test go from 0x7f080007
		 * to 0x7f080059, and 0x59 minus 0x07 is 82 steps for 83 entries.
		 */
		public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
		public static final int abc_action_bar_item_background_material = 0x7f080008;
		public static final int abc_btn_borderless_material = 0x7f080009;
		public static final int abc_btn_check_material = 0x7f08000a;
		public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;
		public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;
		public static final int abc_btn_colored_material = 0x7f08000d;
		public static final int abc_btn_default_mtrl_shape = 0x7f08000e;
		public static final int abc_btn_radio_material = 0x7f08000f;
		public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080010;
		public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080011;
		/**
		 * The two switch entries end in _00001 and _00012 yet hold the adjacent values 0x7f080012
		 * and 0x7f080013, so digits in a name say nothing about the value.
		 */
		public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080012;
		public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080013;
		public static final int abc_cab_background_internal_bg = 0x7f080014;
		public static final int abc_cab_background_top_material = 0x7f080015;
		public static final int abc_cab_background_top_mtrl_alpha = 0x7f080016;
		public static final int abc_control_background_material = 0x7f080017;
		public static final int abc_dialog_material_background = 0x7f080018;
		public static final int abc_edit_text_material = 0x7f080019;
		public static final int abc_ic_ab_back_material = 0x7f08001a;
		public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001b;
		public static final int abc_ic_clear_material = 0x7f08001c;
		public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001d;
		public static final int abc_ic_go_search_api_material = 0x7f08001e;
		public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001f;
		public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080020;
		public static final int abc_ic_menu_overflow_material = 0x7f080021;
		public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080022;
		public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080023;
		public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080024;
		public static final int abc_ic_search_api_material = 0x7f080025;
		public static final int abc_ic_star_black_16dp = 0x7f080026;
		public static final int abc_ic_star_black_36dp = 0x7f080027;
		public static final int abc_ic_star_black_48dp = 0x7f080028;
		public static final int abc_ic_star_half_black_16dp = 0x7f080029;
		public static final int abc_ic_star_half_black_36dp = 0x7f08002a;
		public static final int abc_ic_star_half_black_48dp = 0x7f08002b;
		public static final int abc_ic_voice_search_api_material = 0x7f08002c;
		public static final int abc_item_background_holo_dark = 0x7f08002d;
		public static final int abc_item_background_holo_light = 0x7f08002e;
		public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
		public static final int abc_list_focused_holo = 0x7f080030;
		public static final int abc_list_longpressed_holo = 0x7f080031;
		public static final int abc_list_pressed_holo_dark = 0x7f080032;
		public static final int abc_list_pressed_holo_light = 0x7f080033;
		public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
		public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
		public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
		public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
		public static final int abc_list_selector_holo_dark = 0x7f080038;
		public static final int abc_list_selector_holo_light = 0x7f080039;
		public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;

		/**
		 * The blank line above is not a break in the numbering: 0x7f08003a is followed directly by
		 * 0x7f08003b, and the blank line before abc_text_select_handle_right_mtrl_dark likewise
		 * sits between 0x7f080051 and 0x7f080052.
		 */
		public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
		public static final int abc_ratingbar_indicator_material = 0x7f08003c;
		public static final int abc_ratingbar_material = 0x7f08003d;
		public static final int abc_ratingbar_small_material = 0x7f08003e;
		public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
		public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
		public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
		public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
		public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
		public static final int abc_seekbar_thumb_material = 0x7f080044;
		public static final int abc_seekbar_tick_mark_material = 0x7f080045;
		public static final int abc_seekbar_track_material = 0x7f080046;
		public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
		public static final int abc_spinner_textfield_background_material = 0x7f080048;
		public static final int abc_switch_thumb_material = 0x7f080049;
		public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
		public static final int abc_tab_indicator_material = 0x7f08004b;
		public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
		public static final int abc_text_cursor_material = 0x7f08004d;
		public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
		public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
		public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
		public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
				
		public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
		public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
		public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
		public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
		public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
		public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
		public static final int abc_textfield_search_material = 0x7f080058;
		public static final int abc_vector_test = 0x7f080059;
		/**
		 * Declared with no initializer, this blank final is not a compile-time constant: other
		 * classes read it at run time, the first such read runs Drawable2's static initializer,
		 * and unlike the fields around it, it cannot be a switch case label or an annotation
		 * element.
		 */
		public static final int default_small_notification_icon;
		/**
		 * After abc_vector_test the values jump from 0x7f080059 to 0x7f0802fc, and the
		 * notification entries then run without gaps up to 0x7f080307, twelve entries for eleven
		 * steps.
		 */
		public static final int notification_action_background = 0x7f0802fc;
		public static final int notification_bg = 0x7f0802fd;
		public static final int notification_bg_low = 0x7f0802fe;
		public static final int notification_bg_low_normal = 0x7f0802ff;
		public static final int notification_bg_low_pressed = 0x7f080300;
		public static final int notification_bg_normal = 0x7f080301;
		public static final int notification_bg_normal_pressed = 0x7f080302;
		public static final int notification_icon_background = 0x7f080303;
		public static final int notification_template_icon_bg = 0x7f080304;
		public static final int notification_template_icon_low_bg = 0x7f080305;
		public static final int notification_tile_bg = 0x7f080306;
		public static final int notify_panel_notification_icon_bg = 0x7f080307;
		/**
		 * Another jump follows; the two tooltip entries, 0x7f080373 and 0x7f080374, are the
		 * highest drawable values in the class.
		 */
		public static final int tooltip_frame_dark = 0x7f080373;
		public static final int tooltip_frame_light = 0x7f080374;
		
		static {
			// A blank final must be assigned exactly once, so adding a second assignment or
			// removing this one breaks compilation; 0x7f08009d lies in the gap between 0x7f080059
			// and 0x7f0802fc, where no other drawable value in this class sits, so it duplicates
			// none of them.
			default_small_notification_icon = 0x7f08009d;
		}
	}
	
	/**
	 * View ids all start with 0x7f0b, but unlike the first drawable run they have gaps from the
	 * start: after SYM at 0x7f0b0005 the next value is 0x7f0b0008, so a field's value cannot be
	 * inferred from its place in the list.
	 */
	public static final class Id {
		/**
		 * ALT, CTRL, FUNCTION, META, SHIFT and SYM take the six consecutive values 0x7f0b0000
		 * through 0x7f0b0005, the lowest in this holder.
		 */
		public static final int ALT = 0x7f0b0000;
		
		public static final int CTRL = 0x7f0b0001;
		public static final int FUNCTION = 0x7f0b0002;
		public static final int META = 0x7f0b0003;
		public static final int SHIFT = 0x7f0b0004;
		public static final int SYM = 0x7f0b0005;
		public static final int action0 = 0x7f0b0008;
		public static final int action_bar = 0x7f0b0009;
		public static final int action_bar_activity_content = 0x7f0b000a;
		public static final int action_bar_container = 0x7f0b000b;
		public static final int action_bar_root = 0x7f0b000c;
		public static final int action_bar_spinner = 0x7f0b000d;
		public static final int action_bar_subtitle = 0x7f0b000e;
		public static final int action_bar_title = 0x7f0b000f;
		public static final int action_container = 0x7f0b0010;
		public static final int action_context_bar = 0x7f0b0011;
		public static final int action_divider = 0x7f0b0012;
		public static final int action_image = 0x7f0b0013;
		public static final int action_menu_divider = 0x7f0b0014;
		public static final int action_menu_presenter = 0x7f0b0015;
		public static final int action_mode_bar = 0x7f0b0016;
		public static final int action_mode_bar_stub = 0x7f0b0017;
		public static final int action_mode_close_button = 0x7f0b0018;
		/**
		 * The values 0x7f0b0019 and 0x7f0b001a are skipped between action_mode_close_button and
		 * action_text.
		 */
		public static final int action_text = 0x7f0b001b;
		public static final int actions = 0x7f0b001c;
		public static final int activity_chooser_view_content = 0x7f0b0029;
		public static final int add = 0x7f0b009c;
		public static final int alertTitle = 0x7f0b009f;
		public static final int always = 0x7f0b00a3;
		public static final int async = 0x7f0b00a5;
		public static final int beginning = 0x7f0b00ac;
		public static final int blocking = 0x7f0b00af;
		public static final int bottom = 0x7f0b00b0;
		public static final int buttonPanel = 0x7f0b00bd;
		public static final int cancel_action = 0x7f0b00c1;
		public static final int checkbox = 0x7f0b00cb;
		public static final int chronometer = 0x7f0b00cc;
		public static final int collapseActionView = 0x7f0b00d0;
		public static final int contentPanel = 0x7f0b00d8;
		public static final int custom = 0x7f0b00de;
		public static final int customPanel = 0x7f0b00df;
		public static final int decor_content_parent = 0x7f0b00e2;
		public static final int default_activity_button = 0x7f0b00e3;
		public static final int disableHome = 0x7f0b0111;
		public static final int edit_query = 0x7f0b011e;
		public static final int end = 0x7f0b0121;
		public static final int end_padder = 0x7f0b0122;
		public static final int expand_activities_button = 0x7f0b0128;
		public static final int expanded_menu = 0x7f0b0129;
		/**
		 * forever at 0x7f0b013c is followed by home at 0x7f0b0309, a gap of 0x1cd and the widest
		 * in this holder.
		 */
		public static final int forever = 0x7f0b013c;
		public static final int home = 0x7f0b0309;
		public static final int homeAsUp = 0x7f0b030a;
		public static final int icon = 0x7f0b030d;
		public static final int icon_group = 0x7f0b0310;
		public static final int ifRoom = 0x7f0b0312;
		public static final int image = 0x7f0b0313;
		public static final int info = 0x7f0b0327;
		public static final int italic = 0x7f0b032a;
		/**
		 * Names and values don't line up: line1 and line3 hold the adjacent values 0x7f0b0336 and
		 * 0x7f0b0337, and this holder has no line2 field.
		 */
		public static final int line1 = 0x7f0b0336;
		public static final int line3 = 0x7f0b0337;
		public static final int listMode = 0x7f0b033a;
		public static final int list_item = 0x7f0b033c;
		public static final int media_actions = 0x7f0b0397;
		public static final int message = 0x7f0b03b1;
		public static final int middle = 0x7f0b03b2;
		public static final int multiply = 0x7f0b03b8;
		public static final int never = 0x7f0b03ba;
		public static final int none = 0x7f0b03bc;
		public static final int normal = 0x7f0b03bd;
		public static final int notification_background = 0x7f0b03be;
		public static final int notification_main_column = 0x7f0b03c2;
		public static final int notification_main_column_container = 0x7f0b03c3;
		public static final int parentPanel = 0x7f0b03d1;
		public static final int progress_circular = 0x7f0b040d;
		public static final int progress_horizontal = 0x7f0b040e;
		public static final int radio = 0x7f0b0412;
		public static final int right_icon = 0x7f0b0419;
		public static final int right_side = 0x7f0b041a;
		public static final int screen = 0x7f0b0425;
		public static final int scrollIndicatorDown = 0x7f0b0427;
		public static final int scrollIndicatorUp = 0x7f0b0428;
		public static final int scrollView = 0x7f0b0429;
		public static final int search_badge = 0x7f0b042d;
		public static final int search_bar = 0x7f0b042e;
		public static final int search_button = 0x7f0b042f;
		public static final int search_close_btn = 0x7f0b0431;
		public static final int search_edit_frame = 0x7f0b0432;
		public static final int search_go_btn = 0x7f0b0434;
		public static final int search_mag_icon = 0x7f0b0437;
		public static final int search_plate = 0x7f0b0438;
		public static final int search_src_text = 0x7f0b043a;
		public static final int search_voice_btn = 0x7f0b043c;
		public static final int select_dialog_listview = 0x7f0b0441;
		public static final int shortcut = 0x7f0b0456;
		public static final int showCustom = 0x7f0b0457;
		public static final int showHome = 0x7f0b0458;
		public static final int showTitle = 0x7f0b0459;
		public static final int spacer = 0x7f0b046b;
		public static final int split_action_bar = 0x7f0b046e;
		public static final int src_atop = 0x7f0b0471;
		public static final int src_in = 0x7f0b0472;
		public static final int src_over = 0x7f0b0473;
		public static final int status_bar_latest_event_content = 0x7f0b0476;
		public static final int submenuarrow = 0x7f0b0478;
		public static final int submit_area = 0x7f0b0479;
		public static final int tabMode = 0x7f0b047d;
		public static final int text = 0x7f0b0480;
		public static final int text2 = 0x7f0b0481;
		public static final int textSpacerNoButtons = 0x7f0b0482;
		public static final int textSpacerNoTitle = 0x7f0b0483;
		public static final int time = 0x7f0b048f;
		public static final int title = 0x7f0b0492;
		public static final int titleDividerNoCustom = 0x7f0b0493;
		public static final int title_template = 0x7f0b0494;
		public static final int top = 0x7f0b0498;
		public static final int topPanel = 0x7f0b049b;
		public static final int uniform = 0x7f0b04ab;
		public static final int up = 0x7f0b04ae;
		public static final int useLogo = 0x7f0b04af;
		/**
		 * withText and wrap_content, at 0x7f0b04fc and 0x7f0b04fe, are the highest constant values
		 * in Id; 0x7f0b04fd belongs to no field here.
		 */
		public static final int withText = 0x7f0b04fc;
		public static final int wrap_content = 0x7f0b04fe;
		
		/**
		 * Another blank final, placed after wrap_content even though its value sorts earlier; like
		 * the drawable one it is read at run time and cannot be a switch label, so code that
		 * switches over view ids has to test this field with an if instead.
		 */
		public static final int mobileEngageInAppMessageContainer;
		
		static {
			// 0x7f0b03b5 falls between middle at 0x7f0b03b2 and multiply at 0x7f0b03b8, so the
			// holder's values stay distinct; this block runs once, when Id is first initialized.
			mobileEngageInAppMessageContainer = 0x7f0b03b5;
		}
			}
	
	/**
	 * Layout ids start with 0x7f0d; the abc_ run has no gaps, 26 entries from 0x7f0d0000 to
	 * 0x7f0d0019, which is 25 steps.
	 */
	public static final class Layout {
		public static final int abc_action_bar_title_item = 0x7f0d0000;
		public static final int abc_action_bar_up_container = 0x7f0d0001;
		public static final int abc_action_menu_item_layout = 0x7f0d0002;
		public static final int abc_action_menu_layout = 0x7f0d0003;
		public static final int abc_action_mode_bar = 0x7f0d0004;
		public static final int abc_action_mode_close_item_material = 0x7f0d0005;
		public static final int abc_activity_chooser_view = 0x7f0d0006;
		public static final int abc_activity_chooser_view_list_item = 0x7f0d0007;
		public static final int abc_alert_dialog_button_bar_material = 0x7f0d0008;
		public static final int abc_alert_dialog_material = 0x7f0d0009;
		public static final int abc_alert_dialog_title_material = 0x7f0d000a;
		public static final int abc_dialog_title_material = 0x7f0d000b;
		public static final int abc_expanded_menu_layout = 0x7f0d000c;
		public static final int abc_list_menu_item_checkbox = 0x7f0d000d;
		public static final int abc_list_menu_item_icon = 0x7f0d000e;
		public static final int abc_list_menu_item_layout = 0x7f0d000f;
		public static final int abc_list_menu_item_radio = 0x7f0d0010;
		public static final int abc_popup_menu_header_item_layout = 0x7f0d0011;
		public static final int abc_popup_menu_item_layout = 0x7f0d0012;
		public static final int abc_screen_content_include = 0x7f0d0013;
		public static final int abc_screen_simple = 0x7f0d0014;
		public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0015;
		public static final int abc_screen_toolbar = 0x7f0d0016;
		public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0017;
		public static final int abc_search_view = 0x7f0d0018;
		public static final int abc_select_dialog_material = 0x7f0d0019;
		
		/**
		 * Unlike in the other two holders, the blank final here is declared in the middle of the
		 * list, but it is assigned only in the static block at the end of Layout, so its value has
		 * to be changed there.
		 */
		public static final int mobile_engage_in_app_message;
		
		/**
		 * The notification layouts run without gaps from 0x7f0d00d7 to 0x7f0d00e5, fifteen entries
		 * for fourteen steps.
		 */
		public static final int notification_action = 0x7f0d00d7;
		public static final int notification_action_tombstone = 0x7f0d00d8;
		public static final int notification_media_action = 0x7f0d00d9;
		public static final int notification_media_cancel_action = 0x7f0d00da;
		public static final int notification_template_big_media = 0x7f0d00db;
		public static final int notification_template_big_media_custom = 0x7f0d00dc;
		public static final int notification_template_big_media_narrow = 0x7f0d00dd;
		public static final int notification_template_big_media_narrow_custom = 0x7f0d00de;
		public static final int notification_template_custom_big = 0x7f0d00df;
		public static final int notification_template_icon_group = 0x7f0d00e0;
		public static final int notification_template_lines_media = 0x7f0d00e1;
		public static final int notification_template_media = 0x7f0d00e2;
		public static final int notification_template_media_custom = 0x7f0d00e3;
		public static final int notification_template_part_chronometer = 0x7f0d00e4;
		public static final int notification_template_part_time = 0x7f0d00e5;
		/**
		 * After another jump the select_dialog entries take 0x7f0d0106 to 0x7f0d0108, and
		 * support_simple_spinner_dropdown_item at 0x7f0d010f is the highest layout value.
		 */
		public static final int select_dialog_item_material = 0x7f0d0106;
		public static final int select_dialog_multichoice_material = 0x7f0d0107;
		public static final int select_dialog_singlechoice_material = 0x7f0d0108;
		public static final int support_simple_spinner_dropdown_item = 0x7f0d010f;
		
		static {
			// 0x7f0d00d1 is above 0x7f0d0019 and below notification_action's 0x7f0d00d7, in the
			// gap between the abc_ and notification runs, so no other layout field shares it.
			mobile_engage_in_app_message = 0x7f0d00d1;
		}
	
	}
	
}
