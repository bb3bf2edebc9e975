package com.pritevo.mobileeyedoor.ucareHome;

public final class R {

    public static final class anim {
        public static final int big2small_1 = 2130968576;
        public static final int big2small_1_p = 2130968577;
        public static final int big2small_2 = 2130968578;
        public static final int big2small_2_p = 2130968579;
        public static final int big2small_3 = 2130968580;
        public static final int big2small_3_p = 2130968581;
        public static final int bigger = 2130968582;
        public static final int del_done = 2130968583;
        public static final int del_down = 2130968584;
        public static final int del_up = 2130968585;
        public static final int move = 2130968586;
        public static final int out = 2130968587;
        public static final int pull_bottom_in = 2130968588;
        public static final int pull_bottom_out = 2130968589;
        public static final int pull_left_in = 2130968590;
        public static final int pull_left_out = 2130968591;
        public static final int push_left_in = 2130968592;
        public static final int push_left_out = 2130968593;
        public static final int small2big_1 = 2130968594;
        public static final int small2big_1_p = 2130968595;
        public static final int small2big_2 = 2130968596;
        public static final int small2big_2_p = 2130968597;
        public static final int small2big_3 = 2130968598;
        public static final int small2big_3_p = 2130968599;
        public static final int stand_without_move = 2130968600;
        public static final int switcher_slide_left_in = 2130968601;
        public static final int switcher_slide_left_out = 2130968602;
        public static final int switcher_slide_right_in = 2130968603;
        public static final int switcher_slide_right_out = 2130968604;
    }

    public static final class array {
        public static final int addIdItems = 2131427331;
		public static final int add_mode_arr = 2131427333;
        public static final int add_type_arr = 2131427332;

        public static final int channel_num = 2131427329;

        public static final int channelcount = 2131427328;
        public static final int default_channel = 2131427330;
        public static final int enter_type_arr = 2131427334;
        public static final int label_wificonnect_select = 2131427335;
    }

    public static final class attr {
        public static final int cellCountX = 2130771969;

        public static final int cellCountY = 2130771970;

        public static final int defaultScreen = 2130771968;
    }

    public static final class color {
        public static final int agray = 2131165198;
        public static final int background_color = 2131165216;


        public static final int bgray = 2131165199;
        public static final int black = 2131165197;
        public static final int black_00_transparent = 2131165215;
        public static final int black_20_transparent = 2131165214;
        public static final int black_40_transparent = 2131165213;
        public static final int black_50_transparent = 2131165212;
        public static final int black_60_transparent = 2131165211;

        public static final int black_75_transparent = 2131165210;

        public static final int blog_display_popupwindow_backgroud = 2131165207;


        public static final int blog_userinfo_count_text = 2131165227;
        
        public static final int blog_userinfo_name_text = 2131165228;
        
        
        public static final int blue = 2131165196;
        public static final int cgray = 2131165200;

        public static final int chat_color = 2131165202;
        public static final int croci = 2131165201;
        public static final int  cyan = 2131165195;
        public static final int dkgray = 2131165194;
        public static final int friend_bg = 2131165206;
        public static final int gray = 2131165193;
        public static final int grass_green = 2131165209;

        public static final int green = 2131165192;
        public static final int ltgray = 2131165191;
        public static final int magenta = 2131165190;

        public static final int orange = 2131165208;
        public static final int possible_result_points = 2131165226;
        public static final int qgray = 2131165184;
        public static final int  red = 2131165189;

        public static final int result_image_border = 2131165218;
        public static final int result_minor_text = 2131165219;
        public static final int result_points = 2131165220;
        public static final int result_text = 2131165221;
        public static final int result_view = 2131165222;
        public static final int textColor = 2131165185;
        public static final int text_color = 2131165217;
        public static final int themewhite = 2131165205;

        public static final int translucent_background = 2131165204;
        public static final int transparent = 2131165188;
        public static final int viewfinder_frame = 2131165223;
        public static final int viewfinder_laser = 2131165224;
        public static final int viewfinder_mask = 2131165225;

        public static final int warn_color = 2131165203;

        public static final int white = 2131165186;

        public static final int yellow = 2131165187;
    }

    public static final class dimen {
        public static final int bottom_tab_font_size = 2131296257;

        public static final int bottom_tab_padding_drawable = 2131296259;


        public static final int bottom_tab_padding_up = 2131296258;


        public static final int button_height = 2131296256;


        public static final int chge_pwd_txt_promt_size = 2131296261;
        public static final int lock_interval_txt_size = 2131296262;

        public static final int search_record_title_size = 2131296266;

        public static final int search_time_title_size = 2131296264;

        public static final int search_time_txt_size = 2131296263;

        public static final int softsetting_notification_txt_size = 2131296267;
        public static final int softsetting_txt_size = 2131296265;
        public static final int switch_logo_bottom_padding = 2131296260;
    }

    public final static class style
    {
      
      public final static int CustomWindowTitleBackground = 0x7f0c0005;
      public final static int MyDialog = 0x7f0c0009;

      public final static int Theme_AppStartLoad = 0x7f0c0002;
      public final static int Theme_AppStartLoad_land = 0x7f0c0003;
      public final static int blog_userinfo_panel_textview_count = 0x7f0c0001;
      public final static int blog_userinfo_panel_textview_title = 0x7f0c0000;
      public final static int dialog_no_title = 0x7f0c000A;
      public final static int main_tab_bottom = 0x7f0c0007;
      public final static int notitle = 0x7f0c0004;
      public final static int style_file = 0x7f0c0008;
      public final static int test = 0x7f0c0006;
      
    }
    public static final class drawable {
        public static final int add_thumbnail = 2130837504;


        public static final int all_button_back = 2130837505;
        public static final int back = 2130837506;
        public static final int back1 = 2130837507;

        public static final int back13 = 2130837508;

        public static final int back14 = 2130837509;

        public static final int background = 2130837510;
        public static final int backgrounds = 2130837511;

        public static final int backlistbottom = 2130837512;

        public static final int backlistmid = 2130837513;

        public static final int backlisttop = 2130837514;

        public static final int backtextline = 2130837515;
        public static final int bg_title_apha = 2130837516;
        public static final int bg_title_btn_focus = 2130837517;
        public static final int bkchannel_normal = 2130837518;

        public static final int blog_bg_list_above = 2130837519;
        public static final int blog_bg_list_below = 2130837520;
        public static final int blog_bg_list_mid = 2130837521;
        public static final int blog_bg_panel_above_left = 2130837522;
        public static final int blog_bg_panel_above_left_nor = 2130837523;
        public static final int blog_bg_panel_above_left_sel = 2130837524;
        public static final int blog_bg_panel_above_right = 2130837525;
        public static final int blog_bg_panel_above_right_nor = 2130837526;
        public static final int blog_bg_panel_above_right_sel = 2130837527;
        public static final int blog_bg_panel_below_left = 2130837528;
        public static final int blog_bg_panel_below_left_nor = 2130837529;
        public static final int blog_bg_panel_below_left_sel = 2130837530;
        public static final int blog_bg_panel_below_right = 2130837531;
        public static final int blog_bg_panel_below_right_nor = 2130837532;
        public static final int blog_bg_panel_below_right_sel = 2130837533;
        public static final int blog_info_panel_bg = 2130837534;
        
        public static final int blog_list_above = 2130837535;
        public static final int blog_list_above_nor = 2130837536;
        public static final int blog_list_above_sel = 2130837537;
        public static final int blog_list_below = 2130837538;
        public static final int blog_list_below_nor = 2130837539;
        public static final int blog_list_below_sel = 2130837540;
        
        public static final int blog_list_mid = 2130837541;
        public static final int blog_list_mid_sel = 2130837542;

        public static final int btn_back2x = 2130837543;
        public static final int btn_delete_up = 2130837544;

