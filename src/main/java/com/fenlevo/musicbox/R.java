package com.fenlevo.musicbox;

public final class R {

	public static final class anim {

		public static final int download_rotating=0x7f040000;

		public static final int guide_welcome_fade_in=0x7f040001;

		public static final int guide_welcome_fade_in_narrow=0x7f040002;

		public static final int guide_welcome_fade_in_scale=0x7f040003;

		public static final int guide_welcome_fade_out=0x7f040004;

		public static final int pull_arrow_down=0x7f040005;

		public static final int pull_arrow_up=0x7f040006;

		public static final int reverse_anim=0x7f040007;

		public static final int rotating=0x7f040008;

		public static final int slide_in=0x7f040009;

		public static final int slide_in_left=0x7f04000a;

		public static final int slide_in_right=0x7f04000b;

		public static final int slide_out=0x7f04000c;

		public static final int slide_out_left=0x7f04000d;

		public static final int slide_out_right=0x7f04000e;

		public static final int update_loading_progressbar_anim=0x7f04000f;
	}

	public static final class array {

		public static final int ProvinceCode=0x7f060001;

		public static final int ProvinceName=0x7f060000;

		public static final int send_appdata_item=0x7f060007;

		public static final int send_emoji_item=0x7f060008;

		public static final int send_emoji_item_format=0x7f060009;

		public static final int send_file_item=0x7f060003;

		public static final int send_img_item=0x7f060002;

		public static final int send_music_item=0x7f060004;

		public static final int send_video_item=0x7f060005;

		public static final int send_webpage_item=0x7f060006;
	}

	public static final class attr {

		public static final int leftBackground=0x7f010002;

		public static final int leftText=0x7f010003;

		public static final int leftTextColor=0x7f010001;

		public static final int leftTextDrawable=0x7f010004;

		public static final int leftTextSize=0x7f010000;

		public static final int lineSpacingExtra=0x7f010012;

		public static final int rightBackground=0x7f010007;

		public static final int rightText=0x7f010008;

		public static final int rightTextColor=0x7f010006;

		public static final int rightTextDrawable=0x7f010009;

		public static final int rightTextSize=0x7f010005;

		public static final int textColor=0x7f010011;

		public static final int textSize=0x7f010010;

		public static final int textwidth=0x7f01000e;

		public static final int titleBackground=0x7f01000d;

		public static final int titleText=0x7f01000c;

		public static final int titleTextColor=0x7f01000b;

		public static final int titleTextSize=0x7f01000a;

		public static final int typeface=0x7f01000f;
	}

	public static final class color {

		public static final int back_down=0x7f070023;

		public static final int back_up=0x7f070024;

		public static final int black=0x7f070000;

		public static final int black_t11=0x7f070003;

		public static final int black_t33=0x7f070002;

		public static final int black_t55=0x7f070001;

		public static final int blue_54=0x7f070021;

		public static final int green_5B=0x7f070020;

		public static final int grey_18=0x7f07001d;

		public static final int grey_18_t55=0x7f07001e;

		public static final int grey_33=0x7f070012;

		public static final int grey_33_t99=0x7f07001c;

		public static final int grey_67=0x7f070015;

		public static final int grey_80=0x7f070019;

		public static final int grey_80_t55=0x7f07001b;

		public static final int grey_80_t99=0x7f07001a;

		public static final int grey_92=0x7f070010;

		public static final int grey_99=0x7f070011;

		public static final int grey_B2=0x7f070014;

		public static final int grey_D6=0x7f07001f;

		public static final int grey_DE=0x7f070016;

		public static final int grey_E6=0x7f070017;

		public static final int grey_F0=0x7f070013;

		public static final int grey_F1=0x7f07000e;

		public static final int grey_F2=0x7f07000f;

		public static final int grey_F7=0x7f070018;

		public static final int grey_F9=0x7f07000d;

		public static final int province_line_border=0x7f070025;

		public static final int red=0x7f070004;

		public static final int red_F1=0x7f070007;

		public static final int red_F1_t99=0x7f070008;

		public static final int red_F3=0x7f070009;

		public static final int red_t77=0x7f070006;

		public static final int red_t99=0x7f070005;

		public static final int white=0x7f07000a;

		public static final int white_t00=0x7f07000b;

		public static final int white_t99=0x7f07000c;

		public static final int women=0x7f070022;
	}

	public static final class dimen {

		public static final int activity_horizontal_margin=0x7f080000;

		public static final int activity_vertical_margin=0x7f080001;

		public static final int pciture_view_pager_margin=0x7f080002;

		public static final int picture_action_bar_button_margin=0x7f080003;

		public static final int picture_action_bar_height=0x7f080004;

		public static final int picture_action_bar_page_index_text_size=0x7f08000e;

		public static final int picture_album_column_margin=0x7f08000b;

		public static final int picture_album_item_title_height=0x7f08000d;

		public static final int picture_album_text_margin=0x7f08000a;

		public static final int picture_album_title_text_size=0x7f080006;

		public static final int picture_album_top_margin=0x7f08000c;

		public static final int picture_album_view_margin=0x7f080008;

		public static final int picture_album_view_margin_bottom=0x7f080009;

		public static final int picture_count_text_size=0x7f080007;

		public static final int picture_loading_text_top_margin=0x7f080010;

		public static final int picture_pull_to_refresh_footer_height=0x7f080014;

		public static final int picture_pull_to_refresh_last_update_time_text_size=0x7f080012;

		public static final int picture_pull_to_refresh_last_update_time_top_margin=0x7f080013;

		public static final int picture_pull_to_refresh_loading_text_size=0x7f080011;

		public static final int picture_reload_text_size=0x7f080005;

		public static final int picture_user_guide_margin=0x7f08000f;
	}

	public static final class drawable {

		public static final int auth_follow_cb_chd=0x7f020000;

		public static final int auth_follow_cb_unc=0x7f020001;

		public static final int auth_title_back=0x7f020002;

		public static final int back=0x7f020003;

		public static final int back_onclick=0x7f020004;

		public static final int bg_add_bg=0x7f020005;

		public static final int bg_check_normal=0x7f020006;

		public static final int bg_check_press=0x7f020007;

		public static final int bg_download_progress=0x7f020008;

		public static final int bg_download_sing=0x7f020009;

		public static final int bg_find_man=0x7f02000a;

		public static final int bg_find_women=0x7f02000b;

		public static final int bg_progress_popupwindow=0x7f02000c;

		public static final int bg_progress_popupwindow_2=0x7f02000d;

		public static final int bg_record_over_onclick=0x7f02000e;

		public static final int bg_sing_buyed=0x7f02000f;

		public static final int bg_sing_free=0x7f020010;

		public static final int bg_sing_price=0x7f020011;

		public static final int bg_sing_tab_left_red=0x7f020012;

		public static final int bg_sing_tab_left_white=0x7f020013;

		public static final int bg_sing_tab_middle_red=0x7f020014;

		public static final int bg_sing_tab_middle_white=0x7f020015;

		public static final int bg_sing_tab_right_red=0x7f020016;

		public static final int bg_sing_tab_right_white=0x7f020017;

		public static final int blue_point=0x7f020018;

		public static final int btn_back_nor=0x7f020019;

		public static final int btn_bg_g_down=0x7f02001a;

		public static final int btn_bg_g_normal=0x7f02001b;

		public static final int btn_bg_g_selector=0x7f02001c;

		public static final int btn_bg_gary=0x7f02001d;

		public static final int btn_bg_r_small_down=0x7f02001e;

		public static final int btn_bg_r_small_normal=0x7f02001f;

		public static final int btn_exit_cancel_down=0x7f020020;

		public static final int btn_exit_cancel_normal=0x7f020021;

		public static final int btn_exit_sure_down=0x7f020022;

		public static final int btn_exit_sure_normal=0x7f020023;

		public static final int cancel_onclick=0x7f020024;

		public static final int changepsd_shengming_bg=0x7f020025;

		public static final int checkswitch_bottom=0x7f020026;

		public static final int checkswitch_btn_pressed=0x7f020027;

		public static final int checkswitch_btn_unpressed=0x7f020028;

		public static final int checkswitch_frame=0x7f020029;

		public static final int checkswitch_mask=0x7f02002a;

		public static final int circle_01=0x7f02002b;

		public static final int circle_02=0x7f02002c;

		public static final int classic_platform_corners_bg=0x7f02002d;

		public static final int default_ptr_rotate=0x7f02002e;

		public static final int dialog_bg=0x7f02002f;

		public static final int edit_bg=0x7f020030;

		public static final int edit_userinfo_bg=0x7f020031;

		public static final int edittext_back=0x7f020032;

		public static final int find_teacher_bg=0x7f020033;

		public static final int find_teacher_call=0x7f020034;

		public static final int find_teacher_man_bg=0x7f020035;

		public static final int find_teacher_women_bg=0x7f020036;

		public static final int flowlayout_item_bg=0x7f020037;

		public static final int ic_launcher=0x7f020038;

		public static final int imageswitch=0x7f020039;

		public static final int imageswitch_02=0x7f02003a;

		public static final int imageswitch_03=0x7f02003b;

		public static final int img_cancel=0x7f02003c;

		public static final int item_select_sing_buy_iv=0x7f02003d;

		public static final int item_select_sing_download_iv=0x7f02003e;

		public static final int item_select_sing_download_iv_2=0x7f02003f;

		public static final int item_userinfo_fl_bg=0x7f020040;

		public static final int item_userinfo_fl_tv_bg=0x7f020041;

		public static final int item_userinfo_fl_tv_bg_2=0x7f020042;

		public static final int iv_listview_item=0x7f020043;

		public static final int iv_mine_head_bg_1=0x7f020044;

		public static final int iv_mine_head_bg_2=0x7f020045;

		public static final int iv_mine_head_bg_3=0x7f020046;

		public static final int iv_mine_head_bg_4=0x7f020047;

		public static final int iv_record_again_red=0x7f020048;

		public static final int iv_record_again_white=0x7f020049;

		public static final int iv_record_commend_red=0x7f02004a;

		public static final int iv_record_commend_white=0x7f02004b;

		public static final int iv_record_give_up_red=0x7f02004c;

		public static final int iv_record_give_up_white=0x7f02004d;

		public static final int iv_record_more_red=0x7f02004e;

		public static final int iv_record_more_white=0x7f02004f;

		public static final int iv_record_sing_play_start=0x7f020050;

		public static final int iv_record_sing_play_stop=0x7f020051;

		public static final int iv_record_tv_right=0x7f020052;

		public static final int iv_sing_default=0x7f020053;

		public static final int iv_sing_record_normal=0x7f020054;

		public static final int iv_sing_record_press=0x7f020055;

		public static final int last_q=0x7f020056;

		public static final int light_blue_point=0x7f020057;

		public static final int listent_q=0x7f020058;

		public static final int listent_q_bg=0x7f020059;

