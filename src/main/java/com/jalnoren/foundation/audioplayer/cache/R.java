package com.jalnoren.foundation.audioplayer.cache;

public final class R {

    public static final class attr {

        public static final int alpha = 2130968655;

        public static final int font = 2130969221;

        public static final int fontProviderAuthority = 2130969223;

        public static final int fontProviderCerts = 2130969224;

        public static final int fontProviderFetchStrategy = 2130969226;

        public static final int fontProviderFetchTimeout = 2130969227;

        public static final int fontProviderPackage = 2130969228;

        public static final int fontProviderQuery = 2130969229;

        public static final int fontProviderSystemFontFamily = 2130969230;

        public static final int fontStyle = 2130969231;

        public static final int fontVariationSettings = 2130969232;

        public static final int fontWeight = 2130969233;

        public static final int lStar = 2130969370;

        public static final int nestedScrollViewStyle = 2130969596;

        public static final int queryPatterns = 2130969673;

        public static final int shortcutMatchRequired = 2130969778;

        public static final int ttcIndex = 2130970086;

        private attr() {

        }
    }

    public static final class color {

        public static final int androidx_core_ripple_material_light = 2131099741;

        public static final int androidx_core_secondary_text_default_material_light = 2131099742;

        public static final int call_notification_answer_color = 2131099793;

        public static final int call_notification_decline_color = 2131099794;

        public static final int notification_action_color_filter = 2131100043;

        public static final int notification_icon_bg_color = 2131100044;

        public static final int notification_material_background_media_default_color = 2131100045;

        public static final int primary_text_default_material_dark = 2131100053;

        public static final int secondary_text_default_material_dark = 2131100078;

        private color() {

        }
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165400;

        public static final int compat_button_inset_vertical_material = 2131165401;

        public static final int compat_button_padding_horizontal_material = 2131165402;

        public static final int compat_button_padding_vertical_material = 2131165403;

        public static final int compat_control_corner_material = 2131165404;

        public static final int compat_notification_large_icon_max_height = 2131165405;

        public static final int compat_notification_large_icon_max_width = 2131165406;

        public static final int notification_action_icon_size = 2131165746;

        public static final int notification_action_text_size = 2131165747;

        public static final int notification_big_circle_margin = 2131165748;

        public static final int notification_content_margin_start = 2131165749;

        public static final int notification_large_icon_height = 2131165750;

        public static final int notification_large_icon_width = 2131165751;

        public static final int notification_main_column_padding_top = 2131165752;

        public static final int notification_media_narrow_margin = 2131165753;

        public static final int notification_right_icon_size = 2131165754;

        public static final int notification_right_side_padding_top = 2131165755;

        public static final int notification_small_icon_background_padding = 2131165756;

        public static final int notification_small_icon_size_as_large = 2131165757;

        public static final int notification_subtext_size = 2131165758;

        public static final int notification_top_pad = 2131165759;

        public static final int notification_top_pad_large_text = 2131165760;

        private dimen() {

        }
    }

    public static final class drawable {

        public static final int ic_call_answer = 2131231882;

        public static final int ic_call_answer_low = 2131231883;

        public static final int ic_call_answer_video = 2131231884;

        public static final int ic_call_answer_video_low = 2131231885;

        public static final int ic_call_decline = 2131231886;

        public static final int ic_call_decline_low = 2131231887;

        public static final int notification_action_background = 2131232246;

        public static final int notification_bg = 2131232247;

        public static final int notification_bg_low = 2131232248;

        public static final int notification_bg_low_normal = 2131232249;

        public static final int notification_bg_low_pressed = 2131232250;

        public static final int notification_bg_normal = 2131232251;

        public static final int notification_bg_normal_pressed = 2131232252;

        public static final int notification_icon_background = 2131232253;

        public static final int notification_template_icon_bg = 2131232255;

        public static final int notification_template_icon_low_bg = 2131232256;

        public static final int notification_tile_bg = 2131232257;

        public static final int notify_panel_notification_icon_bg = 2131232258;

        private drawable() {

        }
    }

    public static final class id {

        public static final int accessibility_action_clickable_span = 2131361831;

        public static final int accessibility_custom_action_0 = 2131361832;

        public static final int accessibility_custom_action_1 = 2131361833;

        public static final int accessibility_custom_action_10 = 2131361834;

        public static final int accessibility_custom_action_11 = 2131361835;

        public static final int accessibility_custom_action_12 = 2131361836;

        public static final int accessibility_custom_action_13 = 2131361837;

        public static final int accessibility_custom_action_14 = 2131361838;