        public static final int btn_talk_normal = 2130837545;
        public static final int btn_talk_press = 2130837546;
        public static final int button_back_fc = 2130837547;
        public static final int button_back_nm = 2130837548;
        public static final int catch_line = 2130837549;
        public static final int channel01 = 2130837550;
        public static final int  check_no_point = 2130837551;
        public static final int check_point = 2130837552;
        public static final int circle_tan_body = 2130837553;


        public static final int circle_tan_head = 2130837554;


        public static final int circle_tan_tail = 2130837555;
        public static final int ckb_delete_bg = 2130837556;
        public static final int ckb_delete_down = 2130837557;
        public static final int ckb_delete_up = 2130837558;
        public static final int ckb_select_sign_point_bg = 2130837559;
        public static final int control_press_talk = 2130837560;
        public static final int default_thumbnail = 2130837561;
        public static final int device_line = 2130837562;
        public static final int dh_sidebar = 2130837563;
        public static final int directlist_divider = 2130837564;
        public static final int dvr_offline = 2130837565;
        public static final int dvr_offline_fc = 2130837566;
        public static final int dvr_online = 2130837567;
        public static final int dvr_online_fc = 2130837568;
        public static final int file_icon = 2130837569;
        public static final int fourview_0 = 2130837570;
        public static final int fourview_0_sm = 2130837571;
        public static final int fourview_1 = 2130837572;
        public static final int fourview_1_sm = 2130837573;
        public static final int frameshow_ptz_bigger = 2130837574;
        public static final int frameshow_ptz_bigger_fc = 2130837575;
        public static final int frameshow_ptz_bigger_nm = 2130837576;
        public static final int frameshow_ptz_darken = 2130837577;
        public static final int frameshow_ptz_darken_fc = 2130837578;
        public static final int frameshow_ptz_darken_nm = 2130837579;
        public static final int frameshow_ptz_down = 2130837580;
        public static final int frameshow_ptz_down_fc = 2130837581;
        public static final int frameshow_ptz_down_nm = 2130837582;
        public static final int frameshow_ptz_irisbigger = 2130837583;
        public static final int frameshow_ptz_irisbigger_fc = 2130837584;

        public static final int frameshow_ptz_irisbigger_nm = 2130837585;
        public static final int frameshow_ptz_irissmaller = 2130837586;

        public static final int frameshow_ptz_irissmaller_fc = 2130837587;

        public static final int frameshow_ptz_irissmaller_nm = 2130837588;

        public static final int frameshow_ptz_layout_add_bg = 2130837589;
        public static final int frameshow_ptz_layout_add_bg_normal = 2130837590;
        public static final int frameshow_ptz_layout_add_bg_press = 2130837591;
        public static final int frameshow_ptz_layout_bg = 2130837592;
        public static final int frameshow_ptz_layout_channel_bg = 2130837593;
        public static final int frameshow_ptz_layout_channel_bg_normal = 2130837594;
        public static final int frameshow_ptz_layout_channel_bg_press = 2130837595;
        public static final int frameshow_ptz_layout_device_bg = 2130837596;
        public static final int frameshow_ptz_layout_device_bg_check = 2130837597;
        public static final int frameshow_ptz_layout_device_bg_dvroffline = 2130837598;
        public static final int frameshow_ptz_layout_device_bg_dvronline = 2130837599;
        public static final int frameshow_ptz_layout_device_bg_normal = 2130837600;
        public static final int frameshow_ptz_layout_device_bg_nvroffline = 2130837601;
        public static final int frameshow_ptz_layout_device_bg_nvronline = 2130837602;
        public static final int frameshow_ptz_layout_device_bg_press = 2130837603;
        public static final int frameshow_ptz_layout_left_bg = 2130837604;
        public static final int frameshow_ptz_layout_ptz_bg = 2130837605;
        public static final int frameshow_ptz_left = 2130837606;
        public static final int frameshow_ptz_left_fc = 2130837607;
        public static final int frameshow_ptz_left_nm = 2130837608;
        public static final int frameshow_ptz_lighten = 2130837609;
        public static final int frameshow_ptz_lighten_fc = 2130837610;
        public static final int frameshow_ptz_lighten_nm = 2130837611;
        public static final int frameshow_ptz_right = 2130837612;
        public static final int frameshow_ptz_right_fc = 2130837613;
        public static final int frameshow_ptz_right_nm = 2130837614;
        public static final int frameshow_ptz_smaller = 2130837615;
        public static final int frameshow_ptz_smaller_fc = 2130837616;

        public static final int frameshow_ptz_smaller_nm = 2130837617;
        public static final int frameshow_ptz_up = 2130837618;
        public static final int frameshow_ptz_up_fc = 2130837619;


        public static final int frameshow_ptz_up_nm = 2130837620;

        public static final int friend_list_group_item_bg = 2130837621;
        public static final int help_activity_help1_en = 2130837622;
        public static final int help_activity_help1_ru = 2130837623;
        public static final int help_activity_help2_en = 2130837624;
        public static final int help_activity_help2_ru = 2130837625;
        public static final int help_activity_help3 = 2130837626;
        public static final int help_activity_help4 = 2130837627;

        public static final int home_middle = 2130837628;
        public static final int home_middle_focus = 2130837629;
        public static final int home_middle_normal = 2130837630;
        public static final int horizontal_separation_line = 2130837631;
        public static final int  icon = 2130837632;
        public static final int icon2 = 2130837633;
        public static final int  icon_ucare = 2130837634;
        public static final int info = 2130837635;
        public static final int list_activity_device_im = 2130837636;
        public static final int loadback2 = 2130837637;
        public static final int loading = 2130837638;
        public static final int loading2 = 2130837639;
        public static final int loading_land = 2130837640;
        public static final int loading_land2 = 2130837641;
        public static final int loading_land_ucare = 2130837642;
        public static final int loading_ucare = 2130837643;
        public static final int maintab_fliptab_2left = 2130837644;
        public static final int maintab_fliptab_2right = 2130837645;
        public static final int maintab_fliptab_bg = 2130837646;
        public static final int maintab_fliptab_bg2 = 2130837647;
        public static final int maintab_fliptab_bg2_2 = 2130837648;
        public static final int maintab_fliptab_bg3 = 2130837649;

        public static final int maintab_fliptab_bg4 = 2130837650;


        public static final int maintab_fliptab_bg4down = 2130837651;


        public static final int maintab_fliptab_bg4up = 2130837652;


        public static final int maintab_fliptab_tab0_bg = 2130837653;
        public static final int maintab_fliptab_tab0_fc = 2130837654;
        public static final int maintab_fliptab_tab0_nm = 2130837655;

        public static final int maintab_fliptab_tab10_bg = 2130837656;


        public static final int maintab_fliptab_tab10_fc = 2130837657;


        public static final int maintab_fliptab_tab10_nm = 2130837658;
        public static final int maintab_fliptab_tab1_bg = 2130837659;
        public static final int maintab_fliptab_tab1_fc = 2130837660;
        public static final int maintab_fliptab_tab1_nm = 2130837661;
        public static final int maintab_fliptab_tab2_bg = 2130837662;
        public static final int maintab_fliptab_tab2_fc = 2130837663;
        public static final int maintab_fliptab_tab2_nm = 2130837664;
        public static final int maintab_fliptab_tab3_bg = 2130837665;
        public static final int maintab_fliptab_tab3_fc = 2130837666;
        public static final int maintab_fliptab_tab3_nm = 2130837667;
        public static final int maintab_fliptab_tab4_bg = 2130837668;
        public static final int maintab_fliptab_tab4_fc = 2130837669;
        public static final int maintab_fliptab_tab4_nm = 2130837670;
        public static final int maintab_fliptab_tab5_bg = 2130837671;
        public static final int maintab_fliptab_tab5_fc = 2130837672;
        public static final int maintab_fliptab_tab5_nm = 2130837673;
        public static final int maintab_fliptab_tab6_bg = 2130837674;
        public static final int maintab_fliptab_tab6_fc = 2130837675;
        public static final int maintab_fliptab_tab6_nm = 2130837676;
        public static final int maintab_fliptab_tab7_bg = 2130837677;
        public static final int maintab_fliptab_tab7_fc = 2130837678;
        public static final int maintab_fliptab_tab7_nm = 2130837679;
        public static final int maintab_fliptab_tab8_bg = 2130837680;
        public static final int maintab_fliptab_tab8_fc = 2130837681;

