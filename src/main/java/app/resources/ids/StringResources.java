/*
 * Gives names to int constants so that code can refer to each string entry by name instead of by a
 * raw number. Every member is a static final int, so each use compiles to its literal value, and
 * nothing in this class links a constant to its text. The values rise in declaration order, with
 * gaps between some groups. The class therefore reads as a sorted slice of a larger numbered
 * table, not as a dense range.
 */
package app.resources.ids;

/**
 * The class is final and has only constants, so it cannot be subclassed and acts as a namespace
 * for the values below.
 */
public final class StringResources {
    /**
     * Action bar, action mode and activity chooser labels sit on consecutive values.
     * abc_action_bar_home_description is 2131755260 and abc_activitychooserview_choose_application
     * is 2131755265, so six names use six adjacent numbers.
     */
    public static final int abc_action_bar_home_description = 2131755260;
    public static final int abc_action_bar_up_description = 2131755261;
    public static final int abc_action_menu_overflow_description = 2131755262;
    public static final int abc_action_mode_done = 2131755263;
    public static final int abc_activity_chooser_view_see_all = 2131755264;
    public static final int abc_activitychooserview_choose_application = 2131755265;
    /**
     * The off and on capital labels are a pair on adjacent values, 2131755266 and 2131755267.
     */
    public static final int abc_capital_off = 2131755266;
    public static final int abc_capital_on = 2131755267;
    /**
     * Ten menu shortcut label names, alt through prepend, run without a break from 2131755268 to
     * 2131755277, one per modifier or key name.
     */
    public static final int abc_menu_alt_shortcut_label = 2131755268;
    public static final int abc_menu_ctrl_shortcut_label = 2131755269;
    public static final int abc_menu_delete_shortcut_label = 2131755270;
    public static final int abc_menu_enter_shortcut_label = 2131755271;
    public static final int abc_menu_function_shortcut_label = 2131755272;
    public static final int abc_menu_meta_shortcut_label = 2131755273;
    public static final int abc_menu_shift_shortcut_label = 2131755274;
    public static final int abc_menu_space_shortcut_label = 2131755275;
    public static final int abc_menu_sym_shortcut_label = 2131755276;
    public static final int abc_prepend_shortcut_label = 2131755277;
    /**
     * The search hint and the searchview description names continue the same run, 2131755278
     * through 2131755283, followed by the share provider and toolbar collapse entries ending at
     * 2131755286.
     */
    public static final int abc_search_hint = 2131755278;
    public static final int abc_searchview_description_clear = 2131755279;
    public static final int abc_searchview_description_query = 2131755280;
    public static final int abc_searchview_description_search = 2131755281;
    public static final int abc_searchview_description_submit = 2131755282;
    public static final int abc_searchview_description_voice = 2131755283;
    public static final int abc_shareactionprovider_share_with = 2131755284;
    public static final int abc_shareactionprovider_share_with_application = 2131755285;
    public static final int abc_toolbar_collapse_description = 2131755286;
    /**
     * The sequence jumps here from 2131755286 to 2131755326, a gap of 40. Code should not derive
     * one constant from another by adding an offset, because the numbering is not continuous.
     */
    public static final int androidx_startup = 2131755326;
    /**
     * The behavior names are spread out: 2131755343, 2131755361, 2131755481, 2131755482 and
     * 2131755504. Their values are not adjacent even though their names are alike.
     */
    public static final int appbar_scrolling_view_behavior = 2131755343;
    public static final int bottom_sheet_behavior = 2131755361;
    public static final int bottomsheet_action_expand_halfway = 2131755362;
    /**
     * The three character counter names are consecutive, 2131755370 to 2131755372. The overflowed
     * variant sits between the plain description and the pattern.
     */
    public static final int character_counter_content_description = 2131755370;
    public static final int character_counter_overflowed_content_description = 2131755371;
    public static final int character_counter_pattern = 2131755372;
    public static final int chip_text = 2131755385;
    public static final int clear_text_end_icon_content_description = 2131755386;
    /**
     * Play services prompts come as enable, install and update groups of button, text and title.
     * Together with the notification, issue, sign-in and open-on-phone names, they fill 2131755391
     * through 2131755408 with no gap, 18 names in all.
     */
    public static final int common_google_play_services_enable_button = 2131755391;
    public static final int common_google_play_services_enable_text = 2131755392;
    public static final int common_google_play_services_enable_title = 2131755393;
    public static final int common_google_play_services_install_button = 2131755394;
    public static final int common_google_play_services_install_text = 2131755395;
    public static final int common_google_play_services_install_title = 2131755396;
    public static final int common_google_play_services_notification_channel_name = 2131755397;
    public static final int common_google_play_services_notification_ticker = 2131755398;
    public static final int common_google_play_services_unknown_issue = 2131755399;
    public static final int common_google_play_services_unsupported_text = 2131755400;
    public static final int common_google_play_services_update_button = 2131755401;
    public static final int common_google_play_services_update_text = 2131755402;
    public static final int common_google_play_services_update_title = 2131755403;
    public static final int common_google_play_services_updating_text = 2131755404;
    public static final int common_google_play_services_wear_update_text = 2131755405;
    public static final int common_open_on_phone = 2131755406;
    public static final int common_signin_button_text = 2131755407;
    public static final int common_signin_button_text_long = 2131755408;
    /**
     * The icon description and dropdown names share a region with the FAB behaviors. 2131755478
     * and 2131755480 leave 2131755479 unnamed in this class.
     */
    public static final int error_icon_content_description = 2131755478;
    public static final int exposed_dropdown_menu_content_description = 2131755480;
    public static final int fab_transformation_scrim_behavior = 2131755481;
    public static final int fab_transformation_sheet_behavior = 2131755482;
    /**
     * The notification channel label 2131755490 stands alone between the behavior names and the
     * remaining entries.
     */
    public static final int fcm_fallback_notification_channel_label = 2131755490;
    public static final int google_play_slides_up_tip = 2131755502;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755504;
    public static final int icon_content_description = 2131755513;
    public static final int item_view_role_description = 2131755549;
    /**
     * Typeface names are consecutive, 2131755556 to 2131755559. The easing names then skip from
     * emphasized at 2131755560 to linear at 2131755567, so six values in between have no name
     * here.
     */
    public static final int m3_ref_typeface_brand_medium = 2131755556;
    public static final int m3_ref_typeface_brand_regular = 2131755557;
    public static final int m3_ref_typeface_plain_medium = 2131755558;
    public static final int m3_ref_typeface_plain_regular = 2131755559;
    public static final int m3_sys_motion_easing_emphasized = 2131755560;
    public static final int m3_sys_motion_easing_linear = 2131755567;
    public static final int m3_sys_motion_easing_standard = 2131755568;
    /**
     * Clock, hour, minute, motion easing, slider and timepicker names fill 2131755579 through
     * 2131755598 without a break. That is 20 names, grouped by prefix and alphabetical within each
     * prefix.
     */
    public static final int material_clock_display_divider = 2131755579;
    public static final int material_clock_toggle_content_description = 2131755580;
    public static final int material_hour_selection = 2131755581;
    public static final int material_hour_suffix = 2131755582;
    public static final int material_minute_selection = 2131755583;
    public static final int material_minute_suffix = 2131755584;
    public static final int material_motion_easing_accelerated = 2131755585;
    public static final int material_motion_easing_decelerated = 2131755586;
    public static final int material_motion_easing_emphasized = 2131755587;
    public static final int material_motion_easing_linear = 2131755588;
    public static final int material_motion_easing_standard = 2131755589;
    public static final int material_slider_range_end = 2131755590;
    public static final int material_slider_range_start = 2131755591;
    public static final int material_timepicker_am = 2131755592;
    public static final int material_timepicker_clock_mode_description = 2131755593;
    public static final int material_timepicker_hour = 2131755594;
    public static final int material_timepicker_minute = 2131755595;
    public static final int material_timepicker_pm = 2131755596;
    public static final int material_timepicker_select_time = 2131755597;
    public static final int material_timepicker_text_input_mode_description = 2131755598;
    /**
     * The mtrl prefix covers badge, chip, date picker and timepicker confirm names, from
     * 2131755605 to 2131755640. All 36 values in that range are used.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755605;
    public static final int mtrl_chip_close_icon_content_description = 2131755606;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755607;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755608;
    public static final int mtrl_picker_a11y_next_month = 2131755609;
    public static final int mtrl_picker_a11y_prev_month = 2131755610;
    public static final int mtrl_picker_announce_current_selection = 2131755611;
    public static final int mtrl_picker_cancel = 2131755612;
    public static final int mtrl_picker_confirm = 2131755613;
    public static final int mtrl_picker_date_header_selected = 2131755614;
    public static final int mtrl_picker_date_header_title = 2131755615;
    public static final int mtrl_picker_date_header_unselected = 2131755616;
    public static final int mtrl_picker_day_of_week_column_header = 2131755617;
    public static final int mtrl_picker_invalid_format = 2131755618;
    public static final int mtrl_picker_invalid_format_example = 2131755619;
    public static final int mtrl_picker_invalid_format_use = 2131755620;
    public static final int mtrl_picker_invalid_range = 2131755621;
    public static final int mtrl_picker_navigate_to_year_description = 2131755622;
    public static final int mtrl_picker_out_of_range = 2131755623;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755624;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755625;
    public static final int mtrl_picker_range_header_selected = 2131755626;
    public static final int mtrl_picker_range_header_title = 2131755627;
    public static final int mtrl_picker_range_header_unselected = 2131755628;
    public static final int mtrl_picker_save = 2131755629;
    public static final int mtrl_picker_text_input_date_hint = 2131755630;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755631;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755632;
    public static final int mtrl_picker_text_input_day_abbr = 2131755633;
    public static final int mtrl_picker_text_input_month_abbr = 2131755634;
    public static final int mtrl_picker_text_input_year_abbr = 2131755635;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755636;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755637;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755638;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755639;
    public static final int mtrl_timepicker_confirm = 2131755640;
    /**
     * The password toggle description is followed by four path_password names on consecutive
     * values, 2131755679 to 2131755683.
     */
    public static final int password_toggle_content_description = 2131755679;
    public static final int path_password_eye = 2131755680;
    public static final int path_password_eye_mask_strike_through = 2131755681;
    public static final int path_password_eye_mask_visible = 2131755682;
    public static final int path_password_strike_through = 2131755683;
    /**
     * The rationale content and title form a pair at 2131755744 and 2131755745.
     */
    public static final int rationale_content = 2131755744;
    public static final int rationale_title = 2131755745;
    public static final int search_menu_title = 2131755776;
    /**
     * The setting_language names run consecutively from 2131755793 to 2131755825, 33 names with
     * one per suffix. The two zh_ variants are last. Their order is alphabetical by suffix, so a
     * lookup by position would follow that order.
     */
    public static final int setting_language_ar = 2131755793;
    public static final int setting_language_ca = 2131755794;
    public static final int setting_language_cs = 2131755795;
    public static final int setting_language_da = 2131755796;
    public static final int setting_language_de = 2131755797;
    public static final int setting_language_el = 2131755798;
    public static final int setting_language_en = 2131755799;
    public static final int setting_language_es = 2131755800;
    public static final int setting_language_eu = 2131755801;
    public static final int setting_language_fa = 2131755802;
    public static final int setting_language_fi = 2131755803;
    public static final int setting_language_fr = 2131755804;
    public static final int setting_language_gl = 2131755805;
    public static final int setting_language_hi = 2131755806;
    public static final int setting_language_ie = 2131755807;
    public static final int setting_language_is = 2131755808;
    public static final int setting_language_it = 2131755809;
    public static final int setting_language_ja = 2131755810;
    public static final int setting_language_ko = 2131755811;
    public static final int setting_language_lu = 2131755812;
    public static final int setting_language_ms = 2131755813;
    public static final int setting_language_nl = 2131755814;
    public static final int setting_language_no = 2131755815;
    public static final int setting_language_pt = 2131755816;
    public static final int setting_language_ro = 2131755817;
    public static final int setting_language_ru = 2131755818;
    public static final int setting_language_sk = 2131755819;
    public static final int setting_language_sl = 2131755820;
    public static final int setting_language_sv = 2131755821;
    public static final int setting_language_tr = 2131755822;
    public static final int setting_language_vi = 2131755823;
    public static final int setting_language_zh_rcn = 2131755824;
    public static final int setting_language_zh_rtw = 2131755825;
    /**
     * This is the largest value in the class, 2131755848, and it closes the ascending sequence.
     */
    public static final int status_bar_notification_info_overflow = 2131755848;
}
