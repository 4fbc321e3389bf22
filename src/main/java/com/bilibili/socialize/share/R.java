package com.bilibili.socialize.share;

public final class R {
    public static final class drawable {
        public static final int default_share_image = 2130838041;
        public static final int retry_btn_default = 2130838439;
        public static final int retry_btn_press = 2130838440;
        public static final int retry_btn_selector = 2130838441;
        public static final int weibosdk_common_shadow_top = 2130838460;
        public static final int weibosdk_empty_failed = 2130838461;
    }

    public static final class id {
        public static final int load_bar = 2131559261;
        public static final int retry_btn = 2131559264;
        public static final int retry_layout = 2131559262;
        public static final int retry_title = 2131559263;
        public static final int title_layout = 2131558529;
        public static final int title_left_btn = 2131559259;
        public static final int title_text = 2131558748;
        public static final int web_view = 2131559260;
    }

    public static final class layout {
        public static final int webo_web_layout = 2130968860;
    }

    public static final class string {
        public static final int bili_share_sdk_compress_image_failed = 2131231276;
        public static final int bili_share_sdk_not_install_qq = 2131231279;
        public static final int bili_share_sdk_not_install_wechat = 2131231280;
        public static final int bili_share_sdk_progress_compress_image = 2131231283;
        public static final int bili_share_sdk_share_copy = 2131231285;
    }
}