        public static final int maintab_fliptab_tab8_nm = 2130837682;

        public static final int maintab_fliptab_tab9_bg = 2130837683;


        public static final int maintab_fliptab_tab9_fc = 2130837684;


        public static final int maintab_fliptab_tab9_nm = 2130837685;
        public static final int menu_bg = 2130837686;

        public static final int more = 2130837687;
        public static final int moreinfo = 2130837688;
        public static final int moreinfo2 = 2130837689;
        public static final int moveableview_sound = 2130837690;
        public static final int moveableview_sound_sm = 2130837691;
        public static final int moveableview_speaker = 2130837692;
        public static final int moveableview_speaker_sm = 2130837693;
        public static final int nvr_offline = 2130837694;
        public static final int nvr_offline_fc = 2130837695;
        public static final int nvr_online = 2130837696;
        public static final int nvr_online_fc = 2130837697;
        public static final int paduistyle2_landscap_bg = 2130837698;
        public static final int paduistyle2_landscap_bg2 = 2130837699;
        public static final int paduistyle2_landscap_bg_ucare = 2130837700;
        public static final int paduistyle2_portrait_bg = 2130837701;
        public static final int paduistyle2_portrait_bg2 = 2130837702;
        public static final int paduistyle2_portrait_bg_ucare = 2130837703;
        public static final int red = 2130837704;
        public static final int rotate_por_bg = 2130837705;
        public static final int rotate_screen_lans_bg = 2130837706;
        public static final int rotate_to_lans = 2130837707;
        public static final int rotate_to_lans_fk = 2130837708;
        public static final int rotate_to_port = 2130837709;
        public static final int rotate_to_port_fk = 2130837710;
        public static final int select_sign_point_checked = 2130837711;
        public static final int select_sign_point_normal = 2130837712;
        public static final int set_chancount_16_bg = 2130837713;
        public static final int set_chancount_16_bg_fc = 2130837714;
        public static final int set_chancount_16_bg_fc_disable = 2130837715;

        public static final int set_chancount_16_bg_nm = 2130837716;

        public static final int set_chancount_16_bg_nm_disable = 2130837717;
        public static final int set_chancount_1_bg = 2130837718;
        public static final int set_chancount_1_bg_fc = 2130837719;


        public static final int set_chancount_1_bg_fc_disable = 2130837720;

        public static final int set_chancount_1_bg_nm = 2130837721;


        public static final int set_chancount_1_bg_nm_disable = 2130837722;
        public static final int set_chancount_2_bg = 2130837723;
        public static final int set_chancount_2_bg_fc = 2130837724;
        public static final int set_chancount_2_bg_fc_disable = 2130837725;
        public static final int set_chancount_2_bg_nm = 2130837726;
        public static final int set_chancount_2_bg_nm_disable = 2130837727;
        public static final int set_chancount_32_bg = 2130837728;
        public static final int set_chancount_32_bg_fc = 2130837729;

        public static final int set_chancount_32_bg_fc_disable = 2130837730;

        public static final int set_chancount_32_bg_nm = 2130837731;

        public static final int set_chancount_32_bg_nm_disable = 2130837732;
        public static final int set_chancount_3_bg = 2130837733;
        public static final int set_chancount_3_bg_fc = 2130837734;
        public static final int set_chancount_3_bg_fc_disable = 2130837735;

        public static final int set_chancount_3_bg_nm = 2130837736;

        public static final int set_chancount_3_bg_nm_disable = 2130837737;
        public static final int set_chancount_4_bg = 2130837738;
        public static final int set_chancount_4_bg_fc = 2130837739;
        public static final int set_chancount_4_bg_fc_disable = 2130837740;
        public static final int set_chancount_4_bg_nm = 2130837741;

        public static final int set_chancount_4_bg_nm_disable = 2130837742;
        public static final int set_chancount_8_bg = 2130837743;
        public static final int set_chancount_8_bg_fc = 2130837744;

        public static final int set_chancount_8_bg_fc_disable = 2130837745;

        public static final int set_chancount_8_bg_nm = 2130837746;

        public static final int set_chancount_8_bg_nm_disable = 2130837747;

        public static final int set_chancount_auto_bg = 2130837748;
        public static final int set_chancount_auto_bg_fc = 2130837749;
        public static final int set_chancount_auto_bg_fc_disable = 2130837750;
        public static final int set_chancount_auto_bg_nm = 2130837751;

        public static final int set_chancount_auto_bg_nm_disable = 2130837752;

        public static final int set_chancount_d_bg = 2130837753;

        public static final int set_chancount_d_bg_fc = 2130837754;

        public static final int set_chancount_d_bg_fc_disable = 2130837755;
        public static final int set_chancount_d_bg_nm = 2130837756;

        public static final int set_chancount_d_bg_nm_disable = 2130837757;

        public static final int settings_btn_bg = 2130837758;
        public static final int settings_btn_bg_fc = 2130837759;

        public static final int settings_btn_bg_nm = 2130837760;

        public static final int settings_dele_btn_bg = 2130837761;

        public static final int settings_dele_btn_bg_fc = 2130837762;

        public static final int settings_dele_btn_bg_nm = 2130837763;

        public static final int switch_bg = 2130837764;
        public static final int  switch_bg_click = 2130837765;
        public static final int  switch_btn = 2130837766;
        public static final int video_switch_bg = 2130837767;
        public static final int video_switch_fk = 2130837768;
        public static final int video_switch_nm = 2130837769;
        public static final int screen_background_black = 2130837770;

        public static final int translucent_background = 2130837771;
        public static final int transparent_background = 2130837772;
		public static final int soft_icon = 2130837773;
		public static final int soft_loading = 2130837774;
		public static final int soft_loading_land = 2130837775;
		public static final int soft_view_bg = 2130837776;
		public static final int soft_view_bg_land = 2130837777;

    }

    public static final class id {
        public static final int ItemInformation = 2131361826;
        public static final int JBInfo = 2131362060;
        public static final int JBInfo2 = 2131362056;
        public static final int RG = 2131361966;
        public static final int addButton = 2131362042;
        public static final int addType_button = 2131361991;
        public static final int addtype_rg = 2131361942;
        public static final int alarmClose = 2131361967;
        public static final int alarmOpen = 2131361968;
        public static final int alarmText = 2131361965;
        public static final int alarmgoup = 2131361964;
        public static final int alarmimage = 2131362059;
        public static final int audio = 2131361838;
        public static final int auto_focus = 2131361792;
        public static final int bellow = 2131362076;
        public static final int bt_frameshow_ptz_layout_add_device = 2131361860;
        public static final int btn_airkey_start = 2131361821;
        public static final int btn_airkey_stop = 2131361822;
        public static final int btn_back_to_menu = 2131361828;
        public static final int btn_cancle = 2131362026;
        public static final int btn_change_unlock_pwd = 2131362031;
        public static final int btn_chg_pwd = 2131361900;
        public static final int btn_chg_pwd_action = 2131361931;
        public static final int btn_chg_pwd_comfirm = 2131361908;
        public static final int btn_clean = 2131361835;
        public static final int btn_close_video = 2131362065;
        public static final int btn_device_voice_add = 2131362069;
        public static final int btn_device_voice_des = 2131362070;
        public static final int btn_deviceset_set = 2131362028;
        public static final int btn_edit_multi_user = 2131362030;
        public static final int btn_edite = 2131361834;
        public static final int btn_frame_ptz_bigger = 2131361873;
        public static final int btn_frame_ptz_darken = 2131361879;
        public static final int  btn_frame_ptz_down = 2131361870;
        public static final int btn_frame_ptz_irisbigger = 2131361880;

