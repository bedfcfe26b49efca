/*
 * Int constants naming banner rendering modes, with -1 for an unknown mode and 1 to 6 for the
 * actual modes.
 */
package com.ralbetec.android.ad.ui.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 文件描述：banner展示逻辑
 */
public class AdBannerShowMode {


    /**
     * No constant uses 0, so an int field left at Java's default value matches none of the Type
     * values.
     */
    public static final int AD_BANNER_UNKNOW = -1;
    //普通展示模式
    public static final int AD_BANNER_NORMAL = 1;

    //原生展示模式
    public static final int AD_BANNER_NATIVE = 2;

    //B面展示模式
    public static final int AD_BANNER_B = 3;

    //自渲染模式
    public static final int AD_BANNER_OWN = 4;

    //小米banner展示模式（普通banner展示模式）
    public static final int AD_BANNER_NORMAL_XM = 5;

    //OPPO-Banner
    public static final int AD_BANNER_NORMAL_OPPO = 6;


    /**
     * Lint checks every use of Type against these seven values; source retention drops the
     * annotation from compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AD_BANNER_UNKNOW,AD_BANNER_NORMAL, AD_BANNER_NATIVE, AD_BANNER_B, AD_BANNER_OWN,AD_BANNER_NORMAL_XM,AD_BANNER_NORMAL_OPPO})
    public @interface Type {}
}
