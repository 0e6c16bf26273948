/*
 * Maps image names to fixed int resource ids so code can refer to mipmap images by field. Read in
 * declaration order, the ids run from 2131558401 to 2131558625 and rise by one per field, 225 in
 * all. Most fields have constant initializers, but six are blank finals filled in by the static
 * block at the end, which makes them plain static reads rather than compile-time constants. The
 * class has only static members, so nothing depends on creating an instance.
 */
package com.drabeto.vpn.app;

/**
 * Resource ids of the app's mipmap images.
 */
public final class MipmapIds {

    /**
     * Start of the sequence: app_push_default follows at 2131558402, and the field n places after
     * this one holds 2131558401 + n.
     */
    public static final int ai_ic_ad = 2131558401;

    public static final int app_push_default = 2131558402;

    public static final int banner = 2131558403;

    public static final int chat_ic_chat_close = 2131558404;

    public static final int chat_ic_chat_edit = 2131558405;

    public static final int chat_ic_chat_refresh = 2131558406;

    public static final int chat_ic_chat_return = 2131558407;

    public static final int chat_ic_pic_download = 2131558408;

    public static final int chat_ic_resend = 2131558409;

    public static final int chat_icon_play = 2131558410;

    public static final int chat_page_ic_refresh = 2131558411;

    public static final int chat_picture_destroy = 2131558412;

    public static final int fast_but_1 = 2131558413;

    public static final int fast_but_2 = 2131558414;

    public static final int fast_chat_remind_btn_bg = 2131558415;

    public static final int fast_ic_chat_remind_btn_ad = 2131558416;

    public static final int fast_ic_chat_time_popup_bg = 2131558417;

    /**
     * The flag_ group spans 44 fields, from flag_ae at 2131558418 through flag_za at 2131558461,
     * and flag_auto is the only blank final inside it.
     */
    public static final int flag_ae = 2131558418;

    public static final int flag_ar = 2131558419;

    public static final int flag_at = 2131558420;

    public static final int flag_au = 2131558421;

    /**
     * Declared without a value and assigned 2131558422 in the static block, which keeps it between
     * flag_au at 2131558421 and flag_be at 2131558423. As a blank final it is not a constant
     * variable, so other classes read it from this class at run time instead of copying the number
     * in, and it cannot be used as a case label in a switch.
     */
    public static final int flag_auto;

    public static final int flag_be = 2131558423;

    public static final int flag_bh = 2131558424;

    public static final int flag_br = 2131558425;

    public static final int flag_ca = 2131558426;

    public static final int flag_ch = 2131558427;

    public static final int flag_cn = 2131558428;

    public static final int flag_de = 2131558429;

    public static final int flag_dk = 2131558430;

    public static final int flag_eg = 2131558431;

    public static final int flag_es = 2131558432;

    public static final int flag_fi = 2131558433;

    public static final int flag_fr = 2131558434;

    public static final int flag_gb = 2131558435;

    public static final int flag_gr = 2131558436;

    public static final int flag_hk = 2131558437;

    public static final int flag_id = 2131558438;

    public static final int flag_ie = 2131558439;

    public static final int flag_il = 2131558440;

    public static final int flag_in = 2131558441;

    public static final int flag_is = 2131558442;

    public static final int flag_it = 2131558443;

    public static final int flag_jp = 2131558444;

    public static final int flag_kr = 2131558445;

    public static final int flag_lu = 2131558446;

    public static final int flag_mx = 2131558447;

    public static final int flag_my = 2131558448;

    public static final int flag_nl = 2131558449;

    public static final int flag_no = 2131558450;

    public static final int flag_nz = 2131558451;

    public static final int flag_ph = 2131558452;

    public static final int flag_pl = 2131558453;

    public static final int flag_ru = 2131558454;

    public static final int flag_se = 2131558455;

    public static final int flag_sg = 2131558456;

    public static final int flag_th = 2131558457;

    public static final int flag_tr = 2131558458;

    public static final int flag_tw = 2131558459;