        public static final int btn_frame_ptz_irissmaller = 2131361881;
        public static final int btn_frame_ptz_left = 2131361871;
        public static final int btn_frame_ptz_lighten = 2131361878;
        public static final int btn_frame_ptz_lock = 2131361882;
        public static final int btn_frame_ptz_right = 2131361872;

        public static final int btn_frame_ptz_smaller = 2131361874;

        public static final int btn_frame_ptz_unlock = 2131361883;
        public static final int btn_frame_ptz_up = 2131361869;

        public static final int btn_press_talk = 2131362067;
        public static final int buttonGoBack = 2131361843;
        public static final int buttonLaser = 2131361845;

        public static final int cancle_dele = 2131361813;
        public static final int caneJB = 2131362058;
        public static final int cb_maintab_fliptab_tab0 = 2131361887;
        public static final int cb_maintab_fliptab_tab1 = 2131362051;
        public static final int cb_maintab_fliptab_tab10 = 2131361892;
        public static final int cb_maintab_fliptab_tab2 = 2131361888;
        public static final int cb_maintab_fliptab_tab3 = 2131362052;
        public static final int cb_maintab_fliptab_tab4 = 2131362053;
        public static final int cb_maintab_fliptab_tab5 = 2131362054;
        public static final int cb_maintab_fliptab_tab6 = 2131362055;
        public static final int  cb_maintab_fliptab_tab7 = 2131361889;
        public static final int cb_maintab_fliptab_tab8 = 2131361890;
        public static final int cb_maintab_fliptab_tab9 = 2131361891;
        public static final int change_pwd_promt = 2131361963;
        public static final int channel = 2131361980;
        public static final int channelMask1 = 2131362086;
        public static final int channelMask2 = 2131362087;
        public static final int channellayout = 2131362085;
        public static final int chuo = 2131362041;
        public static final int comfirm_password = 2131361904;
        public static final int content_001 = 2131361937;
        public static final int control_layout = 2131361911;
        public static final int control_linear1 = 2131361866;
        public static final int count1 = 2131362099;
        public static final int countlayout = 2131361979;
        public static final int cplist = 2131361932;
        public static final int decode = 2131361793;
        public static final int decode_failed = 2131361794;
        public static final int decode_succeeded = 2131361795;
        public static final int deviceIds1 = 2131362081;
        public static final int deviceIds2 = 2131362082;
        public static final int device_name = 2131362027;
        public static final int devicelayout = 2131361861;
        public static final int devlice = 2131362043;
        public static final int dialog_button_cancel = 2131362063;
        public static final int dialog_edit_device = 2131361855;
        public static final int editText0 = 2131361849;
        public static final int editText1 = 2131361850;
        public static final int editText2 = 2131361851;
        public static final int editText3 = 2131361852;
        public static final int editText3_confirm = 2131361856;
        public static final int editText4 = 2131361853;

        public static final int editText5 = 2131361854;
        public static final  int edit_pass = 2131361820;
        public static final int edit_set_new_passworld = 2131361903;
        public static final int  edite_dele = 2131361946;
        public static final int edt_devicetype = 2131361992;
        public static final int  emailswitchlayout = 2131361924;
        public static final int encode_failed = 2131361796;
        public static final int encode_succeeded = 2131361797;
        public static final int endTime1 = 2131362095;
        public static final int endTime2 = 2131362096;
        public static final int endtimelayout = 2131362094;
        public static final int  enter_button = 2131362001;
        public static final int  esc = 2131361928;
        public static final int  esg = 2131361926;
        public static final int  eso = 2131361927;
        public static final int  estext = 2131361925;
        public static final int feedback_activity_back = 2131361858;
        public static final int feedback_activity_webview = 2131361859;
        public static final int fileName_text = 2131361827;
        public static final int frame_show_ptz = 2131362037;
        public static final int frameshow_ptz_layout_channel = 2131361893;
        public static final int frameshow_ptz_layout_channel_ck = 2131361894;
        public static final int frameshow_ptz_layout_channel_tv = 2131361895;
        public static final int frameshow_ptz_layout_channels = 2131361864;
        public static final int frameshow_ptz_layout_channels_promt = 2131361865;
        public static final int frameshow_ptz_layout_device = 2131361896;
        public static final int frameshow_ptz_layout_device_ck = 2131361897;
        public static final int frameshow_ptz_layout_device_tv = 2131361898;
        public static final int  frameshow_ptz_layout_devices = 2131361862;
        public static final int fuckallButton = 2131361938;
        public static final int gallery = 2131361848;
        public static final int gv_file = 2131361837;
        public static final int help_activity_help_iv_1 = 2131361996;
        public static final int help_activity_help_iv_2 = 2131361997;
        public static final int help_activity_more = 2131361994;
        public static final int help_activity_scll = 2131361995;
        public static final int help_activity_tittlebar = 2131361993;
        public static final int help_and_feedback_close = 2131362004;
        public static final int  help_and_feedback_feedback = 2131362006;
        public static final int help_and_feedback_help = 2131362005;
        public static final int help_and_feedback_tittlebar = 2131361857;
        public static final int help_and_feedback_version = 2131362008;
        public static final int help_and_feedback_version_tittle = 2131362007;
        public static final int help_page_last = 2131361998;
        public static final int home_back = 2131362044;
        public static final int hsv_maintab_scrolltab = 2131362049;
        public static final int id_btn_add = 2131361810;
        public static final int id_btn_commit = 2131361808;
        public static final int id_btn_delte_notify_promt = 2131362046;
        public static final int id_dialog_edit_pwd = 2131362036;
        public static final int id_dialog_edit_username = 2131362033;
        public static final int id_dialog_edit_usernamelabel = 2131362032;
        public static final int id_dialog_multi_pwdlabel = 2131362035;
        public static final int id_dialog_multi_userlabel = 2131362034;
        public static final int id_edit_ssid = 2131361818;
        public static final int id_item_multi_pwd = 2131362024;
        public static final int id_item_multi_pwdlabel = 2131362023;
        public static final int id_item_multi_userlabel = 2131362021;
        public static final int id_item_multi_username = 2131362022;
        public static final int id_item_multiuser_delete = 2131362025;
        public static final int id_label_input_ssid = 2131361817;
        public static final int id_layout_header = 2131361807;
        public static final int id_layout_notify_promt = 2131362040;
        public static final int id_multiuser_listview = 2131361811;
        public static final int id_notify_label = 2131362045;
        public static final int id_txt_progress = 2131361823;
        public static final int id_txt_title = 2131361809;
        public static final int image = 2131361934;
        public static final int index = 2131362097;
        public static final int  indexs2 = 2131362098;
        public static final int input_pass = 2131361819;
        public static final int input_password_text = 2131362127;
        public static final int ip = 2131362135;
        public static final int  ip_layout = 2131361953;
        public static final int ip_text = 2131361954;
        public static final int item_date = 2131362018;
        public static final int item_delected_image = 2131362020;
        public static final int item_grid = 2131362012;
        public static final int  item_grid_delected = 2131362014;
        public static final int item_grid_image = 2131362013;
        public static final int item_image = 2131362016;
        public static final int item_info = 2131362019;
        public static final int item_title = 2131362017;
        public static final int item_whole = 2131362015;
        public static final int jiluming = 2131361948;
        public static final int launch_product_query = 2131361798;
        public static final int layout_013 = 2131361933;
        public static final int  layout_btn_change_pwd = 2131361899;
        public static final int  layout_btn_change_pwd_confirm = 2131361907;
        public static final int  layoutnotification = 2131361939;
        public static final int left_back = 2131362131;
        public static final int left_icon = 2131362064;
        public static final int left_layout = 2131362130;
        public static final int left_status = 2131361884;
        public static final int left_status2 = 2131361875;
        public static final int linear = 2131362073;
        public static final int linearLayout1 = 2131362009;
        public static final int  listView1 = 2131362062;
        public static final int listview = 2131361825;
        public static final int lnl_maintab_filiptab_0 = 2131362050;
        public static final int lnl_maintab_filiptab_1 = 2131361886;
        public static final int lnl_select_sign_point = 2131362003;
        public static final int loading = 2131362048;
        public static final int loakpasswordgroup = 2131361969;
        public static final int loaktimegroup = 2131361909;
        public static final int lockdisable = 2131361972;
        public static final int lockenable = 2131361973;
        public static final int lockg = 2131361971;
        public static final int locktext = 2131361970;
        public static final int locktimetext = 2131361910;
        public static final int luxiangPlay = 2131362075;
        public static final int lvDynamic = 2131362039;
        public static final int lv_file = 2131361836;
        public static final int  lxJT = 2131362074;
        public static final int maintab_fliptab_padui_style2 = 2131361804;
        public static final int mdsc = 2131361923;
        public static final int mdsg = 2131361921;
        public static final int mdso = 2131361922;
        public static final int mdtext = 2131361920;
        public static final int middleswitchlayout = 2131361919;
        public static final int midle = 2131361805;
        public static final int nextstep_button = 2131361816;
        public static final int norm_type = 2131361943;
        public static final int osg = 2131361976;
        public static final int osm = 2131361977;
        public static final int oss = 2131361978;
        public static final int pass = 2131361961;
        public static final int pass_change = 2131361905;
        public static final int pass_word = 2131362137;
        public static final int pictureList = 2131361847;
        public static final int picturegroup = 2131361974;
        public static final int picturetext = 2131361975;
        public static final int port = 2131361957;
        public static final int port_layout = 2131361956;
        public static final int preview_view = 2131361840;
        public static final int progressBar1 = 2131361987;
        public static final int psc = 2131361918;
        public static final int pso = 2131361917;
        public static final int ptzlayout1 = 2131361868;
        public static final int ptzlayout2 = 2131361877;
        public static final int push_switch_layout = 2131361914;
        public static final int pushswitchtext = 2131361915;
        public static final int pwg = 2131361916;
        public static final int quit = 2131361799;
        public static final int rdb_gridview = 2131361832;
        public static final int rdb_image = 2131361830;
        public static final int rdb_listview = 2131361833;
        public static final int rdb_video = 2131361831;
        public static final int rdg_file = 2131361829;
        public static final int  recodrtype = 2131362088;
        public static final int recordTypeMask1 = 2131362083;
        public static final int recordTypeMask2 = 2131362084;
        public static final int record_name = 2131361949;
        public static final int recordname = 2131362134;
        public static final int recordtypetext = 2131362090;
        public static final int recorename = 2131362072;
        public static final int rela_talk_view = 2131362066;
        public static final int  relative = 2131362071;
        public static final int relativeLayoutResult = 2131361844;
        public static final int relativeLayoutTitleLayout = 2131361842;
        public static final int restart_preview = 2131361800;
        public static final int return_scan_result = 2131361801;
        public static final int right_back = 2131362133;
        public static final int right_icon = 2131362038;
        public static final int  right_layout = 2131362132;
        public static final int right_status = 2131361885;
        public static final int right_status2 = 2131361876;
        public static final int rll_select_sign_point = 2131362002;

