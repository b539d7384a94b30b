package com.telnotec.base;

public final class R {
  


    public static final class color {
      
        public static final int black=0x7f080000;
       
        public static final int white=0x7f080011;
    }
    
    
    public static final class dimen {
     
        public static final int adview_height_landscape=0x7f060005;
     
        public static final int adview_height_portrait=0x7f060006;
       
        public static final int dialog_stt_dB_initial_size=0x7f060000;
       
        public static final int dialog_stt_text_size=0x7f060001;
    }

  
    public static final class drawable {
      
        public static final int abc_ic_cab_done_holo_dark=0x7f020000;
        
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
       
        public static final int ic_oem_account=0x7f020056;
      
        public static final int microphone=0x7f020058;
       
        public static final int no_pg=0x7f020059;
     
        public static final int shape_red_circle=0x7f02005a;
    }

       public final static class id {
        public static final int stt_dialog_mic_container=0x7f0b001f;
        public static final int stt_dialog_mic_db_indicator=0x7f0b0020;
        public static final int stt_dialog_mic_img=0x7f0b0021;
        public static final int stt_dialog_msg=0x7f0b0022;
        public static final int calendar_left_btn=0x7f0b0027;
        public static final int calendar_title=0x7f0b0028;
        public static final int calendar_right_btn=0x7f0b0029;
        public static final int calendar_pager=0x7f0b002a;
        public static final int jan_btn=0x7f0b002b;
        public static final int feb_btn=0x7f0b002c;
        public static final int mar_btn=0x7f0b002d;
        public static final int apr_btn=0x7f0b002e;
        public static final int may_btn=0x7f0b002f;
        public static final int jun_btn=0x7f0b0030;
        public static final int jul_btn=0x7f0b0031;
        public static final int aug_btn=0x7f0b0032;
        public static final int sep_btn=0x7f0b0033;
        public static final int oct_btn=0x7f0b0034;
        public static final int nov_btn=0x7f0b0035;
        public static final int dec_btn=0x7f0b0036;
        public static final int dialog_checkbox_text=0x7f0b0019;
        public static final int dialog_checkbox_checkbox=0x7f0b001a;
        public static final int dialog_checkbox_close_btn=0x7f0b001b;
        public static final int dialog_countdown_number_text=0x7f0b001c;
        public static final int dialog_input_with_btn_input=0x7f0b001d;
        public static final int dialog_input_with_btn_btn=0x7f0b001e;
        public static final int dialog_message=0x7f0b0023;
        public static final int dialog_checkbox=0x7f0b0024;
     
    }
       
       
       public static final class layout {
     
        public static final int dialog_checkbox=0x7f030004;
      
        public static final int dialog_countdown=0x7f030005;
      
        public static final int dialog_input_with_btn=0x7f030006;
       
        public static final int dialog_single_text=0x7f030007;
       
        public static final int dialog_stt=0x7f030008;
       
        public static final int dialog_yes_no_checkbox=0x7f030009;
      
      
        public static final int view_calendar=0x7f03000b;
        
        public static final int view_calendar_month=0x7f03000c;
     
        public static final int view_month_calendar=0x7f03000d;

       
    }
      
     
    public static final class raw {
      
        public static final int bgm_countdown=0x7f040000;
       
        public static final int bgm_countdown_finish=0x7f040001;
    }

    public static final class string {
        public static final int tag_key=0x7f05003b;
        public static final int str_continue=0x7f050025;
        public static final int yes=0x7f05002f;
        public static final int no=0x7f05001e;
        public static final int toast_press_back_again_for_exit=0x7f05002e;
        public static final int dont_show_again=0x7f05001c;
        public static final int toast_msg_no_google_play_store=0x7f050030;
        public static final int toast_msg_no_ollehmarket=0x7f050031;
        public static final int toast_msg_no_tstore=0x7f050032;
        public static final int cancel=0x7f050015;
        public static final int confirm=0x7f050017;
        public static final int close=0x7f050016;
        public static final int dialog_exit_confirm=0x7f050019;
        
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
       
        public static final int TransparentActivity=0x7f070011;
       
        public static final int TransparentDialog=0x7f070012;
    }
  
}
