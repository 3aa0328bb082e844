package cm.pass.sdk;

public final class R {
	public static final class anim {
		public static final int umcsdk_anim_loading = 0x7f080031;
	}
	public static final class drawable {
		public static final int dialog_loading = 0x7f020065;
		public static final int loading = 0x7f02007b;
		public static final int umcsdk_check_image = 0x7f0200ad;
		public static final int umcsdk_exception_bg = 0x7f0200ae;
		public static final int umcsdk_exception_icon = 0x7f0200af;
		public static final int umcsdk_get_smscode_btn_bg = 0x7f0200b0;
		public static final int umcsdk_load_complete_w = 0x7f0200b1;
		public static final int umcsdk_load_dot_white = 0x7f0200b2;
		public static final int umcsdk_login_btn_bg = 0x7f0200b3;
		public static final int umcsdk_login_btn_normal = 0x7f0200b4;
		public static final int umcsdk_login_btn_press = 0x7f0200b5;
		public static final int umcsdk_login_btn_unable = 0x7f0200b6;
		public static final int umcsdk_mobile_logo = 0x7f0200b7;
		public static final int umcsdk_return_bg = 0x7f0200b9;
		public static final int umcsdk_shape_input = 0x7f0200ba;
		public static final int umcsdk_sms_normal = 0x7f0200bb;
		public static final int umcsdk_sms_press = 0x7f0200bc;
		public static final int umcsdk_sms_unable = 0x7f0200bd;
		public static final int umcsdk_toast_bg = 0x7f0200be;
		public static final int umcsdk_uncheck_image = 0x7f0200bf;
	}
	public static final class string {
		public static final int umcsdk_oauth_version_name = 0x7f0600c1;
		public static final int umcsdk_version_name = 0x7f0600d6;
		public static final int umcsdk_pref_about = 0x7f0600ca;
		public static final int umcsdk_pref_value1 = 0x7f0600cd;
		public static final int umcsdk_pref_value2 = 0x7f0600ce;
		public static final int umcsdk_pref_item1 = 0x7f0600cb;
		public static final int umcsdk_pref_item2 = 0x7f0600cc;
		public static final int umcsdk_account_login = 0x7f0600a9;
		public static final int umcsdk_sms_login = 0x7f0600cf;
		public static final int umcsdk_switch_account = 0x7f0600d4;
		public static final int umcsdk_local_mobile = 0x7f0600b7;
		public static final int umcsdk_account_name = 0x7f0600aa;
		public static final int umcsdk_verify_identity = 0x7f0600d5;
		public static final int umcsdk_hint_username = 0x7f0600b6;
		public static final int umcsdk_hint_passwd = 0x7f0600b5;
		public static final int umcsdk_login_owner_number = 0x7f0600be;
		public static final int umcsdk_login_other_number = 0x7f0600bd;
		public static final int umcsdk_get_sms_code = 0x7f0600b2;
		public static final int umcsdk_get = 0x7f0600b1;
		public static final int umcsdk_login = 0x7f0600b8;
		public static final int umcsdk_login_ing = 0x7f0600bb;
		public static final int umcsdk_login_success = 0x7f0600bf;
		public static final int umcsdk_login_failure = 0x7f0600ba;
		public static final int umcsdk_getphonenumber_timeout = 0x7f0600b3;
		public static final int umcsdk_openapi_error = 0x7f0600c2;
		public static final int umcsdk_phonenumber_failure = 0x7f0600c9;
		public static final int umcsdk_getsmscode_failure = 0x7f0600b4;
		public static final int umcsdk_smslogin_failure = 0x7f0600d2;
		public static final int umcsdk_sure = 0x7f0600d3;
		public static final int umcsdk_permission = 0x7f0600c5;
		public static final int umcsdk_permission_tips = 0x7f0600c8;
		public static final int umcsdk_permission_no = 0x7f0600c6;
		public static final int umcsdk_permission_ok = 0x7f0600c7;
		public static final int umcsdk_auto_login = 0x7f0600ab;
		public static final int umcsdk_auto_login_ing = 0x7f0600ac;
		public static final int umcsdk_capability = 0x7f0600ad;
		public static final int umcsdk_capaids_text = 0x7f0600ae;
		public static final int umcsdk_cmcc_wap = 0x7f0600af;
		public static final int umcsdk_other_wap = 0x7f0600c3;
		public static final int umcsdk_cmcc_wifi = 0x7f0600b0;
		public static final int umcsdk_other_wifi = 0x7f0600c4;
		public static final int umcsdk_login_account_info_expire = 0x7f0600b9;
		public static final int umcsdk_network_error = 0x7f0600c0;
		public static final int umcsdk_smscode_error = 0x7f0600d0;
		public static final int umcsdk_login_limit = 0x7f0600bc;
		public static final int umcsdk_smscode_wait_time = 0x7f0600d1;
	}
	public static final class dimen {
		public static final int umcsdk_dimen_ten = 0x7f0b007e;
		public static final int umcsdk_dimen_fifteen = 0x7f0b007d;
		public static final int umcsdk_dimen_twenty = 0x7f0b007f;
		public static final int umcsdk_dimen_eight = 0x7f0b007c;
		public static final int umcsdk_title_height = 0x7f0b0092;
		public static final int umcsdk_min_width = 0x7f0b008a;
		public static final int umcsdk_font_ten = 0x7f0b0085;
		public static final int umcsdk_font_eleven = 0x7f0b0081;
		public static final int umcsdk_font_thirteen = 0x7f0b0086;
		public static final int umcsdk_font_fourteen = 0x7f0b0082;
		public static final int umcsdk_font_sixteen = 0x7f0b0084;
		public static final int umcsdk_font_seventeen = 0x7f0b0083;
		public static final int umcsdk_font_twenteen = 0x7f0b0087;
		public static final int umcsdk_font_eighteen = 0x7f0b0080;
		public static final int umcsdk_padding_container = 0x7f0b008d;
		public static final int umcsdk_version_margin = 0x7f0b0093;
		public static final int umcsdk_padding_account = 0x7f0b008c;
		public static final int umcsdk_btn_height = 0x7f0b007a;
		public static final int umcsdk_loginbtn_left = 0x7f0b0088;
		public static final int umcsdk_smscode_margin = 0x7f0b0091;
		public static final int umcsdk_smscode_login_margin = 0x7f0b0090;
		public static final int umcsdk_server_checkbox_size = 0x7f0b008e;
		public static final int umcsdk_server_clause_margin = 0x7f0b008f;
		public static final int umcsdk_loginbtn_margin = 0x7f0b0089;
		public static final int umcsdk_mobilelogo_margin = 0x7f0b008b;
		public static final int umcsdk_capaids_margin = 0x7f0b007b;
	}
}