    public static final int flag_us = 2131558460;

    public static final int flag_za = 2131558461;

    /**
     * The numbering runs on across name groups with no gap: flag_za ends at 2131558461 and this
     * field takes 2131558462.
     */
    public static final int gpt_img_load_fail = 2131558462;

    public static final int ic_access_speed = 2131558463;

    public static final int ic_back = 2131558464;

    public static final int ic_chat_send = 2131558465;

    public static final int ic_close_white = 2131558466;

    public static final int ic_google_play_black_logo = 2131558467;

    public static final int ic_google_play_white_logo = 2131558468;

    public static final int ic_gp_play_black_logo = 2131558469;

    public static final int ic_gp_play_logo = 2131558470;

    public static final int ic_home_chat_item_bottom = 2131558471;

    public static final int ic_img_label = 2131558472;

    public static final int ic_img_pop_card = 2131558473;

    public static final int ic_img_vip_card = 2131558474;

    public static final int ic_native_ad_btn = 2131558475;

    public static final int ic_no_ad = 2131558476;

    public static final int ic_paste = 2131558477;

    public static final int ic_play_rate_half_star = 2131558478;

    public static final int ic_play_rate_star = 2131558479;

    public static final int ic_popup_protecting = 2131558480;

    public static final int ic_signal_1 = 2131558481;

    public static final int ic_signal_2 = 2131558482;

    public static final int ic_signal_3 = 2131558483;

    public static final int ic_signal_4 = 2131558484;

    public static final int ic_unlimited_connect = 2131558485;

    public static final int ic_vip_feature_1 = 2131558486;

    public static final int ic_vip_feature_2 = 2131558487;

    public static final int ic_vip_feature_3 = 2131558488;

    public static final int ic_vip_feature_4 = 2131558489;

    /**
     * Ids follow declaration order, not alphabetical order: this field comes after
     * ic_vip_feature_4 at 2131558489 and so takes 2131558490, even though its name sorts earlier.
     */
    public static final int ic_telsavio_ad_logo = 2131558490;

    public static final int ic_telsavio_ad_white_logo = 2131558491;

    public static final int ic_telsavio_close = 2131558492;

    public static final int icon_close_normal = 2131558493;

    public static final int icon_close_pressed = 2131558494;

    public static final int img_encourage_light = 2131558495;

    public static final int lemon_gp_star_img = 2131558496;

    public static final int lemon_gp_toast_scroll_point = 2131558497;

    public static final int lemon_guide_gesture_icon = 2131558498;

    public static final int master_ic_result_chat_next = 2131558499;

    public static final int pic_download = 2131558500;

    public static final int qr_ic_ad_grey = 2131558501;

    public static final int qr_ic_ad_new = 2131558502;

    public static final int qr_ic_ai_created = 2131558503;

    public static final int qr_ic_ai_download = 2131558504;

    public static final int qr_ic_ai_inspiration = 2131558505;

    public static final int qr_ic_ai_zoom = 2131558506;

    public static final int qr_ic_clear = 2131558507;

    public static final int qr_ic_done = 2131558508;

    public static final int qr_ic_page_close = 2131558509;

    public static final int qr_ic_result_download = 2131558510;

    public static final int qr_ic_size_16x9 = 2131558511;

    public static final int qr_ic_size_1x1 = 2131558512;

    public static final int qr_ic_size_2x3 = 2131558513;

    public static final int qr_ic_size_3x2 = 2131558514;

    public static final int qr_ic_size_9x16 = 2131558515;

    public static final int qr_ic_warn = 2131558516;

    public static final int qr_img_aipaint_guide = 2131558517;

    public static final int qr_img_limit_pop = 2131558518;

    public static final int qrcode_ic_back_white = 2131558519;

    public static final int touch_chat_ic_resend = 2131558520;

    public static final int touch_chat_quit = 2131558521;

    public static final int touch_ic_chat_back = 2131558522;

    public static final int touch_ic_chat_idea = 2131558523;

