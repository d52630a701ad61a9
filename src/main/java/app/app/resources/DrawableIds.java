/*
 * Holds the integer ids of drawable resources as named static constants, so other code can refer
 * to a drawable by field name instead of by raw number. The class has no methods and no instance
 * state. It is abstract, so it is never instantiated directly, and every field is read statically.
 * Most fields get their value in their own declaration. Four ic_ fields are blank finals set in
 * the static block at the end, which changes how and when their values reach callers. Declaration
 * order follows ascending value from the first field to the last.
 */
package app.resources;

/**
 * Drawable resources id.
 */
public abstract class DrawableIds {
    /**
     * A field declared with a constant initialiser like this one is a compile-time constant. javac
     * copies the number into every class that reads it, so changing a value here does not reach
     * callers that are already compiled until they are rebuilt. Reading such a field also does not
     * trigger initialisation of DrawableIds. These fields can serve as switch case labels and as
     * annotation element values.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230841;

    public static final int abc_action_bar_item_background_material = 2131230842;

    public static final int abc_btn_borderless_material = 2131230843;

    /**
     * The abc_ run climbs in steps of one from 2131230841 to 2131230919, so its 79 fields fill 79
     * consecutive values. The class itself places no rule on spacing. Keeping this run gap-free
     * after an insertion would mean shifting every later value in it.
     */
    public static final int abc_btn_check_material = 2131230844;

    public static final int abc_btn_check_material_anim = 2131230845;

    /**
     * Suffixes such as _000 and _015 are part of the field name, not indexes or values. These two
     * fields hold the consecutive ids 2131230846 and 2131230847, and nothing here derives one from
     * the other.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230846;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230847;

    public static final int abc_btn_colored_material = 2131230848;

    public static final int abc_btn_default_mtrl_shape = 2131230849;

    public static final int abc_btn_radio_material = 2131230850;

    public static final int abc_btn_radio_material_anim = 2131230851;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230852;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230853;

    /**
     * As with the _000 and _015 pair, _00001 and _00012 are only name text. The two ids are
     * adjacent numbers, 2131230854 and 2131230855.
     */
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

    public static final int abc_vector_test = 2131230919;

    /**
     * The numbering jumps here from 2131230919 to 2131230928, so the eight values 2131230920 to
     * 2131230927 are held by no field of this class. Order by value still matches order in the
     * file, so a new field placed by value belongs between these two lines.
     */
    public static final int avd_hide_password = 2131230928;

    public static final int avd_show_password = 2131230929;

    /**
     * The btn_ fields come in four pairs. In each pair a checked, unchecked, off or on state is
     * followed by a name ending in _animation. Together they take the eight consecutive values
     * 2131230965 to 2131230972.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230965;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230966;

    public static final int btn_checkbox_unchecked_mtrl = 2131230967;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230968;

    public static final int btn_radio_off_mtrl = 2131230969;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230970;

    public static final int btn_radio_on_mtrl = 2131230971;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230972;

    /**
     * Three values, 2131230973 to 2131230975, are skipped before this id. It stands alone between
     * the btn_ and common_ runs.
     */
    public static final int button_background_bright = 2131230976;

    /**
     * The common_ run spans 2131231007 to 2131231025, which is 19 values. This one comes first.
     * Then nine icon names and nine text names follow: dark and light each with a bare, _focused,
     * _normal and _normal_background form, plus one _disabled. There are 30 unassigned values
     * between this run and button_background_bright.
     */
    public static final int common_full_open_on_phone = 2131231007;

    public static final int common_google_signin_btn_icon_dark = 2131231008;

    public static final int common_google_signin_btn_icon_dark_focused = 2131231009;

    public static final int common_google_signin_btn_icon_dark_normal = 2131231010;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231011;

    public static final int common_google_signin_btn_icon_disabled = 2131231012;

    public static final int common_google_signin_btn_icon_light = 2131231013;

    public static final int common_google_signin_btn_icon_light_focused = 2131231014;

    public static final int common_google_signin_btn_icon_light_normal = 2131231015;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131231016;

    public static final int common_google_signin_btn_text_dark = 2131231017;

    public static final int common_google_signin_btn_text_dark_focused = 2131231018;

    public static final int common_google_signin_btn_text_dark_normal = 2131231019;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131231020;