        public static final int save_dele = 2131361945;
        public static final int scrollView1 = 2131361947;
        public static final int scrollView_buttons = 2131362029;
        public static final int searchFlies2 = 2131362080;
        public static final int  searchFliesagain = 2131362102;
        public static final int search_book_contents_failed = 2131361802;
        public static final int search_book_contents_succeeded = 2131361803;
        public static final int searchagainlayout = 2131362101;
        public static final int seeJB = 2131362057;
        public static final  int seekBar1 =  2131361912;
        public static final int set_chanCount_1 = 2131361982;
        public static final int set_chanCount_2 = 2131361983;
        public static final int set_chanCount_3 = 2131361984;
        public static final int set_chanCount_32 = 2131361986;
        public static final int set_chanCount_auto = 2131361981;
        public static final int set_chanCount_d = 2131361985;
        public static final int set_new_password = 2131361901;
        public static final int set_pass_change = 2131361902;
        public static final int set_passworld = 2131361962;
        public static final int set_passworld_confirm = 2131361906;
        public static final int set_port = 2131361958;
        public static final int set_server = 2131361955;
        public static final int set_uid = 2131361952;
        public static final int set_username = 2131361960;
        public static final int set_videoCount = 2131362100;
        public static final int settings_dele_btn = 2131361990;
        public static final int settings_reboot_btn = 2131361930;
        public static final int settings_wifi_btn = 2131361989;
        public static final int setwifi_button = 2131362138;
        public static final int showTime = 2131362077;
        public static final int show_more_setting = 2131361988;
        public static final int slp_alarm = 2131361941;
        public static final int softsetting_autoplay = 2131362119;
        public static final int softsetting_input_pwd = 2131362125;
        public static final int softsetting_playmode = 2131362120;
        public static final int softsetting_playmodesetting_home = 2131362123;
        public static final int softsetting_playmodesetting_out = 2131362124;
        public static final int softsetting_receivemodel = 2131362114;
        public static final int softsetting_receivesetting_quality = 2131362118;
        public static final int softsetting_receivesetting_realtime = 2131362117;
        public static final int softsetting_screensetting = 2131362104;
        public static final int softsetting_screensetting_four = 2131362108;
        public static final int  softsetting_screensetting_single = 2131362107;
        public static final int softsetting_tittlebar = 2131362103;
        public static final int softsetting_videomode = 2131362109;
        public static final int softsetting_videomode_covered = 2131362113;
        public static final int softsetting_videomode_original = 2131362112;
        public static final int spinner1 = 2131362106;
        public static final int spinner2 = 2131362111;
        public static final int spinner3 = 2131362116;
        public static final int spinner4 = 2131362122;
        public static final int startTime1 = 2131362092;
        public static final int startTime2 = 2131362093;
        public static final int starttimelayout = 2131362091;
        public static final int status_image = 2131361935;
        public static final int sure_btn = 2131362128;
        public static final int switch_open = 2131362129;
        public static final int talk = 2131361839;
        public static final int text1 = 2131362105;
        public static final int text2 = 2131362110;
        public static final int text3 = 2131362115;
        public static final int text4 = 2131362121;
        public static final int  text5 = 2131362126;
        public static final int textView1 = 2131361814;
        public static final int textViewResult = 2131361846;
        public static final int textViewlockTime = 2131361913;
        public static final int  text_press_talk = 2131362068;
        public static final int timeTotle = 2131362078;
        public static final int time_sync = 2131361929;
        public static final int  tip_text_add = 2131361999;
        public static final int tip_text_view = 2131362000;
        public static final int title = 2131361815;
        public static final int titleText = 2131361936;
        public static final int title_text = 2131362061;
        public static final int  tittlebarseet = 2131361812;
        public static final int tittlebarsysy = 2131362079;
        public static final int txt_gid = 2131362047;
        public static final int  txt_notification = 2131361940;
        public static final int  txt_userAge = 2131362011;
        public static final int typetext = 2131362089;
        public static final int  uid_config_suc_list = 2131361824;
        public static final int uid_input = 2131361951;
        public static final int  uid_layout = 2131361950;
        public static final int uid_type = 2131361944;
        public static final int user = 2131361959;
        public static final int user_name = 2131362136;
        public static final int vf_frameshow_ptz_layout = 2131361863;
        public static final int vf_frameshow_ptz_viewfli = 2131361867;
        public static final int view_set = 2131361806;
        public static final int viewfinder_view = 2131361841;
        public static final int webview = 2131362010;
    }

