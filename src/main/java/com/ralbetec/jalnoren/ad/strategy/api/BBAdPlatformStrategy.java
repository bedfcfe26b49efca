package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.util.Pair;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam;
import com.ralbetec.jalnoren.ad.core.bean.AdAllPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.SelfMediaAppInfo;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.VipDataCheckProcess;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementRequestManager;
import com.taldavex.magina.autolayout.AutoLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad strategy's entry points for the app: start the core, fetch the placement config (server,
 * then the stored copy, then the bundled asset) and read it back.
 */
public class BBAdPlatformStrategy {

    public static void init(Application application, AdConfig adConfig) {
        BBAdPlatform.getInstance().init(application, adConfig);
        // Records the config CDN address the VIP check reports with.
        VipDataCheckProcess.getInstance().addErrorDataInterceptor();
    }

    /**
     * Asks the server for the newest config; falls back to the stored one, then to the asset.
     */
    public static void getAds(Context context, BAdConfigsListener listener) {
        AdPlacementRequestManager.getInstance(context).getAds(placementListener(context, listener), null);
    }

    /**
     * The stored (or bundled) config only; a secondary process does not wait for the main one.
     */
    public static void getLastAds(Context context, BAdConfigsListener listener) {
        AdPlacementRequestManager manager = AdPlacementRequestManager.getInstance(context);
        AdAllPlacement cache = manager.getAdAllPlacementFromSP();
        if (cache == null) {
            cache = manager.getAdAllPlacementFromAssets();
        }
        if (cache == null) {
            if (listener != null) {
                listener.onFail(ErrorCode.getErrorCode("400"));
            }
            return;
        }
        deliver(manager, cache, listener);
    }

    /**
     * The app went to the background: helpers report shows that fail from now on as such.
     */
    public static void onBackground() {
        AdConfig adConfig = BBAdPlatform.getInstance().getAdConfig();
        if (adConfig != null) {
            adConfig.setInBackground(true);
        }
    }

    public static void onForeground() {
        AdConfig adConfig = BBAdPlatform.getInstance().getAdConfig();
        if (adConfig != null) {
            adConfig.setInBackground(false);
        }
    }

    /**
     * The ad download record of that content type, app and link (null when there is none).
     */
    public static AdDownloadBean queryAdDownloadBean(Context context, int type, String uniqueId, String url) {
        return DownloadDao.getInstance(BaseDBHelper.getInstance(context)).queryAdDownloadBean(type, uniqueId, url);
    }

    public static void updateAdDownloadBean(Context context, long downloadId, ContentValues values) {
        DownloadDao.getInstance(BaseDBHelper.getInstance(context)).updateAdDownloadBean(downloadId, values);
    }

    /**
     * Personalised ads on or off for the loads from now on.
     */
    public static void updatePersonalData(Context context, boolean disablePersonalData) {
        AdConfig adConfig = BBAdPlatform.getInstance().getAdConfig();
        if (adConfig != null) {
            adConfig.setDisablePersonalData(disablePersonalData);
        }
    }

    /**
     * The ad views' size rules follow the screen's orientation again (after a rotation).
     */
    public static void resetScreenOrientation(Context context) {
        AutoLayout.resetScreenOrientation(context);
    }

    /**
     * The device mode the app chose for sizing ad views (true: tablet).
     */
    private static volatile boolean sAutoSizePad;

    public static void setAutoSizeAdaptation(boolean isPad) {
        sAutoSizePad = isPad;
    }

    /**
     * Whether the app should stop this ad link: a quick-app link while such links are blocked
     * (the same links HookAdHapProtocolAspect stops in web views).
     */
    public static boolean parseLinkInfoToIntercept(String advertiseLinkInfo) {
        if (advertiseLinkInfo == null || !GlobalParam.isAdHapBlock) {
            return false;
        }
        return advertiseLinkInfo.startsWith("hap://")
                || advertiseLinkInfo.startsWith("hwpps://")
                || advertiseLinkInfo.startsWith("hwfastapp://")
                || advertiseLinkInfo.startsWith("intent://hapjs.org/");
    }

    /**
     * We-media (self-media) clicks and shows, told to the app's analytics recorder with their
     * tracking string and any extra values.
     */
    public static void weMediaClick(String weMediaTrack, Map<String, String> extra) {
        weMediaEvent("we_media_click", weMediaTrack, extra);
    }

    /**
     * @param isSelfMedia the click came from a house ad's self-media recommendation
     */
    public static void weMediaClick(String weMediaTrack, boolean isSelfMedia, Map<String, String> extra) {
        Map<String, String> values = new HashMap<>();
        if (extra != null) {
            values.putAll(extra);
        }
        values.put("selfMedia", String.valueOf(isSelfMedia));
        weMediaEvent("we_media_click", weMediaTrack, values);
    }

    public static void weMediaShow(String weMediaTrack) {
        weMediaEvent("we_media_show", weMediaTrack, null);
    }

    private static void weMediaEvent(String eventKey, String weMediaTrack, Map<String, String> extra) {
        IAnalyticsEventRecorder recorder = BBAdPlatform.getInstance().getAnalyticsEventRecorder();
        if (recorder == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        if (extra != null) {
            values.putAll(extra);
        }
        values.put("weMedia", String.valueOf(weMediaTrack));
        recorder.startTrack(eventKey, values);
    }

    /**
     * Ad sources whose shows are switched off for now (熔断): their cached ads are not shown.
     */
    private static final Set<AdProviderType> sFusedProviders = new CopyOnWriteArraySet<>();

    public static boolean getAdFuseSwitch(AdProviderType adProviderType) {
        return adProviderType != null && sFusedProviders.contains(adProviderType);
    }

    public static void setAdFuseSwitch(AdProviderType adProviderType, boolean fused) {
        if (adProviderType == null) {
            return;
        }
        if (fused) {
            sFusedProviders.add(adProviderType);
        } else {
            sFusedProviders.remove(adProviderType);
        }
    }

    public static BPlacementConfig getBPlacementConfig(String placementId) {
        Context context = BBAdPlatform.getInstance().getContext();
        AdPlacement placement = context == null ? null
                : AdPlacementRequestManager.getInstance(context).getAdPlacementInCache(placementId);
        return new BPlacementConfig(placement != null ? placement : new AdPlacement());
    }

    public static CopyOnWriteArrayList<SelfMediaAppInfo> getAppInfo(Context context) {
        return AdPlacementRequestManager.getInstance(context).getAppInfo();
    }

    private static AdPlacementRequestManager.PlacementLoadListener placementListener(Context context, BAdConfigsListener listener) {
        AdPlacementRequestManager manager = AdPlacementRequestManager.getInstance(context);
        return new AdPlacementRequestManager.PlacementLoadListener() {
            @Override
            public void success(AdAllPlacement cache) {
                deliver(manager, cache, listener);
            }

            @Override
            public void overTimeSuccess(AdAllPlacement defaultPlacement) {
                deliver(manager, defaultPlacement, listener);
            }

            @Override
            public void fail(AdError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        };
    }

    private static void deliver(AdPlacementRequestManager manager, AdAllPlacement cache, BAdConfigsListener listener) {
        // Refreshes the VIP state (at most every five minutes) before the VIP check in
        // getAvailablePlacementIdList reads it.
        VipDataCheckProcess.getInstance().isVipMember();
        Pair<Map<Integer, BPlacementConfig>, Map<Integer, AdPlacement>> result = manager.getAvailablePlacementIdList(cache);
        if (listener != null) {
            listener.success(result.first, result.second);
        }
    }
}