    public static final int common_google_signin_btn_text_disabled = 2131231021;

    public static final int common_google_signin_btn_text_light = 2131231022;

    public static final int common_google_signin_btn_text_light_focused = 2131231023;

    public static final int common_google_signin_btn_text_light_normal = 2131231024;

    public static final int common_google_signin_btn_text_light_normal_background = 2131231025;

    /**
     * The design_ fields continue straight on from 2131231025 with no gap and run to 2131231030.
     * The two eye and visibility names sit side by side in value as in the file.
     */
    public static final int design_fab_background = 2131231026;

    public static final int design_ic_visibility = 2131231027;

    public static final int design_ic_visibility_off = 2131231028;

    public static final int design_password_eye = 2131231029;

    public static final int design_snackbar_background = 2131231030;

    /**
     * Two values, 2131231031 and 2131231032, are skipped before this id, so it does not follow
     * design_snackbar_background by one.
     */
    public static final int document_guide_frame = 2131231033;

    /**
     * The googleg_ pair holds the adjacent ids 2131231060 and 2131231061, after a gap of 26 values
     * from document_guide_frame.
     */
    public static final int googleg_disabled_color_18 = 2131231060;

    public static final int googleg_standard_color_18 = 2131231061;

    public static final int hint_background = 2131231066;

    /**
     * The ic_ run spans 2131231067 to 2131231180 with several gaps. Four of its fields, the three
     * flash names and ic_shutter_circle, get their values only in the static block, but their
     * values still fall in ascending order among their neighbours.
     */
    public static final int ic_arrow_back_black_24 = 2131231067;

    /**
     * The call answer and decline names, each with a _low form and answer also with video forms,
     * fill the six consecutive values 2131231074 to 2131231079.
     */
    public static final int ic_call_answer = 2131231074;

    public static final int ic_call_answer_low = 2131231075;

    public static final int ic_call_answer_video = 2131231076;

    public static final int ic_call_answer_video_low = 2131231077;

    public static final int ic_call_decline = 2131231078;

    public static final int ic_call_decline_low = 2131231079;

    /**
     * The three camera tools names take 2131231080 to 2131231082. The _off and _switched forms
     * follow the bare name by one and two.
     */
    public static final int ic_camera_tools = 2131231080;

    public static final int ic_camera_tools_off = 2131231081;

    public static final int ic_camera_tools_switched = 2131231082;

    public static final int ic_check_circle = 2131231088;

    public static final int ic_check_white_tintable = 2131231091;

    public static final int ic_clear_black_24 = 2131231092;

    public static final int ic_clock_black_24dp = 2131231093;

    public static final int ic_close_white = 2131231095;

    /**
     * This field, the next two and ic_shutter_circle are blank finals. The declaration gives no
     * value, and the static block assigns each exactly once. So they are not constant variables:
     * callers read them at run time instead of inlining them, the first such read initialises
     * DrawableIds, and they cannot serve as switch case labels or annotation values. Dropping the
     * assignment, or assigning twice, fails compilation.
     */
    public static final int ic_flash_off;

    /**
     * Set to 2131231113, one above ic_flash_off. A read during DrawableIds' own initialisation,
     * before the static block runs, would see the default 0. Nothing in this class reads it.
     */
    public static final int ic_flash_on;

    /**
     * Its value, 2131231114, ends the run of three flash ids. All three lie between ic_close_white
     * at 2131231095 and ic_keyboard_black_24dp at 2131231134, in value as well as in position.
     */
    public static final int ic_flash_on_switched;

    public static final int ic_keyboard_black_24dp = 2131231134;

    /**
     * The three ic_m3_chip_ ids take 2131231155 to 2131231157. Three values are skipped, and then
     * the four ic_mtrl_ ids follow at 2131231161 to 2131231164.
     */
    public static final int ic_m3_chip_check = 2131231155;

    public static final int ic_m3_chip_checked_circle = 2131231156;

    public static final int ic_m3_chip_close = 2131231157;

    public static final int ic_mtrl_checked_circle = 2131231161;

    public static final int ic_mtrl_chip_checked_black = 2131231162;

    public static final int ic_mtrl_chip_checked_circle = 2131231163;

    public static final int ic_mtrl_chip_close_circle = 2131231164;

    public static final int ic_search_black_24 = 2131231178;