    public static final class layout {
        public static final int  activity_multiuser_edit_layout = 0x7f030001;
        public static final int  activity_smartlink_promt = 0x7f030002;
        public static final int activity_smartlinkconfig = 0x7f030003;
        public static final int area = 2130903044;
        public static final int area_item = 2130903045;
        public static final int atv_file = 2130903046;
        public static final int audiotalk = 2130903047;
        public static final int capture = 2130903048;
        public static final int capturelist = 2130903049;
        public static final int dialog = 2130903050;
        public static final int dialog2 = 2130903051;
        public static final int dialog_password = 2130903052;
        public static final int feedback_activity = 2130903053;
        public static final int frameshow_ptz_layout = 2130903054;
        public static final int frameshow_ptz_layout_channel = 2130903055;
        public static final int frameshow_ptz_layout_device = 2130903056;
        public static final int sydefen_add_switch_layout = 2130903057;
        public static final int sydefen_listview = 2130903058;
        public static final int goolinkadd = 2130903059;
        public static final int help_activity = 2130903060;
        public static final int help_and_feedback_activity = 2130903061;
        public static final int image = 2130903062;
        public static final int item = 2130903063;
        public static final int item_gridview = 2130903064;
        public static final int item_listview = 2130903065;
        public static final int item_multi_user_layout = 2130903066;
        public static final int  layout_deviceremote_setting = 2130903067;
        public static final int layout_dialog_multiuser = 2130903068;
        public static final int layout_framelayout_main = 2130903069;
        public static final int layout_item_addtype = 2130903070;
        public static final int list = 2130903071;
        public static final int listtext = 2130903072;
        public static final int loading = 2130903073;
        public static final int maintab_scrolltab = 2130903074;
        public static final int message = 2130903075;
        public static final int mydialog = 2130903076;
        public static final int popupwindow = 2130903077;

        public static final int popupwindow_listview = 2130903078;
        public static final int press_view = 2130903079;

        public static final int recordplay = 2130903080;

        public static final int searchpage = 2130903081;
        public static final int softsetting = 2130903082;

        public static final int switch_layout = 2130903083;
        public static final int uid_add_layout = 2130903084;
        public static final int wifi_step1 = 2130903085;
        public static final int wifi_step2 = 2130903086;
        public static final int wifi_step3 = 2130903087;
        public static final int wificonfig = 2130903088;
        public static final int wlan_add_layout = 2130903089;
        public static final int zxing_camera = 2130903090;
        
        public static final int activity_main = 2130903040;
    }

    public static final class raw {
        public static final int alarm = 2131034112;
        public static final int beep = 2131034113;
    }

    public static final class string {
        public static final int Bitrate = 2131230921;
        public static final int Capture = 2131230983;
        public static final int Checkerror = 2131230951;
        public static final int DS_ConSerSuc = 2131230755;
        public static final int Download = 2131230909;
        public static final int IDS_ACQ_Off = 2131230759;
        public static final int IDS_BeginReqData = 2131230765;
        public static final int IDS_Btn_OK = 2131230793;
        public static final int IDS_Btn_Quit = 2131230794;
        public static final int IDS_Btn_Save = 2131230791;
        public static final int IDS_Btn_Save2 = 2131230792;
        public static final int IDS_CHECK = 2131230811;
        public static final int IDS_CHECK_FAIL = 2131230814;
        public static final int IDS_CHECK_INDEFINE = 2131230812;
        public static final int IDS_CHECK_OK = 2131230813;
        public static final int IDS_CLOSE_CONNECT = 2131230752;
        public static final int IDS_CONNECT_READY = 2131230817;

        public static final int IDS_ChangeChannel = 2131230758;
        public static final int IDS_Channel = 2131230736;
        public static final int IDS_ChannelErr = 2131231057;
        public static final int IDS_ChannelNum = 2131230787;
        public static final int IDS_ConSerFail = 2131230756;
        public static final int IDS_Connect = 2131230734;
        public static final int IDS_ConnectServer = 2131230748;
        public static final int IDS_Connect_dispos = 2131230802;
        public static final int IDS_Continue = 2131230797;


        public static final int IDS_DELETE = 2131230731;
        public static final int IDS_DELETE_RECORD = 2131230820;
        public static final int IDS_DefaultChannel = 2131230788;
        public static final int IDS_DelFail = 2131230780;
        public static final int IDS_DelSuc = 2131230779;
        public static final int IDS_Dispos = 2131230798;
        public static final int IDS_Down = 2131230740;
        public static final int IDS_DupRecord = 2131230777;
        public static final int IDS_Err = 2131230771;
        public static final int IDS_Error_Length = 2131230808;
        public static final int IDS_Error_PassWorld = 2131230804;
        public static final int IDS_Error_Port = 2131230806;
        public static final int IDS_Error_RecordNameNull = 2131230807;

        public static final int IDS_Error_Server = 2131230805;
        public static final int IDS_Error_UserName = 2131230803;
        public static final int IDS_FILE = 2131230800;
        public static final int IDS_FULLSCREEN = 2131230732;
        public static final int IDS_FocusIn = 2131230746;
        public static final int IDS_FocusOut = 2131230745;
        public static final int IDS_HstRecord = 2131230781;
        public static final int IDS_INFO_HELP = 2131230818;
        public static final int IDS_Icon_Text = 2131230810;
        public static final int IDS_InfoErr = 2131230770;
        public static final int IDS_InternetOff = 2131230757;
        public static final int IDS_Left = 2131230737;
        public static final int IDS_LoginErr = 2131231058;
        public static final int IDS_LoginInfo = 2131230733;
        public static final int IDS_LoginSerFail = 2131230751;
        public static final int IDS_LoginSerSuccess = 2131230750;
        public static final int IDS_LoginServer = 2131230749;
        public static final int IDS_NET_ERROR = 2131230815;
        public static final int IDS_NOSDCARD = 2131230796;
        public static final int IDS_OVERRIDE = 2131230730;
        public static final int IDS_OpenFileFail = 2131230764;
        public static final int IDS_OpenPsDataFail = 2131230766;
        public static final int IDS_Opening = 2131230763;
        public static final int IDS_OpticalIn = 2131230744;
        public static final int IDS_OpticalOut = 2131230743;
        public static final int IDS_Out = 2131230774;
        public static final int IDS_Password = 2131230783;
        public static final int IDS_Pause = 2131230761;
        public static final int IDS_Photo = 2131230747;
        public static final int IDS_Playing = 2131230753;
        public static final int IDS_Port = 2131230785;
        public static final int IDS_ReLoginInfo = 2131230776;
        public static final int IDS_Ready = 2131230801;
        public static final int IDS_RecordName = 2131230789;
        public static final int IDS_RecordSaveSuc = 2131230778;

        public static final int IDS_Right = 2131230738;
        public static final int IDS_SAVE_RECORD = 2131230819;
        public static final int IDS_Saveimg = 2131230799;
        public static final int IDS_Select_one = 2131230809;
        public static final int IDS_SerResSuc = 2131230769;
        public static final int IDS_Server = 2131230784;
        public static final int IDS_Settings = 2131230735;
        public static final int IDS_Stop = 2131230754;
        public static final int IDS_Sure = 2131230775;
        public static final int IDS_Time_Out = 2131230795;
        public static final int IDS_Unknown = 2131230762;
        public static final int IDS_Up = 2131230739;
        public static final int IDS_UserInfoErr = 2131230760;

