/*
 * Defines fixed int constants named after string entries, grouped into a dialog-switch block and a
 * longer block whose values rise in the order listed.
 */
package com.telsavio.handler;

/**
 * Each field is a static final int initialised with a literal, so Java treats it as a compile-time
 * constant and copies the value into any class that uses it; changing a value here takes effect
 * elsewhere only after those classes are recompiled.
 */
public final class StringResIds {

    /**
     * The button pair takes two consecutive values, connected first and stopped second.
     */
    public static final int dialog_switch_btn_connected = 2131755452;
    public static final int dialog_switch_btn_stopped = 2131755453;

    /**
     * The message pair follows directly after the button pair, again with connected first and
     * stopped second.
     */
    public static final int dialog_switch_msg_connected = 2131755454;
    public static final int dialog_switch_msg_stopped = 2131755455;

    /**
     * This run of names sharing one prefix uses unbroken consecutive values, one per constant.
     */
    public static final int abc_action_bar_home_description = 2131755260;
    public static final int abc_action_bar_up_description = 2131755261;
    public static final int abc_action_menu_overflow_description = 2131755262;
    public static final int abc_action_mode_done = 2131755263;
    public static final int abc_activity_chooser_view_see_all = 2131755264;
    public static final int abc_activitychooserview_choose_application = 2131755265;
    public static final int abc_capital_off = 2131755266;
    public static final int abc_capital_on = 2131755267;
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
     * From here on the values are not contiguous, but they keep rising in the order the constants
     * are listed.
     */
    public static final int androidx_startup = 2131755326;
    public static final int app_name = 2131755335;
    public static final int app_name_str = 2131755337;
    /**
     * This block of names sharing one prefix takes consecutive values from its first entry to its
     * last.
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
    public static final int copy_toast_msg = 2131755426;
    public static final int fallback_menu_item_copy_link = 2131755485;
    public static final int fallback_menu_item_open_in_browser = 2131755486;
    public static final int fallback_menu_item_share_link = 2131755487;
    public static final int fcm_fallback_notification_channel_label = 2131755490;
    /**
     * The three names sharing this prefix take consecutive values.
     */
    public static final int native_body = 2131755642;
    public static final int native_headline = 2131755643;
    public static final int native_media_view = 2131755644;
    public static final int notifications_permission_confirm = 2131755662;
    public static final int notifications_permission_decline = 2131755663;
    public static final int notifications_permission_title = 2131755664;
    public static final int offline_notification_text = 2131755670;
    public static final int offline_notification_title = 2131755671;
    public static final int offline_opt_in_confirm = 2131755672;
    public static final int offline_opt_in_confirmation = 2131755673;
    public static final int offline_opt_in_decline = 2131755674;
    public static final int offline_opt_in_message = 2131755675;
    public static final int offline_opt_in_title = 2131755676;
    /**
     * Seven consecutive values, one per name in the sequence.
     */
    public static final int s1 = 2131755768;
    public static final int s2 = 2131755769;
    public static final int s3 = 2131755770;
    public static final int s4 = 2131755771;
    public static final int s5 = 2131755772;
    public static final int s6 = 2131755773;
    public static final int s7 = 2131755774;
    public static final int search_menu_title = 2131755776;
    public static final int splash_ads_count_down_str = 2131755839;
    public static final int status_bar_notification_info_overflow = 2131755848;
    /**
     * The last and largest value in the class.
     */
    public static final int watermark_label_prefix = 2131756035;
}