    /**
     * This is the fourth blank final, given 2131231180 in the static block. In value it falls
     * between ic_search_black_24 at 2131231178 and indeterminate_static at 2131231200, matching
     * its place in the file.
     */
    public static final int ic_shutter_circle;

    public static final int indeterminate_static = 2131231200;

    /**
     * The m3_ run fills the eleven consecutive values 2131231222 to 2131231232.
     * material_cursor_drawable follows after one skipped value.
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
     * The material_ run fills the ten consecutive values 2131231234 to 2131231243.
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
     * The renbedex_ run fills the 144 consecutive values 2131231249 to 2131231392. By value it
     * falls between the material_ and mtrl_ runs, so here the file follows value order rather than
     * alphabetical name order. A new renbedex_ field ordered by name would land out of value
     * order.
     */
    public static final int renbedex_button_camera_shutter_icon = 2131231249;

    public static final int renbedex_button_cancel_icon = 2131231250;

    public static final int renbedex_button_cancel_session_icon = 2131231251;

    public static final int renbedex_button_help_icon = 2131231252;

    public static final int renbedex_failover_timer_icon = 2131231253;

    /**
     * The renbedex_guide_ names cover barcode, check, face, id and passport. Check and face each
     * appear in more than one form, at the consecutive values 2131231254 to 2131231262.
     */
    public static final int renbedex_guide_barcode = 2131231254;

    public static final int renbedex_guide_barcode_square = 2131231255;

    public static final int renbedex_guide_check = 2131231256;

    public static final int renbedex_guide_check_back = 2131231257;

    public static final int renbedex_guide_check_front = 2131231258;

    public static final int renbedex_guide_face = 2131231259;

    public static final int renbedex_guide_face_low_light_conditions = 2131231260;

    public static final int renbedex_guide_id = 2131231261;

    public static final int renbedex_guide_passport = 2131231262;

    /**
     * The help names join a document, an optional side, a horizontal or vertical layout and a
     * landscape or portrait device. Only the combinations declared here exist. For example,
     * barcode has no vertical_landscape form and check_back has no horizontal_portrait form, so
     * code that builds a name from those parts has no field for a missing combination.
     */
    public static final int renbedex_help_barcode_horizontal_landscape_device = 2131231263;

    public static final int renbedex_help_barcode_horizontal_portrait_device = 2131231264;

    public static final int renbedex_help_barcode_vertical_portrait_device = 2131231265;

    public static final int renbedex_help_check_back_horizontal_landscape_device = 2131231266;

    public static final int renbedex_help_check_back_vertical_portrait_device = 2131231267;

    public static final int renbedex_help_check_front_horizontal_landscape_device = 2131231268;

    public static final int renbedex_help_check_front_vertical_portrait_device = 2131231269;

    /**
     * The six face help ids take 2131231270 to 2131231275, one per named face condition.
     */
    public static final int renbedex_help_face_hat_glasses = 2131231270;

    public static final int renbedex_help_face_manual = 2131231271;

    public static final int renbedex_help_face_masked = 2131231272;

    public static final int renbedex_help_face_neutral = 2131231273;

    public static final int renbedex_help_face_oval = 2131231274;

    public static final int renbedex_help_face_smile = 2131231275;

    public static final int renbedex_help_id_back_horizontal_landscape_device = 2131231276;

    public static final int renbedex_help_id_back_horizontal_portrait_device = 2131231277;

    public static final int renbedex_help_id_back_vertical_portrait_device = 2131231278;

    public static final int renbedex_help_id_front_horizontal_landscape_device = 2131231279;

    public static final int renbedex_help_id_front_horizontal_portrait_device = 2131231280;

    public static final int renbedex_help_id_front_vertical_portrait_device = 2131231281;

    public static final int renbedex_help_nld_bsn_qr_horizontal_landscape_device = 2131231282;

    public static final int renbedex_help_nld_bsn_qr_horizontal_portrait_device = 2131231283;

    public static final int renbedex_help_nld_bsn_qr_vertical_portrait_device = 2131231284;

    public static final int renbedex_help_passport_horizontal_landscape_device = 2131231285;

    public static final int renbedex_help_passport_horizontal_portrait_device = 2131231286;

    public static final int renbedex_help_passport_vertical_portrait_device = 2131231287;