        public static final int IDS_UserMax = 2131230768;
        public static final int IDS_UserName = 2131230782;
        public static final int IDS_VERSION = 2131230816;
        public static final int IDS_ValidateFail = 2131230772;
        public static final int IDS_ValidateSuc = 2131230773;
        public static final int IDS_Version = 2131230790;
        public static final int IDS_VersionErr = 2131230767;
        public static final int IDS_ZoomIn = 2131230742;
        public static final int IDS_ZoomOut = 2131230741;
        public static final int IPMode = 2131230920;
        public static final int Information = 2131230982;
        public static final int OWSP_AUDIO_DATA = 2131230938;
        public static final int OWSP_MIXED_DATA = 2131230939;
        public static final int OWSP_VIDEO_DATA = 2131230937;
        public static final int Video = 2131230984;
        public static final int Videos = 2131230908;
        public static final int ZPsee = 2131230971;
        public static final int abnoerr = 2131230899;
        public static final int about = 2131230823;
        public static final int add = 2131230874;
        public static final int addId = 2131230987;
        public static final int add_mode = 2131231071;
        public static final int add_type = 2131231010;
        public static final int additionway = 2131231004;
        public static final int alarm = 2131230890;
        public static final int alarm_deletefail = 2131230897;
        public static final int alarm_modiffail = 2131230898;
        public static final int alarmclose = 2131230886;
        public static final int alarmclosing = 2131230888;
        public static final int alarmisclose = 2131230895;
        public static final int alarmisopen = 2131230894;
        public static final int alarmopen = 2131230887;
        public static final int alarmopening = 2131230889;
        public static final int alarmset = 2131230883;
        public static final int alarmsetfail = 2131230885;
        public static final int alarmsetsucc = 2131230884;
        public static final int alarmtime = 2131230892;
        public static final int alarmtype = 2131230891;
        public static final int all_channels = 2131231108;
        public static final int app_name = 0x7f0801c4;
        public static final int apperror = 2131231049;
        public static final int apply = 2131231063;
        public static final int audioChannel = 2131230932;
        public static final int audioFormat = 2131230936;
        public static final int audio_busy = 2131231056;
        public static final int audio_fail = 2131231054;
        public static final int autoFail = 2131230864;
        public static final int autoSucc = 2131230865;
        public static final int autonull = 2131230866;
        public static final int autoplaysetting = 2131230990;

        public static final int back = 2131230961;
        public static final int banben = 2131230825;
        public static final int bendijietu = 2131230848;
        public static final int bendiluxiagn = 2131230847;
        public static final int bianji = 2131230843;
        public static final int bitrate = 2131230925;
        public static final int bitsPerSample = 2131230929;
        public static final int blockAlign = 2131230928;
        public static final int bofang = 2131230833;
        public static final int buzhic = 2131230878;

        public static final int camera_fail = 2131231014;
        public static final int cancel = 2131230950;
        public static final int catch_picture = 2131230907;
        public static final int change_password_txt = 2131231105;
        public static final int change_pwd_confirm = 2131231127;
        public static final int change_pwd_err = 2131231135;
        public static final int change_pwd_suc = 2131231128;
        public static final int change_pws_promt_txt = 2131231120;
        public static final int channel = 2131230954;
        public static final int channelMask = 2131230941;
        public static final int channelNumber = 2131230927;
        public static final int channull = 2131230867;
        public static final int check_off = 2131231101;
        public static final int check_on = 2131231100;
        public static final int ckan = 2131230831;

        public static final int clean = 2131231046;
        public static final int clean_covered = 2131231052;
        public static final int close_running_device_hand_promt = 2131231121;
        public static final int code = 2131230880;
        public static final int code_add = 2131231011;
        public static final int codeerr = 2131230881;
        public static final int confrim_password_txt = 2131231106;
        public static final int connect_ap_err = 2131231072;
        public static final int connect_device = 2131231075;
        public static final int connect_device_succ = 2131231076;
        public static final int count = 2131230943;
        public static final int dataType = 2131230933;
        public static final int daterror = 2131231008;
        public static final int ddns_back = 2131230726;

        public static final int ddns_devicename = 2131230727;
        public static final int ddns_passworld = 2131230724;
        public static final int ddns_port = 2131230722;
        public static final int ddns_request = 2131230725;
        public static final int defalutTime = 2131231087;
        public static final int default_pwd = 2131231119;
        public static final int delete_device_fail = 2131231122;
        public static final int deletefalse = 2131230964;
        public static final int deletephones = 2131230986;
        public static final int deletesuccess = 2131230962;
        public static final int deta_input = 2131231023;
        public static final int detail = 2131231033;
        public static final int  device = 2131230821;
        public static final int deviceId = 2131230910;
        public static final int deviceIds = 2131230940;
        public static final int device_connect_fail = 2131231065;
        public static final int device_not_support = 2131231124;
        public static final int device_offline = 2131231047;
        public static final int device_rebooting = 2131231133;
        public static final int device_server_request = 2131231134;
        public static final int device_setting_deny = 2131231125;
        public static final int devicedetail = 2131230955;
        public static final int devicepicture = 2131230958;
        public static final int deviceplaying = 2131230963;
        public static final int devicesame = 2131231032;
        public static final int devicevideo = 2131230959;
        public static final int devlice = 2131230856;
        public static final int devlicedetails = 2131230960;
        public static final int dnsServer = 2131230914;
        public static final int dnsServer2 = 2131230915;
        public static final int down = 2131230985;
        public static final int duankai = 2131230832;
        public static final int edit_new_pwd_hint = 2131231126;
        public static final int edit_pwd_hint = 2131231111;
        public static final int email_switch_txt = 2131231099;
        public static final int enalafail = 2131230904;
        public static final int enalasucc = 2131230903;
        public static final int endTime = 2131230945;
        public static final int enter_add = 2131231012;
        public static final int enter_button = 2131231082;
        public static final int enter_tip_add = 2131231080;
        public static final int enter_tip_view = 2131231081;
        public static final int enter_type = 2131231022;
        public static final int err_maxuser = 2131231045;
        public static final int err_password_hint = 2131231094;
        public static final int err_unknow_cause = 2131231140;
        public static final int error_name_too_long = 2131231164;
        public static final int exit = 2131230882;
        public static final int exit_video = 2131230873;

        public static final int fanhui = 2131230852;
        public static final int favorite = 2131230948;
        public static final int file_notdelete = 2131231048;
        public static final int findalarm = 2131230893;
        public static final int fourscreen = 2131230976;
        public static final int frameInterval = 2131230930;
        public static final int gateway = 2131230913;
        public static final int get_channel = 2131230876;
        public static final int grid = 2131231036;
        public static final int handed_record = 2131231109;
        public static final int has_illegal_char_text = 2131231137;
        public static final int hasadd = 2131230900;
        public static final int help = 2131230786;
        public static final int helpandfeedback = 2131230992;
        public static final int helpandfeedback_feedback = 2131230994;
        public static final int helpandfeedback_help = 2131230993;
        public static final int home = 2131231030;
        public static final int hostIP = 2131230911;
        public static final int hostName = 2131230912;
        public static final int hour_format = 2131231115;
        public static final int httpPort = 2131230919;
        public static final int index = 2131230942;
        public static final int inputauto = 2131230863;
        public static final int inputpassword = 2131230877;
        public static final int into_video = 2131230875;
        public static final int ip = 2131230845;

        public static final int iperror = 2131230861;

        public static final int ipnull = 2131230860;
        public static final int is_search = 2131231015;
        public static final int jiazai = 2131230827;
        public static final int jiazaishipin = 2131230841;
        public static final int jietulist = 2131230828;
        public static final int jietunull = 2131230829;

        public static final int jilucfu = 2131230857;

        public static final int jilucontain = 2131230858;

        public static final int jiluerror = 2131230859;
        public static final int label_confirm_wifi = 2131231166;
        public static final int label_enter_unlk_pwd = 2131231163;
        public static final int label_network_name = 2131231167;
        public static final int label_prepare_smarklink = 2131231169;
        public static final int label_press_ch_promt = 2131231161;
        public static final int label_smarklink_failed = 2131231168;
        public static final int label_smarklink_succ = 2131231170;
        public static final int label_smartlink_promt = 2131231165;
        public static final int label_switchpush_notifycation = 2131231162;
        public static final int label_wificonnect_way = 2131231171;
        public static final int lan_device = 2131231021;
        public static final int language = 2131231077;
        public static final int list = 2131231037;
        public static final int listNumber = 2131230855;
        public static final int localConfig = 2131230949;
        public static final int localconfig = 2131230957;
        public static final int localsavesucc = 2131230970;
        public static final int lock_delaytime = 2131231084;
        public static final int lock_password = 2131231038;
        public static final int lock_password_null = 2131231039;
        public static final int lock_passwork_enable = 2131231085;
        public static final int luxiang = 2131230834;
        public static final int luxiangend = 2131230835;
        public static final int luxiangshipin = 2131230842;
        public static final int luxiangtunull = 2131230830;
        public static final int  mac = 2131230922;
        public static final int md_record = 2131231110;
        public static final int md_switch_txt = 2131231098;
        public static final int mobilePort = 2131230923;
        public static final int more = 2131230824;

