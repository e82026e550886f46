package com.veldatec.newracing;

public final class R {
    public static final class anim {
        public static final int fadeout=0x7f040000;
        public static final int popin=0x7f040001;
        public static final int rotate=0x7f040002;
        public static final int slide_in_up=0x7f040003;
        public static final int slide_left_in=0x7f040004;
        public static final int slide_left_out=0x7f040005;
        public static final int slide_out_up=0x7f040006;
        public static final int slide_right_in=0x7f040007;
        public static final int slide_right_out=0x7f040008;
        public static final int slide_up_web=0x7f040009;
        public static final int slidein=0x7f04000a;
        public static final int slideout=0x7f04000b;
    }
    public static final class array {
        public static final int photo_dialog=0x7f090000;
    }
    public static final class attr {
        public static final int menuDrawerStyle=0x7f010000;
        /**  MenuDrawer background color for the content panel.
         */
        public static final int mdContentBackground=0x7f010001;
        /**  MenuDrawer background color for the menu panel.
         */
        public static final int mdMenuBackground=0x7f010002;
        /**  Size of the menu panel.
         */
        public static final int mdMenuSize=0x7f010003;
        /**  Color and size of the indicator for the currently active view.The indicator is displayed against the background of the MenuDrawer after the touch area.
         */
        public static final int mdActiveIndicator=0x7f010004;
        /**  Enables or disables the drop shadow.
         */
        public static final int mdDropShadowEnabled=0x7f010005;
        /**  Width of the drop shadow.
         */
        public static final int mdDropShadowSize=0x7f010006;
        /**  Color for the drop shadow.
         */
        public static final int mdDropShadowColor=0x7f010007;
        public static final int mdDropShadow=0x7f010008;
        /**  Size for the touch area.
         */
        public static final int mdTouchBezelSize=0x7f010009;
    }
    public static final class color {
        public static final int md__defaultBackground=0x7f060000;
        public static final int md__transparent=0x7f060001;
    }
    public static final class drawable {
        public static final int actionbar_bg=0x7f020000;
        public static final int actionbar_btn_home=0x7f020001;
        public static final int actionbar_btn_home_off=0x7f020002;
        public static final int actionbar_btn_home_on=0x7f020003;
        public static final int actionbar_btn_review=0x7f020004;
        public static final int actionbar_btn_review_off=0x7f020005;
        public static final int actionbar_btn_review_on=0x7f020006;
        public static final int actionbar_btn_review_selected_on=0x7f020007;
        public static final int actionbar_btn_share=0x7f020008;
        public static final int actionbar_btn_share_off=0x7f020009;
        public static final int actionbar_btn_share_on=0x7f02000a;
        public static final int actionbar_btn_share_selected_on=0x7f02000b;
        public static final int actionbar_btn_vote=0x7f02000c;
        public static final int actionbar_btn_vote_off=0x7f02000d;
        public static final int actionbar_btn_vote_on=0x7f02000e;
        public static final int actionbar_btn_vote_selected_on=0x7f02000f;
        public static final int actionbar_separator=0x7f020010;
        public static final int appwidget_shape=0x7f020011;
        public static final int balloon_overlay_bg_selector=0x7f020012;
        public static final int balloon_overlay_detail=0x7f020013;
        public static final int balloon_overlay_focused=0x7f020014;
        public static final int balloon_overlay_thumb_no_image=0x7f020015;
        public static final int balloon_overlay_unfocused=0x7f020016;
        public static final int bt_cancel=0x7f020017;
        public static final int bt_close=0x7f020018;
        public static final int btn_1=0x7f020019;
        public static final int btn_2=0x7f02001a;
        public static final int btn_3=0x7f02001b;
        public static final int btn_4=0x7f02001c;
        public static final int btn_5=0x7f02001d;
        public static final int btn_camera_capture=0x7f02001e;
        public static final int btn_camera_capture_down=0x7f02001f;
        public static final int btn_camera_capture_up=0x7f020020;
        public static final int btn_camera_flash=0x7f020021;
        public static final int btn_camera_flash_down=0x7f020022;
        public static final int btn_camera_flash_up=0x7f020023;
        public static final int btn_go_top=0x7f020024;
        public static final int btn_w_1=0x7f020025;
        public static final int btn_w_2=0x7f020026;
        public static final int btn_w_3=0x7f020027;
        public static final int btn_w_4=0x7f020028;
        public static final int btn_w_5=0x7f020029;
        public static final int camera_aim=0x7f02002a;
        public static final int camera_aim_green=0x7f02002b;
        public static final int camera_aim_red=0x7f02002c;
        public static final int chat_alert=0x7f02002d;
        public static final int chat_bg_default=0x7f02002e;
        public static final int chat_footer_bg=0x7f02002f;
        public static final int chat_msg_edit_normal=0x7f020030;
        public static final int chat_rcd_btn_nor=0x7f020031;
        public static final int chat_rcd_btn_pressed=0x7f020032;
        public static final int chat_send_btn=0x7f020033;
        public static final int chat_start_date=0x7f020034;
        public static final int chat_stime_left=0x7f020035;
        public static final int chat_stime_right=0x7f020036;
        public static final int chatfrom_bg=0x7f020037;
        public static final int chatfrom_bg_focused=0x7f020038;
        public static final int chatfrom_bg_normal=0x7f020039;
        public static final int chatfrom_bg_pressed=0x7f02003a;
        public static final int chatto_bg=0x7f02003b;
        public static final int chatto_bg_focused=0x7f02003c;
        public static final int chatto_bg_normal=0x7f02003d;
        public static final int chatto_bg_pressed=0x7f02003e;
        public static final int connection_error_btn=0x7f02003f;
        public static final int connection_error_btn_off=0x7f020040;
        public static final int connection_error_btn_on=0x7f020041;
        public static final int connection_error_msg=0x7f020042;
        public static final int img_camera=0x7f020043;
        public static final int img_flash_off=0x7f020044;
        public static final int img_flash_on=0x7f020045;
        public static final int indicator=0x7f020046;
        public static final int indicator_1=0x7f020047;
        public static final int indicator_2=0x7f020048;
        public static final int indicator_n=0x7f020049;
        public static final int launcher_icon=0x7f02004a;
        public static final int launcher_icon_96=0x7f02004b;
        public static final int left_menu_bar=0x7f02004c;
        public static final int left_menu_category_bkg=0x7f02004d;
        public static final int left_menu_copyright=0x7f02004e;
        public static final int left_menu_icon_announce=0x7f02004f;
        public static final int left_menu_icon_board=0x7f020050;
        public static final int left_menu_icon_brand_threater=0x7f020051;
        public static final int left_menu_icon_coin_shop=0x7f020052;
        public static final int left_menu_icon_coming=0x7f020053;
        public static final int left_menu_icon_event=0x7f020054;
        public static final int left_menu_icon_followers=0x7f020055;
        public static final int left_menu_icon_game=0x7f020056;
        public static final int left_menu_icon_gift=0x7f020057;
        public static final int left_menu_icon_item_list=0x7f020058;
        public static final int left_menu_icon_movie=0x7f020059;
        public static final int left_menu_icon_movie_db=0x7f02005a;
        public static final int left_menu_icon_moviestar=0x7f02005b;
        public static final int left_menu_icon_my_account=0x7f02005c;
        public static final int left_menu_icon_my_coin=0x7f02005d;
        public static final int left_menu_icon_myfriends=0x7f02005e;
        public static final int left_menu_icon_myfriends_heart=0x7f02005f;
        public static final int left_menu_icon_nearby=0x7f020060;
        public static final int left_menu_icon_notify=0x7f020061;
        public static final int left_menu_icon_now_showing=0x7f020062;
        public static final int left_menu_icon_opinion=0x7f020063;
        public static final int left_menu_icon_partner=0x7f020064;
        public static final int left_menu_icon_partner_coin=0x7f020065;
        public static final int left_menu_icon_picture=0x7f020066;
        public static final int left_menu_icon_rank=0x7f020067;
        public static final int left_menu_icon_recommend=0x7f020068;
        public static final int left_menu_icon_region_threater=0x7f020069;
        public static final int left_menu_icon_reservation_check=0x7f02006a;
        public static final int left_menu_icon_reservation_coin=0x7f02006b;
        public static final int left_menu_icon_right_balloon=0x7f02006c;
        public static final int left_menu_icon_setting=0x7f02006d;
        public static final int left_menu_icon_sisa=0x7f02006e;
        public static final int left_menu_icon_store=0x7f02006f;
        public static final int left_menu_icon_tail_0=0x7f020070;
        public static final int left_menu_icon_tail_1=0x7f020071;
        public static final int left_menu_icon_threater=0x7f020072;
        public static final int left_menu_icon_time_line=0x7f020073;
        public static final int left_menu_icon_time_threater=0x7f020074;
        public static final int left_menu_icon_timeline=0x7f020075;
        public static final int left_menu_item_bkg=0x7f020076;
        public static final int left_menu_item_bkg_on=0x7f020077;
        public static final int left_menu_item_cate_arrow=0x7f020078;
        public static final int left_menu_item_cate_cinema=0x7f020079;
        public static final int left_menu_item_cate_movie=0x7f02007a;
        public static final int left_menu_item_cate_moviestar=0x7f02007b;
        public static final int left_menu_item_new=0x7f02007c;
        public static final int loading=0x7f02007d;
        public static final int manual_guide=0x7f02007e;
        public static final int manual_ok_btn=0x7f02007f;
        public static final int map_arrow=0x7f020080;
        public static final int map_destination=0x7f020081;
        public static final int map_menu_btn=0x7f020082;
        public static final int map_mylocation=0x7f020083;
        public static final int map_reverse_geocoding_center=0x7f020084;
        public static final int map_thumbnail_in_loading=0x7f020085;
        public static final int md__list_selector_item=0x7f020086;
        public static final int menu_arrow=0x7f020087;
        public static final int menu_arrow_right=0x7f020088;
        public static final int menu_home=0x7f020089;
        public static final int menu_refresh=0x7f02008a;
        public static final int my_progress=0x7f02008b;
        public static final int nav_white_logo=0x7f02008c;
        public static final int nav_white_me=0x7f02008d;
        public static final int nav_white_notify=0x7f02008e;
        public static final int nav_white_pattern=0x7f02008f;
        public static final int navi_white_alarm=0x7f020090;
        public static final int navi_white_check=0x7f020091;
        public static final int navi_white_close=0x7f020092;
        public static final int navi_white_me=0x7f020093;
        public static final int navigation_bg=0x7f020094;
        public static final int navigation_btn_alarm=0x7f020095;
        public static final int navigation_btn_alarm_off=0x7f020096;
        public static final int navigation_btn_alarm_on=0x7f020097;
        public static final int navigation_btn_chatting=0x7f020098;
        public static final int navigation_btn_chatting_off=0x7f020099;
        public static final int navigation_btn_chatting_on=0x7f02009a;
        public static final int navigation_btn_close=0x7f02009b;
        public static final int navigation_btn_close_off=0x7f02009c;
        public static final int navigation_btn_close_on=0x7f02009d;
        public static final int navigation_btn_download=0x7f02009e;
        public static final int navigation_btn_download_off=0x7f02009f;
        public static final int navigation_btn_download_on=0x7f0200a0;
        public static final int navigation_btn_friend=0x7f0200a1;
        public static final int navigation_btn_friend_off=0x7f0200a2;
        public static final int navigation_btn_friend_on=0x7f0200a3;
        public static final int navigation_btn_help=0x7f0200a4;
        public static final int navigation_btn_help_off=0x7f0200a5;
        public static final int navigation_btn_help_on=0x7f0200a6;
        public static final int navigation_btn_home=0x7f0200a7;
        public static final int navigation_btn_home_off=0x7f0200a8;
        public static final int navigation_btn_home_on=0x7f0200a9;
        public static final int navigation_btn_link=0x7f0200aa;
        public static final int navigation_btn_link_off=0x7f0200ab;
        public static final int navigation_btn_link_on=0x7f0200ac;
        public static final int navigation_btn_list=0x7f0200ad;
        public static final int navigation_btn_list_off=0x7f0200ae;
        public static final int navigation_btn_list_on=0x7f0200af;
        public static final int navigation_btn_map=0x7f0200b0;
        public static final int navigation_btn_map_off=0x7f0200b1;
        public static final int navigation_btn_map_on=0x7f0200b2;
        public static final int navigation_btn_my=0x7f0200b3;
        public static final int navigation_btn_my_off=0x7f0200b4;
        public static final int navigation_btn_my_on=0x7f0200b5;
        public static final int navigation_btn_ok=0x7f0200b6;
        public static final int navigation_btn_ok_off=0x7f0200b7;
        public static final int navigation_btn_ok_on=0x7f0200b8;
        public static final int navigation_btn_photo=0x7f0200b9;
        public static final int navigation_btn_photo_off=0x7f0200ba;
        public static final int navigation_btn_photo_on=0x7f0200bb;
        public static final int navigation_btn_refresh_off=0x7f0200bc;
        public static final int navigation_btn_refresh_on=0x7f0200bd;
        public static final int navigation_btn_review=0x7f0200be;
        public static final int navigation_btn_review_off=0x7f0200bf;
        public static final int navigation_btn_review_on=0x7f0200c0;
        public static final int navigation_btn_setting=0x7f0200c1;
        public static final int navigation_btn_setting_off=0x7f0200c2;
        public static final int navigation_btn_setting_on=0x7f0200c3;
        public static final int navigation_btn_write=0x7f0200c4;
        public static final int navigation_btn_write_off=0x7f0200c5;
        public static final int navigation_btn_write_on=0x7f0200c6;
        public static final int navigation_region=0x7f0200c7;
        public static final int noti_zalredex=0x7f0200c8;
        public static final int overlay_thumb_no_user_image=0x7f0200c9;
        public static final int pattern=0x7f0200ca;
        public static final int pattern_button=0x7f0200cb;
        public static final int pattern_button_big=0x7f0200cc;
        public static final int pattern_title=0x7f0200cd;
        public static final int pin_basic=0x7f0200ce;
        public static final int pin_no_score=0x7f0200cf;
        public static final int pin_selected=0x7f0200d0;
        public static final int profile_bg=0x7f0200d1;
        public static final int profile_bg_on=0x7f0200d2;
        public static final int profile_coin=0x7f0200d3;
        public static final int profile_gift=0x7f0200d4;
        public static final int profile_gift_on=0x7f0200d5;
        public static final int profile_heart=0x7f0200d6;
        public static final int profile_pic=0x7f0200d7;
        public static final int profile_setting=0x7f0200d8;
        public static final int profile_shadow=0x7f0200d9;
        public static final int refreshable_listview_arrow=0x7f0200da;
        public static final int search_bar=0x7f0200db;
        public static final int search_text=0x7f0200dc;
        public static final int searchform_shape=0x7f0200dd;
        public static final int splash=0x7f0200de;
        public static final int tab_bg=0x7f0200df;
        public static final int tab_btn_category_off=0x7f0200e0;
        public static final int tab_btn_category_on=0x7f0200e1;
        public static final int tab_btn_cinema_off=0x7f0200e2;
        public static final int tab_btn_cinema_on=0x7f0200e3;
        public static final int tab_btn_community_off=0x7f0200e4;
        public static final int tab_btn_community_on=0x7f0200e5;
        public static final int tab_btn_game_off=0x7f0200e6;
        public static final int tab_btn_game_on=0x7f0200e7;
        public static final int tab_btn_home_off=0x7f0200e8;
        public static final int tab_btn_home_on=0x7f0200e9;
        public static final int tab_btn_movie_off=0x7f0200ea;
        public static final int tab_btn_movie_on=0x7f0200eb;
        public static final int tab_btn_movie_play_off=0x7f0200ec;
        public static final int tab_btn_movie_play_on=0x7f0200ed;
        public static final int tab_btn_moviestar_off=0x7f0200ee;
        public static final int tab_btn_moviestar_on=0x7f0200ef;
        public static final int tab_btn_my_off=0x7f0200f0;
        public static final int tab_btn_my_on=0x7f0200f1;
        public static final int tab_btn_recommend_off=0x7f0200f2;
        public static final int tab_btn_recommend_on=0x7f0200f3;
        public static final int tab_btn_review_off=0x7f0200f4;
        public static final int tab_btn_review_on=0x7f0200f5;
        public static final int tab_btn_search_off=0x7f0200f6;
        public static final int tab_btn_search_on=0x7f0200f7;
        public static final int tab_btn_white_community_off=0x7f0200f8;
        public static final int tab_btn_white_community_on=0x7f0200f9;
        public static final int tab_btn_white_goods_off=0x7f0200fa;
        public static final int tab_btn_white_goods_on=0x7f0200fb;
        public static final int tab_btn_white_program_off=0x7f0200fc;
        public static final int tab_btn_white_program_on=0x7f0200fd;
        public static final int tab_btn_white_search_off=0x7f0200fe;
        public static final int tab_btn_white_search_on=0x7f0200ff;
        public static final int tab_btn_white_tv_off=0x7f020100;
        public static final int tab_btn_white_tv_on=0x7f020101;
        public static final int tab_pattern=0x7f020102;
        public static final int talk_pattern=0x7f020103;
        public static final int talk_send=0x7f020104;
        public static final int toast_box=0x7f020105;
        public static final int user_default_icon=0x7f020106;
        public static final int widget_logo_small=0x7f020107;
        public static final int widget_refresh=0x7f020108;
        public static final int widget_star_off=0x7f020109;
        public static final int widget_star_on=0x7f02010a;
        public static final int zoom_btn=0x7f02010b;
        public static final int zoom_indicator_land=0x7f02010c;
        public static final int zoom_indicator_port=0x7f02010d;
    }
    public static final class id {
        public static final int ScrollView01=0x7f07006d;
        public static final int action_btn_tab_01=0x7f070011;
        public static final int action_btn_tab_02=0x7f070012;
        public static final int action_btn_tab_03=0x7f070013;
        public static final int action_btn_tab_04=0x7f070014;
        public static final int action_tab_bar=0x7f070010;
        public static final int badge01=0x7f070017;
        public static final int badge02=0x7f070019;
        public static final int badge03=0x7f07001b;
        public static final int badge04=0x7f07001d;
        public static final int badge05=0x7f07001f;
        public static final int balloonImageView=0x7f070008;
        public static final int balloon_inner_layout=0x7f070009;
        public static final int balloon_item_menu=0x7f07000d;
        public static final int balloon_item_price=0x7f07000e;
        public static final int balloon_item_score=0x7f07000a;
        public static final int balloon_item_title=0x7f07000b;
        public static final int balloon_main_layout=0x7f070007;
        public static final int balloon_sns_layout=0x7f07000c;
        public static final int bottom_bar=0x7f070046;
        public static final int btn_chat_send=0x7f07002b;
        public static final int btn_go_top1=0x7f070047;
        public static final int btn_switchFlash=0x7f070025;
        public static final int btn_tab_01=0x7f070016;
        public static final int btn_tab_02=0x7f070018;
        public static final int btn_tab_03=0x7f07001a;
        public static final int btn_tab_04=0x7f07001c;
        public static final int btn_tab_05=0x7f07001e;
        public static final int btn_takePic=0x7f070023;
        public static final int camera_aim=0x7f070027;
        public static final int camera_surface=0x7f070020;
        public static final int chat_alert=0x7f07003b;
        public static final int chatinput=0x7f070031;
        public static final int chatting_bar=0x7f070048;
        public static final int connection_error_btn=0x7f070045;
        public static final int connection_error_msg=0x7f070044;
        public static final int detail_img_button=0x7f07000f;
        public static final int editText=0x7f07006e;
        public static final int et_sendmessage=0x7f07002c;
        public static final int imagePhotoPreview=0x7f07006f;
        public static final int image_list_icon=0x7f070060;
        public static final int image_notify_icon=0x7f070051;
        public static final int image_user=0x7f07004a;
        public static final int img_camera=0x7f070024;
        public static final int img_switchFlash=0x7f070026;
        public static final int iv_userhead=0x7f070034;
        public static final int layout_controll=0x7f070021;
        public static final int layout_takePic=0x7f070022;
        public static final int left_menu_bar_list=0x7f070053;
        public static final int left_menu_guest_setting_icon=0x7f07004b;
        public static final int left_menu_my_status=0x7f070049;
        public static final int leftmenu_item_type=0x7f070006;
        public static final int list_cate_right_img=0x7f07005e;
        public static final int list_cate_text=0x7f07005d;
        public static final int list_item_image_new=0x7f07005f;
        public static final int list_item_share_btn=0x7f070062;
        public static final int list_item_star_btn=0x7f070063;
        public static final int list_item_user_name=0x7f070064;
        public static final int list_notify_text=0x7f070052;
        public static final int list_text=0x7f070061;
        public static final int listview=0x7f070030;
        public static final int loadingProgressbar=0x7f070042;
        public static final int mainSwitcher=0x7f070040;
        public static final int main_network_error_layout=0x7f070043;
        public static final int main_webview_layout=0x7f070041;
        public static final int manual_close_btn=0x7f070055;
        public static final int manual_image=0x7f070054;
        public static final int map_center_indicator=0x7f07005a;
        public static final int map_destination=0x7f070059;
        public static final int map_filter=0x7f070057;
        public static final int map_my_location=0x7f070058;
        public static final int mapview=0x7f070056;
        public static final int mdActiveViewPosition=0x7f070005;
        public static final int mdContent=0x7f070000;
        public static final int mdMenu=0x7f070001;
        public static final int md__content=0x7f070002;
        public static final int md__drawer=0x7f070004;
        public static final int md__menu=0x7f070003;
        public static final int nav_badge=0x7f07006c;
        public static final int nav_badge_left=0x7f07006a;
        public static final int nav_badge_right=0x7f07006b;
        public static final int nav_bar=0x7f070029;
        public static final int nav_btn=0x7f070066;
        public static final int nav_btn_close=0x7f070070;
        public static final int nav_left_btn=0x7f070067;
        public static final int navigation_bar=0x7f070065;
        public static final int notify_layout=0x7f070050;
        public static final int refreshable_list_arrow=0x7f070071;
        public static final int refreshable_list_header=0x7f07002d;
        public static final int refreshable_list_progress=0x7f07002f;
        public static final int refreshable_list_text=0x7f07002e;
        public static final int region_button=0x7f070068;
        public static final int relative_address=0x7f07005b;
        public static final int rl_bottom=0x7f07002a;
        public static final int rootMainView=0x7f07003f;
        public static final int slider=0x7f070075;
        public static final int splashImage=0x7f070073;
        public static final int splashLayout=0x7f070072;
        public static final int tab_bar=0x7f070015;
        public static final int talk_btn_send=0x7f070032;
        public static final int talk_edit=0x7f070033;
        public static final int textAddress=0x7f07005c;
        public static final int textTitle=0x7f070069;
        public static final int toast_text=0x7f070074;
        public static final int tv_chatcontent=0x7f070037;
        public static final int tv_chatcontent_wrap=0x7f070036;
        public static final int tv_notreadnum=0x7f07003a;
        public static final int tv_sendtime=0x7f070038;
        public static final int tv_sendtime_wrap=0x7f070039;
        public static final int tv_username=0x7f070035;
        public static final int user_gift_num_text=0x7f07004f;
        public static final int user_name_text=0x7f07004c;
        public static final int user_popularity_layout=0x7f07004d;
        public static final int user_popularity_text=0x7f07004e;
        public static final int view_bottom=0x7f07003e;
        public static final int view_top1=0x7f07003c;
        public static final int webview=0x7f07003d;
        public static final int zoom_indicator=0x7f070028;
    }
    public static final class layout {
        public static final int balloon_overlay=0x7f030000;
        public static final int bottom_action_bar=0x7f030001;
        public static final int bottom_tab_bar=0x7f030002;
        public static final int bottom_tab_bar_white=0x7f030003;
        public static final int camera_view=0x7f030004;
        public static final int chat=0x7f030005;
        public static final int chatting_bar=0x7f030006;
        public static final int chatting_item_msg_text_left=0x7f030007;
        public static final int chatting_item_msg_text_right=0x7f030008;
        public static final int exit_ads_layer=0x7f030009;
        public static final int exit_layer=0x7f03000a;
        public static final int layer_activity=0x7f03000b;
        public static final int main=0x7f03000c;
        public static final int main_left_menu=0x7f03000d;
        public static final int manual=0x7f03000e;
        public static final int map=0x7f03000f;
        public static final int menu_row_category=0x7f030010;
        public static final int menu_row_item2=0x7f030011;
        public static final int menu_row_item_balloon=0x7f030012;
        public static final int menu_row_item_plain_text=0x7f030013;
        public static final int menu_row_item_tail=0x7f030014;
        public static final int menu_row_search=0x7f030015;
        public static final int menu_row_whoami=0x7f030016;
        public static final int navigation_bar=0x7f030017;
        public static final int navigation_bar_white=0x7f030018;
        public static final int opensource=0x7f030019;
        public static final int photo_handler=0x7f03001a;
        public static final int popup_nav_bar=0x7f03001b;
        public static final int popup_nav_bar_white=0x7f03001c;
        public static final int refreshable_list_header=0x7f03001d;
        public static final int splash=0x7f03001e;
        public static final int toast=0x7f03001f;
        public static final int zoom_indicator=0x7f030020;
    }
    public static final class string {
        public static final int TSTORE_NOT_FOUND=0x7f0a000f;
        public static final int UPDATE_NOTICE=0x7f0a000e;
        public static final int app_name=0x7f0a0000;
        public static final int app_not_found=0x7f0a003b;
        public static final int app_not_found_title=0x7f0a003a;
        public static final int cancel=0x7f0a0003;
        public static final int chat_send=0x7f0a0058;
        public static final int confirm=0x7f0a0005;
        public static final int count=0x7f0a0059;
        public static final int desc_do_search=0x7f0a0050;
        public static final int desc_go_top=0x7f0a0056;
        public static final int desc_map_detail_view=0x7f0a004e;
        public static final int desc_map_my_location=0x7f0a006c;
        public static final int desc_map_no_image_thumb=0x7f0a004d;
        public static final int desc_nav_back_btn=0x7f0a004b;
        public static final int desc_nav_btn=0x7f0a004a;
        public static final int desc_network_error_btn=0x7f0a0049;
        public static final int desc_network_error_msg=0x7f0a0048;
        public static final int desc_photo_autofocus=0x7f0a0047;
        public static final int desc_photo_camera=0x7f0a0044;
        public static final int desc_photo_flash=0x7f0a0045;
        public static final int desc_photo_flash_switch=0x7f0a0046;
        public static final int desc_photo_slider=0x7f0a0042;
        public static final int desc_photo_takebtn=0x7f0a0043;
        public static final int desc_search_clear=0x7f0a004f;
        public static final int desc_splash=0x7f0a004c;
        public static final int desc_tabbar_category=0x7f0a0052;
        public static final int desc_tabbar_game=0x7f0a0051;
        public static final int desc_tabbar_home=0x7f0a0055;
        public static final int desc_tabbar_mymenu=0x7f0a0053;
        public static final int desc_tabbar_search=0x7f0a0054;
        public static final int desc_widget_image=0x7f0a0070;
        public static final int desc_widget_logo=0x7f0a006d;
        public static final int desc_widget_refresh=0x7f0a006f;
        public static final int desc_widget_star=0x7f0a006e;
        public static final int error_camera=0x7f0a0019;
        public static final int error_do_not_support=0x7f0a001c;
        public static final int error_encoding_error_no=0x7f0a001e;
        public static final int error_illegal_position=0x7f0a0018;
        public static final int error_illegal_url_form=0x7f0a0017;
        public static final int error_invalid_file=0x7f0a0020;
        public static final int error_map_illegal_nearby_info=0x7f0a0016;
        public static final int error_map_illegal_regional_info=0x7f0a0015;
        public static final int error_map_run_fail=0x7f0a0014;
        public static final int error_no_sdcard=0x7f0a001d;
        public static final int error_not_able_to_upload_picture=0x7f0a001f;
        public static final int error_send_kakao_illegal_form=0x7f0a0011;
        public static final int error_send_kakao_illegal_interface=0x7f0a0012;
        public static final int error_send_kakao_not_install=0x7f0a0010;
        public static final int error_send_sms_illegal_interface=0x7f0a0013;
        public static final int error_voice_no_recognize=0x7f0a001b;
        public static final int error_voice_recognize=0x7f0a001a;
        public static final int exit=0x7f0a0004;
        public static final int exit_recomment_title=0x7f0a0057;
        public static final int finding_mylocation=0x7f0a000d;
        public static final int getting_current_location=0x7f0a000b;
        public static final int gps_starting=0x7f0a0009;
        public static final int home=0x7f0a006b;
        public static final int internet_no_use_notice=0x7f0a000a;
        public static final int internet_no_use_title=0x7f0a0008;
        public static final int is_exit=0x7f0a0006;
        public static final int loading_upload_photo=0x7f0a000c;
        public static final int location_question_not_available=0x7f0a0040;
        public static final int location_question_only_gps=0x7f0a0041;
        public static final int main_title=0x7f0a0001;
        public static final int map_address_no=0x7f0a0022;
        public static final int map_address_yes=0x7f0a0021;
        public static final int map_balloon_0=0x7f0a0027;
        public static final int map_balloon_p=0x7f0a0026;
        public static final int map_balloon_text=0x7f0a0024;
        public static final int map_info_loading=0x7f0a0023;
        public static final int map_loading=0x7f0a0025;
        public static final int map_title_my_history=0x7f0a002a;
        public static final int map_title_near=0x7f0a0028;
        public static final int map_title_region=0x7f0a0029;
        public static final int menu_about=0x7f0a002b;
        public static final int menu_about_message=0x7f0a0031;
        public static final int menu_bottom_0=0x7f0a0066;
        public static final int menu_bottom_1=0x7f0a0067;
        public static final int menu_bottom_2=0x7f0a0068;
        public static final int menu_bottom_3=0x7f0a0069;
        public static final int menu_bottom_4=0x7f0a006a;
        public static final int menu_exit=0x7f0a002d;
        public static final int menu_home=0x7f0a002f;
        public static final int menu_left_0=0x7f0a005a;
        public static final int menu_left_1=0x7f0a005b;
        public static final int menu_left_2=0x7f0a005c;
        public static final int menu_left_3=0x7f0a005d;
        public static final int menu_left_4=0x7f0a005e;
        public static final int menu_left_5=0x7f0a005f;
        public static final int menu_left_6=0x7f0a0060;
        public static final int menu_left_7=0x7f0a0061;
        public static final int menu_left_8=0x7f0a0062;
        public static final int menu_left_9=0x7f0a0063;
        public static final int menu_left_tail_0=0x7f0a0064;
        public static final int menu_left_tail_1=0x7f0a0065;
        public static final int menu_opinion=0x7f0a002c;
        public static final int menu_refresh=0x7f0a0030;
        public static final int menu_setting=0x7f0a002e;
        public static final int ok=0x7f0a0002;
        public static final int photo_action_dialog_title=0x7f0a0039;
        public static final int preference_category=0x7f0a0032;
        public static final int preference_comment=0x7f0a0035;
        public static final int preference_desc_noti=0x7f0a0034;
        public static final int preference_event=0x7f0a0036;
        public static final int preference_noti=0x7f0a0033;
        public static final int preference_vibration=0x7f0a0037;
        public static final int preference_vibration_desc=0x7f0a0038;
        public static final int rating=0x7f0a0007;
        public static final int search_empty=0x7f0a003e;
        public static final int search_hint=0x7f0a003d;
        public static final int tabbar_badge_1=0x7f0a003f;
        public static final int voice_select=0x7f0a003c;
    }
    public static final class style {
        public static final int MenuDrawer=0x7f080004;
        public static final int MenuDrawerStyle=0x7f080008;
        public static final int MenuDrawerStyle_Right=0x7f080009;
        public static final int MenuDrawer_Widget=0x7f080005;
        public static final int MenuDrawer_Widget_Category=0x7f080006;
        public static final int MenuDrawer_Widget_Title=0x7f080007;
        public static final int Theme_FullSizeTransparent=0x7f080003;
        public static final int Theme_Transparent=0x7f080002;
        public static final int Transparent=0x7f08000d;
        public static final int Widget=0x7f080000;
        public static final int Widget_MenuDrawer=0x7f080001;
        public static final int chat_content_date_style=0x7f08000b;
        public static final int chat_text_date_style=0x7f08000a;
        public static final int chat_text_name_style=0x7f08000c;
    }
    public static final class styleable {
        /** Attributes that can be used with a MenuDrawer.
           @see #MenuDrawer_mdActiveIndicator
           @see #MenuDrawer_mdContentBackground
           @see #MenuDrawer_mdDropShadow
           @see #MenuDrawer_mdDropShadowColor
           @see #MenuDrawer_mdDropShadowEnabled
           @see #MenuDrawer_mdDropShadowSize
           @see #MenuDrawer_mdMenuBackground
           @see #MenuDrawer_mdMenuSize
           @see #MenuDrawer_mdTouchBezelSize
         */
        public static final int[] MenuDrawer={
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#mdActiveIndicator}
          attribute's value can be found in the {@link #MenuDrawer} array.
        */
        public static final int MenuDrawer_mdActiveIndicator=3;
        /**
          <p>This symbol is the offset where the {@link R.attr#mdContentBackground}
          attribute's value can be found in the {@link #MenuDrawer} array.
        */
        public static final int MenuDrawer_mdContentBackground=0;
        /**
          <p>This symbol is the offset where the {@link R.attr#mdDropShadow}
          attribute's value can be found in the {@link #MenuDrawer} array.
        */
        public static final int MenuDrawer_mdDropShadow=7;
        /**
          <p>This symbol is the offset where the {@link R.attr#mdDropShadowColor}
          attribute's value can be found in the {@link #MenuDrawer} array.
        */
        public static final int MenuDrawer_mdDropShadowColor=6;
        /**
          <p>This symbol is the offset where the {@link R.attr#mdDropShadowEnabled}
          attribute's value can be found in the {@link #MenuDrawer} array.
        */
        public static final int MenuDrawer_mdDropShadowEnabled=4;
        /**
          <p>This symbol is the offset where the {@link R.attr#mdDropShadowSize}
          attribute's value can be found in the {@link #MenuDrawer} array.
        */
        public static final int MenuDrawer_mdDropShadowSize=5;
        /**
          <p>This symbol is the offset where the {@link R.attr#mdMenuBackground}
          attribute's value can be found in the {@link #MenuDrawer} array.
        */
        public static final int MenuDrawer_mdMenuBackground=1;
        /**
          <p>This symbol is the offset where the {@link R.attr#mdMenuSize}
          attribute's value can be found in the {@link #MenuDrawer} array.
        */
        public static final int MenuDrawer_mdMenuSize=2;
        /**
          <p>This symbol is the offset where the {@link R.attr#mdTouchBezelSize}
          attribute's value can be found in the {@link #MenuDrawer} array.
        */
        public static final int MenuDrawer_mdTouchBezelSize=8;
    }
    public static final class xml {
        public static final int preference=0x7f050000;
    }
}