		public static final int listent_q_start=0x7f02005a;

		public static final int listent_q_stop=0x7f02005b;

		public static final int load_failed=0x7f02005c;

		public static final int load_succeed=0x7f02005d;

		public static final int loading=0x7f02005e;

		public static final int loading_iv=0x7f02005f;

		public static final int loading_progress_rotate=0x7f020060;

		public static final int login_pwd=0x7f020061;

		public static final int login_text_g_down=0x7f020062;

		public static final int login_text_g_normal=0x7f020063;

		public static final int login_text_onclick=0x7f020064;

		public static final int login_user=0x7f020065;

		public static final int logo_alipay=0x7f020066;

		public static final int logo_bluetooth=0x7f020067;

		public static final int logo_douban=0x7f020068;

		public static final int logo_dropbox=0x7f020069;

		public static final int logo_email=0x7f02006a;

		public static final int logo_evernote=0x7f02006b;

		public static final int logo_facebook=0x7f02006c;

		public static final int logo_facebookmessenger=0x7f02006d;

		public static final int logo_flickr=0x7f02006e;

		public static final int logo_foursquare=0x7f02006f;

		public static final int logo_googleplus=0x7f020070;

		public static final int logo_instagram=0x7f020071;

		public static final int logo_instapaper=0x7f020072;

		public static final int logo_kaixin=0x7f020073;

		public static final int logo_kakaostory=0x7f020074;

		public static final int logo_kakaotalk=0x7f020075;

		public static final int logo_laiwang=0x7f020076;

		public static final int logo_laiwangmoments=0x7f020077;

		public static final int logo_line=0x7f020078;

		public static final int logo_linkedin=0x7f020079;

		public static final int logo_mingdao=0x7f02007a;

		public static final int logo_pinterest=0x7f02007b;

		public static final int logo_pocket=0x7f02007c;

		public static final int logo_qq=0x7f02007d;

		public static final int logo_qzone=0x7f02007e;

		public static final int logo_renren=0x7f02007f;

		public static final int logo_shortmessage=0x7f020080;

		public static final int logo_sinaweibo=0x7f020081;

		public static final int logo_sohusuishenkan=0x7f020082;

		public static final int logo_tencentweibo=0x7f020083;

		public static final int logo_tumblr=0x7f020084;

		public static final int logo_twitter=0x7f020085;

		public static final int logo_vkontakte=0x7f020086;

		public static final int logo_wechat=0x7f020087;

		public static final int logo_wechatfavorite=0x7f020088;

		public static final int logo_wechatmoments=0x7f020089;

		public static final int logo_whatsapp=0x7f02008a;

		public static final int logo_yixin=0x7f02008b;

		public static final int logo_yixinmoments=0x7f02008c;

		public static final int logo_youdao=0x7f02008d;

		public static final int main_find_icon_01=0x7f02008e;

		public static final int main_find_icon_02=0x7f02008f;

		public static final int main_home_icon_01=0x7f020090;

		public static final int main_home_icon_02=0x7f020091;

		public static final int main_home_video_01=0x7f020092;

		public static final int main_mine_icon_01=0x7f020093;

		public static final int main_mine_icon_02=0x7f020094;

		public static final int main_student_icon_01=0x7f020095;

		public static final int main_student_icon_02=0x7f020096;

		public static final int main_train_icon_01=0x7f020097;

		public static final int main_train_icon_02=0x7f020098;

		public static final int mine_aboutus=0x7f020099;

		public static final int mine_advice=0x7f02009a;

		public static final int mine_againpwd_ic=0x7f02009b;

		public static final int mine_code=0x7f02009c;

		public static final int mine_exit=0x7f02009d;

		public static final int mine_modifypwd=0x7f02009e;

		public static final int mine_modifytel=0x7f02009f;

		public static final int mine_newpwd_ic=0x7f0200a0;

		public static final int mine_newtel_ic=0x7f0200a1;

		public static final int mine_oldpwd_ic=0x7f0200a2;

		public static final int mine_oldtel_ic=0x7f0200a3;

		public static final int mine_onclick=0x7f0200a4;

		public static final int mine_onclick_down=0x7f0200a5;

		public static final int mine_onclick_normal=0x7f0200a6;

		public static final int mine_party=0x7f0200a7;

		public static final int mine_setting=0x7f0200a8;

		public static final int mine_sysmessage=0x7f0200a9;

		public static final int mine_title_bg=0x7f0200aa;

		public static final int mine_user_head=0x7f0200ab;

		public static final int mine_user_head_02=0x7f0200ac;

		public static final int mine_user_head_bg=0x7f0200ad;

		public static final int mine_userinfo=0x7f0200ae;

		public static final int mine_version=0x7f0200af;

		public static final int musicbox_logo_login=0x7f0200b0;

		public static final int next_q=0x7f0200b1;

		public static final int number_p=0x7f0200b2;

		public static final int pin=0x7f0200b3;

		public static final int po_seekbar=0x7f0200b4;

		public static final int progress_holo_light=0x7f0200b5;

		public static final int progressbar=0x7f0200b6;

		public static final int pull_icon_big=0x7f0200b7;

		public static final int pullup_icon_big=0x7f0200b8;

		public static final int q_1=0x7f0200b9;

		public static final int radio_btn_bg=0x7f0200ba;

		public static final int radio_check=0x7f0200bb;

		public static final int radio_check_answer=0x7f0200bc;

		public static final int radio_uncheck=0x7f0200bd;

		public static final int record_again_onclick=0x7f0200be;

		public static final int record_give_up_onclick=0x7f0200bf;

		public static final int refresh_failed=0x7f0200c0;

		public static final int refresh_succeed=0x7f0200c1;

		public static final int refreshing=0x7f0200c2;

		public static final int regist_tel=0x7f0200c3;

		public static final int seekbar_thumb=0x7f0200c4;

		public static final int select_btn=0x7f0200c5;

		public static final int select_et_bg=0x7f0200c6;

		public static final int select_sing_start=0x7f0200c7;

		public static final int share=0x7f0200c8;

		public static final int sing_bg=0x7f0200c9;

		public static final int sing_bottom_bg=0x7f0200ca;

		public static final int sing_bottom_zz=0x7f0200cb;

		public static final int sing_buy=0x7f0200cc;

		public static final int sing_play_bg=0x7f0200cd;

		public static final int sing_play_buy=0x7f0200ce;

		public static final int sing_play_download=0x7f0200cf;

		public static final int sing_play_download_2=0x7f0200d0;

		public static final int sing_play_last=0x7f0200d1;

		public static final int sing_play_last_02=0x7f0200d2;

		public static final int sing_play_last_onclick=0x7f0200d3;

		public static final int sing_play_next=0x7f0200d4;

		public static final int sing_play_next_02=0x7f0200d5;

		public static final int sing_play_next_onclick=0x7f0200d6;

		public static final int sing_play_playback=0x7f0200d7;

		public static final int sing_play_playback_02=0x7f0200d8;

		public static final int sing_play_record=0x7f0200d9;

		public static final int sing_play_record_02=0x7f0200da;

		public static final int sing_playback=0x7f0200db;

		public static final int sing_record=0x7f0200dc;

		public static final int sing_record_01=0x7f0200dd;

		public static final int sing_start=0x7f0200de;

		public static final int sing_stop=0x7f0200df;

		public static final int sing_top_zz=0x7f0200e0;

		public static final int skyblue_actionbar_back_btn=0x7f0200e1;

		public static final int skyblue_actionbar_ok_btn=0x7f0200e2;

		public static final int skyblue_editpage_bg=0x7f0200e3;

		public static final int skyblue_editpage_close=0x7f0200e4;

		public static final int skyblue_editpage_divider=0x7f0200e5;

		public static final int skyblue_editpage_image_bg=0x7f0200e6;

		public static final int skyblue_editpage_image_remove=0x7f0200e7;

		public static final int skyblue_logo_alipayshare=0x7f0200e8;

		public static final int skyblue_logo_alipayshare_checked=0x7f0200e9;

		public static final int skyblue_logo_baidutieba=0x7f0200ea;

		public static final int skyblue_logo_baidutieba_checked=0x7f0200eb;

		public static final int skyblue_logo_bluetooth=0x7f0200ec;

		public static final int skyblue_logo_bluetooth_checked=0x7f0200ed;

		public static final int skyblue_logo_douban=0x7f0200ee;

		public static final int skyblue_logo_douban_checked=0x7f0200ef;

		public static final int skyblue_logo_dropbox=0x7f0200f0;

		public static final int skyblue_logo_dropbox_checked=0x7f0200f1;

		public static final int skyblue_logo_email=0x7f0200f2;

		public static final int skyblue_logo_email_checked=0x7f0200f3;

		public static final int skyblue_logo_evernote=0x7f0200f4;

		public static final int skyblue_logo_evernote_checked=0x7f0200f5;

		public static final int skyblue_logo_facebook=0x7f0200f6;

		public static final int skyblue_logo_facebook_checked=0x7f0200f7;

		public static final int skyblue_logo_facebookmessenger=0x7f0200f8;

		public static final int skyblue_logo_facebookmessenger_checked=0x7f0200f9;

		public static final int skyblue_logo_flickr=0x7f0200fa;

		public static final int skyblue_logo_flickr_checked=0x7f0200fb;

		public static final int skyblue_logo_foursquare=0x7f0200fc;

		public static final int skyblue_logo_foursquare_checked=0x7f0200fd;

		public static final int skyblue_logo_googleplus=0x7f0200fe;

		public static final int skyblue_logo_googleplus_checked=0x7f0200ff;

		public static final int skyblue_logo_instagram=0x7f020100;

		public static final int skyblue_logo_instagram_checked=0x7f020101;

		public static final int skyblue_logo_instapaper=0x7f020102;

		public static final int skyblue_logo_instapaper_checked=0x7f020103;

		public static final int skyblue_logo_kaixin=0x7f020104;

		public static final int skyblue_logo_kaixin_checked=0x7f020105;

		public static final int skyblue_logo_kakaostory=0x7f020106;

		public static final int skyblue_logo_kakaostory_checked=0x7f020107;

		public static final int skyblue_logo_kakaotalk=0x7f020108;

		public static final int skyblue_logo_kakaotalk_checked=0x7f020109;

		public static final int skyblue_logo_laiwangmoments=0x7f02010a;

		public static final int skyblue_logo_laiwangmoments_checked=0x7f02010b;

		public static final int skyblue_logo_line=0x7f02010c;

		public static final int skyblue_logo_line_checked=0x7f02010d;

		public static final int skyblue_logo_linkedin=0x7f02010e;

		public static final int skyblue_logo_linkedin_checked=0x7f02010f;

		public static final int skyblue_logo_mingdao=0x7f020110;

		public static final int skyblue_logo_mingdao_checked=0x7f020111;

