package com.yd4.yhcxcpl2;

public final class R {
    public static final class string {
        static public final int app_name = 0x7f050000;
        static public final int hours_ago = 0x7f050006;
        static public final int just_now = 0x7f050007;
        static public final int minutes_ago = 0x7f050008;
	}

    public static final class id {
        static public final int fn_webview_btn_back = 0x7f070059;
        static public final int fn_webview_btn_close = 0x7f07005a;
        static public final int fn_webview_btn_forward = 0x7f07005b;
        static public final int fn_webview_btn_refresh = 0x7f07005c;
        static public final int fnsdk_pop_webview = 0x7f07005d;
        static public final int fnsdk_progressbar = 0x7f07005e;
        static public final int fnsdk_webview_frame = 0x7f07005f;
        static public final int fnsdk_webview_helper = 0x7f070060;
		public static final int video_fullView = 0x7f070061;
		public static final int fn_btn_show_splash_ad = 0x7f070079;
		public static final int fn_btn_show_banner_ad = 0x7f070077;
        public static final int fn_btn_test = 0x7f07007a;
		public static final int fn_btn_show_captcha = 0x7f070078;
		public static final int fn_tv_show_name = 0x7f07007b;
		public static final int edt_reg_uid = 0x7f070076;
		public static final int edt_open_url = 0x7f070074;
		public static final int edt_pay_price = 0x7f070075;
	}

    public static final class drawable {
        static public final int base_login_btn_refresh_red = 0x7f020057;
        static public final int exit_dlg_btn_close = 0x7f020068;
        static public final int fnsdk_demo_app_icon = 0x7f020069;
        static public final int fnsdk_pop_loading_circle = 0x7f02006a;
        static public final int fnsdk_pop_loading_text = 0x7f02006b;
        static public final int fnsdk_pop_webview_btn_back = 0x7f02006c;
        static public final int fnsdk_pop_webview_btn_back_red = 0x7f02006d;
        static public final int fnsdk_pop_webview_btn_back_selector = 0x7f02006e;
        static public final int fnsdk_pop_webview_btn_back_white = 0x7f02006f;
        static public final int fnsdk_pop_webview_btn_close_red = 0x7f020070;
        static public final int fnsdk_pop_webview_btn_close_selector = 0x7f020071;
        static public final int fnsdk_pop_webview_btn_close_white = 0x7f020072;
        static public final int fnsdk_pop_webview_btn_forward = 0x7f020073;
        static public final int fnsdk_pop_webview_btn_forward_red = 0x7f020074;
        static public final int fnsdk_pop_webview_btn_forward_selector = 0x7f020075;
        static public final int fnsdk_pop_webview_btn_forward_white = 0x7f020076;
        static public final int fnsdk_pop_webview_btn_refresh = 0x7f020077;
        static public final int fnsdk_pop_webview_btn_refresh_red = 0x7f020078;
        static public final int fnsdk_pop_webview_btn_refresh_selector = 0x7f020079;
        static public final int fnsdk_pop_webview_btn_refresh_white = 0x7f02007a;
        static public final int fnsdk_pop_webview_progressbar = 0x7f02007b;
}

    public static final class layout {
        static public final int fnsdk_pop_webview_dialog = 0x7f030029;
        static public final int fnsdk_pop_webview_helper_include = 0x7f03002a;
	}
}
