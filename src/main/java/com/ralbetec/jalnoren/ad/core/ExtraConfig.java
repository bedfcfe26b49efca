package com.ralbetec.jalnoren.ad.core;

/**
 * Per-source switches the app sets once when it starts the ad platform (BbAdShowManagerImpl).
 */
public class ExtraConfig {

    public static class Csj {
        public static boolean disableCsjDownloadNotification;
        public static boolean enableMultiProcess;
    }

    public static class Gdt {
        public static boolean enableResizeOrginBanner;
        public static boolean enableNativeExpressAutoWidthAndHeight;
        public static boolean enableNativeFlowExpressAutoWidthAndHeight;
        public static boolean isMultiProcess;
    }

    public static class Huawei {
        public static int sloganResId;
        public static boolean enableResizeOrginBanner;
    }

    public static class Interstitial {
        public static boolean disableInterstitialMargin;
    }

    public static class Native {
        /**
         * Native titles always show, falling back to the description (BaseNativeView).
         */
        public static boolean enableFormatText;
    }

    public static class Own {
        public static boolean disableBlurImageBackgroud;
    }
}
