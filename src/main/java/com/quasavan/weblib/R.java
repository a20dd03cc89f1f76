package com.quasavan.weblib;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int fragment_web = 2131296292;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131427372;
        public static final int file_camera = 2131427378;
        public static final int file_option = 2131427379;
        public static final int file_title_img = 2131427380;

        private string() {
        }
    }

    public static final class id {
        public static final int iv_icon = 2131165275;
        public static final int rl_top = 2131165305;
        public static final int tv_title = 2131165356;
        public static final int web_view = 2131165360;

        private id() {
        }
    }
}