    public static final int touch_ic_chat_list = 2131558524;

    public static final int touch_ic_chat_send = 2131558525;

    public static final int touch_ic_close = 2131558526;

    public static final int touch_image_guide = 2131558527;

    /**
     * The vertex_ group starts here at 2131558528 and runs to vertex_qr_code at 2131558588,
     * followed by vertext_ic_server_viedo at 2131558589.
     */
    public static final int vertex_home_bg = 2131558528;

    public static final int vertex_home_connect_icon = 2131558529;

    public static final int vertex_home_connected_bg = 2131558530;

    public static final int vertex_home_connecting_icon = 2131558531;

    public static final int vertex_home_ic_rocket = 2131558532;

    public static final int vertex_ic_about = 2131558533;

    public static final int vertex_ic_ad_flag = 2131558534;

    public static final int vertex_ic_chat_send_msg = 2131558535;

    public static final int vertex_ic_dialog_close = 2131558536;

    public static final int vertex_ic_download = 2131558537;

    public static final int vertex_ic_fold = 2131558538;

    public static final int vertex_ic_home_back = 2131558539;

    public static final int vertex_ic_home_chat = 2131558540;

    public static final int vertex_ic_home_connected_done = 2131558541;

    public static final int vertex_ic_home_disconnect = 2131558542;

    public static final int vertex_ic_home_download = 2131558543;

    public static final int vertex_ic_home_menu = 2131558544;

    public static final int vertex_ic_home_upload = 2131558545;

    public static final int vertex_ic_menu = 2131558546;

    public static final int vertex_ic_menu_about = 2131558547;

    public static final int vertex_ic_menu_app_proxy = 2131558548;

    public static final int vertex_ic_menu_like_us = 2131558549;

    public static final int vertex_ic_menu_logo = 2131558550;

    public static final int vertex_ic_menu_mannial = 2131558551;

    public static final int vertex_ic_menu_policy = 2131558552;

    public static final int vertex_ic_menu_suggestion = 2131558553;

    public static final int vertex_ic_pop_chat = 2131558554;

    public static final int vertex_ic_pop_close = 2131558555;

    public static final int vertex_ic_pop_enjoy = 2131558556;

    public static final int vertex_ic_pop_lost = 2131558557;

    public static final int vertex_ic_pop_time = 2131558558;

    public static final int vertex_ic_pop_time_out = 2131558559;

    public static final int vertex_ic_pop_update = 2131558560;

    public static final int vertex_ic_pop_vip_server = 2131558561;

    public static final int vertex_ic_popup_note = 2131558562;

    public static final int vertex_ic_refresh = 2131558563;

    public static final int vertex_ic_regions_in = 2131558564;

    public static final int vertex_ic_select_all = 2131558565;

    /**
     * Assigned 2131558566 in the static block, the slot between vertex_ic_select_all (2131558565)
     * and vertex_ic_server_refresh (2131558567); like every blank final here, callers read it at
     * run time rather than inlining it.
     */
    public static final int vertex_ic_server_game;

    public static final int vertex_ic_server_refresh = 2131558567;

    /**
     * Static-block value 2131558568, directly after vertex_ic_server_refresh;
     * vertex_ic_server_unselect takes the next id, 2131558569.
     */
    public static final int vertex_ic_server_selected;

    public static final int vertex_ic_server_unselect;

    public static final int vertex_ic_servers_new = 2131558570;

    /**
     * Gets 2131558571 from the static block, between vertex_ic_servers_new at 2131558570 and
     * vertex_ic_smart_region at 2131558572.
     */
    public static final int vertex_ic_smart_connect;

    public static final int vertex_ic_smart_region = 2131558572;

    public static final int vertex_ic_star_finger = 2131558573;

    public static final int vertex_ic_star_normal = 2131558574;

    public static final int vertex_ic_star_selected = 2131558575;

    public static final int vertex_ic_upload = 2131558576;

    public static final int vertex_icon_home_connect = 2131558577;

    public static final int vertex_icon_home_connected_tip = 2131558578;