		public static final int skyblue_logo_neteasemicroblog=0x7f020112;

		public static final int skyblue_logo_neteasemicroblog_checked=0x7f020113;

		public static final int skyblue_logo_pinterest=0x7f020114;

		public static final int skyblue_logo_pinterest_checked=0x7f020115;

		public static final int skyblue_logo_pocket=0x7f020116;

		public static final int skyblue_logo_pocket_checked=0x7f020117;

		public static final int skyblue_logo_qq=0x7f020118;

		public static final int skyblue_logo_qq_checked=0x7f020119;

		public static final int skyblue_logo_qzone=0x7f02011a;

		public static final int skyblue_logo_qzone_checked=0x7f02011b;

		public static final int skyblue_logo_renren=0x7f02011c;

		public static final int skyblue_logo_renren_checked=0x7f02011d;

		public static final int skyblue_logo_shortmessage=0x7f02011e;

		public static final int skyblue_logo_shortmessage_checked=0x7f02011f;

		public static final int skyblue_logo_sinaweibo=0x7f020120;

		public static final int skyblue_logo_sinaweibo_checked=0x7f020121;

		public static final int skyblue_logo_sohumicroblog=0x7f020122;

		public static final int skyblue_logo_sohumicroblog_checked=0x7f020123;

		public static final int skyblue_logo_sohusuishenkan=0x7f020124;

		public static final int skyblue_logo_sohusuishenkan_checked=0x7f020125;

		public static final int skyblue_logo_tencentweibo=0x7f020126;

		public static final int skyblue_logo_tencentweibo_checked=0x7f020127;

		public static final int skyblue_logo_tumblr=0x7f020128;

		public static final int skyblue_logo_tumblr_checked=0x7f020129;

		public static final int skyblue_logo_twitter=0x7f02012a;

		public static final int skyblue_logo_twitter_checked=0x7f02012b;

		public static final int skyblue_logo_vkontakte=0x7f02012c;

		public static final int skyblue_logo_vkontakte_checked=0x7f02012d;

		public static final int skyblue_logo_wechat=0x7f02012e;

		public static final int skyblue_logo_wechat_checked=0x7f02012f;

		public static final int skyblue_logo_wechatfavorite=0x7f020130;

		public static final int skyblue_logo_wechatfavorite_checked=0x7f020131;

		public static final int skyblue_logo_wechatmoments=0x7f020132;

		public static final int skyblue_logo_wechatmoments_checked=0x7f020133;

		public static final int skyblue_logo_whatsapp=0x7f020134;

		public static final int skyblue_logo_whatsapp_checked=0x7f020135;

		public static final int skyblue_logo_yixin=0x7f020136;

		public static final int skyblue_logo_yixin_checked=0x7f020137;

		public static final int skyblue_logo_yixinmoments=0x7f020138;

		public static final int skyblue_logo_yixinmoments_checked=0x7f020139;

		public static final int skyblue_logo_youdao=0x7f02013a;

		public static final int skyblue_logo_youdao_checked=0x7f02013b;

		public static final int skyblue_platform_checked=0x7f02013c;

		public static final int skyblue_platform_checked_disabled=0x7f02013d;

		public static final int skyblue_platform_list_item=0x7f02013e;

		public static final int skyblue_platform_list_item_selected=0x7f02013f;

		public static final int skyblue_platform_list_selector=0x7f020140;

		public static final int ssdk_auth_title_back=0x7f020141;

		public static final int ssdk_back_arr=0x7f020142;

		public static final int ssdk_logo=0x7f020143;

		public static final int ssdk_oks_ptr_ptr=0x7f020144;

		public static final int ssdk_oks_shake_to_share_back=0x7f020145;

		public static final int ssdk_oks_yaoyiyao=0x7f020146;

		public static final int ssdk_recomm_back=0x7f020147;

		public static final int ssdk_recomm_btn_bg=0x7f020148;

		public static final int ssdk_recomm_def_ad_image=0x7f020149;

		public static final int ssdk_recomm_def_app_image=0x7f02014a;

		public static final int ssdk_recomm_def_app_logo=0x7f02014b;

		public static final int ssdk_recomm_def_avatar=0x7f02014c;

		public static final int ssdk_recomm_def_plat_logo=0x7f02014d;

		public static final int ssdk_recomm_download_app=0x7f02014e;

		public static final int ssdk_recomm_friends_share_msg=0x7f02014f;

		public static final int ssdk_recomm_list_item_back=0x7f020150;

		public static final int ssdk_recomm_list_item_back_bottom=0x7f020151;

		public static final int ssdk_recomm_list_item_back_top=0x7f020152;

		public static final int ssdk_recomm_list_item_mask=0x7f020153;

		public static final int ssdk_recomm_plats_less=0x7f020154;

		public static final int ssdk_recomm_plats_more=0x7f020155;

		public static final int ssdk_recomm_result_back=0x7f020156;

		public static final int ssdk_recomm_share_fail_cn=0x7f020157;

		public static final int ssdk_recomm_share_fail_en=0x7f020158;

		public static final int ssdk_recomm_share_success_cn=0x7f020159;

		public static final int ssdk_recomm_share_success_en=0x7f02015a;

		public static final int ssdk_recomm_title_back=0x7f02015b;

		public static final int ssdk_title_div=0x7f02015c;

		public static final int sure_onclick=0x7f02015d;

		public static final int text_onclick=0x7f02015e;

		public static final int text_onclick_gray=0x7f02015f;

		public static final int text_small_onclick=0x7f020160;

		public static final int textview_color=0x7f020161;

		public static final int title_back=0x7f020162;

		public static final int title_shadow=0x7f020163;

		public static final int to_next=0x7f020164;

		public static final int topic_defulse=0x7f020165;

		public static final int train_listent_topic_bg=0x7f020166;

		public static final int train_music_listent_ic=0x7f020167;

		public static final int train_music_sing_ic=0x7f020168;

		public static final int train_music_write_ic=0x7f020169;

		public static final int train_tab_text_onclick=0x7f02016a;

		public static final int train_write_01=0x7f02016b;

		public static final int umeng_update_btn_check_off_focused_holo_light=0x7f02016c;

		public static final int umeng_update_btn_check_off_holo_light=0x7f02016d;

		public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f02016e;

		public static final int umeng_update_btn_check_on_focused_holo_light=0x7f02016f;

		public static final int umeng_update_btn_check_on_holo_light=0x7f020170;

		public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020171;

		public static final int umeng_update_button_cancel_bg_focused=0x7f020172;

		public static final int umeng_update_button_cancel_bg_normal=0x7f020173;

		public static final int umeng_update_button_cancel_bg_selector=0x7f020174;

		public static final int umeng_update_button_cancel_bg_tap=0x7f020175;

		public static final int umeng_update_button_check_selector=0x7f020176;

		public static final int umeng_update_button_close_bg_selector=0x7f020177;

		public static final int umeng_update_button_ok_bg_focused=0x7f020178;

		public static final int umeng_update_button_ok_bg_normal=0x7f020179;

		public static final int umeng_update_button_ok_bg_selector=0x7f02017a;

		public static final int umeng_update_button_ok_bg_tap=0x7f02017b;

		public static final int umeng_update_close_bg_normal=0x7f02017c;

		public static final int umeng_update_close_bg_tap=0x7f02017d;

		public static final int umeng_update_dialog_bg=0x7f02017e;

		public static final int umeng_update_wifi_disable=0x7f02017f;

		public static final int wheel_bg=0x7f020180;

		public static final int wheel_val=0x7f020181;

		public static final int write_a=0x7f020182;

		public static final int write_q=0x7f020183;

		public static final int write_text_bg=0x7f020184;

		public static final int xsearch_loading=0x7f020185;

		public static final int xsearch_msg_pull_arrow_down=0x7f020186;

		public static final int y_1=0x7f020187;

		public static final int y_2=0x7f020188;

		public static final int y_3=0x7f020189;

		public static final int zz=0x7f02018a;
	}

	public static final class id {

		public static final int LinearLayout1=0x7f0c00a3;

		public static final int RelativeLayout1=0x7f0c00b4;

		public static final int ScrollView1=0x7f0c008b;

		public static final int TextView1=0x7f0c001d;

		public static final int a_radio=0x7f0c0173;

		public static final int a_radio_iv=0x7f0c0174;

		public static final int a_radio_tv=0x7f0c0175;

		public static final int action_settings=0x7f0c01dd;

		public static final int actionbarLayout=0x7f0c01c0;

		public static final int advice_ed=0x7f0c0029;

		public static final int advice_save_tv=0x7f0c002a;

		public static final int atDescTextView=0x7f0c01cc;

		public static final int atLayout=0x7f0c01c7;

		public static final int atTextView=0x7f0c01cb;

		public static final int b_radio=0x7f0c0177;

		public static final int b_radio_iv=0x7f0c0178;

		public static final int b_radio_tv=0x7f0c0179;

		public static final int backImageView=0x7f0c01cf;

		public static final int bg_flowlay=0x7f0c0006;

		public static final int bg_topBarTitle=0x7f0c0004;

		public static final int birthday_cancel_iv=0x7f0c00de;

		public static final int birthday_title_ll=0x7f0c00dc;

		public static final int birthday_true_iv=0x7f0c00df;

		public static final int bottom_number=0x7f0c00ad;

		public static final int buyed_second_lv=0x7f0c00a7;

		public static final int buyed_second_refresh_view=0x7f0c00a5;

		public static final int buyed_second_slv=0x7f0c00a6;

		public static final int buyed_second_topBarTitle=0x7f0c00a4;

		public static final int c_radio=0x7f0c017b;

		public static final int c_radio_iv=0x7f0c017c;

		public static final int c_radio_tv=0x7f0c017d;

		public static final int checkedImageView=0x7f0c01d4;

		public static final int closeImageView=0x7f0c01c4;

		public static final int container=0x7f0c0022;

		public static final int d_radio=0x7f0c017f;

		public static final int d_radio_iv=0x7f0c0180;

		public static final int d_radio_tv=0x7f0c0181;

		public static final int dialog_album_tv=0x7f0c00e1;

		public static final int dialog_camera_tv=0x7f0c00e0;

		public static final int dialog_exit_ll=0x7f0c00e2;

		public static final int dialog_flowlay=0x7f0c00ea;

		public static final int dialog_flowlay_line_tv=0x7f0c00e9;

		public static final int dialog_flowlay_rl=0x7f0c00e6;

		public static final int dialog_flowlay_sv=0x7f0c0005;

		public static final int dialog_flowlay_title_tv=0x7f0c00e8;

		public static final int dialog_image_ll=0x7f0c00f1;

		public static final int dialog_image_siv=0x7f0c00f2;

		public static final int dialog_title_ll=0x7f0c00e7;

		public static final int dialog_version_description_tv=0x7f0c0104;

		public static final int dialog_version_time_cancel_iv=0x7f0c0106;

