/*
 * Holds a flat table of named int constants, one id per name, with no methods and no mutable
 * state. Most fields get their value in the declaration, so each use compiles to the literal
 * number. The rest are blank finals that the static initializer at the end fills in, so callers
 * read those through the field at run time, which first triggers class initialization. In
 * declaration order the values rise strictly from 0x7f080079 to 0x7f08031d, with gaps between some
 * neighbours, so no two fields share a value. The only order the code relies on is that the static
 * block has run before any blank-final field is read from outside.
 */
package app.res;

/**
 * Declared abstract and given only static members, so it is never created with new and callers
 * reach its fields as DrawableIds.name. Every field is final, so no value can change after class
 * initialization. The JVM's class-initialization locking means every thread that reads a field
 * sees the value the initializer stored.
 */
public abstract class DrawableIds {
	/**
	 * A static final int with a literal initializer is a constant expression. The compiler copies
	 * 0x7f080079 into every class that uses it, and the field itself is never read at run time.
	 * Such fields may appear in switch case labels and annotation values. Editing a value here has
	 * no effect on callers that are already compiled until they are recompiled too.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080079;
	public static final int abc_action_bar_item_background_material = 0x7f08007a;
	public static final int abc_btn_borderless_material = 0x7f08007b;
	public static final int abc_btn_check_material = 0x7f08007c;
	public static final int abc_btn_check_material_anim = 0x7f08007d;
	/**
	 * The numeric suffixes in these names have nothing to do with the ids. The _000 and _015
	 * variants differ by 15 in their names but get 0x7f08007e and 0x7f08007f, which differ by only
	 * 1. Go by the constant, never by a number in the name.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08007e;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08007f;
	public static final int abc_btn_colored_material = 0x7f080080;
	public static final int abc_btn_default_mtrl_shape = 0x7f080081;
	public static final int abc_btn_radio_material = 0x7f080082;
	public static final int abc_btn_radio_material_anim = 0x7f080083;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080084;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080085;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080086;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080087;
	public static final int abc_cab_background_internal_bg = 0x7f080088;
	public static final int abc_cab_background_top_material = 0x7f080089;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f08008a;
	public static final int abc_control_background_material = 0x7f08008b;
	public static final int abc_dialog_material_background = 0x7f08008c;
	public static final int abc_edit_text_material = 0x7f08008d;
	public static final int abc_ic_ab_back_material = 0x7f08008e;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08008f;
	public static final int abc_ic_clear_material = 0x7f080090;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080091;
	public static final int abc_ic_go_search_api_material = 0x7f080092;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080093;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080094;
	public static final int abc_ic_menu_overflow_material = 0x7f080095;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080096;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080097;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080098;
	public static final int abc_ic_search_api_material = 0x7f080099;
	public static final int abc_ic_voice_search_api_material = 0x7f08009a;
	public static final int abc_item_background_holo_dark = 0x7f08009b;
	public static final int abc_item_background_holo_light = 0x7f08009c;
	public static final int abc_list_divider_material = 0x7f08009d;
	public static final int abc_list_divider_mtrl_alpha = 0x7f08009e;
	public static final int abc_list_focused_holo = 0x7f08009f;
	public static final int abc_list_longpressed_holo = 0x7f0800a0;
	public static final int abc_list_pressed_holo_dark = 0x7f0800a1;
	public static final int abc_list_pressed_holo_light = 0x7f0800a2;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800a3;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f0800a4;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f0800a5;
	public static final int abc_list_selector_disabled_holo_light = 0x7f0800a6;
	public static final int abc_list_selector_holo_dark = 0x7f0800a7;
	public static final int abc_list_selector_holo_light = 0x7f0800a8;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800a9;
	public static final int abc_popup_background_mtrl_mult = 0x7f0800aa;
	public static final int abc_ratingbar_indicator_material = 0x7f0800ab;
	public static final int abc_ratingbar_material = 0x7f0800ac;
	public static final int abc_ratingbar_small_material = 0x7f0800ad;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800ae;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800af;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800b0;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800b1;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800b2;
	public static final int abc_seekbar_thumb_material = 0x7f0800b3;
	public static final int abc_seekbar_tick_mark_material = 0x7f0800b4;
	public static final int abc_seekbar_track_material = 0x7f0800b5;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f0800b6;
	public static final int abc_spinner_textfield_background_material = 0x7f0800b7;
	public static final int abc_star_black_48dp = 0x7f0800b8;
	public static final int abc_star_half_black_48dp = 0x7f0800b9;
	public static final int abc_switch_thumb_material = 0x7f0800ba;
	public static final int abc_switch_track_mtrl_alpha = 0x7f0800bb;
	public static final int abc_tab_indicator_material = 0x7f0800bc;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800bd;
	public static final int abc_text_cursor_material = 0x7f0800be;
	public static final int abc_text_select_handle_left_mtrl = 0x7f0800bf;
	public static final int abc_text_select_handle_middle_mtrl = 0x7f0800c0;
	public static final int abc_text_select_handle_right_mtrl = 0x7f0800c1;
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800c2;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f0800c3;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800c4;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800c5;
	public static final int abc_textfield_search_material = 0x7f0800c6;
	/**
	 * This is the last abc_ id, 0x7f0800c7. The next field jumps to 0x7f0800d0, a gap of 9, so ids
	 * are not contiguous across groups. Code must look an id up by its name rather than compute it
	 * by adding an offset to a neighbour.
	 */
	public static final int abc_vector_test = 0x7f0800c7;
	public static final int avd_hide_password = 0x7f0800d0;
	public static final int avd_show_password = 0x7f0800d1;
	/**
	 * These eight btn_ fields hold the unbroken run 0x7f0800f5 to 0x7f0800fc (0xfc - 0xf5 = 7, so
	 * eight values). The run starts 0x25 above 0x7f0800d1, the value of the field before.
	 */
	public static final int btn_checkbox_checked_mtrl = 0x7f0800f5;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800f6;
	public static final int btn_checkbox_unchecked_mtrl = 0x7f0800f7;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800f8;
	public static final int btn_radio_off_mtrl = 0x7f0800f9;
	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800fa;
	public static final int btn_radio_on_mtrl = 0x7f0800fb;
	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800fc;
	/**
	 * These nineteen common_ fields hold the unbroken run 0x7f08011f to 0x7f080131 (0x131 - 0x11f
	 * = 18, so nineteen values). The run starts a gap of 0x22 above the previous field's
	 * 0x7f0800fc.
	 */
	public static final int common_full_open_on_phone = 0x7f08011f;
	public static final int common_google_signin_btn_icon_dark = 0x7f080120;
	public static final int common_google_signin_btn_icon_dark_focused = 0x7f080121;
	public static final int common_google_signin_btn_icon_dark_normal = 0x7f080122;
	public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080123;
	public static final int common_google_signin_btn_icon_disabled = 0x7f080124;
	public static final int common_google_signin_btn_icon_light = 0x7f080125;
	public static final int common_google_signin_btn_icon_light_focused = 0x7f080126;
	public static final int common_google_signin_btn_icon_light_normal = 0x7f080127;
	public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080128;
	public static final int common_google_signin_btn_text_dark = 0x7f080129;
	public static final int common_google_signin_btn_text_dark_focused = 0x7f08012a;
	public static final int common_google_signin_btn_text_dark_normal = 0x7f08012b;
	public static final int common_google_signin_btn_text_dark_normal_background = 0x7f08012c;
	public static final int common_google_signin_btn_text_disabled = 0x7f08012d;
	public static final int common_google_signin_btn_text_light = 0x7f08012e;
	public static final int common_google_signin_btn_text_light_focused = 0x7f08012f;
	public static final int common_google_signin_btn_text_light_normal = 0x7f080130;
	public static final int common_google_signin_btn_text_light_normal_background = 0x7f080131;
	/**
	 * The design_ fields continue straight on from 0x7f080131, taking 0x7f080132 to 0x7f080136
	 * with no gap. Inserting a field between the two groups would need a value that is not already
	 * taken.
	 */
	public static final int design_fab_background = 0x7f080132;
	public static final int design_ic_visibility = 0x7f080133;
	public static final int design_ic_visibility_off = 0x7f080134;
	public static final int design_password_eye = 0x7f080135;
	public static final int design_snackbar_background = 0x7f080136;
	/**
	 * These two values, 0x7f080154 and 0x7f080155, sit 0x1e (30) above the last design_ id
	 * 0x7f080136.
	 */
	public static final int googleg_disabled_color_18 = 0x7f080154;
	public static final int googleg_standard_color_18 = 0x7f080155;
	/**
	 * The ic_ ids are widely spaced. 0x7f080175 to 0x7f08019e is a step of 0x29 (41), and the next
	 * step to 0x7f0801b3 is 21. Only their relative order holds, never a fixed stride.
	 */
	public static final int ic_clock_black_24dp = 0x7f080175;
	public static final int ic_keyboard_black_24dp = 0x7f08019e;
	public static final int ic_m3_chip_check = 0x7f0801b3;
	public static final int ic_m3_chip_checked_circle = 0x7f0801b4;
	public static final int ic_m3_chip_close = 0x7f0801b5;
	public static final int ic_mtrl_checked_circle = 0x7f0801b9;
	public static final int ic_mtrl_chip_checked_black = 0x7f0801ba;
	public static final int ic_mtrl_chip_checked_circle = 0x7f0801bb;
	public static final int ic_mtrl_chip_close_circle = 0x7f0801bc;
	/**
	 * The m3_ run covers 0x7f0801fa to 0x7f080200. material_cursor_drawable then takes 0x7f080202,
	 * so 0x7f080201 belongs to no field here.
	 */
	public static final int m3_popupmenu_background_overlay = 0x7f0801fa;
	public static final int m3_radiobutton_ripple = 0x7f0801fb;
	public static final int m3_selection_control_ripple = 0x7f0801fc;
	public static final int m3_tabs_background = 0x7f0801fd;
	public static final int m3_tabs_line_indicator = 0x7f0801fe;
	public static final int m3_tabs_rounded_line_indicator = 0x7f0801ff;
	public static final int m3_tabs_transparent_background = 0x7f080200;
	public static final int material_cursor_drawable = 0x7f080202;
	public static final int material_ic_calendar_black_24dp = 0x7f080203;
	public static final int material_ic_clear_black_24dp = 0x7f080204;
	public static final int material_ic_edit_black_24dp = 0x7f080205;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080206;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080207;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080208;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080209;
	public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08020a;
	public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08020b;
	/**
	 * This field has no initializer, so it is a blank final. The static block below must assign it
	 * exactly once, and the compiler rejects the class if that assignment is dropped or repeated.
	 * Its value is not a constant expression, so callers read the field at run time and cannot use
	 * it as a switch case label or annotation value. A change to its value reaches callers without
	 * recompiling them.
	 */
	public static final int renbedex_button_camera_shutter_icon;
	/**
	 * This inline constant, 0x7f080212, sits between two blank finals that the static block sets
	 * to 0x7f080211 and 0x7f080213. Both styles draw on one numbering. Moving a field from one
	 * style to the other must keep its number, or it may clash with a neighbour.
	 */
	public static final int renbedex_button_cancel_icon = 0x7f080212;
	public static final int renbedex_button_cancel_session_icon;
	public static final int renbedex_button_help_icon;
	/**
	 * The inline 0x7f080215 follows the blank final renbedex_button_help_icon, which the static
	 * block sets to 0x7f080214. Rising order holds across the mix of styles only when both places
	 * are read together.
	 */
	public static final int renbedex_failover_timer_icon = 0x7f080215;
	public static final int renbedex_guide_barcode;
	public static final int renbedex_guide_barcode_square;
	/**
	 * The inline 0x7f080218 falls between renbedex_guide_barcode_square (0x7f080217) and
	 * renbedex_guide_check_back (0x7f080219), both of which the static block assigns.
	 */
	public static final int renbedex_guide_check = 0x7f080218;
	public static final int renbedex_guide_check_back;
	public static final int renbedex_guide_check_front;
	public static final int renbedex_guide_face;
	public static final int renbedex_guide_face_low_light_conditions;
	public static final int renbedex_guide_id;
	public static final int renbedex_guide_passport;
	/**
	 * This starts an unbroken run of twenty-nine inline constants, through
	 * renbedex_list_background. It covers 0x7f08021f to 0x7f08023b (0x23b - 0x21f = 28, so
	 * twenty-nine values).
	 */
	public static final int renbedex_help_barcode_horizontal_landscape_device = 0x7f08021f;
	public static final int renbedex_help_barcode_horizontal_portrait_device = 0x7f080220;
	public static final int renbedex_help_barcode_vertical_portrait_device = 0x7f080221;
	public static final int renbedex_help_check_back_horizontal_landscape_device = 0x7f080222;
	public static final int renbedex_help_check_back_vertical_portrait_device = 0x7f080223;
	public static final int renbedex_help_check_front_horizontal_landscape_device = 0x7f080224;
	public static final int renbedex_help_check_front_vertical_portrait_device = 0x7f080225;
	public static final int renbedex_help_face_hat_glasses = 0x7f080226;
	public static final int renbedex_help_face_manual = 0x7f080227;
	public static final int renbedex_help_face_masked = 0x7f080228;
	public static final int renbedex_help_face_neutral = 0x7f080229;
	public static final int renbedex_help_face_oval = 0x7f08022a;
	public static final int renbedex_help_face_smile = 0x7f08022b;
	public static final int renbedex_help_id_back_horizontal_landscape_device = 0x7f08022c;
	public static final int renbedex_help_id_back_horizontal_portrait_device = 0x7f08022d;
	public static final int renbedex_help_id_back_vertical_portrait_device = 0x7f08022e;
	public static final int renbedex_help_id_front_horizontal_landscape_device = 0x7f08022f;
	public static final int renbedex_help_id_front_horizontal_portrait_device = 0x7f080230;
	public static final int renbedex_help_id_front_vertical_portrait_device = 0x7f080231;
	public static final int renbedex_help_nld_bsn_qr_horizontal_landscape_device = 0x7f080232;
	public static final int renbedex_help_nld_bsn_qr_horizontal_portrait_device = 0x7f080233;
	public static final int renbedex_help_nld_bsn_qr_vertical_portrait_device = 0x7f080234;
	public static final int renbedex_help_passport_horizontal_landscape_device = 0x7f080235;
	public static final int renbedex_help_passport_horizontal_portrait_device = 0x7f080236;
	public static final int renbedex_help_passport_vertical_portrait_device = 0x7f080237;
	public static final int renbedex_help_voice_avoid_noisy_environments = 0x7f080238;
	public static final int renbedex_help_voice_hold_phone = 0x7f080239;
	public static final int renbedex_help_voice_no_bluetooth_headsets = 0x7f08023a;
	public static final int renbedex_list_background = 0x7f08023b;
	/**
	 * This inline head of the failure group holds 0x7f08023c. The seventeen blank finals after it
	 * take the next values, 0x7f08023d to 0x7f08024d, in the static block.
	 */
	public static final int renbedex_nfc_animated_failure = 0x7f08023c;
	/**
	 * Each animated group of seventeen follows the same pattern. There are four position variants
	 * (bottom, middle, top, unknown) for each of dl, id, passport_back_cover and passport_biopage,
	 * then one passport_unknown, and 4 × 4 + 1 = 17. A lookup built from those name parts finds
	 * exactly one field per combination.
	 */
	public static final int renbedex_nfc_animated_failure_dl_device_bottom;
	public static final int renbedex_nfc_animated_failure_dl_device_middle;
	public static final int renbedex_nfc_animated_failure_dl_device_top;
	public static final int renbedex_nfc_animated_failure_dl_device_unknown;
	public static final int renbedex_nfc_animated_failure_id_device_bottom;
	public static final int renbedex_nfc_animated_failure_id_device_middle;
	public static final int renbedex_nfc_animated_failure_id_device_top;
	public static final int renbedex_nfc_animated_failure_id_device_unknown;
	public static final int renbedex_nfc_animated_failure_passport_back_cover_device_bottom;
	public static final int renbedex_nfc_animated_failure_passport_back_cover_device_middle;
	public static final int renbedex_nfc_animated_failure_passport_back_cover_device_top;
	public static final int renbedex_nfc_animated_failure_passport_back_cover_device_unknown;
	public static final int renbedex_nfc_animated_failure_passport_biopage_device_bottom;
	public static final int renbedex_nfc_animated_failure_passport_biopage_device_middle;
	public static final int renbedex_nfc_animated_failure_passport_biopage_device_top;
	public static final int renbedex_nfc_animated_failure_passport_biopage_device_unknown;
	public static final int renbedex_nfc_animated_failure_passport_unknown;
	/**
	 * The reading group has no inline head field, unlike failure and success. All seventeen of its
	 * fields are blank finals, numbered 0x7f08024e to 0x7f08025e straight after the failure group.
	 */
	public static final int renbedex_nfc_animated_reading_dl_device_bottom;
	public static final int renbedex_nfc_animated_reading_dl_device_middle;
	public static final int renbedex_nfc_animated_reading_dl_device_top;
	public static final int renbedex_nfc_animated_reading_dl_device_unknown;
	public static final int renbedex_nfc_animated_reading_id_device_bottom;
	public static final int renbedex_nfc_animated_reading_id_device_middle;
	public static final int renbedex_nfc_animated_reading_id_device_top;
	public static final int renbedex_nfc_animated_reading_id_device_unknown;
	public static final int renbedex_nfc_animated_reading_passport_back_cover_device_bottom;
	public static final int renbedex_nfc_animated_reading_passport_back_cover_device_middle;
	public static final int renbedex_nfc_animated_reading_passport_back_cover_device_top;
	public static final int renbedex_nfc_animated_reading_passport_back_cover_device_unknown;
	public static final int renbedex_nfc_animated_reading_passport_biopage_device_bottom;
	public static final int renbedex_nfc_animated_reading_passport_biopage_device_middle;
	public static final int renbedex_nfc_animated_reading_passport_biopage_device_top;
	public static final int renbedex_nfc_animated_reading_passport_biopage_device_unknown;
	public static final int renbedex_nfc_animated_reading_passport_unknown;
	/**
	 * The searching group's seventeen blank finals continue at 0x7f08025f and end at 0x7f08026f,
	 * one below the success head field.
	 */
	public static final int renbedex_nfc_animated_searching_dl_device_bottom;
	public static final int renbedex_nfc_animated_searching_dl_device_middle;
	public static final int renbedex_nfc_animated_searching_dl_device_top;
	public static final int renbedex_nfc_animated_searching_dl_device_unknown;
	public static final int renbedex_nfc_animated_searching_id_device_bottom;
	public static final int renbedex_nfc_animated_searching_id_device_middle;
	public static final int renbedex_nfc_animated_searching_id_device_top;
	public static final int renbedex_nfc_animated_searching_id_device_unknown;
	public static final int renbedex_nfc_animated_searching_passport_back_cover_device_bottom;
	public static final int renbedex_nfc_animated_searching_passport_back_cover_device_middle;
	public static final int renbedex_nfc_animated_searching_passport_back_cover_device_top;
	public static final int renbedex_nfc_animated_searching_passport_back_cover_device_unknown;
	public static final int renbedex_nfc_animated_searching_passport_biopage_device_bottom;
	public static final int renbedex_nfc_animated_searching_passport_biopage_device_middle;
	public static final int renbedex_nfc_animated_searching_passport_biopage_device_top;
	public static final int renbedex_nfc_animated_searching_passport_biopage_device_unknown;
	public static final int renbedex_nfc_animated_searching_passport_unknown;
	/**
	 * This inline head of the success group holds 0x7f080270. Its seventeen blank-final variants
	 * get 0x7f080271 to 0x7f080281 in the static block.
	 */
	public static final int renbedex_nfc_animated_success = 0x7f080270;
	public static final int renbedex_nfc_animated_success_dl_device_bottom;
	public static final int renbedex_nfc_animated_success_dl_device_middle;
	public static final int renbedex_nfc_animated_success_dl_device_top;
	public static final int renbedex_nfc_animated_success_dl_device_unknown;
	public static final int renbedex_nfc_animated_success_id_device_bottom;
	public static final int renbedex_nfc_animated_success_id_device_middle;
	public static final int renbedex_nfc_animated_success_id_device_top;
	public static final int renbedex_nfc_animated_success_id_device_unknown;
	public static final int renbedex_nfc_animated_success_passport_back_cover_device_bottom;
	public static final int renbedex_nfc_animated_success_passport_back_cover_device_middle;
	public static final int renbedex_nfc_animated_success_passport_back_cover_device_top;
	public static final int renbedex_nfc_animated_success_passport_back_cover_device_unknown;
	public static final int renbedex_nfc_animated_success_passport_biopage_device_bottom;
	public static final int renbedex_nfc_animated_success_passport_biopage_device_middle;
	public static final int renbedex_nfc_animated_success_passport_biopage_device_top;
	public static final int renbedex_nfc_animated_success_passport_biopage_device_unknown;
	public static final int renbedex_nfc_animated_success_passport_unknown;
	/**
	 * This starts another unbroken inline run of twenty-three constants, through
	 * renbedex_nfc_success. It covers 0x7f080282 to 0x7f080298 (0x298 - 0x282 = 22).
	 */
	public static final int renbedex_nfc_eudl_manual_entry_help = 0x7f080282;
	public static final int renbedex_nfc_eudl_manual_entry_help_land = 0x7f080283;
	public static final int renbedex_nfc_failure = 0x7f080284;
	public static final int renbedex_nfc_id_manual_entry_help = 0x7f080285;
	public static final int renbedex_nfc_id_manual_entry_help_land = 0x7f080286;
	/**
	 * The internal reading set has only bottom, middle and top (0x7f080287 to 0x7f080289). The
	 * internal searching set below adds an unknown variant, giving four values from 0x7f08028a to
	 * 0x7f08028d. A name built with _unknown for internal reading would not compile.
	 */
	public static final int renbedex_nfc_internal_animated_reading_id_device_bottom = 0x7f080287;
	public static final int renbedex_nfc_internal_animated_reading_id_device_middle = 0x7f080288;
	public static final int renbedex_nfc_internal_animated_reading_id_device_top = 0x7f080289;
	public static final int renbedex_nfc_internal_animated_searching_id_device_bottom = 0x7f08028a;
	public static final int renbedex_nfc_internal_animated_searching_id_device_middle = 0x7f08028b;
	public static final int renbedex_nfc_internal_animated_searching_id_device_top = 0x7f08028c;
	public static final int renbedex_nfc_internal_animated_searching_id_device_unknown = 0x7f08028d;
	public static final int renbedex_nfc_passport_manual_entry_help = 0x7f08028e;
	public static final int renbedex_nfc_passport_manual_entry_help_land = 0x7f08028f;
	public static final int renbedex_nfc_reading_id = 0x7f080290;
	public static final int renbedex_nfc_reading_passport_back_cover = 0x7f080291;
	public static final int renbedex_nfc_reading_passport_biopage = 0x7f080292;
	public static final int renbedex_nfc_reading_passport_unknown = 0x7f080293;
	public static final int renbedex_nfc_searching_id = 0x7f080294;
	public static final int renbedex_nfc_searching_passport_back_cover = 0x7f080295;
	public static final int renbedex_nfc_searching_passport_biopage = 0x7f080296;
	public static final int renbedex_nfc_searching_passport_unknown = 0x7f080297;
	public static final int renbedex_nfc_success = 0x7f080298;
	/**
	 * These blank finals get 0x7f080299 to 0x7f08029c in the static block. The inline
	 * renbedex_retry_icon (0x7f08029d) separates them from the three after it, which run
	 * 0x7f08029e to 0x7f0802a0.
	 */
	public static final int renbedex_progress_tracker_failed_icon;
	public static final int renbedex_progress_tracker_processed_icon;
	public static final int renbedex_progress_tracker_unprocessed_icon;
	public static final int renbedex_recording_icon;
	public static final int renbedex_retry_icon = 0x7f08029d;
	public static final int renbedex_success_icon;
	public static final int renbedex_torch_off_icon;
	public static final int renbedex_torch_on_icon;
	/**
	 * Declaration order follows the numbers, not the alphabet. mtrl_ comes after renbedex_ because
	 * 0x7f0802ac is above 0x7f0802a0, a gap of 12.
	 */
	public static final int mtrl_dialog_background = 0x7f0802ac;
	public static final int mtrl_dropdown_arrow = 0x7f0802ad;
	public static final int mtrl_ic_arrow_drop_down = 0x7f0802ae;
	public static final int mtrl_ic_arrow_drop_up = 0x7f0802af;
	public static final int mtrl_ic_cancel = 0x7f0802b0;
	/**
	 * mtrl_ic_error jumps from 0x7f0802b0 to 0x7f0802b4, and the next field skips 0x7f0802b5.
	 * Values in this range are sparse, like those higher up.
	 */
	public static final int mtrl_ic_error = 0x7f0802b4;
	public static final int mtrl_navigation_bar_item_background = 0x7f0802b6;
	public static final int mtrl_popupmenu_background = 0x7f0802b7;
	public static final int mtrl_popupmenu_background_overlay = 0x7f0802b8;
	/**
	 * From 0x7f0802c5 the ids run without a gap through 0x7f0802cd. Then 0x7f0802ce and 0x7f0802d0
	 * to 0x7f0802d1 are skipped before the last notification ids, 0x7f0802cf and 0x7f0802d2 to
	 * 0x7f0802d5.
	 */
	public static final int mtrl_tabs_default_indicator = 0x7f0802c5;
	public static final int navigation_empty_icon = 0x7f0802c6;
	public static final int notification_action_background = 0x7f0802c7;
	public static final int notification_bg = 0x7f0802c8;
	public static final int notification_bg_low = 0x7f0802c9;
	public static final int notification_bg_low_normal = 0x7f0802ca;
	public static final int notification_bg_low_pressed = 0x7f0802cb;
	public static final int notification_bg_normal = 0x7f0802cc;
	public static final int notification_bg_normal_pressed = 0x7f0802cd;
	public static final int notification_icon_background = 0x7f0802cf;
	public static final int notification_template_icon_bg = 0x7f0802d2;
	public static final int notification_template_icon_low_bg = 0x7f0802d3;
	public static final int notification_tile_bg = 0x7f0802d4;
	public static final int notify_panel_notification_icon_bg = 0x7f0802d5;
	/**
	 * The last three fields hold 0x7f08031b to 0x7f08031d. tooltip_frame_light has the highest
	 * value in the class, and every other field's value is below it.
	 */
	public static final int test_level_drawable = 0x7f08031b;
	public static final int tooltip_frame_dark = 0x7f08031c;
	public static final int tooltip_frame_light = 0x7f08031d;

