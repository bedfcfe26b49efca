/*
 * Int ids for ad placements, with Type gathering every allowed value for lint. The ids are
 * scattered rather than ordered by role (for example 1, 2, 17, 23, 68, 91 and 10018), so a numeric
 * range check would not pick out a group of placements, and code has to compare against the named
 * constants.
 */
package com.ralbetec.android.ad.ui.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 文件描述：广告id类型
 */
public class AdPlaceTypeMode {

    /**
     * -1 marks an unknown placement; every other id here is positive.
     */
    public static final int AD_PLACE_UN_KNOW = -1;

    /**
     * 开屏广告（点击开屏跳转链接）
     */
    public static final int AD_PLACE_SPLASH = 1;

    /**
     * 退屏广告
     */
    public static final int AD_PLACE_EXIT_SCREEN = 2;

    /**
     * 音乐视频
     */
    public static final int AD_PLACE_MV = 27;

    /**
     * 激励视频广告
     */
    public static final int AD_PLACE_REWARD_VIDEO = 23;

    /**
     * 智能桌子
     */
    public static final int AD_PLACE_TABLE_SCREEN = 21;

    /**
     * 通用Banner小位置
     */
    public static final int AD_PLACE_BANNER_COMMON = 17;

    /**
     * 通用Banner小位置 屏蔽Banner 广告
     */
    public static final int AD_PLACE_BANNER_COMMON_3 = 32;

    /**
     * 摇滚车ID（全部改为Banner 广告）
     */
    public static final int AD_PLACE_SMALL_BANNER = 42;

    /**
     * 宝宝T2,T3(全部改为小banner 广告 )
     */
    public static final int AD_PLACE_SMALL_BANNER_3 = 43;

    /**
     * 康巴斯ID（全部改为Banner 广告）
     */
    public static final int AD_PLACE_BANNER = 41;

    /**
     * 康巴斯ID(全部改为C面广告)
     */
    public static final int AD_PLACE_BANNER_3 = 46;

    /**
     * 睡眠模式banner广告
     */
    public static final int AD_PLACE_SLEEP = 47;

    /**
     * 浮窗广告位
     */
    public static final int AD_PLACE_FLOAT_BANNER = 68;

    /**
     * 待机插播广告
     */
    public static final int AD_PLACE_STANDBY_INTERSTITIAL = 78;

    /**
     * 视频贴片旧版本
     */
    @Deprecated
    public static final int AD_PLACE_MV_FLOAT = 64;

    /**
     * 小banner旧版本
     */
    @Deprecated
    public static final int AD_PLACE_SMALL_BANNER_1 = 61;

    /**
     * 通用Banner bUI配置旧版本 屏蔽Banner广告
     */
    @Deprecated
    public static final int AD_PLACE_BANNER_1 = 62;

    //小程序广告位
    public static final int AD_PLACE_APPLETS_BANNER = 48;
    /**
     * B3 applet banner; ids 48, 49 and 50 together with 79 are the applet placements.
     */
    public static final int AD_PLACE_APPLETS_BANNER_B3 = 50;
    /**
     * Applet splash placement; its portrait form has its own id, 79, rather than a flag on this
     * one.
     */
    public static final int AD_PLACE_APPLETS_SPLASH = 49;
    public static final int AD_PLACE_APPLETS_SPLASH_PORTRAIT = 79; //竖版开屏广告


    /**
     * B1 Banner
     */
    @Deprecated
    public static final int AD_PLACE_APPLETS_BANNER_B1 = 63;

    /**
     * 小程序 广告位 ：10018
     */
    public static final int AD_PLACE_MV_SUSPENSION_ENTRANCE = 10018;


    /**
     * 子包资源ID
     */
    public static final int AD_PLACE_SUBPACKAGE_SUBJECT = 91;


    /**
     * Type lists all 25 constants, deprecated ids 61, 62, 63 and 64 included, so lint still
     * accepts them; a new id must be added here or lint rejects it, and SOURCE retention keeps the
     * annotation out of compiled code.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AD_PLACE_UN_KNOW, AD_PLACE_SPLASH, AD_PLACE_EXIT_SCREEN, AD_PLACE_MV, AD_PLACE_REWARD_VIDEO,AD_PLACE_BANNER_COMMON,AD_PLACE_BANNER,AD_PLACE_BANNER_3,AD_PLACE_BANNER_COMMON_3,AD_PLACE_TABLE_SCREEN,
            AD_PLACE_SMALL_BANNER,AD_PLACE_SMALL_BANNER_1,AD_PLACE_SMALL_BANNER_3, AD_PLACE_SLEEP, AD_PLACE_MV_FLOAT,AD_PLACE_BANNER_1,AD_PLACE_APPLETS_BANNER,AD_PLACE_APPLETS_SPLASH,
            AD_PLACE_APPLETS_SPLASH_PORTRAIT,AD_PLACE_APPLETS_BANNER_B1,AD_PLACE_APPLETS_BANNER_B3,AD_PLACE_FLOAT_BANNER,AD_PLACE_MV_SUSPENSION_ENTRANCE,AD_PLACE_SUBPACKAGE_SUBJECT, AD_PLACE_STANDBY_INTERSTITIAL})
    public @interface Type {}
}