		public static final int dialog_version_time_true_iv=0x7f0c0107;

		public static final int dialog_version_time_tv=0x7f0c0105;

		public static final int dialog_version_title_tv=0x7f0c0103;

		public static final int dialog_wv_birthday=0x7f0c00dd;

		public static final int divider=0x7f0c01c5;

		public static final int dotLayout=0x7f0c019c;

		public static final int exit_cancel_iv=0x7f0c00e4;

		public static final int exit_dialgo_title=0x7f0c00e3;

		public static final int exit_true_iv=0x7f0c00e5;

		public static final int find_content=0x7f0c010d;

		public static final int find_school_01_listview_01=0x7f0c010e;

		public static final int find_school_01_plv=0x7f0c0110;

		public static final int find_school_01_refresh_view=0x7f0c010f;

		public static final int find_school_01_tv=0x7f0c010a;

		public static final int find_school_02_tv=0x7f0c010c;

		public static final int find_school_2_listview_1=0x7f0c0111;

		public static final int find_school_2_plv=0x7f0c0113;

		public static final int find_school_2_refresh_view=0x7f0c0112;

		public static final int find_tab_ll=0x7f0c0109;

		public static final int find_teacher_bg_ll=0x7f0c0155;

		public static final int find_teacher_head_bg_ll=0x7f0c0154;

		public static final int find_teacher_listview_01=0x7f0c0114;

		public static final int find_teacher_major_tv=0x7f0c0158;

		public static final int find_teacher_name_tv=0x7f0c0156;

		public static final int find_teacher_plv=0x7f0c0116;

		public static final int find_teacher_position_tv=0x7f0c0157;

		public static final int find_teacher_price_tv=0x7f0c015a;

		public static final int find_teacher_refresh_view=0x7f0c0115;

		public static final int find_teacher_school_tv=0x7f0c0159;

		public static final int find_teacher_tel_iv=0x7f0c015c;

		public static final int find_teacher_tel_tv=0x7f0c015b;

		public static final int find_teacher_tv=0x7f0c010b;

		public static final int find_topBarTitle=0x7f0c0108;

		public static final int flowlayout_cancel_tv=0x7f0c00eb;

		public static final int flowlayout_sure_tv=0x7f0c00ec;

		public static final int forget_btn=0x7f0c000e;

		public static final int forget_password_again=0x7f0c000d;

		public static final int forget_password_new=0x7f0c000c;

		public static final int forget_topBarTitle=0x7f0c0007;

		public static final int forget_userTel=0x7f0c0009;

		public static final int forget_verifily=0x7f0c000a;

		public static final int forget_verifily_code=0x7f0c000b;

		public static final int forgetpwd_againpwd_et=0x7f0c0014;

		public static final int forgetpwd_code_et=0x7f0c0011;

		public static final int forgetpwd_code_tel_tv=0x7f0c0016;

		public static final int forgetpwd_getcode_tv=0x7f0c0012;

		public static final int forgetpwd_password_et=0x7f0c0013;

		public static final int forgetpwd_save_tv=0x7f0c0015;

		public static final int forgetpwd_tel_et=0x7f0c0010;

		public static final int forgetpwd_topBarTitle=0x7f0c000f;

		public static final int gridView=0x7f0c01d1;

		public static final int hScrollView=0x7f0c01c9;

		public static final int head_view=0x7f0c01bb;

		public static final int home_list_title_tv=0x7f0c011a;

		public static final int home_listview=0x7f0c011b;

		public static final int home_refresh_psv=0x7f0c0118;

		public static final int home_refresh_view=0x7f0c0117;

		public static final int home_slideshowView=0x7f0c0119;

		public static final int identity_other_tv=0x7f0c00f0;

		public static final int identity_student_tv=0x7f0c00ef;

		public static final int identity_title_ll=0x7f0c00ed;

		public static final int identity_teacher_tv=0x7f0c00ee;

		public static final int imageRemoveBtn=0x7f0c01ce;

		public static final int imageView=0x7f0c01cd;

		public static final int imageView1=0x7f0c0008;

		public static final int imageView2=0x7f0c0084;

		public static final int imageView3=0x7f0c00b7;

		public static final int imageView4=0x7f0c00b9;

		public static final int imagesLinearLayout=0x7f0c01ca;

		public static final int imageview=0x7f0c01aa;

		public static final int item_bg_image_iv=0x7f0c0153;

		public static final int item_home_list_iv_01=0x7f0c015d;

		public static final int item_home_list_iv_02=0x7f0c0161;

		public static final int item_home_list_iv_mask=0x7f0c015e;

		public static final int item_home_list_time_tv=0x7f0c0160;

		public static final int item_home_list_title_tv=0x7f0c015f;

		public static final int item_join_party_time_tv=0x7f0c0163;

		public static final int item_join_party_title_tv=0x7f0c0162;

		public static final int item_local_sing_download_iv=0x7f0c0183;

		public static final int item_local_sing_play_iv=0x7f0c0187;

		public static final int item_locat_sing_desc_tv=0x7f0c0186;

		public static final int item_locat_sing_iv=0x7f0c0184;

		public static final int item_locat_sing_name_tv=0x7f0c0185;

		public static final int item_popupwindow_text_tv=0x7f0c0164;

		public static final int item_recommend_sing_desc_tv=0x7f0c018c;

		public static final int item_recommend_sing_download_iv=0x7f0c0188;

		public static final int item_recommend_sing_iv=0x7f0c018a;

		public static final int item_recommend_sing_name_tv=0x7f0c018b;

		public static final int item_recommend_sing_play_iv=0x7f0c0189;

		public static final int item_student_list_01_ll=0x7f0c0165;

		public static final int item_student_list_01_tv=0x7f0c0166;

		public static final int item_student_list_02_iv=0x7f0c0167;

		public static final int item_student_list_02_time_tv=0x7f0c0169;

		public static final int item_student_list_02_title_tv=0x7f0c0168;

		public static final int item_sysmessage_price_tv=0x7f0c016c;

		public static final int item_sysmessage_time_tv=0x7f0c016b;

		public static final int item_sysmessage_title_tv=0x7f0c016a;

		public static final int item_train_listent_list_tv=0x7f0c0182;

		public static final int item_train_sing_three_list_dec_tv=0x7f0c018e;

		public static final int item_train_sing_three_list_title_tv=0x7f0c018d;

		public static final int item_train_write_grid_iv=0x7f0c018f;

		public static final int item_train_write_grid_tv=0x7f0c0190;

		public static final int item_userinfo_major_tv=0x7f0c0191;

		public static final int joinparty_listview=0x7f0c002e;

		public static final int joinparty_prl=0x7f0c002b;

		public static final int joinparty_slv=0x7f0c002c;

		public static final int joinparty_topBarTitle=0x7f0c0030;

		public static final int last_next=0x7f0c00ab;

		public static final int last_page=0x7f0c00ac;

		public static final int linearLayout1=0x7f0c00d8;

		public static final int listen_answer_mrg=0x7f0c0171;

		public static final int listent_answer_a_ll=0x7f0c0172;

		public static final int listent_answer_b_ll=0x7f0c0176;

		public static final int listent_answer_c_ll=0x7f0c017a;

		public static final int listent_answer_d_ll=0x7f0c017e;

		public static final int listent_four_topBarTitle=0x7f0c00a8;

		public static final int listent_four_vp=0x7f0c00aa;

		public static final int listent_second_listview=0x7f0c00b1;

		public static final int listent_second_topBarTitle=0x7f0c00b0;

		public static final int listent_start_play_iv=0x7f0c016e;

		public static final int listent_three_listview=0x7f0c00b3;

		public static final int listent_three_topBarTitle=0x7f0c00b2;

		public static final int listent_title_answer=0x7f0c016f;

		public static final int listent_title_answer_tv=0x7f0c0170;

		public static final int listent_title_number_tv=0x7f0c00a9;

		public static final int listent_title_topic_tv=0x7f0c016d;

		public static final int loading_icon=0x7f0c01a1;

		public static final int loading_iv=0x7f0c00f4;

		public static final int loading_ll=0x7f0c00f3;

		public static final int loading_more_include=0x7f0c002f;

		public static final int loading_refresh_include=0x7f0c0033;

		public static final int loading_rl=0x7f0c0035;

		public static final int loading_tv=0x7f0c00f5;

		public static final int loadmore_view=0x7f0c019f;

		public static final int loadstate_iv=0x7f0c01a3;

		public static final int loadstate_tv=0x7f0c01a2;

		public static final int login_bottom_rl=0x7f0c001f;

		public static final int login_btn=0x7f0c001e;

		public static final int login_forget_tv=0x7f0c0020;

		public static final int login_icon_iv=0x7f0c0019;

		public static final int login_newuser_tv=0x7f0c0021;

		public static final int login_title_ll=0x7f0c0017;

		public static final int login_title_rl=0x7f0c0018;

		public static final int login_username_et=0x7f0c001a;

		public static final int login_userpwd_et=0x7f0c001c;

		public static final int logoImageView=0x7f0c01d2;

		public static final int mainRelLayout=0x7f0c01c1;

		public static final int main_find_iv=0x7f0c0127;

		public static final int main_find_ll=0x7f0c0126;

		public static final int main_find_tv=0x7f0c0128;

		public static final int main_fl_content=0x7f0c011c;

		public static final int main_homepage_iv=0x7f0c011e;

		public static final int main_homepage_ll=0x7f0c011d;

		public static final int main_homepage_tv=0x7f0c011f;

		public static final int main_mine_iv=0x7f0c012a;

		public static final int main_mine_ll=0x7f0c0129;

		public static final int main_mine_tv=0x7f0c012b;

		public static final int main_student_iv=0x7f0c0121;

		public static final int main_student_ll=0x7f0c0120;

		public static final int main_student_tv=0x7f0c0122;

		public static final int main_train_iv=0x7f0c0124;

		public static final int main_train_ll=0x7f0c0123;

		public static final int main_train_tv=0x7f0c0125;

		public static final int mine_aboutus_tv=0x7f0c0136;

		public static final int mine_advice_tv=0x7f0c0135;

		public static final int mine_exit_tv=0x7f0c0138;

		public static final int mine_ider_tv=0x7f0c012e;

		public static final int mine_joinparty_tv=0x7f0c0132;

		public static final int mine_modifypwd_tv=0x7f0c0130;

		public static final int mine_modifytel_tv=0x7f0c0131;

		public static final int mine_second_advice_topBarTitle=0x7f0c0028;

		public static final int mine_second_gettel_code_et=0x7f0c003a;

		public static final int mine_second_gettel_code_tel_tv=0x7f0c003d;

		public static final int mine_second_gettel_getcode_tv=0x7f0c003b;

		public static final int mine_second_gettel_newtel_et=0x7f0c0039;

		public static final int mine_second_gettel_oldtel_et=0x7f0c0037;