        public static final int more_setting_txt = 2131231123;
        public static final int netsetting = 2131230965;
        public static final int networksetting = 2131230974;
        public static final int nextChan = 2131230851;
        public static final int nextstep = 2131231070;
        public static final int no_sdcard_cannot_play = 2131230853;

        public static final int nosdcard = 2131230871;
        public static final int notification_shade_show = 2131231112;
        public static final int offalafail = 2131230906;
        public static final int offalasucc = 2131230905;
        public static final int operators_err = 2131231006;
        public static final int outer = 2131231031;
        public static final int owsp_stream_main = 2131231088;
        public static final int owsp_stream_sub = 2131231089;
        public static final int  password = 2131230953;
        public static final int password_match_error = 2131231107;

        public static final int permission_deny = 2131231129;
        public static final int plase_input_settingpwd = 2131231095;
        public static final int plase_set_settingpwd = 2131231096;
        public static final int play = 2131230822;
        public static final int playmodelsetting = 2131230989;
        public static final int please_select = 2131231079;
        public static final int port = 2131230846;
        public static final int portError = 2131230854;
        public static final int portnull = 2131230850;
        public static final int portover = 2131231005;
        public static final int press_to_talk = 2131231091;
        public static final int ptzstep = 2131230956;
        public static final int push_language = 2131231059;
        public static final int push_switch_txt = 2131231097;
        public static final int put_pwd_confirm = 2131231130;
        public static final int pwd_empty_hint = 2131231092;
        public static final int pwd_length_err = 2131231136;
        public static final int pwd_succs_hint = 2131231093;

        public static final int quality = 2131231035;
        public static final int realtime = 2131231034;
        public static final int reboot_prompt = 2131231102;
        public static final int recordTypeMask = 2131230946;
        public static final int record_play_end = 2131231044;
        public static final int regfail = 2131230902;
        public static final int regsucc = 2131230901;
        public static final int reserver = 2131230934;
        public static final int resetalarm = 2131230896;
        public static final int resolution_choose = 2131231086;
        public static final int running_change_pwd = 2131231131;
        public static final int running_time_async = 2131231132;

        public static final int samplesRate = 2131230924;
        public static final int screensetting = 2131230988;
        public static final int screensnum = 2131230966;
        public static final int search = 2131230947;
        public static final int search_add = 2131231013;
        public static final int search_no_newdevice = 2131231020;
        public static final int search_num = 2131231027;
        public static final int search_same1 = 2131231018;
        public static final int search_same2 = 2131231019;
        public static final int searchf = 2131230998;
        public static final int searching = 2131230996;
        public static final int searchnul = 2131231009;
        public static final int searchs = 2131230972;
        public static final int searchss = 2131230997;
        public static final int seconds = 2131231117;
        public static final int servernull = 2131230849;
        public static final int setdeviceserver_failed = 2131231103;
        public static final int setdeviceserver_succ = 2131231104;
        public static final int settings_reboot_txt = 2131231090;
        public static final int shebeikong = 2131230837;
        public static final int shoucming = 2131230844;
        public static final int sim_err = 2131231007;
        public static final int singlescreen = 2131230975;
        public static final int softOutOfTimeExit = 2131231003;
        public static final int softOutOfTimeInfo = 2131231002;
        public static final int softOutOfTimeTittle = 2131231001;
        public static final int softsetting = 2131230991;
        public static final int startTime = 2131230944;
        public static final int start_search = 2131231028;
        public static final int step1_tip = 2131231083;
        public static final int step2_tip = 2131231074;
        public static final int stop_search = 2131231016;
        public static final int str_add_user_title = 2131231150;
        public static final int str_change_unlockpwd = 2131231142;
        public static final int str_dialog_change_unlockpwd = 2131231143;
        public static final int str_edit_commit = 2131231148;
        public static final int str_edit_multiuser = 2131231141;
        public static final int str_edit_user_title = 2131231149;
        public static final int str_enter_setting_pwd = 2131231144;
        public static final int str_geting_users = 2131231151;
        public static final int str_modify_lockpwd_fail = 2131231153;
        public static final int str_modify_lockpwd_suc = 2131231152;
        public static final int str_new_pwd_hint = 2131231159;
        public static final int str_over_users_count = 2131231154;
        public static final int str_pwd_null = 2131231158;
        public static final int str_set_users_fail = 2131231156;
        public static final int str_set_users_suc = 2131231157;
        public static final int str_setting_users = 2131231155;
        public static final int str_sure_delete_user = 2131231147;
        public static final int str_username_hint = 2131231160;
        public static final int string_item_pwd_lable = 2131231146;
        public static final int string_item_user_lable = 2131231145;
        public static final int subnetMask = 2131230916;
        public static final int sure_delete = 2131230999;
        public static final int sure_delete_device = 2131231000;
        public static final int syslocalsavesucc = 2131230969;
        public static final int talk_fail = 2131231053;
        public static final int tcpPort = 2131230917;
        public static final int tianjia = 2131230838;
        public static final int time_sync = 2131231114;
        public static final int time_sync_err = 2131231139;
        public static final int time_sync_succ = 2131231138;
        public static final int tishi = 2131230879;
        public static final int tongdao = 2131230836;
        public static final int tuichu = 2131230839;
        public static final int tupianshibai = 2131230840;
        public static final int two_code = 2131231017;
        public static final int udpPort = 2131230918;
        public static final int uid_err = 2131231026;
        public static final int uid_input = 2131231024;
        public static final int uid_null = 2131231025;
        public static final int unknown_error = 2131231055;
        public static final int unlock_fail = 2131231043;
        public static final int unlock_password = 2131231040;
        public static final int unlock_password_null = 2131231041;
        public static final int unlock_succ = 2131231042;
        public static final int use_mode = 2131231029;
        public static final int usecond = 2131231118;
        public static final int user_id = 2131230723;
        public static final int  username = 2131230952;
        public static final int version = 2131230995;
        public static final int version_name = 2131230721;
        public static final int videoChannel = 2131230931;
        public static final int videoFormat = 2131230935;
        public static final int video_original = 2131231051;
        public static final int video_style = 2131231050;
        public static final int videoall = 2131230981;
        public static final int videocommand = 2131230979;
        public static final int videohand = 2131230980;
        public static final int videolist = 2131230973;
        public static final int videomove = 2131230978;
        public static final int videospace = 2131230968;
        public static final int videotimelength = 2131230967;
        public static final int videoswitch = 2131230977;
        public static final int videotype = 2131231078;
        public static final int wait = 2131230826;
        public static final int wait_device_config = 2131231073;
        public static final int wait_for_calling = 2131231113;
        public static final int warning = 2131230728;
        public static final int warning_exit = 2131230729;

        public static final int waveFormat = 2131230926;
        public static final int weilianjie = 2131230862;
        public static final int wenjianuse = 2131230872;
        public static final int wifi_config = 2131231060;
        public static final int wifi_config_fail = 2131231067;
        public static final int wifi_config_succ = 2131231066;
        public static final int wifi_name = 2131231061;
        public static final int wifi_passwd = 2131231062;
        public static final int wifi_search = 2131231064;
        public static final int wifi_set = 2131231069;
        public static final int wifi_set_tips = 2131231068;
        public static final int zidong = 2131230868;
        public static final int zidongchenggong = 2131230869;
        public static final int zidongshibai = 2131230870;
        public static final int zone = 2131231116;
    }

    public static final class styleable {
        public static final int[] Workspace = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int Workspace_cellCountX = 1;
        public static final int Workspace_cellCountY = 2;
        public static final int Workspace_defaultScreen = 0;
    }
}
