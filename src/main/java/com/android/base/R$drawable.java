/*
 * Holds a fixed table of int constants, one per drawable name, so other code can refer to a value
 * by field name instead of writing the number itself. The class has no state or behaviour beyond
 * these values: it is final, and its only constructor is private, so it cannot be subclassed or
 * instantiated from outside. Every field is a static final int initialised with a literal, which
 * makes each one a compile-time constant. Java copies such constants into every class that reads
 * them, so a changed value here reaches already-compiled callers only after they are rebuilt. The
 * values rise strictly from the first field to the last, in the same order as the names, so no two
 * fields share a value.
 */
package com.android.base;

/**
 * Each field is a constant expression, so callers can use these fields as case labels in a switch,
 * and because all the values are distinct, such a switch cannot end up with duplicate labels.
 */
public final class R$drawable {
    /**
     * The first run, from here through abc_vector_test, is 86 fields holding 86 consecutive
     * values, 2131165190 to 2131165275, so inside this run each value is the one before it plus
     * one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    /**
     * Frame pairs such as the _000 and _015 entries sit next to each other and differ by exactly
     * one, 2131165195 and 2131165196, because their names sort together.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_star_black_16dp = 2131165223;
    public static final int abc_ic_star_black_36dp = 2131165224;
    public static final int abc_ic_star_black_48dp = 2131165225;
    public static final int abc_ic_star_half_black_16dp = 2131165226;
    public static final int abc_ic_star_half_black_36dp = 2131165227;
    public static final int abc_ic_star_half_black_48dp = 2131165228;
    public static final int abc_ic_voice_search_api_material = 2131165229;
    /**
     * In each holo_dark and holo_light pair, dark comes first and gets the lower value, 2131165230
     * against 2131165231, matching the alphabetical order of the suffixes.
     */
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_switch_thumb_material = 2131165259;
    public static final int abc_switch_track_mtrl_alpha = 2131165260;
    public static final int abc_tab_indicator_material = 2131165261;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
    public static final int abc_text_cursor_material = 2131165263;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_material = 2131165274;
    public static final int abc_vector_test = 2131165275;
    /**
     * Numbering jumps here from 2131165275 to 2131165279, so neighbouring fields need not hold
     * neighbouring values; code should always read the named field and never add an offset to a
     * nearby constant.
     */
    public static final int action_bar_title_left = 2131165279;
    public static final int action_bar_title_right = 2131165280;
    public static final int avd_hide_password = 2131165283;
    public static final int avd_show_password = 2131165284;
    /**
     * The base_ entries form an unbroken run of twelve values, 2131165285 to 2131165296, one per
     * field in name order.
     */
    public static final int base_action_bg = 2131165285;
    public static final int base_actionbar_action_bg = 2131165286;
    public static final int base_actionbar_bg = 2131165287;
    public static final int base_bg_footer = 2131165288;
    public static final int base_border_top = 2131165289;
    public static final int base_dialog_action_bg = 2131165290;
    public static final int base_dialog_bg = 2131165291;
    public static final int base_divider = 2131165292;
    public static final int base_divider_v = 2131165293;
    public static final int base_overlay_r = 2131165294;
    public static final int base_sheet_action_bg = 2131165295;
    public static final int base_toast_bg = 2131165296;
    /**
     * The checkbox group takes 2131165324 to 2131165327, and the radio group then starts at
     * 2131165329 rather than 2131165328, another case where adjacent fields are not adjacent
     * numbers.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165324;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165325;
    public static final int btn_checkbox_unchecked_mtrl = 2131165326;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165327;
    public static final int btn_radio_off_mtrl = 2131165329;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165330;
    public static final int btn_radio_on_mtrl = 2131165331;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165332;
    public static final int design_fab_background = 2131165342;
    public static final int design_ic_visibility = 2131165343;
    public static final int design_ic_visibility_off = 2131165344;
    public static final int design_password_eye = 2131165345;
    public static final int design_snackbar_background = 2131165346;
    public static final int divider = 2131165347;
    /**
     * Steps between fields widen from here: 2131165347 to 2131165473 is a jump of 126, and
     * 2131165473 to 2131165480 is a jump of 7.
     */
    public static final int ic_clock_black_24dp = 2131165473;
    public static final int ic_keyboard_black_24dp = 2131165480;
    public static final int ic_mtrl_checked_circle = 2131165484;
    public static final int ic_mtrl_chip_checked_black = 2131165485;
    public static final int ic_mtrl_chip_checked_circle = 2131165486;
    public static final int ic_mtrl_chip_close_circle = 2131165487;
    /**
     * The value 2131165696 lies 209 past ic_mtrl_chip_close_circle at 2131165487, so the size of a
     * gap says nothing about how far apart two names sort.
     */
    public static final int list_divider_horizontal = 2131165696;
    /**
     * The material_ entries form a run of ten consecutive values, 2131165701 to 2131165710, in the
     * same order as their names.
     */
    public static final int material_cursor_drawable = 2131165701;
    public static final int material_ic_calendar_black_24dp = 2131165702;
    public static final int material_ic_clear_black_24dp = 2131165703;
    public static final int material_ic_edit_black_24dp = 2131165704;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165705;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165706;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165707;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165708;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165709;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165710;
    /**
     * The mtrl_ entries form another ten-value run, 2131165722 to 2131165731;
     * navigation_empty_icon then follows at 2131165733.
     */
    public static final int mtrl_dialog_background = 2131165722;
    public static final int mtrl_dropdown_arrow = 2131165723;
    public static final int mtrl_ic_arrow_drop_down = 2131165724;
    public static final int mtrl_ic_arrow_drop_up = 2131165725;
    public static final int mtrl_ic_cancel = 2131165726;
    public static final int mtrl_ic_error = 2131165727;
    public static final int mtrl_navigation_bar_item_background = 2131165728;
    public static final int mtrl_popupmenu_background = 2131165729;
    public static final int mtrl_popupmenu_background_dark = 2131165730;
    public static final int mtrl_tabs_default_indicator = 2131165731;
    public static final int navigation_empty_icon = 2131165733;
    /**
     * The notification group runs from 2131165735 to 2131165741, then continues from 2131165744 to
     * 2131165748, with notify_panel_notification_icon_bg sorting after the notification_ names.
     */
    public static final int notification_action_background = 2131165735;
    public static final int notification_bg = 2131165736;
    public static final int notification_bg_low = 2131165737;
    public static final int notification_bg_low_normal = 2131165738;
    public static final int notification_bg_low_pressed = 2131165739;
    public static final int notification_bg_normal = 2131165740;
    public static final int notification_bg_normal_pressed = 2131165741;
    public static final int notification_icon_background = 2131165744;
    public static final int notification_template_icon_bg = 2131165745;
    public static final int notification_template_icon_low_bg = 2131165746;
    public static final int notification_tile_bg = 2131165747;
    public static final int notify_panel_notification_icon_bg = 2131165748;
    /**
     * These four entries hold 2131165842, 2131165844, 2131165846 and 2131165847, so only the last
     * two are adjacent numbers.
     */
    public static final int progress_bg = 2131165842;
    public static final int qr_code_bg = 2131165844;
    public static final int safe_mode_drawable = 2131165846;
    public static final int scan_line = 2131165847;
    /**
     * The three shadow entries are consecutive, 2131165867 to 2131165869, with the bare name first
     * because it sorts before its suffixed forms.
     */
    public static final int shadow = 2131165867;
    public static final int shadow_left = 2131165868;
    public static final int shadow_right = 2131165869;
    /**
     * Both entries here are consecutive, 2131165884 and 2131165885, and they keep the rule that a
     * later name always has a larger value.
     */
    public static final int test_custom_background = 2131165884;
    public static final int theme_stroke_selector = 2131165885;
    /**
     * The two tooltip frames close the table with its two largest values, 2131165890 and
     * 2131165891, dark before light as in the earlier pairs.
     */
    public static final int tooltip_frame_dark = 2131165890;
    public static final int tooltip_frame_light = 2131165891;

    /**
     * Declaring this private constructor, even with an empty body, stops the compiler from adding
     * a public default one, so the class stays a holder of constants that outside code cannot
     * instantiate.
     */
    private R$drawable() {
    }
}