		public static final int mine_second_gettel_password_et=0x7f0c0038;

		public static final int mine_second_gettel_save_tv=0x7f0c003c;

		public static final int mine_second_gettel_topBarTitle=0x7f0c0036;

		public static final int mine_second_modifypwd_save_tv=0x7f0c0027;

		public static final int mine_second_modifypwd_topBarTitle=0x7f0c0023;

		public static final int mine_second_remind_push_csb=0x7f0c0040;

		public static final int mine_second_remind_push_rl=0x7f0c003f;

		public static final int mine_second_remind_sound_csb=0x7f0c0042;

		public static final int mine_second_remind_sound_rl=0x7f0c0041;

		public static final int mine_second_remind_topBarTitle=0x7f0c003e;

		public static final int mine_second_remind_vibration_csb=0x7f0c0044;

		public static final int mine_second_remind_vibration_rl=0x7f0c0043;

		public static final int mine_setting_tv=0x7f0c0134;

		public static final int mine_sysmessage_tv=0x7f0c0133;

		public static final int mine_title_iv=0x7f0c012c;

		public static final int mine_userhead=0x7f0c002d;

		public static final int mine_userinfo_tv=0x7f0c012f;

		public static final int mine_username_tv=0x7f0c012d;

		public static final int mine_version_tv=0x7f0c0137;

		public static final int modifypwd_againpassword=0x7f0c0026;

		public static final int modifypwd_newpassword=0x7f0c0025;

		public static final int modifypwd_oldpassword=0x7f0c0024;

		public static final int monospace=0x7f0c0000;

		public static final int nameTextView=0x7f0c01d3;

		public static final int next_page=0x7f0c00af;

		public static final int normal=0x7f0c0001;

		public static final int notification_content_tv=0x7f0c01a9;

		public static final int notification_iv=0x7f0c01a6;

		public static final int notification_time_tv=0x7f0c01a8;

		public static final int notification_title_tv=0x7f0c01a7;

		public static final int okImageView=0x7f0c01d0;

		public static final int pager_yindao=0x7f0c00db;

		public static final int pay_cancel_tv=0x7f0c00fe;

		public static final int pay_message_tv=0x7f0c00f8;

		public static final int pay_mrg=0x7f0c00f9;

		public static final int pay_price_tv=0x7f0c00f7;

		public static final int pay_title_tv=0x7f0c00f6;

		public static final int pay_true_tv=0x7f0c00ff;

		public static final int pay_wx_ll=0x7f0c00fc;

		public static final int pay_wx_radio=0x7f0c00fd;

		public static final int pay_zfb_ll=0x7f0c00fa;

		public static final int pay_zfb_radio=0x7f0c00fb;

		public static final int popup_record_seekbar=0x7f0c01ad;

		public static final int popup_sing_seekbar=0x7f0c01ac;

		public static final int popupwindow_replay_tv=0x7f0c01ab;

		public static final int price_explain_tv=0x7f0c006f;

		public static final int price_number_rl=0x7f0c0070;

		public static final int prize_address_ed=0x7f0c0074;

		public static final int prize_code_ed=0x7f0c0071;

		public static final int prize_name_ed=0x7f0c0072;

		public static final int prize_save_tv=0x7f0c0075;

		public static final int prize_tel_ed=0x7f0c0073;

		public static final int prize_topBarTitle=0x7f0c006e;

		public static final int pro_gress=0x7f0c01af;

		public static final int pro_point=0x7f0c01b0;

		public static final int pro_title=0x7f0c01ae;

		public static final int progressBar1=0x7f0c01a4;

		public static final int progress_tv=0x7f0c01a5;

		public static final int pull_icon=0x7f0c01bc;

		public static final int pull_to_load_footer_content=0x7f0c01b1;

		public static final int pull_to_load_footer_hint_textview=0x7f0c01b3;

		public static final int pull_to_load_footer_progressbar=0x7f0c01b2;

		public static final int pull_to_refresh_header_arrow=0x7f0c01b9;

		public static final int pull_to_refresh_header_content=0x7f0c01b4;

		public static final int pull_to_refresh_header_hint_textview=0x7f0c01b6;

		public static final int pull_to_refresh_header_progressbar=0x7f0c01ba;

		public static final int pull_to_refresh_header_text=0x7f0c01b5;

		public static final int pull_to_refresh_header_time=0x7f0c01b8;

		public static final int pull_to_refresh_last_update_time_text=0x7f0c01b7;

		public static final int pullup_icon=0x7f0c01a0;

		public static final int record_play_column_ll=0x7f0c007d;

		public static final int record_play_commend_iv=0x7f0c0080;

		public static final int record_play_lrc_rl=0x7f0c0081;

		public static final int record_play_more_iv=0x7f0c007e;

		public static final int record_play_over_iv=0x7f0c007f;

		public static final int record_play_right_ct=0x7f0c007a;

		public static final int record_play_right_time_tv=0x7f0c007b;

		public static final int record_play_right_tv=0x7f0c0079;

		public static final int record_play_sing_start_iv=0x7f0c0086;

		public static final int record_play_time_tv=0x7f0c0087;

		public static final int record_play_title_rl=0x7f0c0076;

		public static final int record_play_title_tv=0x7f0c0078;

		public static final int refreshing_icon=0x7f0c01bd;

		public static final int register_againpwd_et=0x7f0c0090;

		public static final int register_code_et=0x7f0c008d;

		public static final int register_code_tel_tv=0x7f0c0092;

		public static final int register_getcode_tv=0x7f0c008e;

		public static final int register_password_et=0x7f0c008f;

		public static final int register_save_tv=0x7f0c0091;

		public static final int register_tel_et=0x7f0c008c;

		public static final int register_topBarTitle=0x7f0c008a;

		public static final int relativeLayout1=0x7f0c00c8;

		public static final int relativeLayout2=0x7f0c00b6;

		public static final int sans=0x7f0c0002;

		public static final int select_back_iv=0x7f0c00c6;

		public static final int select_et=0x7f0c00c7;

		public static final int select_et_rl=0x7f0c00c4;

		public static final int select_play_back_iv=0x7f0c0077;

		public static final int select_plv=0x7f0c013c;

		public static final int select_refresh_view=0x7f0c013b;

		public static final int select_right_iv=0x7f0c00c5;

		public static final int select_sing=0x7f0c013a;

		public static final int select_sing_back_iv=0x7f0c0096;

		public static final int select_sing_et=0x7f0c0097;

		public static final int select_sing_et_rl=0x7f0c0094;

		public static final int select_sing_plv=0x7f0c0099;

		public static final int select_sing_refresh_view=0x7f0c0098;

		public static final int select_sing_right_iv=0x7f0c0095;

		public static final int select_sing_top=0x7f0c0093;

		public static final int select_top=0x7f0c00c3;

		public static final int serif=0x7f0c0003;

		public static final int sex_man=0x7f0c0101;

		public static final int sex_title_ll=0x7f0c0100;

		public static final int sex_women=0x7f0c0102;

		public static final int sing_content_fl=0x7f0c00cc;

		public static final int sing_content_ll=0x7f0c007c;

		public static final int sing_download_progress_iv=0x7f0c0082;

		public static final int sing_download_progress_tv=0x7f0c0083;

		public static final int sing_end_time_tv=0x7f0c0089;

		public static final int sing_four_content=0x7f0c00be;

		public static final int sing_four_content_ll=0x7f0c00bb;

		public static final int sing_four_playback_ct=0x7f0c00bd;

		public static final int sing_four_playback_iv=0x7f0c00bc;

		public static final int sing_four_record_ct=0x7f0c00c0;

		public static final int sing_four_record_iv=0x7f0c00bf;

		public static final int sing_four_topBarTitle=0x7f0c00b5;

		public static final int sing_locat_lv=0x7f0c0139;

		public static final int sing_play_column_ll=0x7f0c009d;

		public static final int sing_play_commend_iv=0x7f0c00a0;

		public static final int sing_play_lrc_rl=0x7f0c00a1;

		public static final int sing_play_more_iv=0x7f0c009e;

		public static final int sing_play_over_iv=0x7f0c009f;

		public static final int sing_play_right_time_tv=0x7f0c009c;

		public static final int sing_play_time_tv=0x7f0c00a2;

		public static final int sing_play_title_rl=0x7f0c009a;

		public static final int sing_play_title_tv=0x7f0c009b;

		public static final int sing_progress_ll=0x7f0c0085;

		public static final int sing_second_listview=0x7f0c00c2;

		public static final int sing_second_topBarTitle=0x7f0c00c1;

		public static final int sing_seekbar=0x7f0c0088;

		public static final int sing_tab_left_tv=0x7f0c00c9;

		public static final int sing_tab_middle_tv=0x7f0c00ca;

		public static final int sing_tab_right_tv=0x7f0c00cb;

		public static final int sing_three_listview=0x7f0c00ce;

		public static final int sing_three_topBarTitle=0x7f0c00cd;

		public static final int sing_title_desc_tv=0x7f0c00ba;

		public static final int sing_title_name_tv=0x7f0c00b8;

		public static final int state_iv=0x7f0c01bf;

		public static final int state_tv=0x7f0c01be;

		public static final int student_listview_01=0x7f0c013e;

		public static final int student_plv=0x7f0c0140;

		public static final int student_topBarTitle=0x7f0c013d;

		public static final int sutdent_refresh_view=0x7f0c013f;

		public static final int sysmessage_plv=0x7f0c0034;

		public static final int sysmessage_refresh_view=0x7f0c0032;

		public static final int sysmessage_topBarTitle=0x7f0c0031;

		public static final int textCounterTextView=0x7f0c01c8;

		public static final int textEditText=0x7f0c01c6;

		public static final int textView1=0x7f0c001b;

		public static final int textView2=0x7f0c0049;

		public static final int textView4=0x7f0c00ae;

		public static final int textView6=0x7f0c0194;

		public static final int titleEditText=0x7f0c01c3;

		public static final int titleLayout=0x7f0c01c2;

		public static final int title_number_tv=0x7f0c00d0;

		public static final int train_buyed_tv=0x7f0c0146;

		public static final int train_content=0x7f0c0147;

		public static final int train_listent_listview=0x7f0c014f;

		public static final int train_music_buyed_listent_rl=0x7f0c014a;

		public static final int train_music_buyed_listent_tv=0x7f0c014b;

		public static final int train_music_buyed_sing_rl=0x7f0c014e;

		public static final int train_music_buyed_sound_rl=0x7f0c014c;

		public static final int train_music_buyed_sound_tv=0x7f0c014d;

		public static final int train_music_buyed_write_rl=0x7f0c0148;

		public static final int train_music_buyed_write_tv=0x7f0c0149;

		public static final int train_music_listen_tv=0x7f0c0144;

		public static final int train_music_sing_sing_rl=0x7f0c0151;

