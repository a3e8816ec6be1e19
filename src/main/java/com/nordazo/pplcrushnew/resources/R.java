package com.nordazo.pplcrushnew.resources;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int img_loading = 0x7f040015;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 0x7f090000;
        public static final int game_view_content_description = 0x7f090015;

        private string() {}
    }

    public static final class style {
        public static final int UnityThemeSelector = 0x7f0a0007;
        public static final int BaseUnityTheme = 0x7f0a0000;

        private style() {}
    }

    public static final class xml {
        public static final int network_security_config = 0x7f0c0000;

        private xml() {}
    }
}
