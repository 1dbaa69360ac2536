package cn.com.welvebex.xc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int cancel_btn=0x7f050002;
        public static final int image_btn=0x7f050000;
        public static final int photo_btn=0x7f050001;
    }
    public static final class layout {
        public static final int photo_choose_dialog=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