		public static final int train_music_sing_sound_rl=0x7f0c0150;

		public static final int train_music_sing_tv=0x7f0c0145;

		public static final int train_music_write_tv=0x7f0c0143;

		public static final int train_tab_ll=0x7f0c0142;

		public static final int train_topBarTitle=0x7f0c0141;

		public static final int train_wtite_gridview=0x7f0c0152;

		public static final int umeng_update_content=0x7f0c01d8;

		public static final int umeng_update_frame=0x7f0c01d5;

		public static final int umeng_update_id_cancel=0x7f0c01db;

		public static final int umeng_update_id_check=0x7f0c01d9;

		public static final int umeng_update_id_close=0x7f0c01d7;

		public static final int umeng_update_id_ignore=0x7f0c01dc;

		public static final int umeng_update_id_ok=0x7f0c01da;

		public static final int umeng_update_wifi_indicator=0x7f0c01d6;

		public static final int user_info_id_student_ll=0x7f0c005e;

		public static final int userinfo_age_rl=0x7f0c0055;

		public static final int userinfo_age_tv=0x7f0c0056;

		public static final int userinfo_company_ed=0x7f0c005b;

		public static final int userinfo_company_ll=0x7f0c005a;

		public static final int userinfo_company_rl=0x7f0c0059;

		public static final int userinfo_company_save_tv=0x7f0c005c;

		public static final int userinfo_company_tv=0x7f0c005d;

		public static final int userinfo_formajor_rl=0x7f0c0069;

		public static final int userinfo_forschool_rl=0x7f0c006b;

		public static final int userinfo_getprize_tv=0x7f0c006d;

		public static final int userinfo_grade_rl=0x7f0c0067;

		public static final int userinfo_grade_tv=0x7f0c0068;

		public static final int userinfo_head_iv=0x7f0c0047;

		public static final int userinfo_head_rl=0x7f0c0046;

		public static final int userinfo_home_rl=0x7f0c0060;

		public static final int userinfo_home_tv=0x7f0c0061;

		public static final int userinfo_identity_rl=0x7f0c0057;

		public static final int userinfo_identity_tv=0x7f0c0058;

		public static final int userinfo_mojor_fl=0x7f0c006a;

		public static final int userinfo_namefalse_ed=0x7f0c004b;

		public static final int userinfo_namefalse_ll=0x7f0c004a;

		public static final int userinfo_namefalse_rl=0x7f0c0048;

		public static final int userinfo_namefalse_save_tv=0x7f0c004c;

		public static final int userinfo_namefalse_tv=0x7f0c004d;

		public static final int userinfo_namereal_ed=0x7f0c0050;

		public static final int userinfo_namereal_ll=0x7f0c004f;

		public static final int userinfo_namereal_rl=0x7f0c004e;

		public static final int userinfo_namereal_save_tv=0x7f0c0051;

		public static final int userinfo_namereal_tv=0x7f0c0052;

		public static final int userinfo_prize_explain_tv=0x7f0c005f;

		public static final int userinfo_school_ed=0x7f0c0064;

		public static final int userinfo_school_fl=0x7f0c006c;

		public static final int userinfo_school_ll=0x7f0c0063;

		public static final int userinfo_school_rl=0x7f0c0062;

		public static final int userinfo_school_save_tv=0x7f0c0065;

		public static final int userinfo_school_tv=0x7f0c0066;

		public static final int userinfo_sex_rl=0x7f0c0053;

		public static final int userinfo_sex_tv=0x7f0c0054;

		public static final int userinfo_topBarTitle=0x7f0c0045;

		public static final int v_dot1=0x7f0c019d;

		public static final int v_dot2=0x7f0c019e;

		public static final int viewPager=0x7f0c019b;

		public static final int webview_reg_ll=0x7f0c00d9;

		public static final int webview_reg_tv=0x7f0c00da;

		public static final int webview_topBarTitle=0x7f0c00d6;

		public static final int webview_wv=0x7f0c00d7;

		public static final int write_answer_a_ll=0x7f0c0197;

		public static final int write_answer_b_ll=0x7f0c0198;

		public static final int write_answer_c_ll=0x7f0c0199;

		public static final int write_answer_d_ll=0x7f0c019a;

		public static final int write_answer_mrg=0x7f0c0196;

		public static final int write_four_topBarTitle=0x7f0c00cf;

		public static final int write_four_vp=0x7f0c00d1;

		public static final int write_second_listview=0x7f0c00d3;

		public static final int write_second_topBarTitle=0x7f0c00d2;

		public static final int write_three_listview=0x7f0c00d5;

		public static final int write_three_topBarTitle=0x7f0c00d4;

		public static final int write_title_answer_tv=0x7f0c0195;

		public static final int write_title_topic_iv=0x7f0c0193;

		public static final int write_title_topic_tv=0x7f0c0192;
	}

	public static final class layout {

		public static final int activity_bg=0x7f030000;

		public static final int activity_forget_pwd=0x7f030001;

		public static final int activity_forgetpwd=0x7f030002;

		public static final int activity_login=0x7f030003;

		public static final int activity_main=0x7f030004;

		public static final int activity_min_second_modifypwd=0x7f030005;

		public static final int activity_mine_second_advice=0x7f030006;

		public static final int activity_mine_second_joinparty=0x7f030007;

		public static final int activity_mine_second_message=0x7f030008;

		public static final int activity_mine_second_modifytel=0x7f030009;

		public static final int activity_mine_second_remind=0x7f03000a;

		public static final int activity_mine_second_userinfo=0x7f03000b;

		public static final int activity_mine_three_prize=0x7f03000c;

		public static final int activity_record_play=0x7f03000d;

		public static final int activity_register=0x7f03000e;

		public static final int activity_select_sing=0x7f03000f;

		public static final int activity_sing_play=0x7f030010;

		public static final int activity_train_buyed_second=0x7f030011;

		public static final int activity_train_listent_four=0x7f030012;

		public static final int activity_train_listent_second=0x7f030013;

		public static final int activity_train_listent_three=0x7f030014;

		public static final int activity_train_sing_four=0x7f030015;

		public static final int activity_train_sing_second=0x7f030016;

		public static final int activity_train_sing_select=0x7f030017;

		public static final int activity_train_sing_three=0x7f030018;

		public static final int activity_train_write_four=0x7f030019;

		public static final int activity_train_write_second=0x7f03001a;

		public static final int activity_train_write_three=0x7f03001b;

		public static final int activity_webview=0x7f03001c;

		public static final int activity_yindaoye=0x7f03001d;

		public static final int dialog_birthday_select=0x7f03001e;

		public static final int dialog_camera=0x7f03001f;

		public static final int dialog_exit=0x7f030020;

		public static final int dialog_flowlayout=0x7f030021;

		public static final int dialog_identity=0x7f030022;

		public static final int dialog_image=0x7f030023;

		public static final int dialog_loading=0x7f030024;

		public static final int dialog_pay=0x7f030025;

		public static final int dialog_sex=0x7f030026;

		public static final int dialog_version=0x7f030027;

		public static final int fragment_find=0x7f030028;

		public static final int fragment_find_school_1=0x7f030029;

		public static final int fragment_find_school_2=0x7f03002a;

		public static final int fragment_find_teacher=0x7f03002b;

		public static final int fragment_home=0x7f03002c;

		public static final int fragment_main=0x7f03002d;

		public static final int fragment_mine=0x7f03002e;

		public static final int fragment_sing_local=0x7f03002f;

		public static final int fragment_sing_recommend=0x7f030030;

		public static final int fragment_sing_record=0x7f030031;

		public static final int fragment_student=0x7f030032;

		public static final int fragment_train=0x7f030033;

		public static final int fragment_train_buyed=0x7f030034;

		public static final int fragment_train_listent=0x7f030035;

		public static final int fragment_train_sing=0x7f030036;

		public static final int fragment_train_write=0x7f030037;

		public static final int item_bg_image_fl_iv=0x7f030038;

		public static final int item_find_teacher_list_02=0x7f030039;

		public static final int item_home_list=0x7f03003a;

		public static final int item_joinparty_listview=0x7f03003b;

		public static final int item_popupwindow_text=0x7f03003c;

		public static final int item_student_list_01=0x7f03003d;

		public static final int item_student_list_02=0x7f03003e;

		public static final int item_sysmessage=0x7f03003f;

		public static final int item_train_listent_four_vp=0x7f030040;

		public static final int item_train_listent_list=0x7f030041;

		public static final int item_train_locat_song_list=0x7f030042;

		public static final int item_train_select_list=0x7f030043;

		public static final int item_train_sing_three_list=0x7f030044;

		public static final int item_train_write_grid=0x7f030045;

		public static final int item_userinfo_mojor_fl_iv=0x7f030046;

		public static final int item_userinfo_mojor_fl_tv=0x7f030047;

		public static final int item_write_four_vs_list_item=0x7f030048;

		public static final int layout_slideshow=0x7f030049;

		public static final int load_more=0x7f03004a;

		public static final int notification_download=0x7f03004b;

		public static final int notification_layout=0x7f03004c;

		public static final int pager_item=0x7f03004d;

		public static final int pay_result=0x7f03004e;

		public static final int popupwindow_listview=0x7f03004f;

		public static final int popupwindow_volume_song=0x7f030050;

		public static final int popupwindow_volume_song_record=0x7f030051;

		public static final int prodialog=0x7f030052;

		public static final int pull_to_load_footer=0x7f030053;

		public static final int pull_to_refresh_header=0x7f030054;

		public static final int pull_to_refresh_header2=0x7f030055;

		public static final int refresh_head=0x7f030056;

		public static final int skyblue_editpage=0x7f030057;

		public static final int skyblue_editpage_at_layout=0x7f030058;

		public static final int skyblue_editpage_inc_image_layout=0x7f030059;

		public static final int skyblue_share_actionbar=0x7f03005a;

		public static final int skyblue_share_platform_list=0x7f03005b;

		public static final int skyblue_share_platform_list_item=0x7f03005c;

		public static final int umeng_update_dialog=0x7f03005d;
	}

	public static final class menu {

		public static final int main=0x7f0b0000;
	}

	public static final class raw {

		public static final int jiangnan=0x7f050000;
	}

	public static final class string {

		public static final int UMAppUpdate=0x7f090171;

		public static final int UMBreak_Network=0x7f090169;

		public static final int UMDialog_InstallAPK=0x7f090175;

		public static final int UMGprsCondition=0x7f09016f;

		public static final int UMIgnore=0x7f090173;

		public static final int UMNewVersion=0x7f09016b;

		public static final int UMNotNow=0x7f090172;

		public static final int UMTargetSize=0x7f09016e;

		public static final int UMToast_IsUpdating=0x7f090174;

		public static final int UMUpdateCheck=0x7f090176;

		public static final int UMUpdateContent=0x7f09016c;

		public static final int UMUpdateNow=0x7f090170;

