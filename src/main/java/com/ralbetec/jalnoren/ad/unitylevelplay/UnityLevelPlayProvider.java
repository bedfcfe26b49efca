/*
 * Connects the LevelPlay mediation SDK to the ad platform. It picks a helper class for each ad
 * request, starts the SDK with privacy metadata derived from GlobalParam.isAdult, and forwards
 * impression revenue to callbacks registered per ad. Helpers put an IShowRevenue into the static
 * map under their ad unit id after a successful load and remove it on destroy. The impression
 * listener looks up each impression's instance id in that same map. Init posts a 30-second timeout
 * before calling the SDK, and the success, failure and exception paths each cancel it.
 */
package com.ralbetec.jalnoren.ad.unitylevelplay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.unitylevelplay.helper.UnityLevelPlayBannerHelper;
import com.ralbetec.jalnoren.ad.unitylevelplay.helper.UnityLevelPlayInterstitialHelper;
import com.ralbetec.jalnoren.ad.unitylevelplay.helper.UnityLevelPlayRewardVideoHelper;
import com.ralbetec.jalnoren.ad.unitylevelplay.ifs.IShowRevenue;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.LevelPlayPrivacySettings;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.HashMap;
import java.util.Map;

public class UnityLevelPlayProvider extends BaseAdProvider {
    /**
     * Shared by all helpers and init calls. There is one callback per key, so registering the same
     * key again replaces the earlier callback.
     */
    private static final Map<String, IShowRevenue> showRevenueMap = new HashMap<>();

    /**
     * Empty: personal-ad changes are not passed to the SDK here. Privacy flags are applied only in
     * the app-ID init.
     */
    @Override
    public void updatePersonalData(boolean canPersonalAd) {

    }

    /**
     * Only hybrid type 0 is served. A Banner, Interstitial or RewardVideo param with any other
     * hybrid type, or any other param type, yields null. For example, a Banner with hybrid type 1
     * returns null.
     */
    @Override
    public Class getHelperClass(Context context, AdParam.Base param) {
        Class cls = null;
        if (param instanceof AdParam.Banner) {
            if (param.getHybridType() == 0) {
                cls = UnityLevelPlayBannerHelper.class;
            }
        } else if (param instanceof AdParam.Interstitial) {
            if (param.getHybridType() == 0) {
                cls = UnityLevelPlayInterstitialHelper.class;
            }
        } else if (param instanceof AdParam.RewardVideo) {
            if (param.getHybridType() == 0) {
                cls = UnityLevelPlayRewardVideoHelper.class;
            }
        }
        return cls;
    }

    @Override
    public String getVersion() {
        return "9.6.0";
    }

    /**
     * No-op; the SDK is started only by the overload that takes an app ID and a callback.
     */
    @Override
    public void init(@NonNull Context context, @NonNull AdConfig adConfig) {

    }

    public void setCcpa(boolean isUserOptOut) {

        LevelPlayPrivacySettings.setCCPA(isUserOptOut);
        LogUtil.i(() -> "UnityLevelPlayProvider LevelPlay setCCPA value = " + isUserOptOut);
    }

    public void setCoppa(boolean isUserOptOut) {
        LevelPlayPrivacySettings.setCOPPA(isUserOptOut);
        LogUtil.i(() -> "UnityLevelPlayProvider LevelPlay setCOPPA value = " + isUserOptOut);
    }

    /**
     * Forwards one metadata key/value pair to LevelPlay and logs both. Init uses it for the
     * age-dependent flags and the test-suite switch.
     */
    public void setLevelPlayMataData(String key, String value) {
        LevelPlay.setMetaData(key, value);
        LogUtil.i(() -> "UnityLevelPlayProvider LevelPlay setMataData key = " + key + ",value = " + value);
    }