        public static final int accessibility_custom_action_15 = 2131361839;

        public static final int accessibility_custom_action_16 = 2131361840;

        public static final int accessibility_custom_action_17 = 2131361841;

        public static final int accessibility_custom_action_18 = 2131361842;

        public static final int accessibility_custom_action_19 = 2131361843;

        public static final int accessibility_custom_action_2 = 2131361844;

        public static final int accessibility_custom_action_20 = 2131361845;

        public static final int accessibility_custom_action_21 = 2131361846;

        public static final int accessibility_custom_action_22 = 2131361847;

        public static final int accessibility_custom_action_23 = 2131361848;

        public static final int accessibility_custom_action_24 = 2131361849;

        public static final int accessibility_custom_action_25 = 2131361850;

        public static final int accessibility_custom_action_26 = 2131361851;

        public static final int accessibility_custom_action_27 = 2131361852;

        public static final int accessibility_custom_action_28 = 2131361853;

        public static final int accessibility_custom_action_29 = 2131361854;

        public static final int accessibility_custom_action_3 = 2131361855;

        public static final int accessibility_custom_action_30 = 2131361856;

        public static final int accessibility_custom_action_31 = 2131361857;

        public static final int accessibility_custom_action_4 = 2131361858;

        public static final int accessibility_custom_action_5 = 2131361859;

        public static final int accessibility_custom_action_6 = 2131361860;

        public static final int accessibility_custom_action_7 = 2131361861;

        public static final int accessibility_custom_action_8 = 2131361862;

        public static final int accessibility_custom_action_9 = 2131361863;

        public static final int action0 = 2131361864;

        public static final int action_container = 2131361876;

        public static final int action_divider = 2131361879;

        public static final int action_image = 2131361881;

        public static final int action_text = 2131361887;

        public static final int actions = 2131361888;

        public static final int async = 2131362019;

        public static final int blocking = 2131362070;

        public static final int cancel_action = 2131362135;

        public static final int chronometer = 2131362161;

        public static final int dialog_button = 2131362288;

        public static final int end_padder = 2131362337;

        public static final int forever = 2131362468;

        public static final int icon = 2131362519;

        public static final int icon_group = 2131362521;

        public static final int info = 2131362546;

        public static final int italic = 2131362561;

        public static final int line1 = 2131362865;

        public static final int line3 = 2131362866;

        public static final int media_actions = 2131363050;

        public static final int media_controller_compat_view_tag = 2131363051;

        public static final int normal = 2131363120;

        public static final int notification_background = 2131363122;

        public static final int notification_main_column = 2131363123;

        public static final int notification_main_column_container = 2131363124;

        public static final int right_icon = 2131363226;

        public static final int right_side = 2131363227;

        public static final int status_bar_latest_event_content = 2131363422;

        public static final int tag_accessibility_actions = 2131363440;

        public static final int tag_accessibility_clickable_spans = 2131363441;

        public static final int tag_accessibility_heading = 2131363442;

        public static final int tag_accessibility_pane_title = 2131363443;

        public static final int tag_on_apply_window_listener = 2131363447;

        public static final int tag_on_receive_content_listener = 2131363448;

        public static final int tag_on_receive_content_mime_types = 2131363449;

        public static final int tag_screen_reader_focusable = 2131363450;

        public static final int tag_state_description = 2131363451;

        public static final int tag_transition_group = 2131363453;

        public static final int tag_unhandled_key_event_manager = 2131363454;

        public static final int tag_unhandled_key_listeners = 2131363455;

        public static final int tag_window_insets_animation_callback = 2131363456;

        public static final int text = 2131363462;

        public static final int text2 = 2131363463;

        public static final int time = 2131363490;

        public static final int title = 2131363492;

        public static final int view_tree_lifecycle_owner = 2131363812;

        private id() {

        }
    }

    public static final class integer {

        public static final int cancel_button_image_alpha = 2131427332;

        public static final int status_bar_notification_info_maxnum = 2131427358;

        private integer() {

        }
    }

    public static final class layout {

        public static final int custom_dialog = 2131558746;

        public static final int notification_action = 2131558900;

        public static final int notification_action_tombstone = 2131558901;

        public static final int notification_media_action = 2131558902;

        public static final int notification_media_cancel_action = 2131558903;

        public static final int notification_template_big_media = 2131558904;

        public static final int notification_template_big_media_custom = 2131558905;

        public static final int notification_template_big_media_narrow = 2131558906;

        public static final int notification_template_big_media_narrow_custom = 2131558907;

        public static final int notification_template_custom_big = 2131558908;