		public static final int UMUpdateSize=0x7f09016d;

		public static final int UMUpdateTitle=0x7f09016a;

		public static final int action_settings=0x7f090081;

		public static final int actionbar_activity_not_found=0x7f090158;

		public static final int again_passwrod=0x7f0900b4;

		public static final int alipay=0x7f090077;

		public static final int alipay_client_inavailable=0x7f090047;

		public static final int already_registration_str_t=0x7f09008a;

		public static final int app_name=0x7f09007f;

		public static final int app_share=0x7f0900ff;

		public static final int app_tip=0x7f090088;

		public static final int applet_seccode_fail_tip=0x7f0900ee;

		public static final int applet_seccode_tip=0x7f0900ed;

		public static final int applet_secimg_change=0x7f0900ec;

		public static final int applet_secimg_title=0x7f0900eb;

		public static final int baidutieba=0x7f090074;

		public static final int baidutieba_client_inavailable=0x7f090045;

		public static final int bc_pay=0x7f09013f;

		public static final int bc_pay_goto_wx=0x7f090141;

		public static final int bc_pay_wx_title=0x7f090140;

		public static final int bluetooth=0x7f09006a;

		public static final int cancel=0x7f090001;

		public static final int cancle=0x7f090092;

		public static final int check_pay=0x7f090132;

		public static final int check_timeline_supported=0x7f090106;

		public static final int code=0x7f0900b5;

		public static final int douban=0x7f090057;

		public static final int dropbox=0x7f090061;

		public static final int edittext_limint=0x7f0900ea;

		public static final int email=0x7f090052;

		public static final int enter=0x7f090100;

		public static final int errcode_cancel=0x7f09010f;

		public static final int errcode_deny=0x7f090110;

		public static final int errcode_success=0x7f09010e;

		public static final int errcode_unknown=0x7f090111;

		public static final int evernote=0x7f090059;

		public static final int facebook=0x7f09004e;

		public static final int facebookmessenger=0x7f090073;

		public static final int find_school_01=0x7f0900c4;

		public static final int find_school_02=0x7f0900c6;

		public static final int find_teacher=0x7f0900c5;

		public static final int finish=0x7f090002;

		public static final int flickr=0x7f09005f;

		public static final int fmt_afternoon=0x7f0900fa;

		public static final int fmt_date=0x7f0900f0;

		public static final int fmt_datetime=0x7f0900f2;

		public static final int fmt_dawn=0x7f0900f7;

		public static final int fmt_evening=0x7f0900fb;

		public static final int fmt_iap_err=0x7f0900fd;

		public static final int fmt_in60min=0x7f0900f5;

		public static final int fmt_justnow=0x7f0900f6;

		public static final int fmt_longdate=0x7f0900f1;

		public static final int fmt_longtime=0x7f0900f4;

		public static final int fmt_morning=0x7f0900f8;

		public static final int fmt_noon=0x7f0900f9;

		public static final int fmt_patime=0x7f0900f3;

		public static final int fmt_pre_yesterday=0x7f0900fc;

		public static final int forgetpwd=0x7f090095;

		public static final int foursquare=0x7f09005c;

		public static final int get_access_token_fail=0x7f090138;

		public static final int get_access_token_succ=0x7f090137;

		public static final int get_code=0x7f0900b6;

		public static final int get_from_wx_title=0x7f090108;

		public static final int get_prepayid_fail=0x7f09013c;

		public static final int get_prepayid_succ=0x7f09013b;

		public static final int get_token_from_weixin=0x7f09012c;

		public static final int getprize=0x7f0900d9;

		public static final int getting_access_token=0x7f090136;

		public static final int getting_prepayid=0x7f090139;

		public static final int google_plus_client_inavailable=0x7f09003c;

		public static final int googleplus=0x7f09005b;

		public static final int goto_fav=0x7f090104;

		public static final int goto_pay=0x7f090103;

		public static final int goto_send=0x7f090102;

		public static final int hello=0x7f0900fe;

		public static final int hello_world=0x7f090080;

		public static final int input_openid=0x7f090113;

		public static final int input_package_value=0x7f090134;

		public static final int input_reqkey=0x7f090133;

		public static final int input_scope=0x7f090114;

		public static final int input_sign=0x7f090135;

		public static final int instagram=0x7f090063;

		public static final int instagram_client_inavailable=0x7f09003f;

		public static final int instapager_email_or_password_incorrect=0x7f090072;

		public static final int instapager_login_html=0x7f090000;

		public static final int instapaper=0x7f09006d;

		public static final int instapaper_email=0x7f09006e;

		public static final int instapaper_login=0x7f090070;

		public static final int instapaper_logining=0x7f090071;

		public static final int instapaper_pwd=0x7f09006f;

		public static final int intro=0x7f09015a;

		public static final int invoke_ip=0x7f09010c;

		public static final int is_timeline=0x7f090117;

		public static final int kaixin=0x7f090051;

		public static final int kakaostory=0x7f090068;

		public static final int kakaostory_client_inavailable=0x7f090043;

		public static final int kakaotalk=0x7f090067;

		public static final int kakaotalk_client_inavailable=0x7f090042;

		public static final int laiwang=0x7f090075;

		public static final int laiwang_client_inavailable=0x7f090046;

		public static final int laiwangmoments=0x7f090076;

		public static final int launch_from_wx=0x7f090112;

		public static final int launch_wx=0x7f090105;

		public static final int line=0x7f090069;

		public static final int line_client_inavailable=0x7f090041;

		public static final int linkedin=0x7f09005a;

		public static final int list_friends=0x7f09000a;

		public static final int load_fail=0x7f0900e9;

		public static final int load_succeed=0x7f0900e8;

		public static final int loading=0x7f0900e7;

		public static final int main_find=0x7f090085;

		public static final int main_homepage=0x7f090082;

		public static final int main_mine=0x7f090086;

		public static final int main_new_message=0x7f090087;

		public static final int main_student=0x7f090083;

		public static final int main_train=0x7f090084;

		public static final int mine_aboutus=0x7f09009f;

		public static final int mine_aboutus_t=0x7f0900aa;

		public static final int mine_advice=0x7f09009e;

		public static final int mine_advice_ed=0x7f0900ae;

		public static final int mine_advice_t=0x7f0900a9;

		public static final int mine_exit=0x7f0900a1;

		public static final int mine_exit_t=0x7f0900ac;

		public static final int mine_joinparty_t=0x7f0900a6;

		public static final int mine_login=0x7f0900a2;

		public static final int mine_login_t=0x7f0900ad;

		public static final int mine_modifypwd=0x7f09009a;

		public static final int mine_modifypwd_t=0x7f0900a4;

		public static final int mine_modifytel=0x7f09009b;

		public static final int mine_modifytel_t=0x7f0900a5;

		public static final int mine_setting=0x7f09009d;

		public static final int mine_setting_t=0x7f0900a8;

		public static final int mine_sysmessage=0x7f09009c;

		public static final int mine_sysmessage_t=0x7f0900a7;

		public static final int mine_userinfo=0x7f090099;

		public static final int mine_userinfo_t=0x7f0900a3;

		public static final int mine_version=0x7f0900a0;

		public static final int mine_version_t=0x7f0900ab;

		public static final int mingdao=0x7f090066;

		public static final int mingdao_share_content=0x7f09007b;

		public static final int multi_share=0x7f090006;

		public static final int neteasemicroblog=0x7f090056;

		public static final int new_passwrod=0x7f0900b3;

		public static final int new_tel=0x7f0900b0;

		public static final int nosetting=0x7f090098;

		public static final int old_passwrod=0x7f0900b2;

		public static final int password=0x7f0900b1;

		public static final int pay__pre_by_wxap=0x7f090130;

		public static final int pay_by_wx_title=0x7f09010a;

		public static final int pay_by_wxap=0x7f090131;

		public static final int pay_result_callback_msg=0x7f09013e;

		public static final int pay_result_tip=0x7f09013d;

		public static final int paying=0x7f09013a;

		public static final int picture_image_loading=0x7f090019;

		public static final int picture_load_image_failed=0x7f090018;

		public static final int picture_next_album=0x7f090025;

		public static final int picture_previous_album=0x7f090026;

		public static final int picture_save_fail=0x7f090024;

		public static final int picture_save_succeed=0x7f090023;

		public static final int pinterest=0x7f09005e;

		public static final int pinterest_client_inavailable=0x7f09003e;

		public static final int pocket=0x7f09006c;

		public static final int prepay_id_value=0x7f09010d;

		public static final int prepay_id_wx_text=0x7f09010b;

		public static final int prize=0x7f0900da;

		public static final int prize_address=0x7f0900df;

		public static final int prize_address_input=0x7f0900e0;

		public static final int prize_code=0x7f0900db;

		public static final int prize_code_input=0x7f0900dc;

		public static final int prize_name=0x7f0900dd;

		public static final int prize_name_input=0x7f0900de;

		public static final int prize_tel=0x7f0900e1;

		public static final int prize_tel_input=0x7f0900e2;

		public static final int pull_to_refresh=0x7f09000c;

		public static final int pull_to_refresh_footer_hint_ready=0x7f09001f;

		public static final int pull_to_refresh_header_hint_loading=0x7f09001d;

		public static final int pull_to_refresh_header_hint_normal=0x7f09001a;

		public static final int pull_to_refresh_header_hint_normal2=0x7f09001b;

		public static final int pull_to_refresh_header_hint_ready=0x7f09001c;

		public static final int pull_to_refresh_header_last_time=0x7f09001e;

		public static final int pull_to_refresh_network_error=0x7f090022;

		public static final int pull_to_refresh_no_more_data=0x7f090021;

		public static final int pull_to_refresh_refreshing_label=0x7f090020;

		public static final int pullup_to_load=0x7f0900e5;

		public static final int pushmsg_center_load_more_ongoing_text=0x7f090016;

		public static final int pushmsg_center_no_more_msg=0x7f090011;

		public static final int pushmsg_center_pull_down_text=0x7f090013;

		public static final int pushmsg_center_pull_down_update_time=0x7f090015;

		public static final int pushmsg_center_pull_release_text=0x7f090014;

		public static final int pushmsg_center_pull_up_text=0x7f090012;

		public static final int qq=0x7f09005d;

		public static final int qq_client_inavailable=0x7f09003d;

		public static final int qzone=0x7f09004a;

		public static final int receive=0x7f090116;

		public static final int record_again=0x7f09008f;

		public static final int record_give_up=0x7f090090;

		public static final int record_local=0x7f09008d;

		public static final int record_over=0x7f09008e;

		public static final int refresh_fail=0x7f0900e4;

		public static final int refresh_succeed=0x7f0900e3;

		public static final int refreshing=0x7f09000e;

		public static final int reg=0x7f090101;

		public static final int register=0x7f090094;

		public static final int register_as_weixin_app_sender=0x7f09012b;

