package com.quasavan.commonlib;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_bottom_out = 2130771980;
        public static final int anim_bottom_up = 2130771981;
        public static final int anim_fade_in = 2130771982;
        public static final int anim_fade_out = 2130771983;

        private anim() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2130968616;
        public static final int colorPrimary = 2130968617;
        public static final int colorPrimaryDark = 2130968618;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131099732;
        public static final int shape_toast = 2131099753;

        private drawable() {
        }
    }

    public static final class id {
        public static final int cl_text = 2131165229;
        public static final int cl_tv_text = 2131165230;
        public static final int dataBinding = 2131165239;
        public static final int onAttachStateChangeListener = 2131165292;
        public static final int onDateChanged = 2131165293;
        public static final int progress = 2131165298;
        public static final int textWatcher = 2131165346;

        private id() {
        }
    }

    public static final class layout {
        public static final int cl_activity_main = 2131296291;
        public static final int progress_bg_black = 2131296301;
        public static final int toast = 2131296306;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_cancel = 2131427367;
        public static final int app_check_fail = 2131427368;
        public static final int app_confirm = 2131427369;
        public static final int app_down_fail = 2131427370;
        public static final int app_down_suc = 2131427371;
        public static final int app_name = 2131427372;
        public static final int app_new_version = 2131427373;
        public static final int app_no_update = 2131427374;
        public static final int app_update = 2131427375;
        public static final int app_update_hint_r = 2131427376;
        public static final int click_2_exit = 2131427377;
        public static final int perm_install_hint = 2131427390;
        public static final int perm_install_tittle = 2131427391;
        public static final int perm_to_setting = 2131427392;
        public static final int perm_write_title = 2131427393;
        public static final int pls_wait = 2131427394;

        private string() {
        }
    }

    public static final class style {
        public static final int ActAnim = 2131492864;
        public static final int AppTheme = 2131492870;
        public static final int CustomDialog = 2131493026;
        public static final int FullScreen = 2131493027;
        public static final int NoTitle = 2131493028;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2131623936;
        public static final int network_security_config = 2131623937;

        private xml() {
        }
    }
}
