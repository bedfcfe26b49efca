package com.ralbetec.jalnoren.graft;

public final class R {

    public static final class drawable {
        public static final int splash = 2131232302;

        private drawable() {
        }
    }

    public static final class style {
        public static final int GraftLoadingTheme = 2131886368;

        private style() {
        }
    }
}
