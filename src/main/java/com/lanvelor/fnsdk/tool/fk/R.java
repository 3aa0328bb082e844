package com.lanvelor.fnsdk.tool.fk;

public final class R {
	public static final class drawable {
		public static final int fnsdk_demo_app_icon = 0x7f020069;
	}
	public static final class id {
		public static final int fn_btn_clear = 0x7f070062;
		public static final int fn_div_line_title = 0x7f070063;
		public static final int fn_layout_all = 0x7f070064;
		public static final int fn_layout_custom = 0x7f070065;
		public static final int fn_layout_trace = 0x7f070066;
		public static final int fn_line_for_horizontal = 0x7f070067;
		public static final int fn_line_for_vertical = 0x7f070068;
		public static final int fn_list = 0x7f070069;
		public static final int fn_panel_layout = 0x7f07006a;
		public static final int fn_panel_layout_content = 0x7f07006b;
		public static final int fn_panel_layout_title = 0x7f07006c;
		public static final int fn_panel_layout_title_extra = 0x7f07006d;
		public static final int fn_panel_layout_title_tab = 0x7f07006e;
		public static final int fn_panel_tab_btn = 0x7f07006f;
		public static final int fn_panel_tab_btn_bg = 0x7f070070;
		public static final int fn_title = 0x7f070071;
		public static final int fn_trace_tv_expand = 0x7f070072;
		public static final int fn_trace_tv_msg = 0x7f070073;
	}
	public static final class layout {
		public static final int fnsdk_demo_activity_main_v2 = 0x7f030024;
		public static final int fnsdk_demo_div_line = 0x7f030025;
		public static final int fnsdk_demo_panel_view = 0x7f030026;
		public static final int fnsdk_demo_panel_view_tab_btn = 0x7f030027;
		public static final int fnsdk_demo_trace_list_item = 0x7f030028;
	}
	public static final class string {
		public static final int fnsdk_demo_app_name = 0x7f050005;
		public static final int hours_ago = 0x7f050006;
		public static final int just_now = 0x7f050007;
		public static final int minutes_ago = 0x7f050008;
	}
	public static final class xml {
		public static final int fn_file_paths = 0x7f040001;
	}
}
