/*
 * Holds a set of named static final int constants, listed with values that rise from top to
 * bottom. All but two are literal compile-time constants. ic_radio_button_checked and
 * ic_radio_button_unchecked are instead copied from R.drawable in the static initializer at the
 * end of the class. SelectionCardHelper reads those two when it swaps radio images. There are no
 * methods, so nothing here depends on call order.
 */
package app.ui.selection;

import net.zenlario.android.R;

/**
 * Declared abstract with no abstract members, so new DrawableRes() does not compile; callers read
 * the fields statically, as in DrawableRes.ic_radio_button_checked.
 */
public abstract class DrawableRes {

	/**
	 * Every field with a literal initializer is a compile-time constant, so javac copies its value
	 * into each class that reads it; a changed value here reaches those classes only after they
	 * are recompiled too.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230841;

	public static final int abc_action_bar_item_background_material = 2131230842;

	public static final int abc_btn_borderless_material = 2131230843;

	public static final int abc_btn_check_material = 2131230844;

	public static final int abc_btn_check_material_anim = 2131230845;

	public static final int abc_btn_check_to_on_mtrl_000 = 2131230846;

	public static final int abc_btn_check_to_on_mtrl_015 = 2131230847;

	public static final int abc_btn_colored_material = 2131230848;

	public static final int abc_btn_default_mtrl_shape = 2131230849;

	public static final int abc_btn_radio_material = 2131230850;

	public static final int abc_btn_radio_material_anim = 2131230851;

	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230852;

	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230853;

	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230854;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230855;

	public static final int abc_cab_background_internal_bg = 2131230856;

	public static final int abc_cab_background_top_material = 2131230857;

	public static final int abc_cab_background_top_mtrl_alpha = 2131230858;

	public static final int abc_control_background_material = 2131230859;

	public static final int abc_dialog_material_background = 2131230860;

	public static final int abc_edit_text_material = 2131230861;

	public static final int abc_ic_ab_back_material = 2131230862;

	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230863;

	public static final int abc_ic_clear_material = 2131230864;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230865;

	public static final int abc_ic_go_search_api_material = 2131230866;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230867;

	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230868;

	public static final int abc_ic_menu_overflow_material = 2131230869;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230870;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230871;

	public static final int abc_ic_menu_share_mtrl_alpha = 2131230872;

	public static final int abc_ic_search_api_material = 2131230873;

	public static final int abc_ic_voice_search_api_material = 2131230874;

	public static final int abc_item_background_holo_dark = 2131230875;

	public static final int abc_item_background_holo_light = 2131230876;

	public static final int abc_list_divider_material = 2131230877;

	public static final int abc_list_divider_mtrl_alpha = 2131230878;

	public static final int abc_list_focused_holo = 2131230879;

	public static final int abc_list_longpressed_holo = 2131230880;

	public static final int abc_list_pressed_holo_dark = 2131230881;

	public static final int abc_list_pressed_holo_light = 2131230882;

	public static final int abc_list_selector_background_transition_holo_dark = 2131230883;

	public static final int abc_list_selector_background_transition_holo_light = 2131230884;

	public static final int abc_list_selector_disabled_holo_dark = 2131230885;

	public static final int abc_list_selector_disabled_holo_light = 2131230886;

	public static final int abc_list_selector_holo_dark = 2131230887;

	public static final int abc_list_selector_holo_light = 2131230888;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230889;

	public static final int abc_popup_background_mtrl_mult = 2131230890;

	public static final int abc_ratingbar_indicator_material = 2131230891;

	public static final int abc_ratingbar_material = 2131230892;

	public static final int abc_ratingbar_small_material = 2131230893;

	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230894;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230895;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230896;

	public static final int abc_scrubber_primary_mtrl_alpha = 2131230897;

	public static final int abc_scrubber_track_mtrl_alpha = 2131230898;

	public static final int abc_seekbar_thumb_material = 2131230899;

	public static final int abc_seekbar_tick_mark_material = 2131230900;

	public static final int abc_seekbar_track_material = 2131230901;

	public static final int abc_spinner_mtrl_am_alpha = 2131230902;

	public static final int abc_spinner_textfield_background_material = 2131230903;

	public static final int abc_star_black_48dp = 2131230904;

	public static final int abc_star_half_black_48dp = 2131230905;

	public static final int abc_switch_thumb_material = 2131230906;

	public static final int abc_switch_track_mtrl_alpha = 2131230907;

	public static final int abc_tab_indicator_material = 2131230908;

	public static final int abc_tab_indicator_mtrl_alpha = 2131230909;

	public static final int abc_text_cursor_material = 2131230910;

	public static final int abc_text_select_handle_left_mtrl = 2131230911;

	public static final int abc_text_select_handle_middle_mtrl = 2131230912;

	public static final int abc_text_select_handle_right_mtrl = 2131230913;

	public static final int abc_textfield_activated_mtrl_alpha = 2131230914;

	public static final int abc_textfield_default_mtrl_alpha = 2131230915;

	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230916;

	public static final int abc_textfield_search_default_mtrl_alpha = 2131230917;

	public static final int abc_textfield_search_material = 2131230918;

	/**
	 * The abc_ group climbs by exactly one per field, from 2131230841 for
	 * abc_ab_share_pack_mtrl_alpha to 2131230919 here, with no gaps inside it.
	 */
	public static final int abc_vector_test = 2131230919;