    public static final int vertex_img_add_time_guide = 2131558579;

    public static final int vertex_img_chat_time_pop = 2131558580;

    public static final int vertex_invite_share_copy_link = 2131558581;

    public static final int vertex_invite_share_more = 2131558582;

    public static final int vertex_invite_share_sms = 2131558583;

    public static final int vertex_logo = 2131558584;

    public static final int vertex_logo_background = 2131558585;

    public static final int vertex_logo_foreground = 2131558586;

    public static final int vertex_logo_round = 2131558587;

    public static final int vertex_qr_code = 2131558588;

    /**
     * Its static-block value, 2131558589, sits between vertex_qr_code (2131558588) and
     * xy_btn_pro_start_1 (2131558590).
     */
    public static final int vertext_ic_server_viedo;

    /**
     * The xy_ fields close the table, 36 of them, running from 2131558590 here to xy_label_time at
     * 2131558625.
     */
    public static final int xy_btn_pro_start_1 = 2131558590;

    public static final int xy_btn_pro_start_2 = 2131558591;

    public static final int xy_chat_quit = 2131558592;

    public static final int xy_ic_copy = 2131558593;

    public static final int xy_ic_drawer_vip_bg = 2131558594;

    public static final int xy_ic_faq_fold = 2131558595;

    public static final int xy_ic_feedback = 2131558596;

    public static final int xy_ic_fix_network_green = 2131558597;

    public static final int xy_ic_fixnetwork_black = 2131558598;

    public static final int xy_ic_google_play_logo = 2131558599;

    public static final int xy_ic_guide_vip_bg = 2131558600;

    public static final int xy_ic_home_apps_using_vpn = 2131558601;

    public static final int xy_ic_home_vip_icon = 2131558602;

    public static final int xy_ic_launcher = 2131558603;

    public static final int xy_ic_new_location = 2131558604;

    public static final int xy_ic_no_ad = 2131558605;

    public static final int xy_ic_pop_close = 2131558606;

    public static final int xy_ic_popup_ad = 2131558607;

    public static final int xy_ic_popup_disconnect = 2131558608;

    public static final int xy_ic_popup_disconnect_close = 2131558609;

    public static final int xy_ic_popup_location_s = 2131558610;

    public static final int xy_ic_popup_protect = 2131558611;

    public static final int xy_ic_popup_purchase_new = 2131558612;

    public static final int xy_ic_popup_vip_top = 2131558613;

    public static final int xy_ic_purchase_now = 2131558614;

    public static final int xy_ic_regions_location = 2131558615;

    public static final int xy_ic_select_all = 2131558616;

    public static final int xy_ic_splash_skip = 2131558617;

    public static final int xy_ic_vip = 2131558618;

    public static final int xy_ic_vip_guide_buy = 2131558619;

    public static final int xy_ic_wel = 2131558620;

    public static final int xy_img_front_page_buoy = 2131558621;

    public static final int xy_img_pro_bg_default = 2131558622;

    public static final int xy_img_pro_bg_newer = 2131558623;

    public static final int xy_img_pro_subscription_bg = 2131558624;

    /**
     * Highest id here, 2131558401 + 224, matching its place as the 225th field.
     */
    public static final int xy_label_time = 2131558625;

    /**
     * Every field is static, so an instance carries no data, and the constructor has nothing to
     * set.
     */
    public MipmapIds() {
    }

    static {
        // Java requires each blank final static field to be assigned exactly once before class
        // initialization finishes, so each of the six fields declared above without a value gets
        // its only assignment here. Dropping one of these lines, or assigning a field twice, stops
        // the class from compiling. Each value fills its field's slot in the ascending sequence.
        flag_auto = 2131558422;
        vertex_ic_server_game = 2131558566;
        vertex_ic_server_selected = 2131558568;
        vertex_ic_server_unselect = 2131558569;
        vertex_ic_smart_connect = 2131558571;
        vertext_ic_server_viedo = 2131558589;
    }
}
