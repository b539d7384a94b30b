package com.telnotec.imageresizer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int buttonSize=0x7f010006;
        public static final int circleCrop=0x7f010005;
        public static final int colorScheme=0x7f010007;
        public static final int imageAspectRatio=0x7f010004;
        public static final int imageAspectRatioAdjust=0x7f010003;
        public static final int scopeUris=0x7f010008;
    }
    public static final class color {
        public static final int black=0x7f080000;
        public static final int common_google_signin_btn_text_dark=0x7f080012;
        public static final int common_google_signin_btn_text_dark_default=0x7f080001;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f080002;
        public static final int common_google_signin_btn_text_dark_focused=0x7f080003;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f080004;
        public static final int common_google_signin_btn_text_light=0x7f080013;
        public static final int common_google_signin_btn_text_light_default=0x7f080005;
        public static final int common_google_signin_btn_text_light_disabled=0x7f080006;
        public static final int common_google_signin_btn_text_light_focused=0x7f080007;
        public static final int common_google_signin_btn_text_light_pressed=0x7f080008;
        public static final int common_plus_signin_btn_text_dark=0x7f080014;
        public static final int common_plus_signin_btn_text_dark_default=0x7f080009;
        public static final int common_plus_signin_btn_text_dark_disabled=0x7f08000a;
        public static final int common_plus_signin_btn_text_dark_focused=0x7f08000b;
        public static final int common_plus_signin_btn_text_dark_pressed=0x7f08000c;
        public static final int common_plus_signin_btn_text_light=0x7f080015;
        public static final int common_plus_signin_btn_text_light_default=0x7f08000d;
        public static final int common_plus_signin_btn_text_light_disabled=0x7f08000e;
        public static final int common_plus_signin_btn_text_light_focused=0x7f08000f;
        public static final int common_plus_signin_btn_text_light_pressed=0x7f080010;
        public static final int white=0x7f080011;
    }
    public static final class string {
        public static final int accept=0x7f050033;
        public static final int admob_banner_ad_unit_id=0x7f050034;
        public static final int app_name=0x7f050014;
        public static final int cancel=0x7f050015;
        public static final int close=0x7f050016;
        public static final int com_crashlytics_android_build_id=0x7f050035;
        public static final int common_google_play_services_enable_button=0x7f050000;
        public static final int common_google_play_services_enable_text=0x7f050001;
        public static final int common_google_play_services_enable_title=0x7f050002;
        public static final int common_google_play_services_install_button=0x7f050003;
        public static final int common_google_play_services_install_text_phone=0x7f050004;
        public static final int common_google_play_services_install_text_tablet=0x7f050005;
        public static final int common_google_play_services_install_title=0x7f050006;
        public static final int common_google_play_services_notification_ticker=0x7f050007;
        public static final int common_google_play_services_unknown_issue=0x7f050008;
        public static final int common_google_play_services_unsupported_text=0x7f050009;
        public static final int common_google_play_services_unsupported_title=0x7f05000a;
        public static final int common_google_play_services_update_button=0x7f05000b;
        public static final int common_google_play_services_update_text=0x7f05000c;
        public static final int common_google_play_services_update_title=0x7f05000d;
        public static final int common_google_play_services_updating_text=0x7f05000e;
        public static final int common_google_play_services_updating_title=0x7f05000f;
        public static final int common_google_play_services_wear_update_text=0x7f050010;
        public static final int common_open_on_phone=0x7f050011;
        public static final int common_signin_button_text=0x7f050012;
        public static final int common_signin_button_text_long=0x7f050013;
        public static final int confirm=0x7f050017;
        public static final int convert=0x7f050018;
        public static final int create_calendar_message=0x7f050036;
        public static final int create_calendar_title=0x7f050037;
        public static final int decline=0x7f050038;
        public static final int dialog_exit_confirm=0x7f050019;
        public static final int dialog_msg_save_new_file_info=0x7f05001a;
        public static final int dialog_msg_save_overwrite_info=0x7f05001b;
        public static final int dont_show_again=0x7f05001c;
        public static final int multi_select=0x7f05001d;
        public static final int no=0x7f05001e;
        public static final int recommend=0x7f05001f;
        public static final int recommend_msg=0x7f050020;
        public static final int save_option_new_file=0x7f050021;
        public static final int save_option_overwrite=0x7f050022;
        public static final int save_option_tag_resize=0x7f050023;
        public static final int save_option_tag_save=0x7f050024;
        public static final int store_picture_message=0x7f050039;
        public static final int store_picture_title=0x7f05003a;
        public static final int str_continue=0x7f050025;
        public static final int tag_key=0x7f05003b;
        public static final int title_selected=0x7f050026;
        public static final int toast_msg_image_info_load_fail=0x7f050027;
        public static final int toast_msg_images_are_deleted_on_other_app=0x7f050028;
        public static final int toast_msg_many_convert_success=0x7f050029;
        public static final int toast_msg_many_convert_sucesss_and_fail=0x7f05002a;
        public static final int toast_msg_no_google_play_store=0x7f050030;
        public static final int toast_msg_no_ollehmarket=0x7f050031;
        public static final int toast_msg_no_tstore=0x7f050032;
        public static final int toast_msg_one_convert_fail=0x7f05002b;
        public static final int toast_msg_one_convert_success=0x7f05002c;
        public static final int toast_msg_you_selected_over_limit=0x7f05002d;
        public static final int toast_press_back_again_for_exit=0x7f05002e;
        public static final int yes=0x7f05002f;
    }
    public static final class style {
        public static final int AdView=0x7f070001;
        public static final int AdViewOld=0x7f070002;
        public static final int Btn=0x7f070003;
        public static final int BtnBlue=0x7f070004;
        public static final int BtnBlueLarge=0x7f070005;
        public static final int BtnGreen=0x7f070006;
        public static final int BtnGreenLarge=0x7f070007;
        public static final int BtnLarge=0x7f070008;
        public static final int BtnOrange=0x7f070009;
        public static final int BtnOrangeLarge=0x7f07000a;
        public static final int BtnRed=0x7f07000b;
        public static final int BtnRedLarge=0x7f07000c;
        public static final int CalendarMonthBtn=0x7f07000d;
        public static final int CalendarMonthRow=0x7f07000e;
        public static final int DialogActivity=0x7f07000f;
        public static final int MyDialog=0x7f070000;
        public static final int Theme_IAPTheme=0x7f070010;
        public static final int TransparentActivity=0x7f070011;
        public static final int TransparentDialog=0x7f070012;
        public static final int convert_option_btn=0x7f070013;
        public static final int convert_option_preset_ratio=0x7f070014;
        public static final int convert_option_save=0x7f070015;
        public static final int convert_option_tag=0x7f070016;
    }
    public static final class raw {
        public static final int bgm_countdown=0x7f040000;
        public static final int bgm_countdown_finish=0x7f040001;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
        public static final int one_bucket=0x7f0a0001;
        public static final int one_bucket_context=0x7f0a0002;
        public static final int one_image=0x7f0a0003;
    }
    public static final class layout {
        public static final int activity_convert_option=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_one_bucket=0x7f030002;
        public static final int activity_one_image=0x7f030003;
        public static final int dialog_checkbox=0x7f030004;
        public static final int dialog_countdown=0x7f030005;
        public static final int dialog_input_with_btn=0x7f030006;
        public static final int dialog_single_text=0x7f030007;
        public static final int dialog_stt=0x7f030008;
        public static final int dialog_yes_no_checkbox=0x7f030009;
        public static final int view_bucket_gird_item=0x7f03000a;
        public static final int view_calendar=0x7f03000b;
        public static final int view_calendar_month=0x7f03000c;
        public static final int view_month_calendar=0x7f03000d;
        public static final int view_one_bucket_grid_item=0x7f03000e;
        public static final int view_one_image_item=0x7f03000f;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f090000;
    }
    public static final class id {
        public static final int adView=0x7f0b0015;
        public static final int adjust_height=0x7f0b0000;
        public static final int adjust_width=0x7f0b0001;
        public static final int apr_btn=0x7f0b002e;
        public static final int aug_btn=0x7f0b0032;
        public static final int auto=0x7f0b0006;
        public static final int bucket_grid_item_img=0x7f0b0025;
        public static final int bucket_grid_item_name=0x7f0b0026;
        public static final int calendar_left_btn=0x7f0b0027;
        public static final int calendar_pager=0x7f0b002a;
        public static final int calendar_right_btn=0x7f0b0029;
        public static final int calendar_title=0x7f0b0028;
        public static final int container=0x7f0b0014;
        public static final int convert_option_cancel_btn=0x7f0b0012;
        public static final int convert_option_convert_btn=0x7f0b0013;
        public static final int convert_option_preset_ratio=0x7f0b0009;
        public static final int convert_option_preset_ratio_25=0x7f0b000a;
        public static final int convert_option_preset_ratio_50=0x7f0b000b;
        public static final int convert_option_preset_ratio_75=0x7f0b000c;
        public static final int convert_option_ratio_bar=0x7f0b000d;
        public static final int convert_option_ratio_text=0x7f0b000e;
        public static final int convert_option_save=0x7f0b000f;
        public static final int convert_option_save_new_file=0x7f0b0011;
        public static final int convert_option_save_overwrite=0x7f0b0010;
        public static final int dark=0x7f0b0007;
        public static final int dec_btn=0x7f0b0036;
        public static final int dialog_checkbox=0x7f0b0024;
        public static final int dialog_checkbox_checkbox=0x7f0b001a;
        public static final int dialog_checkbox_close_btn=0x7f0b001b;
        public static final int dialog_checkbox_text=0x7f0b0019;
        public static final int dialog_countdown_number_text=0x7f0b001c;
        public static final int dialog_input_with_btn_btn=0x7f0b001e;
        public static final int dialog_input_with_btn_input=0x7f0b001d;
        public static final int dialog_message=0x7f0b0023;
        public static final int feb_btn=0x7f0b002c;
        public static final int icon_only=0x7f0b0003;
        public static final int jan_btn=0x7f0b002b;
        public static final int jul_btn=0x7f0b0031;
        public static final int jun_btn=0x7f0b0030;
        public static final int light=0x7f0b0008;
        public static final int main_bucket_grid=0x7f0b0016;
        public static final int mar_btn=0x7f0b002d;
        public static final int may_btn=0x7f0b002f;
        public static final int menu_convert=0x7f0b003e;
        public static final int menu_multi_select=0x7f0b003d;
        public static final int menu_recommend=0x7f0b003c;
        public static final int none=0x7f0b0002;
        public static final int nov_btn=0x7f0b0035;
        public static final int oct_btn=0x7f0b0034;
        public static final int one_bucket_grid=0x7f0b0017;
        public static final int one_bucket_grid_item_checkbox=0x7f0b0039;
        public static final int one_bucket_grid_item_image_size=0x7f0b0038;
        public static final int one_bucket_grid_item_img=0x7f0b0037;
        public static final int one_image_pager=0x7f0b0018;
        public static final int one_image_size=0x7f0b003b;
        public static final int one_imge_zoom_image=0x7f0b003a;
        public static final int sep_btn=0x7f0b0033;
        public static final int standard=0x7f0b0004;
        public static final int stt_dialog_mic_container=0x7f0b001f;
        public static final int stt_dialog_mic_db_indicator=0x7f0b0020;
        public static final int stt_dialog_mic_img=0x7f0b0021;
        public static final int stt_dialog_msg=0x7f0b0022;
        public static final int wide=0x7f0b0005;
    }
    public static final class drawable {
        public static final int abc_ic_cab_done_holo_dark=0x7f020000;
        public static final int bg_checkbox=0x7f020001;
        public static final int bg_checkbox_selected=0x7f020002;
        public static final int bg_checkbox_selector=0x7f020003;
        public static final int bg_countdown=0x7f020004;
        public static final int bg_rounded_rectangle_darkgreen=0x7f020005;
        public static final int bg_rounded_rectangle_skyblue=0x7f020006;
        public static final int btn_blue=0x7f020007;
        public static final int btn_blue_disabled=0x7f020008;
        public static final int btn_blue_pressed=0x7f020009;
        public static final int btn_blue_selector=0x7f02000a;
        public static final int btn_green=0x7f02000b;
        public static final int btn_green_disabled=0x7f02000c;
        public static final int btn_green_pressed=0x7f02000d;
        public static final int btn_green_selector=0x7f02000e;
        public static final int btn_orange=0x7f02000f;
        public static final int btn_orange_disabled=0x7f020010;
        public static final int btn_orange_pressed=0x7f020011;
        public static final int btn_orange_selector=0x7f020012;
        public static final int btn_pink=0x7f020013;
        public static final int btn_pink_disabled=0x7f020014;
        public static final int btn_pink_pressed=0x7f020015;
        public static final int btn_pink_selector=0x7f020016;
        public static final int btn_red=0x7f020017;
        public static final int btn_red_disabled=0x7f020018;
        public static final int btn_red_pressed=0x7f020019;
        public static final int btn_red_selector=0x7f02001a;
        public static final int btn_yellow=0x7f02001b;
        public static final int btn_yellow_disabled=0x7f02001c;
        public static final int btn_yellow_pressed=0x7f02001d;
        public static final int btn_yellow_selector=0x7f02001e;
        public static final int common_full_open_on_phone=0x7f02001f;
        public static final int common_google_signin_btn_icon_dark=0x7f020020;
        public static final int common_google_signin_btn_icon_dark_disabled=0x7f020021;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f020022;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f020023;
        public static final int common_google_signin_btn_icon_dark_pressed=0x7f020024;
        public static final int common_google_signin_btn_icon_light=0x7f020025;
        public static final int common_google_signin_btn_icon_light_disabled=0x7f020026;
        public static final int common_google_signin_btn_icon_light_focused=0x7f020027;
        public static final int common_google_signin_btn_icon_light_normal=0x7f020028;
        public static final int common_google_signin_btn_icon_light_pressed=0x7f020029;
        public static final int common_google_signin_btn_text_dark=0x7f02002a;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f02002b;
        public static final int common_google_signin_btn_text_dark_focused=0x7f02002c;
        public static final int common_google_signin_btn_text_dark_normal=0x7f02002d;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f02002e;
        public static final int common_google_signin_btn_text_light=0x7f02002f;
        public static final int common_google_signin_btn_text_light_disabled=0x7f020030;
        public static final int common_google_signin_btn_text_light_focused=0x7f020031;
        public static final int common_google_signin_btn_text_light_normal=0x7f020032;
        public static final int common_google_signin_btn_text_light_pressed=0x7f020033;
        public static final int common_ic_googleplayservices=0x7f020034;
        public static final int common_plus_signin_btn_icon_dark=0x7f020035;
        public static final int common_plus_signin_btn_icon_dark_disabled=0x7f020036;
        public static final int common_plus_signin_btn_icon_dark_focused=0x7f020037;
        public static final int common_plus_signin_btn_icon_dark_normal=0x7f020038;
        public static final int common_plus_signin_btn_icon_dark_pressed=0x7f020039;
        public static final int common_plus_signin_btn_icon_light=0x7f02003a;
        public static final int common_plus_signin_btn_icon_light_disabled=0x7f02003b;
        public static final int common_plus_signin_btn_icon_light_focused=0x7f02003c;
        public static final int common_plus_signin_btn_icon_light_normal=0x7f02003d;
        public static final int common_plus_signin_btn_icon_light_pressed=0x7f02003e;
        public static final int common_plus_signin_btn_text_dark=0x7f02003f;
        public static final int common_plus_signin_btn_text_dark_disabled=0x7f020040;
        public static final int common_plus_signin_btn_text_dark_focused=0x7f020041;
        public static final int common_plus_signin_btn_text_dark_normal=0x7f020042;
        public static final int common_plus_signin_btn_text_dark_pressed=0x7f020043;
        public static final int common_plus_signin_btn_text_light=0x7f020044;
        public static final int common_plus_signin_btn_text_light_disabled=0x7f020045;
        public static final int common_plus_signin_btn_text_light_focused=0x7f020046;
        public static final int common_plus_signin_btn_text_light_normal=0x7f020047;
        public static final int common_plus_signin_btn_text_light_pressed=0x7f020048;
        public static final int dialog_full_holo_dark=0x7f020049;
        public static final int dialog_full_holo_light=0x7f02004a;
        public static final int ic_action_location=0x7f02004b;
        public static final int ic_action_location_white=0x7f02004c;
        public static final int ic_action_refresh=0x7f02004d;
        public static final int ic_action_refresh_white=0x7f02004e;
        public static final int ic_action_settings=0x7f02004f;
        public static final int ic_action_settings_white=0x7f020050;
        public static final int ic_action_share=0x7f020051;
        public static final int ic_action_share_white=0x7f020052;
        public static final int ic_arrow_left=0x7f020053;
        public static final int ic_arrow_right=0x7f020054;
        public static final int ic_launcher=0x7f020055;
        public static final int ic_oem_account=0x7f020056;
        public static final int img_loading_placeholder=0x7f020057;
        public static final int microphone=0x7f020058;
        public static final int no_pg=0x7f020059;
        public static final int shape_red_circle=0x7f02005a;
    }
    public static final class dimen {
        public static final int adview_height_landscape=0x7f060005;
        public static final int adview_height_portrait=0x7f060006;
        public static final int dialog_stt_dB_initial_size=0x7f060000;
        public static final int dialog_stt_text_size=0x7f060001;
        public static final int grid_item_checkbox_size=0x7f060007;
        public static final int grid_item_image_size=0x7f060002;
        public static final int grid_item_title_height=0x7f060008;
        public static final int grid_line_spacing=0x7f060003;
        public static final int grid_padding=0x7f060004;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {
            0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {
            0x7f010006, 0x7f010007, 0x7f010008
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