	/**
	 * The values jump from 2131230919 to 2131230928 here, so neighbouring fields are not always
	 * one apart and no value should be computed from another by adding an offset.
	 */
	public static final int avd_hide_password = 2131230928;

	public static final int avd_show_password = 2131230929;

	/**
	 * The btn_ fields run 2131230964 through 2131230972 without gaps; a static state and its
	 * _animation variant, such as btn_radio_off_mtrl and btn_radio_off_to_on_mtrl_animation, are
	 * separate fields, so switching between them means naming the other field.
	 */
	public static final int bottom_sheet_bg = 2131230964;

	public static final int btn_checkbox_checked_mtrl = 2131230965;

	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230966;

	public static final int btn_checkbox_unchecked_mtrl = 2131230967;

	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230968;

	public static final int btn_radio_off_mtrl = 2131230969;

	public static final int btn_radio_off_to_on_mtrl_animation = 2131230970;

	public static final int btn_radio_on_mtrl = 2131230971;

	public static final int btn_radio_on_to_off_mtrl_animation = 2131230972;

	/**
	 * The design_ fields run 2131231026 to 2131231030; design_ic_visibility and
	 * design_ic_visibility_off differ by one but are still separate names, each to be referenced
	 * directly.
	 */
	public static final int design_fab_background = 2131231026;

	public static final int design_ic_visibility = 2131231027;

	public static final int design_ic_visibility_off = 2131231028;

	public static final int design_password_eye = 2131231029;

	public static final int design_snackbar_background = 2131231030;

	/**
	 * From here the ic_ values are scattered, for example 2131231067, then 2131231074 to
	 * 2131231079, then 2131231092, so ordering by name does not imply consecutive values.
	 */
	public static final int ic_arrow_back_black_24 = 2131231067;

	public static final int ic_call_answer = 2131231074;

	public static final int ic_call_answer_low = 2131231075;

	public static final int ic_call_answer_video = 2131231076;

	public static final int ic_call_answer_video_low = 2131231077;

	public static final int ic_call_decline = 2131231078;

	public static final int ic_call_decline_low = 2131231079;

	public static final int ic_clear_black_24 = 2131231092;

	public static final int ic_clock_black_24dp = 2131231093;

	public static final int ic_keyboard_black_24dp = 2131231134;

	public static final int ic_m3_chip_check = 2131231155;

	public static final int ic_m3_chip_checked_circle = 2131231156;

	public static final int ic_m3_chip_close = 2131231157;

	/**
	 * ic_mtrl_checked_circle at 2131231161 follows ic_m3_chip_close at 2131231157, a gap of four;
	 * ic_m3_chip_check and ic_mtrl_chip_checked_black look alike but hold different values.
	 */
	public static final int ic_mtrl_checked_circle = 2131231161;

	public static final int ic_mtrl_chip_checked_black = 2131231162;

	public static final int ic_mtrl_chip_checked_circle = 2131231163;

	public static final int ic_mtrl_chip_close_circle = 2131231164;

	/**
	 * A blank final with no initializer, assigned only in the static block at the end. It is
	 * therefore not a compile-time constant, and readers such as SelectionCardHelper get its value
	 * from this class at run time, once that block has run.
	 */
	public static final int ic_radio_button_checked;

	/**
	 * Like the field above, Java requires this blank final to be assigned exactly once, so a
	 * second assignment anywhere would fail to compile, and removing the one in the static block
	 * would too.
	 */
	public static final int ic_radio_button_unchecked;

	/**
	 * Literal constants resume at 2131231178; the two blank finals above sit between literals
	 * without changing how those literals are inlined.
	 */
	public static final int ic_search_black_24 = 2131231178;

	public static final int indeterminate_static = 2131231200;

	/**
	 * avd_hide_password (2131230928) and m3_avd_hide_password (2131231222) are separate fields, as
	 * are design_password_eye and m3_password_eye, so moving a caller between the plain and m3_
	 * names changes the value it gets.
	 */
	public static final int m3_avd_hide_password = 2131231222;

	public static final int m3_avd_show_password = 2131231223;

	public static final int m3_bottom_sheet_drag_handle = 2131231224;

	public static final int m3_password_eye = 2131231225;

	public static final int m3_popupmenu_background_overlay = 2131231226;

	public static final int m3_radiobutton_ripple = 2131231227;

	public static final int m3_selection_control_ripple = 2131231228;

	public static final int m3_tabs_background = 2131231229;

	public static final int m3_tabs_line_indicator = 2131231230;

	public static final int m3_tabs_rounded_line_indicator = 2131231231;

