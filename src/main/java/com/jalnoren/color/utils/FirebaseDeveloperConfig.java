/*
 * Holds ad-related settings: fixed lists of banned banner and interstitial ad SDKs, a device rule
 * that turns off rewarded ads, and two flags taken from a remote JSON config. updateConfig parses
 * the "developer" object of that JSON into a temporary instance through KidsGsonUtil. It then
 * copies that instance's flags into KidsSpUtil storage, where isSamplingSwitchFromSp reads the
 * sampling flag back. Instances serve only as parse targets; all other state is static.
 */
package com.jalnoren.color.utils;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;

import java.util.Locale;

import org.json.JSONObject;

@Keep
public class FirebaseDeveloperConfig {

    private static NoRewardedAdConfig noRewardedAdConfig;

    // 禁用的广告sdk列表
    private static final String forbidBannerAdSDK = "20,21,22";
    private static final String forbidInterstitialAdSDK = "20,21,22";
    // 采样开关
    private boolean samplingSwitch = true;
    // 默认页面状态开关
    private boolean defaultPageStatus = true;
    // 插屏广告第一次展示需要进入页面的时间
    @SuppressWarnings("unused")
    private long gameFirstInterstitialTime = 10;

    private FirebaseDeveloperConfig() {

    }


    /**
     * The constant is non-empty, so this returns it unchanged; the empty check matters only if the
     * constant becomes empty.
     */
    @NonNull
    public static String getForbidBannerAdSDK() {
        return TextUtils.isEmpty(forbidBannerAdSDK) ? "" : forbidBannerAdSDK;
    }

    @NonNull
    public static String getForbidInterstitialAdSDK() {
        return TextUtils.isEmpty(forbidInterstitialAdSDK) ? "" : forbidInterstitialAdSDK;
    }

    /**
     * The cast and unboxing throw if nothing, or something other than a Boolean, is stored under
     * the key.
     */
    public static boolean isSamplingSwitchFromSp() {
        return (Boolean) KidsSpUtil.get(SpKey.SamplingSwitch);
    }


    /**
     * Built lazily with its field defaults, so the rule is API 27 plus a model match. A matching
     * device gets false and skips rewarded ads.
     */
    public static boolean loadRewardedAd() {
        if (noRewardedAdConfig == null) {
            noRewardedAdConfig = new NoRewardedAdConfig();
        }
        return !noRewardedAdConfig.matchesDevice();
    }

    public static void updateConfig(String firebaseConfig) {
        KidsLogUtil.log(
                KidsLogTag.FIREBASE,
                "【Firebase全局】获取到FirebaseConfig 对应的值为：%s",
                firebaseConfig
        );
        if (firebaseConfig == null || TextUtils.isEmpty(firebaseConfig)) {
            return;
        }
        try {
            JSONObject rootConfig = new JSONObject(firebaseConfig);
            // optString yields an empty string when the key is absent.
            String developerConfigJson = rootConfig.optString("developer");
            FirebaseDeveloperConfig config = KidsGsonUtil.fromJson(developerConfigJson, FirebaseDeveloperConfig.class);
            if (config != null) {
                // 存储配置到本地
                if ((Boolean) KidsSpUtil.get(SpKey.SamplingSwitch) != config.samplingSwitch) {
                    KidsSpUtil.put(SpKey.SamplingSwitch, config.samplingSwitch);
                }
                if ((Boolean) KidsSpUtil.get(SpKey.DefaultPageStatus) != config.defaultPageStatus) {
                    KidsSpUtil.put(SpKey.DefaultPageStatus, config.defaultPageStatus);
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printException(e);
        }
    }

    public static class NoRewardedAdConfig {
        /**
         * Android系统版本号
         */
        public int sdkVersion = 27;
        /**
         * 设备型号
         */
        public String deviceModel = "HWDRA-MG";

        /**
         * An empty model matches every device. Otherwise the configured string must contain
         * Build.MODEL, ignoring case, so "HWDRA-MG" matches a model of "DRA-MG" or "dra". An empty
         * Build.MODEL also matches.
         */
        private boolean matchesDeviceModel() {
            if (TextUtils.isEmpty(this.deviceModel)) {
                return true;
            }
            return this.deviceModel.toLowerCase(Locale.ENGLISH).contains(Build.MODEL.toLowerCase(Locale.ENGLISH));
        }

        public boolean matchesDevice() {
            // An sdkVersion of 0 matches any API level. Otherwise SDK_INT must be exactly equal,
            // so 27 excludes both 26 and 28.
            if (this.sdkVersion == 0) {
                return matchesDeviceModel();
            }
            return this.sdkVersion == Build.VERSION.SDK_INT && matchesDeviceModel();
        }

        @Override
        public String toString() {
            return "NoRewardedAdConfig{" +
                    "androidSDK=" + sdkVersion +
                    ", deviceModel='" + deviceModel + '\'' +
                    '}';
        }
    }
}