    /**
     * The three voice help ids take 2131231288 to 2131231290.
     */
    public static final int renbedex_help_voice_avoid_noisy_environments = 2131231288;

    public static final int renbedex_help_voice_hold_phone = 2131231289;

    public static final int renbedex_help_voice_no_bluetooth_headsets = 2131231290;

    public static final int renbedex_list_background = 2131231291;

    /**
     * Each animated NFC state follows the same pattern: failure, reading, searching and success.
     * Four of them have a bare or device-specific form. The dl and id documents and the passport
     * back_cover and biopage pages each have bottom, middle, top and unknown device forms, plus
     * one passport_unknown. That makes 17 names per state. For example, searching spans 2131231327
     * to 2131231343, which is 17 values.
     */
    public static final int renbedex_nfc_animated_failure = 2131231292;

    public static final int renbedex_nfc_animated_failure_dl_device_bottom = 2131231293;

    public static final int renbedex_nfc_animated_failure_dl_device_middle = 2131231294;

    public static final int renbedex_nfc_animated_failure_dl_device_top = 2131231295;

    public static final int renbedex_nfc_animated_failure_dl_device_unknown = 2131231296;

    public static final int renbedex_nfc_animated_failure_id_device_bottom = 2131231297;

    public static final int renbedex_nfc_animated_failure_id_device_middle = 2131231298;

    public static final int renbedex_nfc_animated_failure_id_device_top = 2131231299;

    public static final int renbedex_nfc_animated_failure_id_device_unknown = 2131231300;

    public static final int renbedex_nfc_animated_failure_passport_back_cover_device_bottom = 2131231301;

    public static final int renbedex_nfc_animated_failure_passport_back_cover_device_middle = 2131231302;

    public static final int renbedex_nfc_animated_failure_passport_back_cover_device_top = 2131231303;

    public static final int renbedex_nfc_animated_failure_passport_back_cover_device_unknown = 2131231304;

    public static final int renbedex_nfc_animated_failure_passport_biopage_device_bottom = 2131231305;

    public static final int renbedex_nfc_animated_failure_passport_biopage_device_middle = 2131231306;

    public static final int renbedex_nfc_animated_failure_passport_biopage_device_top = 2131231307;

    public static final int renbedex_nfc_animated_failure_passport_biopage_device_unknown = 2131231308;

    public static final int renbedex_nfc_animated_failure_passport_unknown = 2131231309;

    /**
     * Reading has no bare name, unlike failure and success. Its 17 combined names start right
     * after failure's last id, at 2131231310.
     */
    public static final int renbedex_nfc_animated_reading_dl_device_bottom = 2131231310;

    public static final int renbedex_nfc_animated_reading_dl_device_middle = 2131231311;

    public static final int renbedex_nfc_animated_reading_dl_device_top = 2131231312;

    public static final int renbedex_nfc_animated_reading_dl_device_unknown = 2131231313;

    public static final int renbedex_nfc_animated_reading_id_device_bottom = 2131231314;

    public static final int renbedex_nfc_animated_reading_id_device_middle = 2131231315;

    public static final int renbedex_nfc_animated_reading_id_device_top = 2131231316;

    public static final int renbedex_nfc_animated_reading_id_device_unknown = 2131231317;

    public static final int renbedex_nfc_animated_reading_passport_back_cover_device_bottom = 2131231318;

    public static final int renbedex_nfc_animated_reading_passport_back_cover_device_middle = 2131231319;

    public static final int renbedex_nfc_animated_reading_passport_back_cover_device_top = 2131231320;

    public static final int renbedex_nfc_animated_reading_passport_back_cover_device_unknown = 2131231321;

    public static final int renbedex_nfc_animated_reading_passport_biopage_device_bottom = 2131231322;

    public static final int renbedex_nfc_animated_reading_passport_biopage_device_middle = 2131231323;

    public static final int renbedex_nfc_animated_reading_passport_biopage_device_top = 2131231324;

    public static final int renbedex_nfc_animated_reading_passport_biopage_device_unknown = 2131231325;

    public static final int renbedex_nfc_animated_reading_passport_unknown = 2131231326;

    public static final int renbedex_nfc_animated_searching_dl_device_bottom = 2131231327;

    public static final int renbedex_nfc_animated_searching_dl_device_middle = 2131231328;

