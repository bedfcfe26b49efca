/*
 * Supplies the AdMob side of the ad platform by mapping each ad-slot parameter type and hybrid
 * type to a helper class and by initializing the Mobile Ads SDK. Initialization marks the provider
 * as initializing, arms a 30-second timeout on the work-handle thread, then on a worker thread
 * builds the request configuration from configured test devices, a debug test id and the adult
 * flag. It then runs the otherPrivacyConfig hook and calls MobileAds.initialize. Completion or an
 * exception cancels the timeout; success marks the app id inited and posts onSuccess to the UI
 * thread, while a timeout or an exception sets status 4 with a message and calls onFail.
 */
package com.ralbetec.jalnoren.ad.admob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ralbetec.jalnoren.ad.admob.helper.AdmobBannerHelper;
import com.ralbetec.jalnoren.ad.admob.helper.AdmobInterstitialHelper;
import com.ralbetec.jalnoren.ad.admob.helper.AdmobNativeHelper;
import com.ralbetec.jalnoren.ad.admob.helper.AdmobRewardInterstitialHelper;
import com.ralbetec.jalnoren.ad.admob.helper.AdmobRewardVideoHelper;
import com.ralbetec.jalnoren.ad.admob.helper.hybrid.AdmobBannerHybridNativeHelper;
import com.ralbetec.jalnoren.ad.admob.helper.hybrid.AdmobInterstitialHybridNativeHelper;
import com.ralbetec.jalnoren.ad.admob.helper.hybrid.AdmobRewardVideoHybridNativeHelper;
import com.ralbetec.jalnoren.ad.admob.helper.hybrid.AdmobSplashHybridNativeHelper;
import com.ralbetec.jalnoren.ad.admob.util.AdmobUtil;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.IAdmobProvider;
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.showrevenue.IShowRevenueCallback;
import com.ralbetec.jalnoren.ad.core.internal.util.DebugUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Google 广告提供者实现
 */
public class AdmobProvider extends BaseAdProvider implements IAdmobProvider {

    /**
     * 获取支持的广告位类型及 helper
     *
     * @param adParam 广告位参数
     * @return 助手
     */
    @Override
    public Class getHelperClass(Context context, AdParam.Base adParam) {
        // Checks run in the order Splash, Banner, RewardVideo, Native, Interstitial, and within
        // each type hybridType 1 picks the hybrid-native helper; for example, a Banner with
        // hybridType 1 gets AdmobBannerHybridNativeHelper, and any other value gets
        // AdmobBannerHelper.
        if (adParam instanceof AdParam.Splash) {   // 开屏
            // A Splash with any hybridType other than 1 falls through to the final null, so only
            // the hybrid splash has a helper.
            if (adParam.getHybridType() == 1) {    // 内嵌
                return AdmobSplashHybridNativeHelper.class;
            }
        } else if (adParam instanceof AdParam.Banner) {     // Banner
            if (adParam.getHybridType() == 1) {   // 内嵌
                return AdmobBannerHybridNativeHelper.class;
            } else {
                return AdmobBannerHelper.class;
            }
        } else if (adParam instanceof AdParam.RewardVideo) {        // 激励视频
            if (adParam.getHybridType() == 1) {    // 内嵌
                return AdmobRewardVideoHybridNativeHelper.class;
            } else if (adParam.getHybridType() == 4) {  // 激励插屏
                return AdmobRewardInterstitialHelper.class;
            } else {
                return AdmobRewardVideoHelper.class;
            }
        } else if (adParam instanceof AdParam.Native) {     // 原生
            // Native slots ignore hybridType entirely.
            return AdmobNativeHelper.class;
        } else if (adParam instanceof AdParam.Interstitial) {   // 插屏
            if (adParam.getHybridType() == 1) {   // 内嵌
                return AdmobInterstitialHybridNativeHelper.class;
            }
            return AdmobInterstitialHelper.class;
        }
        // Unmatched parameter types, including a null adParam, return null.
        return null;
    }

