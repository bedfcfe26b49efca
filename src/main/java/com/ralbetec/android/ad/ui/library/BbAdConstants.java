/*
 * Holds shared constants for the ad UI: log tags passed to L.f, stored key strings prefixed SP_, a
 * countdown value and fixed width and height pairs for banner, video patch, splash and
 * interstitial slots on different ad sources and pad layouts.
 */
package com.ralbetec.android.ad.ui.library;

public class BbAdConstants {
    public static final String TAG = "JalnoRenAd_BbAd";
    /**
     * AdBaseNativeView logs its view-state decisions under this tag.
     */
    public static final String TAG_VIEW = "JalnoRenAd_BbAd_View";
    public static final String TAG_TIMER = "JalnoRenAd_BbAd_Timer";
    /**
     * The string value, not the field name, is the stored key, so editing it stops any lookup from
     * matching entries written under the old string.
     */
    public static final String SP_AD_BUOY_SURPLUS_TIME = "SP_AD_BUOY_SURPLUS_FIRST_TIME";
    public static final String SP_AD_VIDEO_PATCH_SURPLUS_TIME = "SP_AD_VIDEO_PATCH_SURPLUS_FIRST_TIME";
    public static final String SP_AD_INFO = "SP_AD_INFO";
    /**
     * Evaluates to 20000.
     */
    public static final int VIDEO_PATCH_COUNTDOWN_TIME = 20 * 1000;

    /**
     * The sizes below are width and height pairs matched by name suffix. The two ratio values are
     * floats rather than pixel sizes.
     */
    public static final int BANNER_WIDTH = 320;
    public static final int BANNER_HEIGHT = 50;

    public static final int BANNER_HEIGHT_XM = 180;
    public static final int BANNER_WIDTH_IMAGE = 100;
    public static final int BANNER_WIDTH_XM = 1080;

    public static final int BANNER_HEIGHT_OPPO = 171;
    public static final int BANNER_HEIGHT_PAD = 120;
    public static final float BANNER_WIDTH_IMAGE_RATIO_VALUE = 88.9f;
    public static final float BANNER_WIDTH_PAD_IMAGE_RATIO_VALUE = 213.4f;

    public static final int BANNER_WIDTH_OPPO = 1080;
    public static final int BANNER_WIDTH_PAD_OPPO = 1296;
    public static final int BANNER_HEIGHT_PAD_OPPO = 205;

    public static final int BANNER_WIDTH_JDAPI = 640;
    public static final int BANNER_HEIGHT_JDAPI = 100;
    public static final int BANNER_WIDTH_PAD = 768;
    public static final int BANNER_WIDTH_PAD_XM = 1296;
    public static final int BANNER_HEIGHT_PAD_XM = 216;
    public static final int BANNER_WIDTH_PAD_IMAGE = 240;

    public static final int VIDEO_PATCH_HEIGHT_JDAPI = 388;
    public static final int VIDEO_PATCH_WIDTH_JDAPI = 690;

    public static final int SPLASH_HEIGHT_JDAPI = 1450;
    public static final int SPLASH_WIDTH_JDAPI = 800;

    public static final int INTERSTITIAL_WIDTH_JD = 300;
    public static final int INTERSTITIAL_HEIGHT_JD = 450;


}
