package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ShadowUtils (utilcodex), for the members this project calls.
 */
public final class ShadowUtils {

    private ShadowUtils() {
    }

    public static class Config extends com.blankj.utilcode.util.ShadowUtils.Config {
    }

    public static void apply(android.view.View view, com.blankj.utilcode.util.ShadowUtils.Config builder) {
        com.blankj.utilcode.util.ShadowUtils.apply(view, builder);
    }
}