    /**
     * 获取当前使用sdk的版本描述
     *
     * @return string
     */
    @Override
    public String getSDKVersionDesc() {
        // Reports the version of the linked Mobile Ads SDK at runtime, unlike getVersion, which
        // returns a fixed string.
        return MobileAds.getVersion().toString();
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    @Override
    public String getVersion() {
        // Constant string, not read from the SDK, so it does not follow the linked SDK.
        return "25.2.0";
    }


    @Override
    public void updatePersonalData(boolean enable) {
    }

    /**
     * 配置对即将初始化广告id的广告平台广告初始化
     *
     * @param context
     * @param adConfig
     */
    @Override
    public void init(@NonNull Context context, @NonNull AdConfig adConfig) {
        // Skips work when this app id is already marked inited or is empty, and otherwise
        // delegates with an empty appKey.
        if (!isInited(adConfig.getAdmobAppId())) {    //如果不包含，则初始化
            if (!TextUtils.isEmpty(adConfig.getAdmobAppId())) {    //admob的appId非空才初始化
                init(context, adConfig.getAdmobAppId(), "");
            }
        }
    }
    /**
     * 向Admob代理层注册展示收益回调
     *
     * @param callback
     */
    public void registerShowRevenueCallback(IShowRevenueCallback callback) {
        // Only forwards to AdmobUtil; this provider keeps no reference to the callback.
        AdmobUtil.registerShowRevenueCallback(callback);
    }

    /**
     * 注册WebView
     *
     * @param webView
     */
    @Override
    public void registerWebView(WebView webView) {
        // Exceptions from the SDK are printed and swallowed, so a failed registration never
        // reaches the caller.
        try {
            MobileAds.registerWebView(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告平台初始化
     *
     * @param appId        平台appId
     * @param appKey       平台appKey
     * @param initCallback 初始化回调
     */
    @Override
    public void init(@NonNull final Context context, final Activity activity,
                     @NonNull final String appId, final String appKey, IInitCallback initCallback) {
        // Marks the provider as initializing before either task is posted.
        setIniting();
        // Timeout task: if it runs, the app id is still recorded as inited, and a given callback
        // receives onFail with status 4 and a timeout message.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setInited(appId);
                if (initCallback != null) {
                    mInitStatus = 4;
                    mInitFailMessage = "初始化错误 超时";
                    initCallback.onFail();
                }
            }
        };
        // 30000 ms is 30 seconds; both the completion listener and the catch block remove this
        // runnable, so it fires only if neither happens first.
        ThreadHelper.postWorkHandleThread(runnable, 30000);
        // SDK setup runs on a worker thread, and the outcome reaches the caller only through the
        // callback.
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
                    //配置中的测试机
                    List<String> deviceIdList = BBAdPlatform.getInstance().getAdConfig().getAdmobDeviceIdList();
                    //调试用的测试机
                    if (!TextUtils.isEmpty(DebugUtil.admobTestId) && DebugUtil.admobTestId.length() > 3) {
                        if (deviceIdList == null) {
                            deviceIdList = new ArrayList<String>();
                        }
                        if (!deviceIdList.contains(DebugUtil.admobTestId)) {
                            deviceIdList.add(DebugUtil.admobTestId);
                        }
                    }
                    // Test device ids are applied only when at least one exists.
                    if (deviceIdList != null && !deviceIdList.isEmpty()) {
                        builder.setTestDeviceIds(deviceIdList);
                    }

                    LogUtil.i("inspector", () -> "admob初始化时接收到的成人or儿童角色 ：" + GlobalParam.isAdult);

                    // Both privacy tags follow GlobalParam.isAdult inversely: true sets
                    // child-directed and under-age-of-consent to FALSE, and false sets both to
                    // TRUE.
                    builder.setTagForChildDirectedTreatment(GlobalParam.isAdult ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
                    builder.setTagForUnderAgeOfConsent(GlobalParam.isAdult ? RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE : RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);
                    // The configuration is applied before otherPrivacyConfig and
                    // MobileAds.initialize, so subclass privacy settings and the SDK start both
                    // see it.
                    MobileAds.setRequestConfiguration(builder.build());

                    //其他隐私配置
                    otherPrivacyConfig(context);

                    // Completion listener; an exception thrown synchronously by the setup above or
                    // by initialize itself lands in the catch block instead.
                    MobileAds.initialize(context, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                            //取消超时计时
                            if (null != runnable) {
                                // Cancelling here keeps the 30-second task from reporting a
                                // timeout after initialization has completed.
                                ThreadHelper.removeWorkHandleThread(runnable);
                            }

                            //检查测试套件代码
                            AdConfig adConfig = BBAdPlatform.getInstance().getAdConfig();
                            // Only when the AdMob test-suite flag is on, each adapter's state,
                            // description and latency is logged under the "inspector" tag, and
                            // then the ad inspector is opened.
                            if (adConfig.getCurrentTestSuiteStatus(AdProviderType.ADMOB)) {
                                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                                for (String adapterClass : statusMap.keySet()) {
                                    AdapterStatus status = statusMap.get(adapterClass);
                                    LogUtil.i("inspector", () -> String.format("Adapter name: %s, Status: %s, Description: %s, Latency: %d", adapterClass, status.getInitializationState(),
                                            status.getDescription(), status.getLatency()));
                                }
                                // 出错可以在 logcat 中过滤"inspector"查看错误信息
                                MobileAds.openAdInspector(context, new OnAdInspectorClosedListener() {
                                    @Override
                                    public void onAdInspectorClosed(@Nullable AdInspectorError error) {
                                        // Error will be non-null if ad inspector closed due to an error.
                                        if (error != null) {
                                            LogUtil.i("inspector", () -> "设备启动检查器失败：" + error.getMessage());
                                        } else {
                                            LogUtil.i("inspector", () -> "设备启动检查器成功");
                                        }
                                    }
                                });
                            }

                            //初始化成功
                            setInited(appId);
                            // Success is delivered on the UI thread, whereas onFail from the
                            // timeout or the catch block is called on whichever thread ran that
                            // code.
                            ThreadHelper.postUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (initCallback != null) {
                                        initCallback.onSuccess();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // Failure path mirrors the timeout by cancelling the timer, setting status 4
                    // and recording the stack trace in the message, but unlike the timeout it does
                    // not mark the app id inited.
                    LogUtil.e(() -> "AdmobProvider init", e);

                    //取消超时计时
                    if (null != runnable) {
                        ThreadHelper.removeWorkHandleThread(runnable);
                    }

                    //初始化失败
                    mInitStatus = 4;
                    mInitFailMessage = "初始化错误 " + StackTraceUtil.getString(e);
                    if (initCallback != null) {
                        initCallback.onFail();
                    }
                }
            }
        });
    }

    /**
     * Subclass hook with an empty default, called on the worker thread after the request
     * configuration is set and before MobileAds.initialize.
     */
    protected void otherPrivacyConfig(Context context) {
    }

}