    public static final int renbedex_nfc_animated_searching_dl_device_top = 2131231329;

    public static final int renbedex_nfc_animated_searching_dl_device_unknown = 2131231330;

    public static final int renbedex_nfc_animated_searching_id_device_bottom = 2131231331;

    public static final int renbedex_nfc_animated_searching_id_device_middle = 2131231332;

    public static final int renbedex_nfc_animated_searching_id_device_top = 2131231333;

    public static final int renbedex_nfc_animated_searching_id_device_unknown = 2131231334;

    public static final int renbedex_nfc_animated_searching_passport_back_cover_device_bottom = 2131231335;

    public static final int renbedex_nfc_animated_searching_passport_back_cover_device_middle = 2131231336;

    public static final int renbedex_nfc_animated_searching_passport_back_cover_device_top = 2131231337;

    public static final int renbedex_nfc_animated_searching_passport_back_cover_device_unknown = 2131231338;

    public static final int renbedex_nfc_animated_searching_passport_biopage_device_bottom = 2131231339;

    public static final int renbedex_nfc_animated_searching_passport_biopage_device_middle = 2131231340;

    public static final int renbedex_nfc_animated_searching_passport_biopage_device_top = 2131231341;

    public static final int renbedex_nfc_animated_searching_passport_biopage_device_unknown = 2131231342;

    public static final int renbedex_nfc_animated_searching_passport_unknown = 2131231343;

    /**
     * Like renbedex_nfc_animated_failure, this bare success name comes just before its 17 combined
     * forms, which run from 2131231345 to 2131231361.
     */
    public static final int renbedex_nfc_animated_success = 2131231344;

    public static final int renbedex_nfc_animated_success_dl_device_bottom = 2131231345;

    public static final int renbedex_nfc_animated_success_dl_device_middle = 2131231346;

    public static final int renbedex_nfc_animated_success_dl_device_top = 2131231347;

    public static final int renbedex_nfc_animated_success_dl_device_unknown = 2131231348;

    public static final int renbedex_nfc_animated_success_id_device_bottom = 2131231349;

    public static final int renbedex_nfc_animated_success_id_device_middle = 2131231350;

    public static final int renbedex_nfc_animated_success_id_device_top = 2131231351;

    public static final int renbedex_nfc_animated_success_id_device_unknown = 2131231352;

    public static final int renbedex_nfc_animated_success_passport_back_cover_device_bottom = 2131231353;

    public static final int renbedex_nfc_animated_success_passport_back_cover_device_middle = 2131231354;

    public static final int renbedex_nfc_animated_success_passport_back_cover_device_top = 2131231355;

    public static final int renbedex_nfc_animated_success_passport_back_cover_device_unknown = 2131231356;

    public static final int renbedex_nfc_animated_success_passport_biopage_device_bottom = 2131231357;

    public static final int renbedex_nfc_animated_success_passport_biopage_device_middle = 2131231358;

    public static final int renbedex_nfc_animated_success_passport_biopage_device_top = 2131231359;

    public static final int renbedex_nfc_animated_success_passport_biopage_device_unknown = 2131231360;

    public static final int renbedex_nfc_animated_success_passport_unknown = 2131231361;

    /**
     * Each manual entry help name, here and for id and passport, has a _land twin one value
     * higher. For example, eudl is 2131231362 and its _land form is 2131231363.
     */
    public static final int renbedex_nfc_eudl_manual_entry_help = 2131231362;

    public static final int renbedex_nfc_eudl_manual_entry_help_land = 2131231363;

    public static final int renbedex_nfc_failure = 2131231364;

    public static final int renbedex_nfc_id_manual_entry_help = 2131231365;

    public static final int renbedex_nfc_id_manual_entry_help_land = 2131231366;

    /**
     * The internal animated ids cover only id documents. Reading has bottom, middle and top but no
     * unknown form, while searching has all four. So the run spans seven values, 2131231367 to
     * 2131231373, not eight.
     */
    public static final int renbedex_nfc_internal_animated_reading_id_device_bottom = 2131231367;

    public static final int renbedex_nfc_internal_animated_reading_id_device_middle = 2131231368;

    public static final int renbedex_nfc_internal_animated_reading_id_device_top = 2131231369;

    public static final int renbedex_nfc_internal_animated_searching_id_device_bottom = 2131231370;