	static {
		// This static initializer runs once, when the class is initialized, and executes its
		// statements in the order written. It completes before any other class can read these
		// fields. The assignments are listed in rising value order, matching the declaration order
		// of the blank finals above.
		renbedex_button_camera_shutter_icon = 0x7f080211;
		renbedex_button_cancel_session_icon = 0x7f080213;
		renbedex_button_help_icon = 0x7f080214;
		renbedex_guide_barcode = 0x7f080216;
		renbedex_guide_barcode_square = 0x7f080217;
		renbedex_guide_check_back = 0x7f080219;
		renbedex_guide_check_front = 0x7f08021a;
		renbedex_guide_face = 0x7f08021b;
		renbedex_guide_face_low_light_conditions = 0x7f08021c;
		renbedex_guide_id = 0x7f08021d;
		renbedex_guide_passport = 0x7f08021e;
		// The failure variants start at 0x7f08023d, exactly one above the inline head field
		// renbedex_nfc_animated_failure (0x7f08023c).
		renbedex_nfc_animated_failure_dl_device_bottom = 0x7f08023d;
		renbedex_nfc_animated_failure_dl_device_middle = 0x7f08023e;
		renbedex_nfc_animated_failure_dl_device_top = 0x7f08023f;
		renbedex_nfc_animated_failure_dl_device_unknown = 0x7f080240;
		renbedex_nfc_animated_failure_id_device_bottom = 0x7f080241;
		renbedex_nfc_animated_failure_id_device_middle = 0x7f080242;
		renbedex_nfc_animated_failure_id_device_top = 0x7f080243;
		renbedex_nfc_animated_failure_id_device_unknown = 0x7f080244;
		renbedex_nfc_animated_failure_passport_back_cover_device_bottom = 0x7f080245;
		renbedex_nfc_animated_failure_passport_back_cover_device_middle = 0x7f080246;
		renbedex_nfc_animated_failure_passport_back_cover_device_top = 0x7f080247;
		renbedex_nfc_animated_failure_passport_back_cover_device_unknown = 0x7f080248;
		renbedex_nfc_animated_failure_passport_biopage_device_bottom = 0x7f080249;
		renbedex_nfc_animated_failure_passport_biopage_device_middle = 0x7f08024a;
		renbedex_nfc_animated_failure_passport_biopage_device_top = 0x7f08024b;
		renbedex_nfc_animated_failure_passport_biopage_device_unknown = 0x7f08024c;
		renbedex_nfc_animated_failure_passport_unknown = 0x7f08024d;
		// The reading assignments pick up at 0x7f08024e, directly after the last failure value
		// 0x7f08024d, with no value skipped between the groups.
		renbedex_nfc_animated_reading_dl_device_bottom = 0x7f08024e;
		renbedex_nfc_animated_reading_dl_device_middle = 0x7f08024f;
		renbedex_nfc_animated_reading_dl_device_top = 0x7f080250;
		renbedex_nfc_animated_reading_dl_device_unknown = 0x7f080251;
		renbedex_nfc_animated_reading_id_device_bottom = 0x7f080252;
		renbedex_nfc_animated_reading_id_device_middle = 0x7f080253;
		renbedex_nfc_animated_reading_id_device_top = 0x7f080254;
		renbedex_nfc_animated_reading_id_device_unknown = 0x7f080255;
		renbedex_nfc_animated_reading_passport_back_cover_device_bottom = 0x7f080256;
		renbedex_nfc_animated_reading_passport_back_cover_device_middle = 0x7f080257;
		renbedex_nfc_animated_reading_passport_back_cover_device_top = 0x7f080258;
		renbedex_nfc_animated_reading_passport_back_cover_device_unknown = 0x7f080259;
		renbedex_nfc_animated_reading_passport_biopage_device_bottom = 0x7f08025a;
		renbedex_nfc_animated_reading_passport_biopage_device_middle = 0x7f08025b;
		renbedex_nfc_animated_reading_passport_biopage_device_top = 0x7f08025c;
		renbedex_nfc_animated_reading_passport_biopage_device_unknown = 0x7f08025d;
		renbedex_nfc_animated_reading_passport_unknown = 0x7f08025e;
		// The searching assignments continue from 0x7f08025f. They stop at 0x7f08026f, leaving
		// 0x7f080270 for the inline renbedex_nfc_animated_success.
		renbedex_nfc_animated_searching_dl_device_bottom = 0x7f08025f;
		renbedex_nfc_animated_searching_dl_device_middle = 0x7f080260;
		renbedex_nfc_animated_searching_dl_device_top = 0x7f080261;
		renbedex_nfc_animated_searching_dl_device_unknown = 0x7f080262;
		renbedex_nfc_animated_searching_id_device_bottom = 0x7f080263;
		renbedex_nfc_animated_searching_id_device_middle = 0x7f080264;
		renbedex_nfc_animated_searching_id_device_top = 0x7f080265;
		renbedex_nfc_animated_searching_id_device_unknown = 0x7f080266;
		renbedex_nfc_animated_searching_passport_back_cover_device_bottom = 0x7f080267;
		renbedex_nfc_animated_searching_passport_back_cover_device_middle = 0x7f080268;
		renbedex_nfc_animated_searching_passport_back_cover_device_top = 0x7f080269;
		renbedex_nfc_animated_searching_passport_back_cover_device_unknown = 0x7f08026a;
		renbedex_nfc_animated_searching_passport_biopage_device_bottom = 0x7f08026b;
		renbedex_nfc_animated_searching_passport_biopage_device_middle = 0x7f08026c;
		renbedex_nfc_animated_searching_passport_biopage_device_top = 0x7f08026d;
		renbedex_nfc_animated_searching_passport_biopage_device_unknown = 0x7f08026e;
		renbedex_nfc_animated_searching_passport_unknown = 0x7f08026f;
		// The success variants resume at 0x7f080271 and end at 0x7f080281. The next value,
		// 0x7f080282, belongs to the inline renbedex_nfc_eudl_manual_entry_help.
		renbedex_nfc_animated_success_dl_device_bottom = 0x7f080271;
		renbedex_nfc_animated_success_dl_device_middle = 0x7f080272;
		renbedex_nfc_animated_success_dl_device_top = 0x7f080273;
		renbedex_nfc_animated_success_dl_device_unknown = 0x7f080274;
		renbedex_nfc_animated_success_id_device_bottom = 0x7f080275;
		renbedex_nfc_animated_success_id_device_middle = 0x7f080276;
		renbedex_nfc_animated_success_id_device_top = 0x7f080277;
		renbedex_nfc_animated_success_id_device_unknown = 0x7f080278;
		renbedex_nfc_animated_success_passport_back_cover_device_bottom = 0x7f080279;
		renbedex_nfc_animated_success_passport_back_cover_device_middle = 0x7f08027a;
		renbedex_nfc_animated_success_passport_back_cover_device_top = 0x7f08027b;
		renbedex_nfc_animated_success_passport_back_cover_device_unknown = 0x7f08027c;
		renbedex_nfc_animated_success_passport_biopage_device_bottom = 0x7f08027d;
		renbedex_nfc_animated_success_passport_biopage_device_middle = 0x7f08027e;
		renbedex_nfc_animated_success_passport_biopage_device_top = 0x7f08027f;
		renbedex_nfc_animated_success_passport_biopage_device_unknown = 0x7f080280;
		renbedex_nfc_animated_success_passport_unknown = 0x7f080281;
		// These four assignments take 0x7f080299 to 0x7f08029c. The next one skips 0x7f08029d,
		// which renbedex_retry_icon already holds inline.
		renbedex_progress_tracker_failed_icon = 0x7f080299;
		renbedex_progress_tracker_processed_icon = 0x7f08029a;
		renbedex_progress_tracker_unprocessed_icon = 0x7f08029b;
		renbedex_recording_icon = 0x7f08029c;
		renbedex_success_icon = 0x7f08029e;
		renbedex_torch_off_icon = 0x7f08029f;
		// This is the final assignment, holding 0x7f0802a0. Once the block ends, every blank final
		// in the class has its value. Nothing else in the class reads or writes these fields.
		renbedex_torch_on_icon = 0x7f0802a0;
	}
}