        public static final int notification_template_icon_group = 2131558909;

        public static final int notification_template_lines_media = 2131558910;

        public static final int notification_template_media = 2131558911;

        public static final int notification_template_media_custom = 2131558912;

        public static final int notification_template_part_chronometer = 2131558913;

        public static final int notification_template_part_time = 2131558914;

        private layout() {

        }
    }

    public static final class mipmap {

        public static final int ic_launcher = 2131623963;

        private mipmap() {

        }
    }

    public static final class string {

        public static final int call_notification_answer_action = 2131820706;

        public static final int call_notification_answer_video_action = 2131820707;

        public static final int call_notification_decline_action = 2131820708;

        public static final int call_notification_hang_up_action = 2131820709;

        public static final int call_notification_incoming_text = 2131820710;

        public static final int call_notification_ongoing_text = 2131820711;

        public static final int call_notification_screening_text = 2131820712;

        public static final int status_bar_notification_info_overflow = 2131821645;

        private string() {

        }
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131886510;

        public static final int TextAppearance_Compat_Notification_Info = 2131886511;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886512;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131886513;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886514;

        public static final int TextAppearance_Compat_Notification_Media = 2131886515;

        public static final int TextAppearance_Compat_Notification_Time = 2131886516;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886517;

        public static final int TextAppearance_Compat_Notification_Title = 2131886518;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886519;

        public static final int Widget_Compat_NotificationActionContainer = 2131886767;

        public static final int Widget_Compat_NotificationActionText = 2131886768;

        private style() {

        }
    }

    public static final class styleable {

        public static final int[] Capability = {
                2130969673, 2130969778
        };

        public static final int Capability_queryPatterns = 0x00000000;

        public static final int Capability_shortcutMatchRequired = 0x00000001;

        public static final int[] ColorStateListItem = {
                16843173, 16843551, 16844359, 2130968655, 2130969370
        };

        public static final int ColorStateListItem_alpha = 0x00000003;

        public static final int ColorStateListItem_android_alpha = 0x00000001;

        public static final int ColorStateListItem_android_color = 0x00000000;

        public static final int ColorStateListItem_android_lStar = 0x00000002;

        public static final int ColorStateListItem_lStar = 0x00000004;

        public static final int[] FontFamily = {
                2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
                2130969229, 2130969230
        };

        public static final int FontFamily_fontProviderAuthority = 0x00000000;

        public static final int FontFamily_fontProviderCerts = 0x00000001;

        public static final int FontFamily_fontProviderFallbackQuery = 0x00000002;

        public static final int FontFamily_fontProviderFetchStrategy = 0x00000003;

        public static final int FontFamily_fontProviderFetchTimeout = 0x00000004;

        public static final int FontFamily_fontProviderPackage = 0x00000005;

        public static final int FontFamily_fontProviderQuery = 0x00000006;

        public static final int FontFamily_fontProviderSystemFontFamily = 0x00000007;

        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969221,
                2130969231, 2130969232, 2130969233, 2130970086
        };

        public static final int FontFamilyFont_android_font = 0x00000000;

        public static final int FontFamilyFont_android_fontStyle = 0x00000002;

        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;

        public static final int FontFamilyFont_android_fontWeight = 0x00000001;

        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;

        public static final int FontFamilyFont_font = 0x00000005;

        public static final int FontFamilyFont_fontStyle = 0x00000006;

        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;

        public static final int FontFamilyFont_fontWeight = 0x00000008;

        public static final int FontFamilyFont_ttcIndex = 0x00000009;

        public static final int[] GradientColor = {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051
        };

        public static final int GradientColor_android_centerColor = 0x00000007;

        public static final int GradientColor_android_centerX = 0x00000003;

        public static final int GradientColor_android_centerY = 0x00000004;

        public static final int GradientColor_android_endColor = 0x00000001;

        public static final int GradientColor_android_endX = 0x0000000a;

        public static final int GradientColor_android_endY = 0x0000000b;

        public static final int GradientColor_android_gradientRadius = 0x00000005;

        public static final int GradientColor_android_startColor = 0x00000000;

        public static final int GradientColor_android_startX = 0x00000008;

        public static final int GradientColor_android_startY = 0x00000009;

        public static final int GradientColor_android_tileMode = 0x00000006;

        public static final int GradientColor_android_type = 0x00000002;

        public static final int[] GradientColorItem = {
                16843173, 16844052
        };

        public static final int GradientColorItem_android_color = 0x00000000;

        public static final int GradientColorItem_android_offset = 0x00000001;

        private styleable() {

        }
    }
}