	public static final int m3_tabs_transparent_background = 2131231232;

	/**
	 * The m3_ run ends at 2131231232, and material_cursor_drawable is 2131231234, skipping one
	 * value.
	 */
	public static final int material_cursor_drawable = 2131231234;

	public static final int material_ic_calendar_black_24dp = 2131231235;

	public static final int material_ic_clear_black_24dp = 2131231236;

	public static final int material_ic_edit_black_24dp = 2131231237;

	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231238;

	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231239;

	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231240;

	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231241;

	public static final int material_ic_menu_arrow_down_black_24dp = 2131231242;

	public static final int material_ic_menu_arrow_up_black_24dp = 2131231243;

	/**
	 * A large jump, from 2131231243 to 2131231393, separates the material_ and mtrl_ groups; the
	 * mtrl_ fields then climb by one up to mtrl_tabs_default_indicator at 2131231429.
	 */
	public static final int mtrl_bottomsheet_drag_handle = 2131231393;

	public static final int mtrl_checkbox_button = 2131231394;

	public static final int mtrl_checkbox_button_checked_unchecked = 2131231395;

	public static final int mtrl_checkbox_button_icon = 2131231396;

	public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231397;

	public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231398;

	public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231399;

	public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231400;

	public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231401;

	public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231402;

	public static final int mtrl_checkbox_button_unchecked_checked = 2131231403;

	public static final int mtrl_dialog_background = 2131231404;

	public static final int mtrl_dropdown_arrow = 2131231405;

	public static final int mtrl_ic_arrow_drop_down = 2131231406;

	public static final int mtrl_ic_arrow_drop_up = 2131231407;

	public static final int mtrl_ic_cancel = 2131231408;

	public static final int mtrl_ic_check_mark = 2131231409;

	public static final int mtrl_ic_checkbox_checked = 2131231410;

	public static final int mtrl_ic_checkbox_unchecked = 2131231411;

	public static final int mtrl_ic_error = 2131231412;

	public static final int mtrl_ic_indeterminate = 2131231413;

	public static final int mtrl_navigation_bar_item_background = 2131231414;

	public static final int mtrl_popupmenu_background = 2131231415;

	public static final int mtrl_popupmenu_background_overlay = 2131231416;

	/**
	 * Word order in these names selects different fields, for example
	 * mtrl_switch_thumb_checked_pressed is 2131231419 while mtrl_switch_thumb_pressed_checked is
	 * 2131231422.
	 */
	public static final int mtrl_switch_thumb = 2131231417;

	public static final int mtrl_switch_thumb_checked = 2131231418;

	public static final int mtrl_switch_thumb_checked_pressed = 2131231419;

	public static final int mtrl_switch_thumb_checked_unchecked = 2131231420;

	public static final int mtrl_switch_thumb_pressed = 2131231421;

	public static final int mtrl_switch_thumb_pressed_checked = 2131231422;

	public static final int mtrl_switch_thumb_pressed_unchecked = 2131231423;

	public static final int mtrl_switch_thumb_unchecked = 2131231424;

	public static final int mtrl_switch_thumb_unchecked_checked = 2131231425;

	public static final int mtrl_switch_thumb_unchecked_pressed = 2131231426;

	public static final int mtrl_switch_track = 2131231427;

	public static final int mtrl_switch_track_decoration = 2131231428;

	public static final int mtrl_tabs_default_indicator = 2131231429;

	public static final int navigation_empty_icon = 2131231430;

	public static final int notification_action_background = 2131231431;

	public static final int notification_bg = 2131231432;

	public static final int notification_bg_low = 2131231433;

	public static final int notification_bg_low_normal = 2131231434;

	public static final int notification_bg_low_pressed = 2131231435;

	public static final int notification_bg_normal = 2131231436;

	public static final int notification_bg_normal_pressed = 2131231437;

	/**
	 * After notification_bg_normal_pressed at 2131231437, this field is 2131231439 and the next is
	 * 2131231441, so the notification_ values skip one twice.
	 */
	public static final int notification_icon_background = 2131231439;

	public static final int notification_oversize_large_icon_bg = 2131231441;

	public static final int notification_template_icon_bg = 2131231442;

	public static final int notification_template_icon_low_bg = 2131231443;

	public static final int notification_tile_bg = 2131231444;

	public static final int notify_panel_notification_icon_bg = 2131231445;

	/**
	 * The last three fields jump to 2131231515 and end the rising sequence at 2131231517, the
	 * largest value in the class.
	 */
	public static final int test_level_drawable = 2131231515;

	public static final int tooltip_frame_dark = 2131231516;

	public static final int tooltip_frame_light = 2131231517;

	static {
		// Runs once when the class is initialized and gives both blank finals the R.drawable
		// values, instead of literals kept in this file.
		ic_radio_button_checked = R.drawable.ic_radio_button_checked;
		ic_radio_button_unchecked = R.drawable.ic_radio_button_unchecked;
	}
}
