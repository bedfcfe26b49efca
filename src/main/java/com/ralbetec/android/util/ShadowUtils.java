package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ShadowUtils (utilcodex), for the members this project calls.
 */
public final class ShadowUtils {

    private ShadowUtils() {
    }

    public static class Config extends com.blankj.utilcode.util.ShadowUtils.Config {
    }

    public static void apply(android.view.View p0, com.blankj.utilcode.util.ShadowUtils.Config p1) {
        com.blankj.utilcode.util.ShadowUtils.apply(p0, p1);
    }
}
