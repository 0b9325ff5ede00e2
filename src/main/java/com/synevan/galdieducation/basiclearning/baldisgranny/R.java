package com.synevan.galdieducation.basiclearning.baldisgranny;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int home1 = 0x7f020000;
        public static final int icon = 0x7f020001;
        public static final int maingame = 0x7f020002;
        public static final int splash = 0x7f020003;
    }
    public static final class id {
        public static final int bghome = 0x7f080000;
        public static final int imgG = 0x7f080001;
    }
    public static final class layout {
        public static final int home_activity = 0x7f040000;
        public static final int main_game_activity = 0x7f040001;
        public static final int splash_activity = 0x7f040002;
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;
    }
    public static final class raw {
        public static final int baldi = 0x7f050000;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
    }
}