		public static final int registration_str_t=0x7f090089;

		public static final int release_to_load=0x7f0900e6;

		public static final int release_to_refresh=0x7f09000d;

		public static final int remind=0x7f0900c7;

		public static final int remind_ispush=0x7f0900c8;

		public static final int remind_issound=0x7f0900c9;

		public static final int remind_isvibration=0x7f0900ca;

		public static final int renren=0x7f090050;

		public static final int save=0x7f090096;

		public static final int select_a_friend=0x7f090010;

		public static final int select_one_plat_at_least=0x7f090009;

		public static final int send=0x7f090115;

		public static final int send_appdata=0x7f090122;

		public static final int send_emoji=0x7f090123;

		public static final int send_file=0x7f09011c;

		public static final int send_file_file_not_exist=0x7f09011d;

		public static final int send_img=0x7f09011a;

		public static final int send_img_file_not_exist=0x7f09011b;

		public static final int send_music=0x7f09011f;

		public static final int send_pic=0x7f09011e;

		public static final int send_text=0x7f090118;

		public static final int send_text_default=0x7f090119;

		public static final int send_to_wx_title=0x7f090107;

		public static final int send_video=0x7f090120;

		public static final int send_webpage=0x7f090121;

		public static final int shake2share=0x7f09000f;

		public static final int share=0x7f090005;

		public static final int share_appdata_to_weixin=0x7f09012a;

		public static final int share_canceled=0x7f090008;

		public static final int share_completed=0x7f090007;

		public static final int share_failed=0x7f09000b;

		public static final int share_music_to_weixin=0x7f090128;

		public static final int share_pic_to_weixin=0x7f090127;

		public static final int share_text_default=0x7f090125;

		public static final int share_text_to_weixin=0x7f090124;

		public static final int share_to=0x7f090004;

		public static final int share_to_baidutieba=0x7f090078;

		public static final int share_to_mingdao=0x7f09007c;

		public static final int share_to_qq=0x7f09007a;

		public static final int share_to_qzone=0x7f090079;

		public static final int share_to_qzone_default=0x7f09007d;

		public static final int share_url_to_weixin=0x7f090126;

		public static final int share_video_to_weixin=0x7f090129;

		public static final int sharing=0x7f090003;

		public static final int shortmessage=0x7f090053;

		public static final int show_from_wx_tip=0x7f09012e;

		public static final int show_from_wx_title=0x7f090109;

		public static final int sinaweibo=0x7f090048;

		public static final int sing=0x7f090093;

		public static final int sing_local=0x7f09008c;

		public static final int sing_recommend=0x7f09008b;

		public static final int sohumicroblog=0x7f090054;

		public static final int sohusuishenkan=0x7f090055;

		public static final int ssdk_recomm_app_friends_title=0x7f090028;

		public static final int ssdk_recomm_click_for_more=0x7f090034;

		public static final int ssdk_recomm_close=0x7f090033;

		public static final int ssdk_recomm_download=0x7f090029;

		public static final int ssdk_recomm_friends_sharing=0x7f09002b;

		public static final int ssdk_recomm_share_before_date=0x7f09002f;

		public static final int ssdk_recomm_share_before_hour=0x7f09002e;

		public static final int ssdk_recomm_share_before_minute=0x7f09002d;

		public static final int ssdk_recomm_share_before_second=0x7f09002c;

		public static final int ssdk_recomm_share_completed=0x7f090036;

		public static final int ssdk_recomm_share_failed=0x7f090037;

		public static final int ssdk_recomm_share_msg_link=0x7f090031;

		public static final int ssdk_recomm_share_share_to_another_plats=0x7f090027;

		public static final int ssdk_recomm_share_to=0x7f090030;

		public static final int ssdk_recomm_today_news=0x7f090032;

		public static final int ssdk_recomm_view_count=0x7f09002a;

		public static final int ssdk_recomm_webpage_def_title=0x7f090035;

		public static final int sure=0x7f090091;

		public static final int tel=0x7f0900af;

		public static final int tencentweibo=0x7f090049;

		public static final int train_buyed=0x7f0900ba;

		public static final int train_music_listen=0x7f0900b7;

		public static final int train_music_listen_buyed=0x7f0900bf;

		public static final int train_music_sing=0x7f0900b9;

		public static final int train_music_sing_buyed=0x7f0900c1;

		public static final int train_music_write=0x7f0900b8;

		public static final int train_music_write_buyed=0x7f0900c0;

		public static final int train_musin_sing_sing=0x7f0900bc;

		public static final int train_musin_sing_sing_buyed=0x7f0900c3;

		public static final int train_musin_sing_sound=0x7f0900bb;

		public static final int train_musin_sing_sound_buyed=0x7f0900c2;

		public static final int train_sing_buyed=0x7f0900bd;

		public static final int train_sing_nobuy=0x7f0900be;

		public static final int tumblr=0x7f090060;

		public static final int twitter=0x7f09004f;

		public static final int umeng_common_action_cancel=0x7f09015f;

		public static final int umeng_common_action_continue=0x7f09015e;

		public static final int umeng_common_action_info_exist=0x7f09015b;

		public static final int umeng_common_action_pause=0x7f09015d;

		public static final int umeng_common_download_failed=0x7f090165;

		public static final int umeng_common_download_finish=0x7f090166;

		public static final int umeng_common_download_notification_prefix=0x7f090160;

		public static final int umeng_common_info_interrupt=0x7f09015c;

		public static final int umeng_common_network_break_alert=0x7f090164;

		public static final int umeng_common_patch_finish=0x7f090167;

		public static final int umeng_common_pause_notification_prefix=0x7f090161;

		public static final int umeng_common_silent_download_finish=0x7f090168;

		public static final int umeng_common_start_download_notification=0x7f090162;

		public static final int umeng_common_start_patch_notification=0x7f090163;

		public static final int umeng_example_fb_home_btn_simple=0x7f090157;

		public static final int umeng_example_home_btn_ad=0x7f090144;

		public static final int umeng_example_home_btn_analytics=0x7f090142;

		public static final int umeng_example_home_btn_fb=0x7f090146;

		public static final int umeng_example_home_btn_plus=0x7f090148;

		public static final int umeng_example_home_btn_tools=0x7f090145;

		public static final int umeng_example_home_btn_update=0x7f090147;

		public static final int umeng_example_home_btn_xp=0x7f090143;

		public static final int umeng_example_home_btn_xp_ufp=0x7f090149;

		public static final int umeng_example_home_hint_wait=0x7f090159;

		public static final int umeng_example_xp_home_btn_banner=0x7f09014b;

		public static final int umeng_example_xp_home_btn_banner_ufp=0x7f09014c;

		public static final int umeng_example_xp_home_btn_container=0x7f09014a;

		public static final int umeng_example_xp_home_btn_container_header=0x7f090154;

		public static final int umeng_example_xp_home_btn_custom=0x7f090150;

		public static final int umeng_example_xp_home_btn_handler=0x7f09014d;

		public static final int umeng_example_xp_home_btn_handler_ufp=0x7f09014e;

		public static final int umeng_example_xp_home_btn_push_header=0x7f090155;

		public static final int umeng_example_xp_home_btn_tab=0x7f09014f;

		public static final int umeng_example_xp_home_btn_textlink=0x7f090153;

		public static final int umeng_example_xp_home_btn_wap=0x7f090151;

		public static final int umeng_example_xp_home_btn_wap_ufp=0x7f090152;

		public static final int umeng_example_xp_home_handler_icons=0x7f090156;

		public static final int unifiedorder_v3_wx=0x7f09012f;

		public static final int unregister_from_weixin=0x7f09012d;

		public static final int update=0x7f090097;

		public static final int use_login_button=0x7f09007e;

		public static final int userinfo=0x7f0900cb;

		public static final int userinfo_age=0x7f0900d0;

		public static final int userinfo_company=0x7f0900d2;

		public static final int userinfo_formajor=0x7f0900d7;

		public static final int userinfo_forschool=0x7f0900d8;

		public static final int userinfo_getprize=0x7f0900d3;

		public static final int userinfo_grade=0x7f0900d6;

		public static final int userinfo_head=0x7f0900cc;

		public static final int userinfo_home=0x7f0900d4;

		public static final int userinfo_identity=0x7f0900d1;

		public static final int userinfo_name=0x7f0900cd;

		public static final int userinfo_name_real=0x7f0900ce;

		public static final int userinfo_school=0x7f0900d5;

		public static final int userinfo_sex=0x7f0900cf;

		public static final int verify_password_null_tip=0x7f0900ef;

		public static final int vkontakte=0x7f090062;

		public static final int website=0x7f090039;

		public static final int wechat=0x7f09004b;

		public static final int wechat_client_inavailable=0x7f09003b;

		public static final int wechatfavorite=0x7f09004d;

		public static final int wechatmoments=0x7f09004c;

		public static final int weibo_oauth_regiseter=0x7f090038;

		public static final int weibo_upload_content=0x7f09003a;

		public static final int whatsapp=0x7f09006b;

		public static final int whatsapp_client_inavailable=0x7f090044;

		public static final int xsearch_loading=0x7f090017;

		public static final int yixin=0x7f090064;

		public static final int yixin_client_inavailable=0x7f090040;

		public static final int yixinmoments=0x7f090065;

		public static final int youdao=0x7f090058;
	}

	public static final class style {

		public static final int AppBaseTheme=0x7f0a0000;

		public static final int AppTheme=0x7f0a0001;

		public static final int AudioFileInfoOverlayText=0x7f0a0002;

		public static final int Mydialog=0x7f0a0004;

		public static final int ProgressBar_Mini=0x7f0a0003;
	}

	public static final class styleable {

		public static final int[] CYTextView={2130771982, 2130771983, 2130771984, 2130771985, 2130771986};

		public static final int CYTextView_lineSpacingExtra=4;

		public static final int CYTextView_textColor=3;

		public static final int CYTextView_textSize=2;

		public static final int CYTextView_textwidth=0;

		public static final int CYTextView_typeface=1;

		public static final int[] TopBarTitle={2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};

		public static final int TopBarTitle_leftBackground=2;

		public static final int TopBarTitle_leftText=3;

		public static final int TopBarTitle_leftTextColor=1;

		public static final int TopBarTitle_leftTextDrawable=4;

		public static final int TopBarTitle_leftTextSize=0;

		public static final int TopBarTitle_rightBackground=7;

		public static final int TopBarTitle_rightText=8;

		public static final int TopBarTitle_rightTextColor=6;

		public static final int TopBarTitle_rightTextDrawable=9;

		public static final int TopBarTitle_rightTextSize=5;

		public static final int TopBarTitle_titleBackground=13;

		public static final int TopBarTitle_titleText=12;

		public static final int TopBarTitle_titleTextColor=11;

		public static final int TopBarTitle_titleTextSize=10;
	}
}
