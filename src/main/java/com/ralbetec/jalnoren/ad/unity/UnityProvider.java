/*
 * Chooses and starts the Unity Ads integration for the ad framework. getHelperClass maps an ad
 * request to the helper class that serves it. init(Context, AdConfig) starts setup from the
 * configured game ID. The five-argument init does the real work: it marks the provider as
 * initializing, arms a 30-second timeout on the work-handle thread, then writes privacy metadata
 * on a worker thread and calls UnityAds.initialize. Success, SDK failure, a thrown exception or
 * the timeout then update the init fields inherited from BaseAdProvider and notify the optional
 * callback.
 */
package com.ralbetec.jalnoren.ad.unity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.unity.helper.UnityBannerHelper;
import com.ralbetec.jalnoren.ad.unity.helper.UnityInterstitialHelper;
import com.ralbetec.jalnoren.ad.unity.helper.UnityRewardVideoHelper;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

/**
 * describe：UnityProvider
 * Unity Ads的信息提供者
 */

public class UnityProvider extends BaseAdProvider {

    @Override
    public Class getHelperClass(Context context, AdParam.Base base) {

        // Only hybrid type 0 has a helper. A Banner request with hybrid type 1, or any parameter
        // type other than these three, falls through to null.
        if (base instanceof AdParam.Interstitial) {

            if (base.getHybridType() == 0) {
                return UnityInterstitialHelper.class;
            }
        } else if (base instanceof AdParam.Banner) {

            if (base.getHybridType() == 0) {
                return UnityBannerHelper.class;
            }
        } else if (base instanceof AdParam.RewardVideo) {

            if (base.getHybridType() == 0) {
                return UnityRewardVideoHelper.class;
            }
        }

        return null;
    }

    @Override
    public void init(@NonNull Context context, @NonNull AdConfig config) {

        // Returns early when this game ID is already marked inited, so repeated config calls do
        // not restart the SDK.
        if (isInited(config.getUnityAdsGameId())) {
            return;
        }

        // A null or empty game ID skips initialization entirely. Otherwise the three-argument
        // overload is called with an empty key.
        if (!TextUtils.isEmpty(config.getUnityAdsGameId())) {

            init(context, config.getUnityAdsGameId(), "");
        }
    }

    @Override
    public void init(@NonNull Context context, Activity activity, @NonNull final String appId, String key, final IInitCallback callback) {

        // Set before the timeout is armed, so the provider stays in the initializing state for the
        // whole attempt.
        setIniting();

        //30秒超时处理
        final Runnable runnable = () -> {
            // Runs only if no outcome removes it within 30000 ms. It records appId through
            // setInited, yet still stores status 4, the value every failure path here uses, with a
            // message reporting a 30 s timeout.
            setInited(appId);
            mInitStatus = 4;
            mInitFailMessage = "初始化 Unity Ads 错误: 30s超时";
            if (callback != null) {
                callback.onFail();
            }
        };
        // The timeout is posted before the worker task is queued, so an outcome that arrives
        // quickly still has a posted runnable to remove.
        ThreadHelper.postWorkHandleThread(runnable, 30000);
        ThreadHelper.postWorkThread(() -> {

            try {
                // Test mode follows the global config's debug flag, so a debug config initializes
                // Unity in test mode.
                boolean testMode = JalnoRenAd.getInstance().getAdConfig().isDebug();
                //设置隐私保护
                Context applicationContext = context.getApplicationContext();
                // All three metadata entries are committed before UnityAds.initialize, so privacy
                // mode "app" and the false consent values are already stored when initialization
                // begins.
                final MetaData privacyModeData = new MetaData(applicationContext);
                privacyModeData.set("privacy.mode", "app");
                privacyModeData.commit();
                //不授予隐私同意
                final MetaData privacyConsentData = new MetaData(applicationContext);
                privacyConsentData.set("privacy.consent", false);
                privacyConsentData.commit();
                //不授予GDPR同意
                final MetaData gdprConsentData = new MetaData(applicationContext);
                gdprConsentData.set("gdpr.consent", false);
                gdprConsentData.commit();
                UnityAds.initialize(applicationContext, appId, testMode, new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        // Cancelling the timeout first stops it from later overwriting this
                        // success with status 4 and a failure callback.
                        ThreadHelper.removeWorkHandleThread(runnable);
                        setInited(appId);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        Log.i("JalnoRenAd", "UnityProvider init appId:" + appId);
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                        // Cancels the timeout, then stores status 4 and a message built from the
                        // error's enum name and the SDK's text.
                        ThreadHelper.removeWorkHandleThread(runnable);
                        mInitStatus = 4;
                        mInitFailMessage = "初始化错误 " + error.name() + ", " + message;
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception thrown while writing metadata or starting initialization ends the
                // attempt here. The fail message then holds the full stack trace.
                ThreadHelper.removeWorkHandleThread(runnable);
                LogUtil.e(() -> "UnityProvider init", e);
                mInitStatus = 4;
                mInitFailMessage = "初始化错误 " + StackTraceUtil.getString(e);
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    @Override
    public String getVersion() {
        // Reports the version string of the Unity Ads SDK that the app includes.
        return UnityAds.getVersion();
    }

    @Override
    public void updatePersonalData(boolean isPersonalized) {

    }
}
