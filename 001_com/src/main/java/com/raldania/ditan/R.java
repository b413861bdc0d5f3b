package com.raldania.ditan;

public final class R {
    public static final class anim {
        public static final int loading = 0x7f040000;
        public static final int push_bottom_in = 0x7f040001;
        public static final int push_bottom_out = 0x7f040002;
        public static final int reverse_anim = 0x7f040003;
        public static final int rotating = 0x7f040004;
        public static final int slide_bottom_in = 0x7f040005;
        public static final int slide_left_in = 0x7f040006;
        public static final int slide_left_out = 0x7f040007;
        public static final int slide_right_in = 0x7f040008;
        public static final int slide_right_out = 0x7f040009;
        public static final int slide_top_out = 0x7f04000a;
        public static final int umeng_socialize_fade_in = 0x7f04000b;
        public static final int umeng_socialize_fade_out = 0x7f04000c;
        public static final int umeng_socialize_shareboard_animation_in = 0x7f04000d;
        public static final int umeng_socialize_shareboard_animation_out = 0x7f04000e;
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f04000f;
        public static final int umeng_socialize_slide_out_from_bottom = 0x7f040010;
    }
    public static final class attr {
        public static final int sidebuffer = 0x7f010000;
        public static final int activeColor = 0x7f010001;
        public static final int inactiveColor = 0x7f010002;
        public static final int radius = 0x7f010003;
        public static final int spacing = 0x7f010004;
        public static final int centered = 0x7f010005;
        public static final int fadeOut = 0x7f010006;
        public static final int inactiveType = 0x7f010007;
        public static final int activeType = 0x7f010008;
        public static final int titlePadding = 0x7f010009;
        public static final int clipPadding = 0x7f01000a;
        public static final int selectedColor = 0x7f01000b;
        public static final int selectedBold = 0x7f01000c;
        public static final int selectedSize = 0x7f01000d;
        public static final int textColor = 0x7f01000e;
        public static final int textSize = 0x7f01000f;
        public static final int footerLineHeight = 0x7f010010;
        public static final int footerColor = 0x7f010011;
        public static final int footerTriangleHeight = 0x7f010012;
        public static final int customTypeface = 0x7f010013;
        public static final int fadeOutDelay = 0x7f010014;
        public static final int fadeOutDuration = 0x7f010015;
        public static final int textColorSelected = 0x7f010016;
        public static final int lineColor = 0x7f010017;
        public static final int lineColorSelected = 0x7f010018;
        public static final int lineHeight = 0x7f010019;
        public static final int lineHeightSelected = 0x7f01001a;
        public static final int dividerColor = 0x7f01001b;
        public static final int dividerMarginTop = 0x7f01001c;
        public static final int dividerMarginBottom = 0x7f01001d;
        public static final int dividerDrawable = 0x7f01001e;
        public static final int outsideOffset = 0x7f01001f;
        public static final int border_thickness = 0x7f010020;
        public static final int border_inside_color = 0x7f010021;
        public static final int border_outside_color = 0x7f010022;
        public static final int mode = 0x7f010023;
        public static final int viewAbove = 0x7f010024;
        public static final int viewBehind = 0x7f010025;
        public static final int behindOffset = 0x7f010026;
        public static final int behindWidth = 0x7f010027;
        public static final int behindScrollScale = 0x7f010028;
        public static final int touchModeAbove = 0x7f010029;
        public static final int touchModeBehind = 0x7f01002a;
        public static final int shadowDrawable = 0x7f01002b;
        public static final int shadowWidth = 0x7f01002c;
        public static final int fadeEnabled = 0x7f01002d;
        public static final int fadeDegree = 0x7f01002e;
        public static final int selectorEnabled = 0x7f01002f;
        public static final int selectorDrawable = 0x7f010030;
    }
    public static final class color {
        public static final int accdetlist_info_bg = 0x7f070063;
        public static final int accdetlist_info_fg = 0x7f070064;
        public static final int asset_bg_e = 0x7f07004f;
        public static final int asset_bg_s = 0x7f07004e;
        public static final int asset_fg = 0x7f070052;
        public static final int asset_fgd = 0x7f070051;
        public static final int asset_fgl = 0x7f070050;
        public static final int blach_grivate = 0x7f070017;
        public static final int black = 0x7f07000a;
        public static final int blue = 0x7f07001b;
        public static final int camera_bg = 0x7f070011;
        public static final int common_bg = 0x7f070013;
        public static final int content_color = 0x7f07001a;
        public static final int detlist_info_bg = 0x7f07003a;
        public static final int detlist_info_fg = 0x7f07003b;
        public static final int detlist_summary_bg = 0x7f07003c;
        public static final int dt_bg = 0x7f070036;
        public static final int dt_info_bg = 0x7f070062;
        public static final int dt_item_bg_e = 0x7f070039;
        public static final int dt_item_bg_s = 0x7f070038;
        public static final int dt_item_fg = 0x7f070037;
        public static final int expense_bg_e = 0x7f070045;
        public static final int expense_bg_s = 0x7f070044;
        public static final int expense_fg = 0x7f070048;
        public static final int expense_fgd = 0x7f070047;
        public static final int expense_fgl = 0x7f070046;
        public static final int foot_tab = 0x7f070012;
        public static final int forward_check_text_color = 0x7f07002e;
        public static final int global_orange_light = 0x7f070018;
        public static final int gray = 0x7f07000c;
        public static final int gray01 = 0x7f07000d;
        public static final int gray02 = 0x7f07000e;
        public static final int gray03 = 0x7f07000f;
        public static final int gray_bg = 0x7f070010;
        public static final int green = 0x7f07001d;
        public static final int grey = 0x7f07001c;
        public static final int home_textcolor0 = 0x7f070001;
        public static final int home_textcolor1 = 0x7f070003;
        public static final int home_textcolor2 = 0x7f070004;
        public static final int home_textcolor3 = 0x7f070005;
        public static final int home_textcolor4 = 0x7f070006;
        public static final int home_textcolor5 = 0x7f070007;
        public static final int home_textcolor6 = 0x7f070008;
        public static final int homepage_update_prompt = 0x7f070031;
        public static final int income_bg_e = 0x7f07004a;
        public static final int income_bg_s = 0x7f070049;
        public static final int income_fg = 0x7f07004d;
        public static final int income_fgd = 0x7f07004c;
        public static final int income_fgl = 0x7f07004b;
        public static final int juhong = 0x7f070002;
        public static final int liability_bg_e = 0x7f070054;
        public static final int liability_bg_s = 0x7f070053;
        public static final int liability_fg = 0x7f070057;
        public static final int liability_fgd = 0x7f070056;
        public static final int liability_fgl = 0x7f070055;
        public static final int like_black = 0x7f070019;
        public static final int list_selected_e = 0x7f070035;
        public static final int list_selected_s = 0x7f070034;
        public static final int localcontact_text = 0x7f070030;
        public static final int main_bottom_bg = 0x7f07002f;
        public static final int no_color = 0x7f07002a;
        public static final int other_bg_e = 0x7f070059;
        public static final int other_bg_s = 0x7f070058;
        public static final int other_fg = 0x7f07005c;
        public static final int other_fgd = 0x7f07005b;
        public static final int other_fgl = 0x7f07005a;
        public static final int panel_back_ground_grey = 0x7f07002c;
        public static final int panel_back_ground_white = 0x7f07002d;
        public static final int pls_talk_normal = 0x7f07001f;
        public static final int red = 0x7f07000b;
        public static final int report_balance_indent0_bg = 0x7f070042;
        public static final int report_balance_indent0_bgs = 0x7f070043;
        public static final int report_balance_info_bg = 0x7f07003d;
        public static final int report_balance_info_fg = 0x7f07003e;
        public static final int report_balance_list_bg = 0x7f070040;
        public static final int report_balance_list_bgs = 0x7f070041;
        public static final int report_balance_summary_bg = 0x7f07003f;
        public static final int search_hint = 0x7f070020;
        public static final int simple_spdd = 0x7f070033;
        public static final int simple_spitem = 0x7f070032;
        public static final int status_at = 0x7f070025;
        public static final int status_background = 0x7f070029;
        public static final int status_background_trans = 0x7f070027;
        public static final int status_item_select = 0x7f070028;
        public static final int status_text_hightlight = 0x7f070026;
        public static final int status_text_large = 0x7f070021;
        public static final int status_text_middle = 0x7f070022;
        public static final int status_text_small = 0x7f070023;
        public static final int status_text_trans = 0x7f070024;
        public static final int title_color = 0x7f070000;
        public static final int translucence = 0x7f070016;
        public static final int transparent = 0x7f070014;
        public static final int transparent1 = 0x7f070015;
        public static final int transparent_background = 0x7f07002b;
        public static final int type1 = 0x7f070065;
        public static final int type2 = 0x7f070066;
        public static final int type3 = 0x7f070067;
        public static final int type4 = 0x7f070068;
        public static final int type5 = 0x7f070069;
        public static final int umeng_socialize_color_group = 0x7f07006b;
        public static final int umeng_socialize_comments_bg = 0x7f07006a;
        public static final int umeng_socialize_divider = 0x7f07006e;
        public static final int umeng_socialize_edit_bg = 0x7f070075;
        public static final int umeng_socialize_grid_divider_line = 0x7f070076;
        public static final int umeng_socialize_list_item_bgcolor = 0x7f07006d;
        public static final int umeng_socialize_list_item_textcolor = 0x7f07006c;
        public static final int umeng_socialize_text_friends_list = 0x7f070071;
        public static final int umeng_socialize_text_share_content = 0x7f070072;
        public static final int umeng_socialize_text_time = 0x7f07006f;
        public static final int umeng_socialize_text_title = 0x7f070070;
        public static final int umeng_socialize_text_ucenter = 0x7f070074;
        public static final int umeng_socialize_ucenter_bg = 0x7f070073;
        public static final int unknow_bg_e = 0x7f07005e;
        public static final int unknow_bg_s = 0x7f07005d;
        public static final int unknow_fg = 0x7f070061;
        public static final int unknow_fgd = 0x7f070060;
        public static final int unknow_fgl = 0x7f07005f;
        public static final int white = 0x7f070009;
        public static final int yellow = 0x7f07001e;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080002;
        public static final int activity_vertical_margin = 0x7f080003;
        public static final int alphabet_size = 0x7f080004;
        public static final int left_menu_width = 0x7f080000;
        public static final int right_menu_width = 0x7f080001;
        public static final int umeng_socialize_pad_window_height = 0x7f080005;
        public static final int umeng_socialize_pad_window_width = 0x7f080006;
    }
    public static final class drawable {
        public static final int add_avi_dianzan_img_06 = 0x7f020000;
        public static final int add_avi_dianzan_img_06_1 = 0x7f020001;
        public static final int add_avi_dianzan_img_07 = 0x7f020002;
        public static final int add_avi_dianzan_img_07_1 = 0x7f020003;
        public static final int add_avi_img_03 = 0x7f020004;
        public static final int add_avi_img_05 = 0x7f020005;
        public static final int address_back_hui = 0x7f020006;
        public static final int address_back_read = 0x7f020007;
        public static final int address_gou = 0x7f020008;
        public static final int aixin_no_ic = 0x7f020009;
        public static final int bantouming_btn_back = 0x7f02000a;
        public static final int body_cont = 0x7f02000b;
        public static final int btn2_shape_bg = 0x7f02000c;
        public static final int btn_selected_cart = 0x7f02000d;
        public static final int btn_selected_cast = 0x7f02000e;
        public static final int btn_selected_center = 0x7f02000f;
        public static final int btn_selected_checkbox = 0x7f020010;
        public static final int btn_selected_classify = 0x7f020011;
        public static final int btn_selected_home = 0x7f020012;
        public static final int btn_selected_share = 0x7f020013;
        public static final int btn_selected_under = 0x7f020014;
        public static final int but2_back_bg = 0x7f020015;
        public static final int but_back_bg = 0x7f020016;
        public static final int camera = 0x7f020017;
        public static final int cast_ic = 0x7f020018;
        public static final int cast_no_ic = 0x7f020019;
        public static final int cast_yes_ic = 0x7f02001a;
        public static final int ceshi_shipin_img = 0x7f02001b;
        public static final int ceshitu = 0x7f02001c;
        public static final int checkbox_no_ic = 0x7f02001d;
        public static final int checkbox_yes_ic = 0x7f02001e;
        public static final int circle_selected_adv = 0x7f02001f;
        public static final int city_find_img = 0x7f020020;
        public static final int com_level_img_03 = 0x7f020021;
        public static final int com_level_img_09 = 0x7f020022;
        public static final int com_level_img_15 = 0x7f020023;
        public static final int com_list_img = 0x7f020024;
        public static final int contact_list_icon = 0x7f020025;
        public static final int count_bg = 0x7f020026;
        public static final int del_ic = 0x7f020027;
        public static final int edittext_back = 0x7f020028;
        public static final int fenxiang_img_11 = 0x7f020029;
        public static final int fenxiang_img_12 = 0x7f02002a;
        public static final int fenxiang_img_13 = 0x7f02002b;
        public static final int fenxiang_img_14 = 0x7f02002c;
        public static final int find_pwd_img = 0x7f02002d;
        public static final int guanggao = 0x7f02002e;
        public static final int heart_img = 0x7f02002f;
        public static final int home_img_bottom_15 = 0x7f020030;
        public static final int home_img_bottom_16 = 0x7f020031;
        public static final int home_img_bottom_17 = 0x7f020032;
        public static final int home_img_bottom_18 = 0x7f020033;
        public static final int home_img_bottom_19 = 0x7f020034;
        public static final int home_message_list_img_03 = 0x7f020035;
        public static final int home_message_list_img_06 = 0x7f020036;
        public static final int home_page_bottom_img_17 = 0x7f020037;
        public static final int home_page_bottom_img_18 = 0x7f020038;
        public static final int home_page_bottom_img_19 = 0x7f020039;
        public static final int home_page_bottom_img_20 = 0x7f02003a;
        public static final int home_page_bottom_img_21 = 0x7f02003b;
        public static final int homeimage1 = 0x7f02003c;
        public static final int hongdian_img = 0x7f02003d;
        public static final int ic_add_address = 0x7f02003e;
        public static final int ic_add_address2 = 0x7f02003f;
        public static final int ic_back = 0x7f020040;
        public static final int ic_checkbox0 = 0x7f020041;
        public static final int ic_checkbox1 = 0x7f020042;
        public static final int ic_circle = 0x7f020043;
        public static final int ic_down = 0x7f020044;
        public static final int ic_right = 0x7f020045;
        public static final int ic_right2 = 0x7f020046;
        public static final int ic_shouhuodizhi = 0x7f020047;
        public static final int ic_store = 0x7f020048;
        public static final int ico_delete = 0x7f020049;
        public static final int ico_jbxxchoose = 0x7f02004a;
        public static final int icon_circle1 = 0x7f02004b;
        public static final int icon_circle2 = 0x7f02004c;
        public static final int img12 = 0x7f02004d;
        public static final int img_camera = 0x7f02004e;
        public static final int img_right = 0x7f02004f;
        public static final int img_select_from_gallery = 0x7f020050;
        public static final int index_percenter_img_03 = 0x7f020051;
        public static final int index_percenter_img_09 = 0x7f020052;
        public static final int index_percenter_img_14 = 0x7f020053;
        public static final int index_percenter_img_19 = 0x7f020054;
        public static final int index_percenter_img_25 = 0x7f020055;
        public static final int index_percenter_img_30 = 0x7f020056;
        public static final int index_percenter_img_35 = 0x7f020057;
        public static final int input_avi_back_img = 0x7f020058;
        public static final int jia_ic = 0x7f020059;
        public static final int jiahao = 0x7f02005a;
        public static final int jian_ic = 0x7f02005b;
        public static final int lajitong = 0x7f02005c;
        public static final int list_item_bg = 0x7f02005d;
        public static final int load_failed = 0x7f02005e;
        public static final int load_icon = 0x7f02005f;
        public static final int load_succeed = 0x7f020060;
        public static final int loading = 0x7f020061;
        public static final int logo = 0x7f020062;
        public static final int more_message_img_06 = 0x7f020063;
        public static final int more_message_img_12 = 0x7f020064;
        public static final int more_message_img_18 = 0x7f020065;
        public static final int more_message_img_24 = 0x7f020066;
        public static final int percenter_myorders_img = 0x7f020067;
        public static final int playing_img = 0x7f020068;
        public static final int prize = 0x7f020069;
        public static final int prize_ic = 0x7f02006a;
        public static final int pull_icon_big = 0x7f02006b;
        public static final int pullup_icon_big = 0x7f02006c;
        public static final int quanpin_img = 0x7f02006d;
        public static final int ratingbar = 0x7f02006e;
        public static final int ratingbar_drawable = 0x7f02006f;
        public static final int refresh_failed = 0x7f020070;
        public static final int refresh_succeed = 0x7f020071;
        public static final int refreshing = 0x7f020072;
        public static final int return_img = 0x7f020073;
        public static final int seek_bar_img = 0x7f020074;
        public static final int seekbar_thumb = 0x7f020075;
        public static final int seekbar_thumb_normal = 0x7f020076;
        public static final int seekbar_thumb_pressed = 0x7f020077;
        public static final int selected = 0x7f020078;
        public static final int setting_img_06 = 0x7f020079;
        public static final int setting_img_11 = 0x7f02007a;
        public static final int setting_img_15 = 0x7f02007b;
        public static final int shadow = 0x7f02007c;
        public static final int shadowright = 0x7f02007d;
        public static final int shape_bg1 = 0x7f02007e;
        public static final int shape_hui = 0x7f02007f;
        public static final int shar_img = 0x7f020080;
        public static final int shop_collect_ic = 0x7f020081;
        public static final int shop_img = 0x7f020082;
        public static final int shop_img_next_03 = 0x7f020083;
        public static final int shop_img_next_06 = 0x7f020084;
        public static final int shop_info_img_03 = 0x7f020085;
        public static final int shop_info_img_06 = 0x7f020086;
        public static final int shop_shoping_info_img_03 = 0x7f020087;
        public static final int shop_shoping_info_img_05 = 0x7f020088;
        public static final int shop_shoping_list_img = 0x7f020089;
        public static final int shoping_guanggao = 0x7f02008a;
        public static final int shoping_info_back1 = 0x7f02008b;
        public static final int shoping_info_back2 = 0x7f02008c;
        public static final int shoping_info_back3 = 0x7f02008d;
        public static final int shoping_info_img1_03 = 0x7f02008e;
        public static final int shoping_info_img1_06 = 0x7f02008f;
        public static final int shoping_info_img1_09 = 0x7f020090;
        public static final int simple10_shape_bg = 0x7f020091;
        public static final int simple11_shape_bg = 0x7f020092;
        public static final int simple2_shape_bg = 0x7f020093;
        public static final int simple3_shape_bg = 0x7f020094;
        public static final int simple4_shape_bg = 0x7f020095;
        public static final int simple6_shape_bg = 0x7f020096;
        public static final int simple7_shape_bg = 0x7f020097;
        public static final int simple8_shape_bg = 0x7f020098;
        public static final int simple8_shape_bg_click = 0x7f020099;
        public static final int simple9_shape_bg = 0x7f02009a;
        public static final int sorlistview_emotionstore_progresscancelbtn = 0x7f02009b;
        public static final int sorlistview_search_bar_edit_normal = 0x7f02009c;
        public static final int sorlistview_search_bar_edit_pressed = 0x7f02009d;
        public static final int sorlistview_search_bar_edit_selector = 0x7f02009e;
        public static final int sorlistview_show_head_toast_bg = 0x7f02009f;
        public static final int sortlistview_sidebar_background = 0x7f0200a0;
        public static final int spic_ic = 0x7f0200a1;
        public static final int start_img_03 = 0x7f0200a2;
        public static final int start_img_07 = 0x7f0200a3;
        public static final int stoping_img = 0x7f0200a4;
        public static final int typeitem_bg = 0x7f0200a5;
        public static final int umeng_socialize_action_back = 0x7f0200a6;
        public static final int umeng_socialize_action_back_normal = 0x7f0200a7;
        public static final int umeng_socialize_action_back_selected = 0x7f0200a8;
        public static final int umeng_socialize_at_button = 0x7f0200a9;
        public static final int umeng_socialize_at_normal = 0x7f0200aa;
        public static final int umeng_socialize_at_selected = 0x7f0200ab;
        public static final int umeng_socialize_bind_bg = 0x7f0200ac;
        public static final int umeng_socialize_button_blue = 0x7f0200ad;
        public static final int umeng_socialize_button_grey = 0x7f0200ae;
        public static final int umeng_socialize_button_grey_blue = 0x7f0200af;
        public static final int umeng_socialize_button_login = 0x7f0200b0;
        public static final int umeng_socialize_button_login_normal = 0x7f0200b1;
        public static final int umeng_socialize_button_login_pressed = 0x7f0200b2;
        public static final int umeng_socialize_button_red = 0x7f0200b3;
        public static final int umeng_socialize_button_red_blue = 0x7f0200b4;
        public static final int umeng_socialize_button_white = 0x7f0200b5;
        public static final int umeng_socialize_button_white_blue = 0x7f0200b6;
        public static final int umeng_socialize_default_avatar = 0x7f0200b7;
        public static final int umeng_socialize_douban_off = 0x7f0200b8;
        public static final int umeng_socialize_douban_on = 0x7f0200b9;
        public static final int umeng_socialize_facebook = 0x7f0200ba;
        public static final int umeng_socialize_fetch_image = 0x7f0200bb;
        public static final int umeng_socialize_follow_check = 0x7f0200bc;
        public static final int umeng_socialize_follow_off = 0x7f0200bd;
        public static final int umeng_socialize_follow_on = 0x7f0200be;
        public static final int umeng_socialize_google = 0x7f0200bf;
        public static final int umeng_socialize_light_bar_bg = 0x7f0200c0;
        public static final int umeng_socialize_location_ic = 0x7f0200c1;
        public static final int umeng_socialize_location_off = 0x7f0200c2;
        public static final int umeng_socialize_location_on = 0x7f0200c3;
        public static final int umeng_socialize_nav_bar_bg = 0x7f0200c4;
        public static final int umeng_socialize_oauth_check = 0x7f0200c5;
        public static final int umeng_socialize_oauth_check_off = 0x7f0200c6;
        public static final int umeng_socialize_oauth_check_on = 0x7f0200c7;
        public static final int umeng_socialize_qq_off = 0x7f0200c8;
        public static final int umeng_socialize_qq_on = 0x7f0200c9;
        public static final int umeng_socialize_qzone_off = 0x7f0200ca;
        public static final int umeng_socialize_qzone_on = 0x7f0200cb;
        public static final int umeng_socialize_refersh = 0x7f0200cc;
        public static final int umeng_socialize_renren_off = 0x7f0200cd;
        public static final int umeng_socialize_renren_on = 0x7f0200ce;
        public static final int umeng_socialize_search_icon = 0x7f0200cf;
        public static final int umeng_socialize_shape_solid_black = 0x7f0200d0;
        public static final int umeng_socialize_shape_solid_grey = 0x7f0200d1;
        public static final int umeng_socialize_share_to_button = 0x7f0200d2;
        public static final int umeng_socialize_share_transparent_corner = 0x7f0200d3;
        public static final int umeng_socialize_shareboard_item_background = 0x7f0200d4;
        public static final int umeng_socialize_sidebar_normal = 0x7f0200d5;
        public static final int umeng_socialize_sidebar_selected = 0x7f0200d6;
        public static final int umeng_socialize_sidebar_selector = 0x7f0200d7;
        public static final int umeng_socialize_sina_off = 0x7f0200d8;
        public static final int umeng_socialize_sina_on = 0x7f0200d9;
        public static final int umeng_socialize_sms_off = 0x7f0200da;
        public static final int umeng_socialize_sms_on = 0x7f0200db;
        public static final int umeng_socialize_title_back_bt = 0x7f0200dc;
        public static final int umeng_socialize_title_back_bt_normal = 0x7f0200dd;
        public static final int umeng_socialize_title_back_bt_selected = 0x7f0200de;
        public static final int umeng_socialize_title_right_bt = 0x7f0200df;
        public static final int umeng_socialize_title_right_bt_normal = 0x7f0200e0;
        public static final int umeng_socialize_title_right_bt_selected = 0x7f0200e1;
        public static final int umeng_socialize_title_tab_button_left = 0x7f0200e2;
        public static final int umeng_socialize_title_tab_button_right = 0x7f0200e3;
        public static final int umeng_socialize_title_tab_left_normal = 0x7f0200e4;
        public static final int umeng_socialize_title_tab_left_pressed = 0x7f0200e5;
        public static final int umeng_socialize_title_tab_right_normal = 0x7f0200e6;
        public static final int umeng_socialize_title_tab_right_pressed = 0x7f0200e7;
        public static final int umeng_socialize_twitter = 0x7f0200e8;
        public static final int umeng_socialize_tx_off = 0x7f0200e9;
        public static final int umeng_socialize_tx_on = 0x7f0200ea;
        public static final int umeng_socialize_wechat = 0x7f0200eb;
        public static final int umeng_socialize_wechat_gray = 0x7f0200ec;
        public static final int umeng_socialize_window_shadow_pad = 0x7f0200ed;
        public static final int umeng_socialize_wxcircle = 0x7f0200ee;
        public static final int umeng_socialize_wxcircle_gray = 0x7f0200ef;
        public static final int umeng_socialize_x_button = 0x7f0200f0;
        public static final int unselect = 0x7f0200f1;
        public static final int unselect1 = 0x7f0200f2;
        public static final int unselected = 0x7f0200f3;
        public static final int user_login_img_01 = 0x7f0200f4;
        public static final int user_login_img_02 = 0x7f0200f5;
        public static final int xiaofei_bottom_img_06 = 0x7f0200f6;
        public static final int xiaofei_bottom_img_07 = 0x7f0200f7;
        public static final int xx = 0x7f0200f8;
        public static final int xx1 = 0x7f0200f9;
    }
    public static final class id {
        public static final int Badpraise = 0x7f0601f2;
        public static final int Tadd = 0x7f060160;
        public static final int Tphone = 0x7f06015a;
        public static final int Tshr = 0x7f060157;
        public static final int Txadd = 0x7f060164;
        public static final int Tzje = 0x7f060172;
        public static final int action_settings = 0x7f06025d;
        public static final int addCartBg = 0x7f06001c;
        public static final int addCartBtn = 0x7f060025;
        public static final int albumFrameLayout = 0x7f0600e2;
        public static final int albumList = 0x7f0600e3;
        public static final int albumTxt = 0x7f060035;
        public static final int all = 0x7f0601ee;
        public static final int alpha = 0x7f060139;
        public static final int anchor = 0x7f06002d;
        public static final int back = 0x7f06000f;
        public static final int balance = 0x7f06011c;
        public static final int bg = 0x7f06002e;
        public static final int bt = 0x7f060166;
        public static final int bt1 = 0x7f060155;
        public static final int bt_release = 0x7f060066;
        public static final int btn_back = 0x7f0600ba;
        public static final int btn_cancle = 0x7f0600bd;
        public static final int btn_clear = 0x7f0601d6;
        public static final int btn_comments = 0x7f060154;
        public static final int btn_commit = 0x7f0601d7;
        public static final int btn_consume_top = 0x7f0600b6;
        public static final int btn_currentRecord = 0x7f0601c4;
        public static final int btn_delete = 0x7f060152;
        public static final int btn_fabu = 0x7f0600af;
        public static final int btn_fukuan = 0x7f0601b8;
        public static final int btn_fukuan1 = 0x7f0601b7;
        public static final int btn_handler = 0x7f060153;
        public static final int btn_jia = 0x7f0601df;
        public static final int btn_jian = 0x7f0601e1;
        public static final int btn_jiesuan = 0x7f06003e;
        public static final int btn_jqqd = 0x7f06009d;
        public static final int btn_login = 0x7f060257;
        public static final int btn_month_top = 0x7f0600b5;
        public static final int btn_ok = 0x7f0600be;
        public static final int btn_orders_finish = 0x7f060134;
        public static final int btn_pay = 0x7f0600c8;
        public static final int btn_quxiao = 0x7f0600b0;
        public static final int btn_refund = 0x7f060151;
        public static final int btn_regist_finish = 0x7f06018f;
        public static final int btn_regist_next = 0x7f06018b;
        public static final int btn_selectedall = 0x7f06003c;
        public static final int btn_send_cord = 0x7f06018a;
        public static final int btn_syRecord = 0x7f0601c3;
        public static final int btn_touxiang = 0x7f06007e;
        public static final int btn_user_regist = 0x7f060255;
        public static final int btn_yqhy = 0x7f06009c;
        public static final int buy_shop_info = 0x7f0601b3;
        public static final int buy_shoping_allmoney = 0x7f0601bd;
        public static final int buy_shoping_img = 0x7f0601ac;
        public static final int buy_shoping_money = 0x7f0601ba;
        public static final int buy_shoping_name = 0x7f0601b9;
        public static final int buy_shoping_num = 0x7f0601bb;
        public static final int buy_shoping_time = 0x7f0601bc;
        public static final int cancel = 0x7f0600c1;
        public static final int catalog = 0x7f060137;
        public static final int cb = 0x7f06004a;
        public static final int checkView = 0x7f0600e7;
        public static final int checked = 0x7f060034;
        public static final int chengshi = 0x7f060210;
        public static final int chuantupiananniu = 0x7f06007f;
        public static final int city = 0x7f060161;
        public static final int cityLetterListView = 0x7f060052;
        public static final int city_layout = 0x7f060050;
        public static final int city_list = 0x7f060051;
        public static final int colorlayout = 0x7f06020a;
        public static final int com_date = 0x7f060078;
        public static final int com_img = 0x7f060076;
        public static final int com_left_btn = 0x7f0600a1;
        public static final int com_name = 0x7f060077;
        public static final int com_ok = 0x7f060081;
        public static final int com_right_btn = 0x7f0600a2;
        public static final int com_start_list = 0x7f0600a3;
        public static final int com_type = 0x7f060079;
        public static final int commit = 0x7f06017f;
        public static final int competition_img = 0x7f060100;
        public static final int competition_pager = 0x7f0600ff;
        public static final int competition_text = 0x7f060101;
        public static final int conten = 0x7f06006a;
        public static final int content = 0x7f060062;
        public static final int content_view = 0x7f06003a;
        public static final int countEdt = 0x7f060023;
        public static final int countLayout = 0x7f060021;
        public static final int countPrice = 0x7f06001f;
        public static final int countTxt = 0x7f060036;
        public static final int country_lvcountry = 0x7f0600f2;
        public static final int county = 0x7f060162;
        public static final int delImg = 0x7f060026;
        public static final int devider = 0x7f06017b;
        public static final int dialog = 0x7f0600f3;
        public static final int dialog_view = 0x7f060141;
        public static final int elv_classify = 0x7f060054;
        public static final int enter = 0x7f0600d7;
        public static final int et_address = 0x7f06001b;
        public static final int et_again_pwd = 0x7f06025a;
        public static final int et_area = 0x7f06001a;
        public static final int et_city = 0x7f060019;
        public static final int et_content = 0x7f060065;
        public static final int et_cord = 0x7f060189;
        public static final int et_key = 0x7f060116;
        public static final int et_province = 0x7f060018;
        public static final int et_pwd = 0x7f06018d;
        public static final int et_pwd_tow = 0x7f06018e;
        public static final int et_quantity = 0x7f060047;
        public static final int et_user_mess = 0x7f06019a;
        public static final int et_user_name = 0x7f060016;
        public static final int et_user_phone = 0x7f060017;
        public static final int et_user_pwd = 0x7f060256;
        public static final int fav_img = 0x7f060197;
        public static final int fav_shop_name = 0x7f0601b1;
        public static final int favorites_img = 0x7f060199;
        public static final int favorites_name = 0x7f060198;
        public static final int feng = 0x7f0600ad;
        public static final int fill = 0x7f060001;
        public static final int filter_edit = 0x7f0600f0;
        public static final int first = 0x7f060096;
        public static final int firstIntegral = 0x7f060097;
        public static final int fl_goumai = 0x7f0601e7;
        public static final int fl_head = 0x7f0600f6;
        public static final int frame_main = 0x7f0600cc;
        public static final int fullscreen = 0x7f060005;
        public static final int game_home = 0x7f0600eb;
        public static final int game_img = 0x7f060103;
        public static final int game_line1 = 0x7f0600ec;
        public static final int game_line2 = 0x7f0600ee;
        public static final int game_pager = 0x7f060102;
        public static final int game_text = 0x7f060104;
        public static final int game_the_arena = 0x7f0600ed;
        public static final int goodpraise = 0x7f0601f0;
        public static final int gouwuche = 0x7f060131;
        public static final int gv_avi_have = 0x7f060074;
        public static final int gv_content = 0x7f060119;
        public static final int gv_gridview = 0x7f060086;
        public static final int gv_img = 0x7f060075;
        public static final int gv_subcontent = 0x7f060211;
        public static final int head = 0x7f060039;
        public static final int head_view = 0x7f0601c9;
        public static final int header = 0x7f060231;
        public static final int home_img = 0x7f0600fd;
        public static final int home_pager = 0x7f0600fc;
        public static final int home_pager_list = 0x7f0600f9;
        public static final int home_sc = 0x7f0600f5;
        public static final int home_text = 0x7f0600fe;
        public static final int iamge = 0x7f0600e6;
        public static final int im1 = 0x7f06009e;
        public static final int im2 = 0x7f06009f;
        public static final int im3 = 0x7f0600a0;
        public static final int image = 0x7f0600dd;
        public static final int imageGrid = 0x7f0600e0;
        public static final int imageView = 0x7f060037;
        public static final int imageView1 = 0x7f0600a5;
        public static final int image_view = 0x7f06013a;
        public static final int img = 0x7f0600cd;
        public static final int img12 = 0x7f0601b0;
        public static final int img_1 = 0x7f06011f;
        public static final int img_11 = 0x7f060121;
        public static final int img_12 = 0x7f060123;
        public static final int img_13 = 0x7f060125;
        public static final int img_14 = 0x7f060127;
        public static final int img_15 = 0x7f060129;
        public static final int img_16 = 0x7f06012b;
        public static final int index_context = 0x7f0600fa;
        public static final int integral = 0x7f06011d;
        public static final int iv_addCart = 0x7f0601f8;
        public static final int iv_aixin = 0x7f060093;
        public static final int iv_buy_type = 0x7f060130;
        public static final int iv_cast = 0x7f060112;
        public static final int iv_city_find = 0x7f0600f1;
        public static final int iv_coll = 0x7f0601da;
        public static final int iv_collect = 0x7f06010c;
        public static final int iv_dianzan_img = 0x7f06008e;
        public static final int iv_erweicode = 0x7f060188;
        public static final int iv_fenxiang_img = 0x7f060091;
        public static final int iv_game_athletics_img = 0x7f0600d0;
        public static final int iv_game_home_img = 0x7f0600d4;
        public static final int iv_img = 0x7f060117;
        public static final int iv_ishave = 0x7f060196;
        public static final int iv_line = 0x7f0600fb;
        public static final int iv_line1 = 0x7f060058;
        public static final int iv_line2 = 0x7f06005b;
        public static final int iv_line3 = 0x7f06005e;
        public static final int iv_line4 = 0x7f060061;
        public static final int iv_message_img = 0x7f0600d8;
        public static final int iv_phote = 0x7f06000a;
        public static final int iv_photo = 0x7f060135;
        public static final int iv_quanpin = 0x7f060089;
        public static final int iv_return = 0x7f060008;
        public static final int iv_setting1 = 0x7f0601a7;
        public static final int iv_setting11 = 0x7f0601a9;
        public static final int iv_setting12 = 0x7f0601ab;
        public static final int iv_shoping_img = 0x7f06012c;
        public static final int iv_shoping_info_item = 0x7f0601ec;
        public static final int iv_user_add = 0x7f060015;
        public static final int iv_user_delete = 0x7f060055;
        public static final int iv_user_find = 0x7f060009;
        public static final int iv_user_find1 = 0x7f0600b3;
        public static final int iv_user_find2 = 0x7f0600b4;
        public static final int iv_works_img = 0x7f06014b;
        public static final int iv_zan_img1 = 0x7f0600ab;
        public static final int jiaImg = 0x7f060024;
        public static final int jianImg = 0x7f060022;
        public static final int keyword = 0x7f06020f;
        public static final int left = 0x7f060002;
        public static final int line1 = 0x7f060178;
        public static final int linearLayout1 = 0x7f060067;
        public static final int listView = 0x7f060223;
        public static final int ll_01 = 0x7f060182;
        public static final int ll_addorplus = 0x7f060045;
        public static final int ll_allorder = 0x7f06014e;
        public static final int ll_back = 0x7f06020b;
        public static final int ll_bottom = 0x7f06006c;
        public static final int ll_bottom_btn = 0x7f060111;
        public static final int ll_buy = 0x7f0601e9;
        public static final int ll_camera = 0x7f0600bb;
        public static final int ll_cart = 0x7f0601e8;
        public static final int ll_cb = 0x7f060049;
        public static final int ll_child = 0x7f06004b;
        public static final int ll_choose = 0x7f0601ff;
        public static final int ll_choose_address = 0x7f060027;
        public static final int ll_content = 0x7f0600ca;
        public static final int ll_default_address = 0x7f060028;
        public static final int ll_delete_address = 0x7f06002a;
        public static final int ll_dianzan = 0x7f06008d;
        public static final int ll_dianzanyaoqing = 0x7f060082;
        public static final int ll_end_pinlun = 0x7f0600a9;
        public static final int ll_fenxiang = 0x7f060090;
        public static final int ll_gallery = 0x7f0600bc;
        public static final int ll_game_context = 0x7f0600ef;
        public static final int ll_goodsinfos = 0x7f060040;
        public static final int ll_group = 0x7f06004d;
        public static final int ll_handlering = 0x7f06014f;
        public static final int ll_head_circle = 0x7f060013;
        public static final int ll_jiesuan = 0x7f06003b;
        public static final int ll_khdp = 0x7f0601e5;
        public static final int ll_line = 0x7f0601db;
        public static final int ll_orderId = 0x7f060181;
        public static final int ll_other = 0x7f06020c;
        public static final int ll_parent = 0x7f06002f;
        public static final int ll_price = 0x7f060042;
        public static final int ll_reset_address = 0x7f060029;
        public static final int ll_right_parent = 0x7f0601ce;
        public static final int ll_rootCart = 0x7f0601ea;
        public static final int ll_shoucan = 0x7f06010b;
        public static final int ll_spxq = 0x7f0601e6;
        public static final int ll_text = 0x7f06000c;
        public static final int ll_title_layout = 0x7f06010d;
        public static final int ll_waitcomment = 0x7f060150;
        public static final int ll_xiaofei_context = 0x7f060200;
        public static final int ll_xiaofei_context_info = 0x7f0600b2;
        public static final int ll_xiaoliang = 0x7f0601f6;
        public static final int ll_zonghe = 0x7f0601f5;
        public static final int llcel = 0x7f060138;
        public static final int loading_icon = 0x7f06013e;
        public static final int loadmore_view = 0x7f06013c;
        public static final int loadstate_iv = 0x7f060140;
        public static final int loadstate_tv = 0x7f06013f;
        public static final int logo_b = 0x7f0601be;
        public static final int lv_address = 0x7f060190;
        public static final int lv_arena_type_context = 0x7f0600ce;
        public static final int lv_competition = 0x7f0600ea;
        public static final int lv_consumeTopList = 0x7f0600b9;
        public static final int lv_content = 0x7f06011a;
        public static final int lv_content_view = 0x7f06000e;
        public static final int lv_filter = 0x7f0600cb;
        public static final int lv_goodsinfos = 0x7f060171;
        public static final int lv_item = 0x7f06002c;
        public static final int lv_khdp_context = 0x7f0601f3;
        public static final int lv_my_orders = 0x7f06019d;
        public static final int lv_my_orders_info = 0x7f0601a0;
        public static final int lv_shoping_car_confirm_orders = 0x7f0601fd;
        public static final int lv_shoping_car_title = 0x7f060132;
        public static final int margin = 0x7f060004;
        public static final int match_details = 0x7f06008c;
        public static final int my_favorites_context = 0x7f06019c;
        public static final int name = 0x7f06004f;
        public static final int nameAndphone = 0x7f06016b;
        public static final int namePhone = 0x7f060032;
        public static final int nickname = 0x7f06011b;
        public static final int number = 0x7f06013b;
        public static final int ok = 0x7f0601a5;
        public static final int okay = 0x7f0600c0;
        public static final int orders_sc = 0x7f06019e;
        public static final int orders_shoping_list = 0x7f0601b4;
        public static final int overlay = 0x7f060053;
        public static final int page_text = 0x7f0600e5;
        public static final int passwod = 0x7f060259;
        public static final int pat_type = 0x7f0601fc;
        public static final int persion_center_img = 0x7f060109;
        public static final int persion_center_pager = 0x7f060108;
        public static final int persion_center_text = 0x7f06010a;
        public static final int phoneEdt = 0x7f06015b;
        public static final int phoneRel = 0x7f060159;
        public static final int photosdetail_gallery = 0x7f060012;
        public static final int picture = 0x7f060063;
        public static final int previewTxt = 0x7f0600e1;
        public static final int priceEnd = 0x7f0601d5;
        public static final int priceStart = 0x7f0601d4;
        public static final int prizeListView = 0x7f0601c2;
        public static final int prize_img = 0x7f0601c5;
        public static final int prize_level = 0x7f0601c8;
        public static final int prize_name = 0x7f0601c6;
        public static final int prize_price = 0x7f0601c7;
        public static final int proImg = 0x7f06001d;
        public static final int proName = 0x7f06001e;
        public static final int progress_bar_parent = 0x7f06023c;
        public static final int province = 0x7f06015f;
        public static final int pull_icon = 0x7f0601ca;
        public static final int pullup_icon = 0x7f06013d;
        public static final int ratingBar = 0x7f060064;
        public static final int rb_0 = 0x7f06017a;
        public static final int rb_1 = 0x7f06007c;
        public static final int rb_2 = 0x7f06007d;
        public static final int rb_N = 0x7f06015e;
        public static final int rb_Y = 0x7f06015d;
        public static final int rb_female = 0x7f0601a3;
        public static final int rb_male = 0x7f0601a2;
        public static final int rb_pay0 = 0x7f06017d;
        public static final int rb_pay1 = 0x7f06017e;
        public static final int recordListView = 0x7f060206;
        public static final int refresh_view = 0x7f06000d;
        public static final int refreshing_icon = 0x7f0601cb;
        public static final int rela = 0x7f060207;
        public static final int rg_default = 0x7f06015c;
        public static final int rg_group = 0x7f06007b;
        public static final int rg_payType = 0x7f06017c;
        public static final int rg_sendType = 0x7f060179;
        public static final int right = 0x7f060003;
        public static final int rightMenu = 0x7f0601d8;
        public static final int right_img = 0x7f0600a8;
        public static final int rl_01 = 0x7f060180;
        public static final int rl_about_us = 0x7f0601aa;
        public static final int rl_all = 0x7f0601ed;
        public static final int rl_back = 0x7f060191;
        public static final int rl_bad = 0x7f0601f1;
        public static final int rl_bottom = 0x7f060133;
        public static final int rl_brand = 0x7f0601d1;
        public static final int rl_choose_address = 0x7f0601fa;
        public static final int rl_favorites_message = 0x7f06005c;
        public static final int rl_favorites_shop = 0x7f060059;
        public static final int rl_favorites_shoping = 0x7f060056;
        public static final int rl_favorites_works = 0x7f06005f;
        public static final int rl_feedback = 0x7f060128;
        public static final int rl_good = 0x7f0601ef;
        public static final int rl_my_address = 0x7f060122;
        public static final int rl_my_favorites = 0x7f060120;
        public static final int rl_my_orders = 0x7f06011e;
        public static final int rl_pay = 0x7f06016d;
        public static final int rl_pay_type = 0x7f0601fb;
        public static final int rl_price = 0x7f0601d3;
        public static final int rl_reset_pwd = 0x7f0601a6;
        public static final int rl_safe_exit = 0x7f06012a;
        public static final int rl_seek_bar_back = 0x7f060085;
        public static final int rl_setting = 0x7f060124;
        public static final int rl_title = 0x7f060007;
        public static final int rl_type = 0x7f0601cf;
        public static final int rl_updata = 0x7f0601a8;
        public static final int rl_user_info = 0x7f060126;
        public static final int rl_userinfo = 0x7f060202;
        public static final int sc = 0x7f06007a;
        public static final int sc_context = 0x7f0600b1;
        public static final int sc_orders = 0x7f0601f9;
        public static final int search__name = 0x7f060115;
        public static final int search_text = 0x7f060222;
        public static final int second = 0x7f060098;
        public static final int secondIntegral = 0x7f060099;
        public static final int section = 0x7f060220;
        public static final int seekbar = 0x7f060088;
        public static final int selected_view = 0x7f060006;
        public static final int shdz = 0x7f060030;
        public static final int shengshi = 0x7f060169;
        public static final int shop_context = 0x7f060114;
        public static final int shop_distance = 0x7f060201;
        public static final int shop_huodong = 0x7f0601b6;
        public static final int shop_img = 0x7f0601c0;
        public static final int shop_name = 0x7f0601b2;
        public static final int shoping = 0x7f06019f;
        public static final int shoping_context = 0x7f0601eb;
        public static final int shoping_deals_money = 0x7f0601ae;
        public static final int shoping_info = 0x7f0601ad;
        public static final int shoping_money = 0x7f0601af;
        public static final int shoping_monye = 0x7f0601b5;
        public static final int shopingcar_img = 0x7f060106;
        public static final int shopingcar_pager = 0x7f060105;
        public static final int shopingcar_text = 0x7f060107;
        public static final int shrEdt = 0x7f060158;
        public static final int shrRel = 0x7f060156;
        public static final int sidrbar = 0x7f0600f4;
        public static final int slideBar = 0x7f060224;
        public static final int slidingmenumain = 0x7f06020e;
        public static final int state_iv = 0x7f0601cd;
        public static final int state_tv = 0x7f0601cc;
        public static final int stroke = 0x7f060000;
        public static final int sv = 0x7f060113;
        public static final int sv_title = 0x7f0601d9;
        public static final int sygridview = 0x7f0600de;
        public static final int tab_content = 0x7f060143;
        public static final int tab_rb_cart = 0x7f060148;
        public static final int tab_rb_center = 0x7f060149;
        public static final int tab_rb_game = 0x7f060147;
        public static final int tab_rb_home = 0x7f060145;
        public static final int tab_rb_saishi = 0x7f060146;
        public static final int tabs_rg = 0x7f060144;
        public static final int telephone = 0x7f0601a4;
        public static final int textView = 0x7f060038;
        public static final int textView1 = 0x7f060068;
        public static final int text_num = 0x7f06019b;
        public static final int third = 0x7f06009a;
        public static final int thirdIntegral = 0x7f06009b;
        public static final int time = 0x7f060069;
        public static final int tipTextView = 0x7f060142;
        public static final int tite = 0x7f06025b;
        public static final int title = 0x7f060080;
        public static final int title_content = 0x7f060010;
        public static final int title_name = 0x7f06008a;
        public static final int title_paizhao = 0x7f060011;
        public static final int tjddBtn = 0x7f060176;
        public static final int to = 0x7f06016c;
        public static final int top_name = 0x7f0601a1;
        public static final int tv_address = 0x7f060192;
        public static final int tv_address_id = 0x7f060195;
        public static final int tv_allIntegral = 0x7f0600c5;
        public static final int tv_allfreght = 0x7f0600c4;
        public static final int tv_allmoney = 0x7f0600c3;
        public static final int tv_auto_confirm_time = 0x7f060187;
        public static final int tv_befor_money = 0x7f0601dd;
        public static final int tv_brand = 0x7f0601d2;
        public static final int tv_canclePrice = 0x7f060044;
        public static final int tv_cancle_price = 0x7f060020;
        public static final int tv_coll = 0x7f06010f;
        public static final int tv_com_time = 0x7f060094;
        public static final int tv_commit_time = 0x7f060072;
        public static final int tv_complete = 0x7f0600df;
        public static final int tv_content = 0x7f060095;
        public static final int tv_count = 0x7f0601e0;
        public static final int tv_currPrice = 0x7f060043;
        public static final int tv_data1 = 0x7f0601e2;
        public static final int tv_data2 = 0x7f0601e3;
        public static final int tv_data3 = 0x7f0601e4;
        public static final int tv_date = 0x7f06010e;
        public static final int tv_default = 0x7f060033;
        public static final int tv_distance = 0x7f060209;
        public static final int tv_fenxiang = 0x7f060092;
        public static final int tv_fenxiang_count = 0x7f0600ae;
        public static final int tv_finish_time = 0x7f060185;
        public static final int tv_forget_pwd = 0x7f060258;
        public static final int tv_free_yunfei = 0x7f06006b;
        public static final int tv_game_athletics_data = 0x7f0600d2;
        public static final int tv_game_athletics_name = 0x7f0600d1;
        public static final int tv_game_athletics_type = 0x7f0600d3;
        public static final int tv_game_home_count = 0x7f0600d6;
        public static final int tv_game_home_name = 0x7f0600d5;
        public static final int tv_goodsName = 0x7f060041;
        public static final int tv_heji = 0x7f06006d;
        public static final int tv_index_shop_name = 0x7f060208;
        public static final int tv_integral = 0x7f060136;
        public static final int tv_intrgral = 0x7f06006f;
        public static final int tv_jia = 0x7f060048;
        public static final int tv_jian = 0x7f060046;
        public static final int tv_message_date = 0x7f0600da;
        public static final int tv_message_info = 0x7f0600d9;
        public static final int tv_message_name = 0x7f06014a;
        public static final int tv_message_praise = 0x7f0600db;
        public static final int tv_message_share = 0x7f0600dc;
        public static final int tv_money = 0x7f0601dc;
        public static final int tv_more = 0x7f060118;
        public static final int tv_more_message = 0x7f0600f8;
        public static final int tv_name = 0x7f06004c;
        public static final int tv_orderId = 0x7f0600c2;
        public static final int tv_other = 0x7f06020d;
        public static final int tv_payType = 0x7f0600c6;
        public static final int tv_pay_name = 0x7f060170;
        public static final int tv_pay_way = 0x7f06016e;
        public static final int tv_persion_info = 0x7f060194;
        public static final int tv_point = 0x7f0601de;
        public static final int tv_price = 0x7f06006e;
        public static final int tv_put_pwd = 0x7f06018c;
        public static final int tv_quantity = 0x7f060070;
        public static final int tv_ranked = 0x7f0600cf;
        public static final int tv_ranking = 0x7f0600b8;
        public static final int tv_remind = 0x7f06002b;
        public static final int tv_remind2 = 0x7f060177;
        public static final int tv_remindcontent = 0x7f0600bf;
        public static final int tv_sendTime = 0x7f060184;
        public static final int tv_sendType = 0x7f0600c7;
        public static final int tv_send_name = 0x7f060183;
        public static final int tv_shaixuan = 0x7f0601f4;
        public static final int tv_share = 0x7f060110;
        public static final int tv_shoping_befor_money = 0x7f0601f7;
        public static final int tv_shoping_count = 0x7f0601fe;
        public static final int tv_shoping_money = 0x7f06012e;
        public static final int tv_shoping_name = 0x7f06012d;
        public static final int tv_shoping_point = 0x7f06012f;
        public static final int tv_storeName = 0x7f06003f;
        public static final int tv_street = 0x7f060193;
        public static final int tv_telphone = 0x7f060186;
        public static final int tv_tite = 0x7f0601c1;
        public static final int tv_title = 0x7f06000b;
        public static final int tv_title_message = 0x7f06005d;
        public static final int tv_title_name = 0x7f060014;
        public static final int tv_title_shop = 0x7f06005a;
        public static final int tv_title_shoping = 0x7f060057;
        public static final int tv_title_works = 0x7f060060;
        public static final int tv_total_money = 0x7f06003d;
        public static final int tv_total_yunfei = 0x7f060175;
        public static final int tv_type = 0x7f0601d0;
        public static final int tv_user = 0x7f0600a6;
        public static final int tv_user_name = 0x7f0600b7;
        public static final int tv_user_ranking = 0x7f0600a7;
        public static final int tv_works_info = 0x7f06014c;
        public static final int tv_works_persion = 0x7f06014d;
        public static final int tv_xiaoji = 0x7f060071;
        public static final int tv_xiaoji_text = 0x7f060073;
        public static final int tv_zan = 0x7f06008f;
        public static final int tv_zan_count = 0x7f0600ac;
        public static final int txt_title = 0x7f0600c9;
        public static final int umeng_socialize_alert_body = 0x7f060227;
        public static final int umeng_socialize_alert_button = 0x7f060229;
        public static final int umeng_socialize_alert_footer = 0x7f060228;
        public static final int umeng_socialize_avatar_imv = 0x7f060217;
        public static final int umeng_socialize_bind_cancel = 0x7f060230;
        public static final int umeng_socialize_bind_douban = 0x7f06022e;
        public static final int umeng_socialize_bind_no_tip = 0x7f06022f;
        public static final int umeng_socialize_bind_qzone = 0x7f06022a;
        public static final int umeng_socialize_bind_renren = 0x7f06022d;
        public static final int umeng_socialize_bind_sina = 0x7f06022c;
        public static final int umeng_socialize_bind_tel = 0x7f06022b;
        public static final int umeng_socialize_first_area = 0x7f060234;
        public static final int umeng_socialize_first_area_title = 0x7f060233;
        public static final int umeng_socialize_follow = 0x7f060239;
        public static final int umeng_socialize_follow_check = 0x7f06023a;
        public static final int umeng_socialize_follow_layout = 0x7f060240;
        public static final int umeng_socialize_full_alert_dialog_divider = 0x7f060237;
        public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f060219;
        public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f06021b;
        public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f06021a;
        public static final int umeng_socialize_line_serach = 0x7f060221;
        public static final int umeng_socialize_list_fds = 0x7f060214;
        public static final int umeng_socialize_list_fds_root = 0x7f060216;
        public static final int umeng_socialize_list_progress = 0x7f060215;
        public static final int umeng_socialize_list_recently_fds_root = 0x7f060213;
        public static final int umeng_socialize_location_ic = 0x7f060242;
        public static final int umeng_socialize_location_progressbar = 0x7f060243;
        public static final int umeng_socialize_platforms_lv = 0x7f06021e;
        public static final int umeng_socialize_platforms_lv_second = 0x7f06021f;
        public static final int umeng_socialize_progress = 0x7f060225;
        public static final int umeng_socialize_second_area = 0x7f060236;
        public static final int umeng_socialize_second_area_title = 0x7f060235;
        public static final int umeng_socialize_share_at = 0x7f060244;
        public static final int umeng_socialize_share_bottom_area = 0x7f06023f;
        public static final int umeng_socialize_share_edittext = 0x7f060248;
        public static final int umeng_socialize_share_info = 0x7f06021d;
        public static final int umeng_socialize_share_location = 0x7f060241;
        public static final int umeng_socialize_share_previewImg = 0x7f060245;
        public static final int umeng_socialize_share_previewImg_progressbar = 0x7f060247;
        public static final int umeng_socialize_share_previewImg_remove = 0x7f060246;
        public static final int umeng_socialize_share_root = 0x7f06023d;
        public static final int umeng_socialize_share_titlebar = 0x7f06023e;
        public static final int umeng_socialize_share_word_num = 0x7f060249;
        public static final int umeng_socialize_shareboard_image = 0x7f06024a;
        public static final int umeng_socialize_shareboard_pltform_name = 0x7f06024b;
        public static final int umeng_socialize_spinner_img = 0x7f06024c;
        public static final int umeng_socialize_spinner_txt = 0x7f06024d;
        public static final int umeng_socialize_switcher = 0x7f060212;
        public static final int umeng_socialize_text_view = 0x7f060218;
        public static final int umeng_socialize_tipinfo = 0x7f060226;
        public static final int umeng_socialize_title = 0x7f06021c;
        public static final int umeng_socialize_title_bar_leftBt = 0x7f06024e;
        public static final int umeng_socialize_title_bar_middleTv = 0x7f06024f;
        public static final int umeng_socialize_title_bar_middle_tab = 0x7f060250;
        public static final int umeng_socialize_title_bar_rightBt = 0x7f060253;
        public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f060254;
        public static final int umeng_socialize_title_middle_left = 0x7f060251;
        public static final int umeng_socialize_title_middle_right = 0x7f060252;
        public static final int umeng_socialize_titlebar = 0x7f060238;
        public static final int umeng_xp_ScrollView = 0x7f060232;
        public static final int user_cast = 0x7f060204;
        public static final int user_img = 0x7f060203;
        public static final int user_level = 0x7f060205;
        public static final int user_name = 0x7f06008b;
        public static final int user_title_img = 0x7f0600a4;
        public static final int video_all = 0x7f060083;
        public static final int video_play = 0x7f060087;
        public static final int video_view = 0x7f060084;
        public static final int view = 0x7f060168;
        public static final int view1 = 0x7f06016f;
        public static final int viewFlow = 0x7f0600e8;
        public static final int viewFlow_shop = 0x7f0600f7;
        public static final int view_pager = 0x7f0600e4;
        public static final int viewflowindic = 0x7f0600e9;
        public static final int viewpager = 0x7f06025c;
        public static final int webView = 0x7f06023b;
        public static final int xiaofei = 0x7f0601bf;
        public static final int xshdz = 0x7f060031;
        public static final int xxEdt = 0x7f060165;
        public static final int xxRel = 0x7f060163;
        public static final int xxdz = 0x7f06016a;
        public static final int xzdzRtl = 0x7f060167;
        public static final int yunfei = 0x7f060174;
        public static final int zan = 0x7f0600aa;
        public static final int zimu = 0x7f06004e;
        public static final int zje = 0x7f060173;
    }
    public static final class layout {
        public static final int about = 0x7f030000;
        public static final int activity_listview = 0x7f030001;
        public static final int activity_photo = 0x7f030002;
        public static final int add_new_address = 0x7f030003;
        public static final int addgwc_activity = 0x7f030004;
        public static final int address_choose_dialog = 0x7f030005;
        public static final int address_pop = 0x7f030006;
        public static final int addresslist_activity = 0x7f030007;
        public static final int addresslist_item = 0x7f030008;
        public static final int album_layout = 0x7f030009;
        public static final int camera_layout = 0x7f03000a;
        public static final int cart2_activity = 0x7f03000b;
        public static final int cartlist_item = 0x7f03000c;
        public static final int cartlist_item2 = 0x7f03000d;
        public static final int categorys_child_item = 0x7f03000e;
        public static final int categorys_group_item = 0x7f03000f;
        public static final int chengshialist_item = 0x7f030010;
        public static final int citylist = 0x7f030011;
        public static final int classify2_activity = 0x7f030012;
        public static final int collection = 0x7f030013;
        public static final int comments = 0x7f030014;
        public static final int comments_item = 0x7f030015;
        public static final int commitorder_itme = 0x7f030016;
        public static final int commitorder_itme2 = 0x7f030017;
        public static final int commitorder_itme3 = 0x7f030018;
        public static final int competition_add_avi = 0x7f030019;
        public static final int competition_add_avi_item = 0x7f03001a;
        public static final int competition_index_item = 0x7f03001b;
        public static final int competition_join = 0x7f03001c;
        public static final int competition_my_works = 0x7f03001d;
        public static final int competition_other_works = 0x7f03001e;
        public static final int competition_type_soon = 0x7f03001f;
        public static final int competition_type_start = 0x7f030020;
        public static final int competition_type_start_item = 0x7f030021;
        public static final int competiton_join_dialog = 0x7f030022;
        public static final int consume_top_info = 0x7f030023;
        public static final int consume_top_list = 0x7f030024;
        public static final int consume_top_sspm_item = 0x7f030025;
        public static final int dialog_back = 0x7f030026;
        public static final int dialog_camera = 0x7f030027;
        public static final int dialog_confirm = 0x7f030028;
        public static final int dialog_edit = 0x7f030029;
        public static final int dialog_normal_soldout = 0x7f03002a;
        public static final int dialog_remind = 0x7f03002b;
        public static final int fenxiang_dialog = 0x7f03002c;
        public static final int filterpoplist = 0x7f03002d;
        public static final int frame_main = 0x7f03002e;
        public static final int game_index_item = 0x7f03002f;
        public static final int game_item = 0x7f030030;
        public static final int game_the_arena_type = 0x7f030031;
        public static final int game_the_arena_type_item = 0x7f030032;
        public static final int goodsfragment = 0x7f030033;
        public static final int gridview_item = 0x7f030034;
        public static final int home_game_athletics_item = 0x7f030035;
        public static final int home_game_home_item = 0x7f030036;
        public static final int home_message_item = 0x7f030037;
        public static final int homepage_shownav_item = 0x7f030038;
        public static final int image_chooser_layout = 0x7f030039;
        public static final int image_details = 0x7f03003a;
        public static final int image_item = 0x7f03003b;
        public static final int image_layout = 0x7f03003c;
        public static final int image_preview_layout = 0x7f03003d;
        public static final int index_competition_pager = 0x7f03003e;
        public static final int index_game_pager = 0x7f03003f;
        public static final int index_home_choose_city = 0x7f030040;
        public static final int index_home_pager = 0x7f030041;
        public static final int index_main = 0x7f030042;
        public static final int index_message_info = 0x7f030043;
        public static final int index_message_more = 0x7f030044;
        public static final int index_more_message_pager = 0x7f030045;
        public static final int index_persion_center = 0x7f030046;
        public static final int index_shoping_car_context_item = 0x7f030047;
        public static final int index_shoping_car_pager = 0x7f030048;
        public static final int indexshopgoods_item = 0x7f030049;
        public static final int item_sort_listview = 0x7f03004a;
        public static final int list_item = 0x7f03004b;
        public static final int load_more = 0x7f03004c;
        public static final int loading_dialog = 0x7f03004d;
        public static final int main = 0x7f03004e;
        public static final int my_favorites_message_item = 0x7f03004f;
        public static final int my_favorites_message_pager = 0x7f030050;
        public static final int my_favorites_shop_pager = 0x7f030051;
        public static final int my_favorites_shopping_pager = 0x7f030052;
        public static final int my_favorites_works_item = 0x7f030053;
        public static final int my_favorites_works_pager = 0x7f030054;
        public static final int myorder_activity = 0x7f030055;
        public static final int myorderlist_item = 0x7f030056;
        public static final int newaddress_activity = 0x7f030057;
        public static final int order_activity = 0x7f030058;
        public static final int order_pop = 0x7f030059;
        public static final int orderdetail_activity = 0x7f03005a;
        public static final int overlay = 0x7f03005b;
        public static final int password = 0x7f03005c;
        public static final int password_tow = 0x7f03005d;
        public static final int paswordback = 0x7f03005e;
        public static final int per_center_add_address = 0x7f03005f;
        public static final int per_center_add_address_item = 0x7f030060;
        public static final int per_center_favorites_item = 0x7f030061;
        public static final int per_center_feed_back = 0x7f030062;
        public static final int per_center_my_favorites = 0x7f030063;
        public static final int per_center_my_orders = 0x7f030064;
        public static final int per_center_my_orders_info = 0x7f030065;
        public static final int per_center_persion_info = 0x7f030066;
        public static final int per_center_setting = 0x7f030067;
        public static final int per_centermy_favorites_shoping_context_item = 0x7f030068;
        public static final int per_centermy_favorites_title_item = 0x7f030069;
        public static final int per_centermy_orders_item = 0x7f03006a;
        public static final int per_centermy_orders_shoping_item = 0x7f03006b;
        public static final int popup = 0x7f03006c;
        public static final int prize_activity = 0x7f03006d;
        public static final int prize_item = 0x7f03006e;
        public static final int refresh_head = 0x7f03006f;
        public static final int right_menu = 0x7f030070;
        public static final int right_menu_layout = 0x7f030071;
        public static final int selected = 0x7f030072;
        public static final int shop_activity = 0x7f030073;
        public static final int shop_shoping_info = 0x7f030074;
        public static final int shop_shoping_info_item = 0x7f030075;
        public static final int shop_shoping_info_khdp = 0x7f030076;
        public static final int shop_shoping_list = 0x7f030077;
        public static final int shop_shoping_list_item = 0x7f030078;
        public static final int shoping_car_confirm_orders = 0x7f030079;
        public static final int shoping_car_confirm_orders_item = 0x7f03007a;
        public static final int shoping_car_pay_type_dialog = 0x7f03007b;
        public static final int shoping_consume_top = 0x7f03007c;
        public static final int shoplist_activity = 0x7f03007d;
        public static final int shoplist_item = 0x7f03007e;
        public static final int shopranking = 0x7f03007f;
        public static final int shoprecord_activity = 0x7f030080;
        public static final int shoprecord_item = 0x7f030081;
        public static final int shouyeflowbg_item = 0x7f030082;
        public static final int shouyeflowshop_item = 0x7f030083;
        public static final int simple_text = 0x7f030084;
        public static final int simple_textview = 0x7f030085;
        public static final int simple_title1 = 0x7f030086;
        public static final int slidingmenumain = 0x7f030087;
        public static final int stop_game = 0x7f030088;
        public static final int title_find_btn = 0x7f030089;
        public static final int typeinfoadapter_item = 0x7f03008a;
        public static final int umeng_bak_at_list = 0x7f03008b;
        public static final int umeng_bak_at_list_item = 0x7f03008c;
        public static final int umeng_bak_platform_item_simple = 0x7f03008d;
        public static final int umeng_bak_platform_selector_dialog = 0x7f03008e;
        public static final int umeng_socialize_at_item = 0x7f03008f;
        public static final int umeng_socialize_at_overlay = 0x7f030090;
        public static final int umeng_socialize_at_view = 0x7f030091;
        public static final int umeng_socialize_base_alert_dialog = 0x7f030092;
        public static final int umeng_socialize_base_alert_dialog_button = 0x7f030093;
        public static final int umeng_socialize_bind_select_dialog = 0x7f030094;
        public static final int umeng_socialize_composer_header = 0x7f030095;
        public static final int umeng_socialize_failed_load_page = 0x7f030096;
        public static final int umeng_socialize_full_alert_dialog = 0x7f030097;
        public static final int umeng_socialize_full_alert_dialog_item = 0x7f030098;
        public static final int umeng_socialize_full_curtain = 0x7f030099;
        public static final int umeng_socialize_oauth_dialog = 0x7f03009a;
        public static final int umeng_socialize_post_share = 0x7f03009b;
        public static final int umeng_socialize_shareboard_item = 0x7f03009c;
        public static final int umeng_socialize_simple_spinner_item = 0x7f03009d;
        public static final int umeng_socialize_titile_bar = 0x7f03009e;
        public static final int user_login = 0x7f03009f;
        public static final int user_regist = 0x7f0300a0;
        public static final int user_regist_finish = 0x7f0300a1;
        public static final int workdetails = 0x7f0300a2;
        public static final int works = 0x7f0300a3;
    }
    public static final class menu {
        public static final int paswordback = 0x7f0b0000;
        public static final int works = 0x7f0b0001;
    }
    public static final class raw {
        public static final int china_city = 0x7f050000;
    }
    public static final class string {
        public static final int action_settings = 0x7f090003;
        public static final int app_name = 0x7f090000;
        public static final int com_facebook_loading = 0x7f09004b;
        public static final int hello_world = 0x7f090004;
        public static final int network_error = 0x7f090001;
        public static final int pull_to_refresh_pull_label = 0x7f090010;
        public static final int pull_to_refresh_refreshing_label = 0x7f090012;
        public static final int pull_to_refresh_release_label = 0x7f090011;
        public static final int pull_to_refresh_tap_label = 0x7f090013;
        public static final int title_activity_about = 0x7f090009;
        public static final int title_activity_city_list = 0x7f09000e;
        public static final int title_activity_collection = 0x7f090006;
        public static final int title_activity_comments = 0x7f090008;
        public static final int title_activity_password = 0x7f090002;
        public static final int title_activity_password_tow = 0x7f090005;
        public static final int title_activity_paswordback = 0x7f09000c;
        public static final int title_activity_real_time = 0x7f090007;
        public static final int title_activity_selected = 0x7f09000d;
        public static final int title_activity_workdetails = 0x7f09000a;
        public static final int title_activity_works_fragment = 0x7f09000b;
        public static final int title_activity_wxentry = 0x7f09000f;
        public static final int umeng_example_home_btn_plus = 0x7f090044;
        public static final int umeng_socialize_back = 0x7f090017;
        public static final int umeng_socialize_cancel_btn_str = 0x7f090047;
        public static final int umeng_socialize_comment = 0x7f090015;
        public static final int umeng_socialize_comment_detail = 0x7f090016;
        public static final int umeng_socialize_content_hint = 0x7f090046;
        public static final int umeng_socialize_friends = 0x7f090019;
        public static final int umeng_socialize_img_des = 0x7f090049;
        public static final int umeng_socialize_login = 0x7f090024;
        public static final int umeng_socialize_login_qq = 0x7f090023;
        public static final int umeng_socialize_msg_hor = 0x7f09001f;
        public static final int umeng_socialize_msg_min = 0x7f09001e;
        public static final int umeng_socialize_msg_sec = 0x7f09001d;
        public static final int umeng_socialize_near_At = 0x7f090018;
        public static final int umeng_socialize_network_break_alert = 0x7f090014;
        public static final int umeng_socialize_send = 0x7f09001a;
        public static final int umeng_socialize_send_btn_str = 0x7f090048;
        public static final int umeng_socialize_share = 0x7f09004a;
        public static final int umeng_socialize_share_content = 0x7f090022;
        public static final int umeng_socialize_text_add_custom_platform = 0x7f090043;
        public static final int umeng_socialize_text_authorize = 0x7f090026;
        public static final int umeng_socialize_text_choose_account = 0x7f090025;
        public static final int umeng_socialize_text_comment_hint = 0x7f09002a;
        public static final int umeng_socialize_text_douban_key = 0x7f090040;
        public static final int umeng_socialize_text_friend_list = 0x7f09002b;
        public static final int umeng_socialize_text_loading_message = 0x7f09003a;
        public static final int umeng_socialize_text_login_fail = 0x7f090029;
        public static final int umeng_socialize_text_qq_key = 0x7f09003d;
        public static final int umeng_socialize_text_qq_zone_key = 0x7f09003e;
        public static final int umeng_socialize_text_renren_key = 0x7f09003f;
        public static final int umeng_socialize_text_sina_key = 0x7f09003c;
        public static final int umeng_socialize_text_tencent_key = 0x7f09003b;
        public static final int umeng_socialize_text_tencent_no_connection = 0x7f09002d;
        public static final int umeng_socialize_text_tencent_no_install = 0x7f090030;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f09002e;
        public static final int umeng_socialize_text_tencent_version_no_match = 0x7f09002f;
        public static final int umeng_socialize_text_ucenter = 0x7f090028;
        public static final int umeng_socialize_text_unauthorize = 0x7f090027;
        public static final int umeng_socialize_text_visitor = 0x7f09002c;
        public static final int umeng_socialize_text_waitting = 0x7f090031;
        public static final int umeng_socialize_text_waitting_message = 0x7f090039;
        public static final int umeng_socialize_text_waitting_qq = 0x7f090036;
        public static final int umeng_socialize_text_waitting_qzone = 0x7f090037;
        public static final int umeng_socialize_text_waitting_redirect = 0x7f090038;
        public static final int umeng_socialize_text_waitting_share = 0x7f090045;
        public static final int umeng_socialize_text_waitting_weixin = 0x7f090032;
        public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f090033;
        public static final int umeng_socialize_text_waitting_yixin = 0x7f090034;
        public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f090035;
        public static final int umeng_socialize_text_weixin_circle_key = 0x7f090042;
        public static final int umeng_socialize_text_weixin_key = 0x7f090041;
        public static final int umeng_socialize_tip_blacklist = 0x7f09001b;
        public static final int umeng_socialize_tip_loginfailed = 0x7f09001c;
        public static final int umeng_socialize_ucenter_login_title_guide = 0x7f090020;
        public static final int umeng_socialize_ucenter_login_title_platform = 0x7f090021;
    }
    public static final class style {
        public static final int AnimBottom = 0x7f0a0002;
        public static final int AppBaseTheme = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
        public static final int Dialog_Full = 0x7f0a0014;
        public static final int MyDialogStyleBottom = 0x7f0a0003;
        public static final int PopupAnimation = 0x7f0a000a;
        public static final int TextSize_10 = 0x7f0a000b;
        public static final int TextSize_12 = 0x7f0a000c;
        public static final int TextSize_14 = 0x7f0a000d;
        public static final int TextSize_16 = 0x7f0a000e;
        public static final int TextSize_18 = 0x7f0a000f;
        public static final int TextSize_20 = 0x7f0a0010;
        public static final int TextSize_25 = 0x7f0a0012;
        public static final int TextSize_30 = 0x7f0a0013;
        public static final int TextSize_title_20 = 0x7f0a0011;
        public static final int Theme_UMDefault = 0x7f0a0020;
        public static final int Theme_UMDialog = 0x7f0a001f;
        public static final int loading_dialog = 0x7f0a0004;
        public static final int roomRatingBa = 0x7f0a0016;
        public static final int roomRatingBar = 0x7f0a0015;
        public static final int textsizebtn = 0x7f0a0007;
        public static final int textsizeinfo = 0x7f0a0008;
        public static final int textsizenormal = 0x7f0a0005;
        public static final int textsizesubtitle = 0x7f0a0009;
        public static final int textsizetitle = 0x7f0a0006;
        public static final int umeng_socialize_action_bar_item_im = 0x7f0a0018;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f0a0019;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f0a0017;
        public static final int umeng_socialize_dialog_anim_fade = 0x7f0a001d;
        public static final int umeng_socialize_dialog_animations = 0x7f0a001c;
        public static final int umeng_socialize_divider = 0x7f0a0021;
        public static final int umeng_socialize_edit_padding = 0x7f0a0023;
        public static final int umeng_socialize_list_item = 0x7f0a0022;
        public static final int umeng_socialize_popup_dialog = 0x7f0a001b;
        public static final int umeng_socialize_popup_dialog_anim = 0x7f0a001a;
        public static final int umeng_socialize_shareboard_animation = 0x7f0a001e;
    }
    public static final class styleable {
        /** Attributes that can be used with a ViewFlow. */
        public static final int[] ViewFlow = {
            0x7f010000
        };
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#sidebuffer}
           attribute's value can be found in the {@link #ViewFlow} array.
        */
        public static final int ViewFlow_sidebuffer = 0;
        /** Attributes that can be used with a CircleFlowIndicator. */
        public static final int[] CircleFlowIndicator = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008
        };
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#activeColor}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
        */
        public static final int CircleFlowIndicator_activeColor = 0;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#activeType}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
        */
        public static final int CircleFlowIndicator_activeType = 7;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#centered}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
        */
        public static final int CircleFlowIndicator_centered = 4;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#fadeOut}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
        */
        public static final int CircleFlowIndicator_fadeOut = 5;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#inactiveColor}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
        */
        public static final int CircleFlowIndicator_inactiveColor = 1;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#inactiveType}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
        */
        public static final int CircleFlowIndicator_inactiveType = 6;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#radius}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
        */
        public static final int CircleFlowIndicator_radius = 2;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#spacing}
           attribute's value can be found in the {@link #CircleFlowIndicator} array.
        */
        public static final int CircleFlowIndicator_spacing = 3;
        /** Attributes that can be used with a ViewPagerExtensions. */
        public static final int[] ViewPagerExtensions = {
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f
        };
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#dividerColor}
           attribute's value can be found in the {@link #ViewPagerExtensions} array.
        */
        public static final int ViewPagerExtensions_dividerColor = 7;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#dividerDrawable}
           attribute's value can be found in the {@link #ViewPagerExtensions} array.
        */
        public static final int ViewPagerExtensions_dividerDrawable = 10;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#dividerMarginBottom}
           attribute's value can be found in the {@link #ViewPagerExtensions} array.
        */
        public static final int ViewPagerExtensions_dividerMarginBottom = 9;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#dividerMarginTop}
           attribute's value can be found in the {@link #ViewPagerExtensions} array.
        */
        public static final int ViewPagerExtensions_dividerMarginTop = 8;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#fadeOutDelay}
           attribute's value can be found in the {@link #ViewPagerExtensions} array.
        */
        public static final int ViewPagerExtensions_fadeOutDelay = 0;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#fadeOutDuration}
           attribute's value can be found in the {@link #ViewPagerExtensions} array.
        */
        public static final int ViewPagerExtensions_fadeOutDuration = 1;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#lineColor}
           attribute's value can be found in the {@link #ViewPagerExtensions} array.
        */
        public static final int ViewPagerExtensions_lineColor = 3;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#lineColorSelected}
           attribute's value can be found in the {@link #ViewPagerExtensions} array.
        */
        public static final int ViewPagerExtensions_lineColorSelected = 4;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#lineHeight}
           attribute's value can be found in the {@link #ViewPagerExtensions} array.
        */
        public static final int ViewPagerExtensions_lineHeight = 5;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#lineHeightSelected}
           attribute's value can be found in the {@link #ViewPagerExtensions} array.
        */
        public static final int ViewPagerExtensions_lineHeightSelected = 6;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#outsideOffset}
           attribute's value can be found in the {@link #ViewPagerExtensions} array.
        */
        public static final int ViewPagerExtensions_outsideOffset = 11;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#textColorSelected}
           attribute's value can be found in the {@link #ViewPagerExtensions} array.
        */
        public static final int ViewPagerExtensions_textColorSelected = 2;
        /** Attributes that can be used with a TitleFlowIndicator. */
        public static final int[] TitleFlowIndicator = {
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013
        };
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#clipPadding}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
        */
        public static final int TitleFlowIndicator_clipPadding = 1;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#customTypeface}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
        */
        public static final int TitleFlowIndicator_customTypeface = 10;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#footerColor}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
        */
        public static final int TitleFlowIndicator_footerColor = 8;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#footerLineHeight}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
        */
        public static final int TitleFlowIndicator_footerLineHeight = 7;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#footerTriangleHeight}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
        */
        public static final int TitleFlowIndicator_footerTriangleHeight = 9;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#selectedBold}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
        */
        public static final int TitleFlowIndicator_selectedBold = 3;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#selectedColor}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
        */
        public static final int TitleFlowIndicator_selectedColor = 2;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#selectedSize}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
        */
        public static final int TitleFlowIndicator_selectedSize = 4;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#textColor}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
        */
        public static final int TitleFlowIndicator_textColor = 5;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#textSize}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
        */
        public static final int TitleFlowIndicator_textSize = 6;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#titlePadding}
           attribute's value can be found in the {@link #TitleFlowIndicator} array.
        */
        public static final int TitleFlowIndicator_titlePadding = 0;
        /** Attributes that can be used with a roundedimageview. */
        public static final int[] roundedimageview = {
            0x7f010020, 0x7f010021, 0x7f010022
        };
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#border_inside_color}
           attribute's value can be found in the {@link #roundedimageview} array.
        */
        public static final int roundedimageview_border_inside_color = 1;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#border_outside_color}
           attribute's value can be found in the {@link #roundedimageview} array.
        */
        public static final int roundedimageview_border_outside_color = 2;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#border_thickness}
           attribute's value can be found in the {@link #roundedimageview} array.
        */
        public static final int roundedimageview_border_thickness = 0;
        /** Attributes that can be used with a SlidingMenu. */
        public static final int[] SlidingMenu = {
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
            0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
            0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
            0x7f01002f, 0x7f010030
        };
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#behindOffset}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_behindOffset = 3;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#behindScrollScale}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_behindScrollScale = 5;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#behindWidth}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_behindWidth = 4;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#fadeDegree}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_fadeDegree = 11;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#fadeEnabled}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_fadeEnabled = 10;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#mode}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_mode = 0;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#selectorDrawable}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_selectorDrawable = 13;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#selectorEnabled}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_selectorEnabled = 12;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#shadowDrawable}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_shadowDrawable = 8;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#shadowWidth}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_shadowWidth = 9;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#touchModeAbove}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_touchModeAbove = 6;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#touchModeBehind}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_touchModeBehind = 7;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#viewAbove}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_viewAbove = 1;
        /**
           <p>This symbol is the offset where the {@link com.raldania.ditan.R.attr#viewBehind}
           attribute's value can be found in the {@link #SlidingMenu} array.
        */
        public static final int SlidingMenu_viewBehind = 2;
    }
}
