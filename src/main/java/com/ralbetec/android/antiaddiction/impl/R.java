package com.ralbetec.android.antiaddiction.impl;

public final class R {

    public static final class color {
        public static final int black = 2131099758;
        public static final int purple_200 = 2131100068;
        public static final int purple_500 = 2131100069;
        public static final int purple_700 = 2131100070;
        public static final int teal_200 = 2131100095;
        public static final int teal_700 = 2131100096;
        public static final int white = 2131100109;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820666;

        private string() {
        }
    }
}