    public static final int renbedex_nfc_internal_animated_searching_id_device_middle = 2131231371;

    public static final int renbedex_nfc_internal_animated_searching_id_device_top = 2131231372;

    public static final int renbedex_nfc_internal_animated_searching_id_device_unknown = 2131231373;

    public static final int renbedex_nfc_passport_manual_entry_help = 2131231374;

    public static final int renbedex_nfc_passport_manual_entry_help_land = 2131231375;

    /**
     * The non-animated reading and searching names each cover id plus three passport forms, at
     * 2131231376 to 2131231379 and 2131231380 to 2131231383.
     */
    public static final int renbedex_nfc_reading_id = 2131231376;

    public static final int renbedex_nfc_reading_passport_back_cover = 2131231377;

    public static final int renbedex_nfc_reading_passport_biopage = 2131231378;

    public static final int renbedex_nfc_reading_passport_unknown = 2131231379;

    public static final int renbedex_nfc_searching_id = 2131231380;

    public static final int renbedex_nfc_searching_passport_back_cover = 2131231381;

    public static final int renbedex_nfc_searching_passport_biopage = 2131231382;

    public static final int renbedex_nfc_searching_passport_unknown = 2131231383;

    public static final int renbedex_nfc_success = 2131231384;

    /**
     * The three progress tracker icon ids, for failed, processed and unprocessed, take 2131231385
     * to 2131231387.
     */
    public static final int renbedex_progress_tracker_failed_icon = 2131231385;

    public static final int renbedex_progress_tracker_processed_icon = 2131231386;

    public static final int renbedex_progress_tracker_unprocessed_icon = 2131231387;

    public static final int renbedex_recording_icon = 2131231388;

    public static final int renbedex_retry_icon = 2131231389;

    public static final int renbedex_success_icon = 2131231390;

    public static final int renbedex_torch_off_icon = 2131231391;

    public static final int renbedex_torch_on_icon = 2131231392;

    /**
     * The mtrl_ run picks up directly after the last renbedex_ id and fills the 37 consecutive
     * values 2131231393 to 2131231429.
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
     * The switch thumb names include single states and from_to pairs. Each pair is its own id, and
     * none is derived from its parts. For example, checked_unchecked is 2131231420 and
     * unchecked_checked is 2131231425.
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

    /**
     * This id follows mtrl_tabs_default_indicator by one, at 2131231430, and notification_ ids
     * start one higher still.
     */
    public static final int navigation_empty_icon = 2131231430;

    public static final int notification_action_background = 2131231431;

    public static final int notification_bg = 2131231432;

    public static final int notification_bg_low = 2131231433;

    public static final int notification_bg_low_normal = 2131231434;

    public static final int notification_bg_low_pressed = 2131231435;

    public static final int notification_bg_normal = 2131231436;

    public static final int notification_bg_normal_pressed = 2131231437;

    /**
     * One value, 2131231438, is skipped before this id, and one more, 2131231440, before the next.
     * So the notification_ names are not one contiguous run.
     */
    public static final int notification_icon_background = 2131231439;

    public static final int notification_oversize_large_icon_bg = 2131231441;

    public static final int notification_template_icon_bg = 2131231442;

    public static final int notification_template_icon_low_bg = 2131231443;

    public static final int notification_tile_bg = 2131231444;

    public static final int notify_panel_notification_icon_bg = 2131231445;

    /**
     * The numbering jumps from 2131231445 to 2131231515 here, leaving 69 values unassigned by this
     * class.
     */
    public static final int test_level_drawable = 2131231515;

    public static final int tooltip_frame_dark = 2131231516;

    /**
     * This is the highest value in the class, 2131231517, which is 16252130 below
     * Integer.MAX_VALUE. Every id therefore fits in a positive int.
     */
    public static final int tooltip_frame_light = 2131231517;

    static {
        // The static block runs once, when DrawableIds is initialised, and assigns the four blank
        // finals in textual order. It only stores literals, so it cannot throw and leave the class
        // unusable.
        ic_flash_off = 2131231112;
        ic_flash_on = 2131231113;
        ic_flash_on_switched = 2131231114;
        // The value 2131231180 keeps ic_shutter_circle in ascending order with its declared
        // neighbours, even though it is assigned last.
        ic_shutter_circle = 2131231180;
    }
}
