package com.ralbetec.android.ad.ui.library;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int aduiimpl_fade_in = 2130771980;
        public static final int aduiimpl_fade_out = 2130771981;
        public static final int aduiimpl_slide_null = 2130771982;

        private anim() {
        }
    }

    public static final class attr {
        public static final int errorPlaceholder = 2130969150;
        public static final int inRecyclerView = 2130969313;
        public static final int placeholder = 2130969646;
        public static final int useSelectableEffect = 2130970091;

        private attr() {
        }
    }

    public static final class color {
        public static final int ad_banner_gray_bg = 2131099681;
        public static final int ad_banner_tv_title = 2131099682;
        public static final int ad_banner_tv_title2 = 2131099683;
        public static final int ad_banner_tv_title3 = 2131099684;
        public static final int ad_banner_tv_title4 = 2131099685;
        public static final int ad_banner_tv_title5 = 2131099686;
        public static final int ad_banner_tv_title6 = 2131099687;
        public static final int ad_black = 2131099688;
        public static final int ad_black24 = 2131099689;
        public static final int ad_black25 = 2131099690;
        public static final int ad_black36 = 2131099691;
        public static final int ad_black60 = 2131099692;
        public static final int ad_blue = 2131099693;
        public static final int ad_blue22 = 2131099694;
        public static final int ad_gray33 = 2131099695;
        public static final int ad_gray66 = 2131099696;
        public static final int ad_grayC4 = 2131099697;
        public static final int ad_own_dialog_tag_bg = 2131099703;
        public static final int ad_own_dialog_under_line = 2131099704;
        public static final int ad_red = 2131099705;
        public static final int ad_white = 2131099740;

        private color() {
        }
    }

    public static final class dimen {
        public static final int common_sp_10 = 2131165370;
        public static final int common_sp_11 = 2131165371;
        public static final int common_sp_12 = 2131165372;
        public static final int common_sp_13 = 2131165373;
        public static final int common_sp_14 = 2131165374;
        public static final int common_sp_15 = 2131165375;
        public static final int common_sp_16 = 2131165376;
        public static final int common_sp_17 = 2131165377;
        public static final int common_sp_18 = 2131165378;
        public static final int common_sp_19 = 2131165379;
        public static final int common_sp_20 = 2131165380;
        public static final int common_sp_21 = 2131165381;
        public static final int common_sp_22 = 2131165382;
        public static final int common_sp_23 = 2131165383;
        public static final int common_sp_24 = 2131165384;
        public static final int common_sp_27 = 2131165385;
        public static final int common_sp_28 = 2131165386;
        public static final int common_sp_8 = 2131165387;
        public static final int common_sp_9 = 2131165388;
        public static final int common_sp_video_patch_skip_tv = 2131165389;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ad_adimage_default = 2131230824;
        public static final int ad_applets_image_background = 2131230828;
        public static final int ad_banner3_bannerb_bg = 2131230830;
        public static final int ad_banner3_native_bg = 2131230831;
        public static final int ad_banner_bg_blue = 2131230832;
        public static final int ad_banner_bg_grey = 2131230833;
        public static final int ad_banner_bg_yellow = 2131230834;
        public static final int ad_banner_button_shape = 2131230835;
        public static final int ad_banner_button_xiaomi_shape = 2131230836;
        public static final int ad_banner_close = 2131230837;
        public static final int ad_btn_detail = 2131230838;
        public static final int ad_btn_download = 2131230839;
        public static final int ad_buoy_bg_shape = 2131230840;
        public static final int ad_buoy_close = 2131230841;
        public static final int ad_button_common = 2131230842;
        public static final int ad_button_common_empty = 2131230843;
        public static final int ad_button_common_shake = 2131230844;
        public static final int ad_button_common_shake_mv = 2131230845;
        public static final int ad_button_video_patch = 2131230846;
        public static final int ad_button_video_patch_own = 2131230847;
        public static final int ad_fail_img = 2131230849;
        public static final int ad_insert_bg_shape = 2131230853;
        public static final int ad_insert_bg_shape_pad = 2131230854;
        public static final int ad_insert_button_shape = 2131230855;
        public static final int ad_insert_button_xiaomi_shape = 2131230856;
        public static final int ad_insert_close = 2131230857;
        public static final int ad_insert_image_bg_shape = 2131230858;
        public static final int ad_insert_image_bg_shape_pad = 2131230859;
        public static final int ad_insert_video_bg_shape = 2131230860;
        public static final int ad_insert_video_bg_shape_pad = 2131230861;
        public static final int ad_own_audio_mute = 2131230867;
        public static final int ad_own_audio_normal = 2131230868;
        public static final int ad_own_compliance_element_big_bg_shape = 2131230869;
        public static final int ad_own_compliance_element_button_shape = 2131230870;
        public static final int ad_own_compliance_element_close = 2131230871;
        public static final int ad_own_compliance_element_icon_bg = 2131230872;
        public static final int ad_own_compliance_element_small_bg_shape = 2131230873;
        public static final int ad_shake_banner_icon = 2131230905;
        public static final int ad_shake_icon = 2131230907;
        public static final int ad_skip_applets_shape = 2131230909;
        public static final int ad_skip_shape = 2131230910;
        public static final int ad_skip_video_patch_shape = 2131230911;
        public static final int ad_sleep_alpha_bg_shape = 2131230912;
        public static final int ad_sleep_close = 2131230913;
        public static final int ad_splash_applets_button_common = 2131230914;
        public static final int ad_splash_applets_button_common_empty = 2131230915;
        public static final int ad_splash_bg = 2131230916;
        public static final int ad_splash_bg_blue = 2131230917;
        public static final int ad_splash_bg_colour = 2131230918;
        public static final int ad_splash_bg_green = 2131230919;
        public static final int ad_splash_bg_grey = 2131230920;
        public static final int ad_splash_bg_landscape = 2131230921;
        public static final int ad_splash_bg_orange = 2131230922;
        public static final int ad_splash_star = 2131230923;
        public static final int ad_splash_star_wheat = 2131230924;
        public static final int ad_splash_white_bg = 2131230925;
        public static final int ad_video_patch_bg_shape = 2131230927;
        public static final int splash_main_bg = 2131232304;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adContentLl = 2131361890;
        public static final int adContentRl = 2131361891;
        public static final int ad_banner_action_contains = 2131361901;
        public static final int ad_banner_adTip = 2131361902;
        public static final int ad_banner_bg = 2131361903;
        public static final int ad_banner_desc = 2131361904;
        public static final int ad_banner_icon = 2131361905;
        public static final int ad_banner_ll_text = 2131361906;
        public static final int ad_banner_ll_text_normal = 2131361907;
        public static final int ad_banner_sign = 2131361908;
        public static final int ad_banner_title = 2131361910;
        public static final int ad_banner_tv_action = 2131361911;
        public static final int ad_buoy_iv = 2131361913;
        public static final int ad_buoy_iv_close = 2131361914;
        public static final int ad_buoy_iv_sign = 2131361915;
        public static final int ad_buoy_rl = 2131361916;
        public static final int ad_buoy_tv_title = 2131361917;
        public static final int ad_compliance_element_app_function = 2131361919;
        public static final int ad_compliance_element_app_name = 2131361920;
        public static final int ad_compliance_element_app_permission = 2131361921;
        public static final int ad_compliance_element_app_privace = 2131361922;
        public static final int ad_compliance_element_app_version = 2131361923;
        public static final int ad_compliance_element_comp_name = 2131361924;
        public static final int ad_compliance_element_container = 2131361925;
        public static final int ad_insert_action_contains = 2131361941;
        public static final int ad_insert_close_layout = 2131361942;
        public static final int ad_insert_iv = 2131361943;
        public static final int ad_insert_iv_close = 2131361944;
        public static final int ad_insert_iv_sign = 2131361945;
        public static final int ad_insert_rl = 2131361946;
        public static final int ad_insert_rl_iv = 2131361947;
        public static final int ad_insert_root = 2131361948;
        public static final int ad_insert_tv_action = 2131361949;
        public static final int ad_insert_tv_desc = 2131361950;
        public static final int ad_insert_tv_title = 2131361951;
        public static final int ad_shake_view = 2131361959;
        public static final int ad_show_container = 2131361960;
        public static final int ad_skip_ll = 2131361961;
        public static final int ad_skip_tv_second = 2131361962;
        public static final int ad_skip_tv_skip = 2131361963;
        public static final int ad_sleep_bottom_layout = 2131361964;
        public static final int ad_sleep_iv = 2131361965;
        public static final int ad_sleep_iv_action = 2131361966;
        public static final int ad_sleep_iv_close = 2131361967;
        public static final int ad_sleep_iv_sign = 2131361968;
        public static final int ad_sleep_tv_title = 2131361969;
        public static final int ad_splash_iv = 2131361971;
        public static final int ad_splash_iv_action = 2131361972;
        public static final int ad_splash_iv_action_custom = 2131361973;
        public static final int ad_splash_iv_bg = 2131361974;
        public static final int ad_splash_iv_sign = 2131361975;
        public static final int ad_splash_ll_action = 2131361976;
        public static final int ad_splash_ll_content = 2131361977;
        public static final int ad_splash_rb_star = 2131361978;
        public static final int ad_splash_tv_action = 2131361979;
        public static final int ad_splash_tv_desc = 2131361980;
        public static final int ad_splash_tv_title = 2131361981;
        public static final int ad_video_patch_bottom_layout = 2131361983;
        public static final int ad_video_patch_iv = 2131361984;
        public static final int ad_video_patch_iv_action = 2131361985;
        public static final int ad_video_patch_iv_action_shake = 2131361986;
        public static final int ad_video_patch_iv_bg = 2131361987;
        public static final int ad_video_patch_iv_sign = 2131361988;
        public static final int ad_video_patch_skip_ll = 2131361989;
        public static final int ad_video_patch_skip_tv_second = 2131361990;
        public static final int ad_video_patch_skip_tv_skip = 2131361991;
        public static final int ad_video_patch_title = 2131361992;
        public static final int bannerB1 = 2131362054;
        public static final int bannerB2 = 2131362055;
        public static final int bannerB3Fl = 2131362056;
        public static final int btn_native_creative = 2131362124;
        public static final int btn_native_exit = 2131362125;
        public static final int clickRl = 2131362182;
        public static final int closeIv = 2131362186;
        public static final int companyKeyTv = 2131362215;
        public static final int companyLl = 2131362216;
        public static final int companyValueTv = 2131362217;
        public static final int contentRl = 2131362226;
        public static final int desTv = 2131362280;
        public static final int fl_ad_iv_layout = 2131362426;
        public static final int fl_ad_iv_layout1 = 2131362427;
        public static final int fl_parent = 2131362448;
        public static final int iconIv = 2131362520;
        public static final int img_native_dislike = 2131362537;
        public static final int iv_mute = 2131362723;
        public static final int iv_native_image = 2131362727;
        public static final int ly_banner_a_video = 2131362997;
        public static final int ly_banner_a_video_placeholder = 2131362998;
        public static final int ly_banner_b1_video = 2131362999;
        public static final int ly_banner_b1_video_placeholder = 2131363000;
        public static final int ly_banner_b3_video = 2131363001;
        public static final int ly_banner_b3_video_placeholder = 2131363002;
        public static final int ly_banner_icon_placeholder = 2131363003;
        public static final int ly_compliance_element_app_permission = 2131363004;
        public static final int ly_compliance_element_app_privace = 2131363005;
        public static final int ly_compliance_element_app_version = 2131363006;
        public static final int ly_insert_video = 2131363011;
        public static final int ly_insert_video_placeholder = 2131363012;
        public static final int ly_placeholder = 2131363014;
        public static final int ly_shake = 2131363015;
        public static final int ly_sleep_video = 2131363017;
        public static final int ly_sleep_video_placeholder = 2131363018;
        public static final int ly_splash_video = 2131363019;
        public static final int ly_splash_video_placeholder = 2131363020;
        public static final int ly_video_patch_video = 2131363022;
        public static final int ly_video_placeholder = 2131363023;
        public static final int maskFl = 2131363026;
        public static final int parentRl = 2131363153;
        public static final int permissionTv = 2131363167;
        public static final int privacyLl = 2131363184;
        public static final int privacyTv = 2131363185;
        public static final int rl_ad_splash_action = 2131363235;
        public static final int rl_container = 2131363242;
        public static final int rl_content = 2131363243;
        public static final int tag_miv_layout_h = 2131363445;
        public static final int tag_miv_layout_w = 2131363446;
        public static final int titleTv = 2131363494;
        public static final int tv_ad_splash_action_desc = 2131363530;
        public static final int tv_ad_splash_action_title = 2131363531;
        public static final int tv_native_ad_title = 2131363646;
        public static final int versionKeyTv = 2131363786;
        public static final int versionLl = 2131363787;
        public static final int versionValueTv = 2131363788;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_ad_own_compliance_elements_h = 2131558451;
        public static final int activity_ad_own_compliance_elements_v = 2131558452;
        public static final int ad_view_ad_banner_compliance_element_info = 2131558526;
        public static final int ad_view_ad_compliance_element_info = 2131558527;
        public static final int ad_view_ad_sleep_compliance_element_info = 2131558528;
        public static final int ad_view_banner = 2131558529;
        public static final int ad_view_banner_a = 2131558530;
        public static final int ad_view_banner_b1 = 2131558531;
        public static final int ad_view_banner_b2 = 2131558532;
        public static final int ad_view_banner_b3 = 2131558533;
        public static final int ad_view_banner_bview = 2131558534;
        public static final int ad_view_banner_own = 2131558535;
        public static final int ad_view_banner_pad = 2131558536;
        public static final int ad_view_banner_pad_a = 2131558537;
        public static final int ad_view_banner_pad_b1 = 2131558538;
        public static final int ad_view_banner_pad_b2 = 2131558539;
        public static final int ad_view_banner_pad_b3 = 2131558540;
        public static final int ad_view_banner_pad_bview = 2131558541;
        public static final int ad_view_banner_pad_min = 2131558542;
        public static final int ad_view_banner_pad_own = 2131558543;
        public static final int ad_view_buoy = 2131558544;
        public static final int ad_view_exit_screen = 2131558545;
        public static final int ad_view_native_insert = 2131558546;
        public static final int ad_view_native_insert_image = 2131558547;
        public static final int ad_view_native_insert_pad = 2131558548;
        public static final int ad_view_native_own_video_patch = 2131558549;
        public static final int ad_view_native_video_patch = 2131558550;
        public static final int ad_view_own_buoy = 2131558551;
        public static final int ad_view_own_splash = 2131558552;
        public static final int ad_view_skip = 2131558553;
        public static final int ad_view_skip_landscape = 2131558554;
        public static final int ad_view_sleep = 2131558555;
        public static final int ad_view_sleep_flow_express = 2131558556;
        public static final int ad_view_sleep_own = 2131558557;
        public static final int ad_view_sleep_own_recommend = 2131558558;
        public static final int ad_view_splash_applets_landscape = 2131558559;
        public static final int ad_view_splash_applets_portrait = 2131558560;
        public static final int ad_view_splash_full_img = 2131558561;
        public static final int ad_view_splash_landscape = 2131558562;
        public static final int ad_view_splash_portrait = 2131558563;
        public static final int ad_view_video_patch_skip = 2131558564;

        private layout() {
        }
    }

    public static final class string {
        public static final int ad_action_click_details = 2131820624;
        public static final int ad_action_download = 2131820625;
        public static final int ad_exit_screen_btn_exit_title = 2131820637;
        public static final int ad_exit_screen_btn_play_title = 2131820638;
        public static final int ad_exit_screen_title = 2131820639;
        public static final int ad_native_splash_title = 2131820641;

        private string() {
        }
    }

    public static final class style {
        public static final int AccountDialog = 2131886080;
        public static final int AdNoTitleTranslucentTheme = 2131886081;
        public static final int AppTheme = 2131886092;
        public static final int MainAppTheme = 2131886373;
        public static final int RatingBar = 2131886410;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] MagicImageView = {2130969150, 2130969313, 2130969552, 2130969599, 2130969626, 2130969646, 2130970091};
        public static final int MagicImageView_errorPlaceholder = 0;
        public static final int MagicImageView_inRecyclerView = 1;
        public static final int MagicImageView_mivAutoPlay = 2;
        public static final int MagicImageView_notClearCardViewAttrs = 3;
        public static final int MagicImageView_pagScaleMode = 4;
        public static final int MagicImageView_placeholder = 5;
        public static final int MagicImageView_useSelectableEffect = 6;

        private styleable() {
        }
    }
}