    /**
     * Marks the provider as initing, applies privacy and test-suite metadata, then calls
     * LevelPlay.init. The result arrives on the listener, unless the timeout runnable fires first.
     */
    @Override
    public void init(@NonNull Context context, Activity activity,
                     @NonNull String appID, String appSign, BaseAdProvider.IInitCallback initCallback) {
        // Timeout path: it calls setInited with the app ID. Only when a callback was supplied does
        // it set mInitStatus to 4 with a timeout message and report onFail.
        final Runnable runnable = () -> {
            setInited(appID);
            if (initCallback != null) {
                mInitStatus = 4;
                mInitFailMessage = "初始化错误 超时";
                initCallback.onFail();
            }
        };
        // Posted before the SDK is touched, so the 30000 ms (30 s) clock starts with this call.
        ThreadHelper.postWorkHandleThread(runnable, 30000L);
        try {
            setIniting();
            // Impressions whose instance id has a registered callback pass their revenue to it.
            // Null data and unmatched ids are dropped.
            LevelPlay.addImpressionDataListener(new LevelPlayImpressionDataListener() {
                @Override
                public void onImpressionSuccess(LevelPlayImpressionData impressionData) {
                    if (impressionData != null) {
                        Double revenue = impressionData.getRevenue();
                        String instanceId = impressionData.getInstanceId();
                        // 记录一下收入
                        if (instanceId != null && showRevenueMap.containsKey(instanceId)) {
                            showRevenueMap.get(instanceId).callback(revenue);
                        }
                    }
                }
            });

            // For minors, device-id opt-out, COPPA, family self-certification and InMobi age
            // restriction are all true; for adults all four are false. All of them are set before
            // LevelPlay.init below.
            if (GlobalParam.isAdult) {
                setLevelPlayMataData("is_deviceid_optout", "false");
            } else {
                setLevelPlayMataData("is_deviceid_optout", "true");
            }
            setCoppa(!GlobalParam.isAdult);
            if (GlobalParam.isAdult) {
                setLevelPlayMataData("Google_Family_Self_Certified_SDKS", "false");
            } else {
                setLevelPlayMataData("Google_Family_Self_Certified_SDKS", "true");
            }
            if (GlobalParam.isAdult) {
                setLevelPlayMataData("InMobi_AgeRestricted", "false");
            } else {
                setLevelPlayMataData("InMobi_AgeRestricted", "true");
            }
            // CCPA is passed true regardless of GlobalParam.isAdult.
            setCcpa(true);
            // Read once: this value both sets the metadata flag here and decides whether the test
            // suite is launched after a successful init.
            boolean enableTestSuite = BBAdPlatform.getInstance().getAdConfig().getCurrentTestSuiteStatus(AdProviderType.UNITYLEVELPLAY);
            if (enableTestSuite) {
                //? 测试套件入口
                setLevelPlayMataData("is_test_suite", "enable");
            }
            LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(appID)
                    .withUserId(appID)
                    .build();
            LevelPlayInitListener initListener = new LevelPlayInitListener() {
                @Override
                public void onInitSuccess(@NonNull LevelPlayConfiguration configuration) {
                    // Cancel the timeout first so it cannot report a failure after this success.
                    if (runnable != null) {
                        ThreadHelper.removeWorkHandleThread(runnable);
                    }
                    setInited(appID);
                    if (enableTestSuite) {
                        //? 测试套件入口
                        LevelPlay.launchTestSuite(context);
                    }
                    if (initCallback != null) {
                        initCallback.onSuccess();
                    }
                }

                @Override
                public void onInitFailed(@NonNull LevelPlayInitError error) {
                    if (runnable != null) {
                        ThreadHelper.removeWorkHandleThread(runnable);
                    }
                    mInitStatus = 4;
                    // Combines the SDK error code and message, joined by an underscore.
                    mInitFailMessage = "初始化错误" + " " + error.getErrorCode() + "_" + error.getErrorMessage();
                    if (initCallback != null) initCallback.onFail();
                }
            };
            LevelPlay.setAdaptersDebug(BBAdPlatform.getInstance().getAdConfig().isDebug());
            LevelPlay.init(context, initRequest, initListener);
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while setting up or calling init. The
            // timeout is cancelled and the stack trace becomes the failure message.
            LogUtil.e(
                    () -> "UnityLevelPlayProvider init",
                    e
            );
            ThreadHelper.removeWorkHandleThread(runnable);
            mInitStatus = 4;
            mInitFailMessage = "初始化错误 " + StackTraceUtil.getString(e);
            if (initCallback != null) initCallback.onFail();
        }
    }

    /**
     * Ignores null callbacks and null or empty keys. A key that is already present has its
     * callback replaced.
     */
    public static void addShowRevenueCallback(String key, IShowRevenue callback) {
        if (callback != null && !TextUtils.isEmpty(key)) {
            showRevenueMap.put(key, callback);
        }
    }

    /**
     * Removes the entry for the key whenever the callback is non-null, without checking that the
     * stored callback is this one. A null callback or an empty key leaves the map untouched.
     */
    public static void removeShowRevenueCallback(String key, IShowRevenue callback) {
        if (callback != null && !TextUtils.isEmpty(key)) {
            showRevenueMap.remove(key);
        }
    }

    /**
     * Package-private access to the live shared map itself.
     */
    static Map getShowRevenueMap() {
        return showRevenueMap;
    }
}
