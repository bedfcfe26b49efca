package com.jalnoren.color.graftresource;

public final class R {

    public static final class raw {
        private raw() {}

        public static final int color_bgm_bgmq02001 = 2131755008;

        public static final int color_bgm_bgmq02002 = 2131755009;

        public static final int color_bgm_bgmq02003 = 2131755010;

        public static final int color_bgm_bgmq02004 = 2131755011;

        public static final int color_bgm_bgmq02005 = 2131755012;

        public static final int color_bgm_bgmq02006 = 2131755013;

        public static final int color_bgm_bgmq02007 = 2131755014;

        public static final int color_bgm_bgmq02008 = 2131755015;

    }
}
