/*
 * Drives one banner placement: builds, loads, shows and tears down a BBanner tied to an Activity.
 * request creates the banner and its AdParam once (sizes, render views, element filter, WeMedia
 * param, callback wrapper), closes the allowRequestAd gate and calls load; the wrapped listener
 * reopens the gate on load, close or failure. show and showOwn then display a loaded banner in a
 * given ViewGroup. Subclasses supply the placement id, size maps, render view, element filter and
 * a container-width hook. pause, resume and destroy forward to the banner while the Activity is
 * reachable; after destroy, request, show, pause and resume do nothing.
 */
package com.ralbetec.android.ad.ui.library.banner.request;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.banner.render.BannerOwnNativeRenderView;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.DisableQuickClick;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.INativeElementLimit;
import com.ralbetec.jalnoren.ad.core.WeMediaAdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.BBanner;
import com.ralbetec.jalnoren.ad.strategy.api.BBannerListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseBannerRequest {
    /**
     * Soft reference, so the Activity can be collected; lifecycle methods silently skip once get
     * returns null, and destroy nulls the reference itself.
     */
    private SoftReference<Activity> weakActivity;

    /**
     * Created lazily by request and replaced on reload; null before the first request and after
     * destroy.
     */
    private BBanner bBanner;
    /**
     * Kept after request so show can put a fresh default render view on it before each display.
     */
    private AdParam.Banner adParam;
    /**
     * 允许触发请求
     */
    protected boolean allowRequestAd = true;

    /**
     * One checker per request, shared by all callbacks of its listener; their keys keep callback
     * types apart.
     */
    private DisableQuickClick disableQuickClick;
    /**
     * Used by request only while building a new banner; updateContainerResize changes the field
     * but does not itself touch an existing adParam.
     */
    private int containerWidth;

    /**
     * @param displayWidth 容器宽度
     */
    public BaseBannerRequest(Activity activity, int displayWidth) {
        weakActivity = new SoftReference<>(activity);
        containerWidth = displayWidth;
        disableQuickClick = new DisableQuickClick();
    }

    /**
     * 供回调类使用的防重复调用检查器
     */
    static DisableQuickClick getDisableQuickClick(BaseBannerRequest request) {
        // Static package-level accessor so the listener class in this package can reach the
        // private checker.
        return request.disableQuickClick;
    }

    /**
     * 配置广告尺寸
     */
    private void configWidthAndHeight(AdParam.Banner adParam) {
        Map<Pair<AdProviderType, Integer>, Integer> widthMap = new HashMap<>();
        Map<Pair<AdProviderType, Integer>, Integer> heightMap = new HashMap<>();
        // The subclass fills its entries first so the manager's maps, copied after, win on any
        // shared key; e.g. subclass (JDAPI, 1) to 300 and manager (JDAPI, 1) to 320 gives the
        // banner 320.
        configWidthAndHeight(widthMap, heightMap);
        Map<Pair<AdProviderType, Integer>, Integer> baseWidthMap = BbAdShowManager.getInstance().getBannerWidthMap();
        // A null or empty manager map leaves the subclass values unchanged.
        if (null != baseWidthMap && !baseWidthMap.isEmpty()) {
            widthMap.putAll(baseWidthMap);
        }
        Map<Pair<AdProviderType, Integer>, Integer> baseHeightMap = BbAdShowManager.getInstance().getBannerHeightMap();
        if (null != baseHeightMap && !baseHeightMap.isEmpty()) {
            heightMap.putAll(baseHeightMap);
        }
        adParam.setWidthMap(widthMap);
        adParam.setHeightMap(heightMap);
    }

    /**
     * 配置广告尺寸
     */
    protected abstract void configWidthAndHeight(Map<Pair<AdProviderType, Integer>
            , Integer> widthMap, Map<Pair<AdProviderType, Integer>, Integer> heightMap);

    /**
     * 关闭展示
     */
    public void close() {
        // Closes through the module context rather than the Activity, so it still runs if the
        // Activity was collected; a no-op before the first request or after destroy.
        if (bBanner != null) {
            showLog(getPlacementId() + "___banner调用关闭");
            bBanner.close(BBModuleManager.getContext());
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (weakActivity != null) {
            Activity activity = weakActivity.get();
            if (activity != null) {
                // If the Activity is already gone the banner is not destroyed, but both references
                // are still cleared below.
                if (bBanner != null) {
                    bBanner.destroy(activity);
                }
            }
            bBanner = null;
            weakActivity = null;
        }
    }

    /**
     * 获取广告信息
     */
    public BAdInfo getAvailableBAdInfo() {
        showLog("method :getAvailableBAdInfo");
        // Stays null when no banner has been created or after destroy.
        BAdInfo bAdInfo = null;
        if (bBanner != null) {
            bAdInfo = bBanner.getAvailableBAdInfo();
        }
        showLog("getAvailableBAdInfo :" + bAdInfo);
        return bAdInfo;
    }

    /**
     * 容器宽度
     */
    public int getContainerWidth() {
        return containerWidth;
    }

    /**
     * 获取广告的id
     */
    public abstract int getPlacementId();

    /**
     * 获取自媒体广告参数
     */
    public WeMediaAdParam getWeMediaConfigForPlace(int placeId) {
        String adPageCode = "";
        String place = String.valueOf(placeId);
        // Only placement ids 17 and 48 map to a page code; any other id returns null and request
        // leaves the WeMedia param unset.
        if ("17".equals(place)) {
            adPageCode = "banner";
        }
        else if ("48".equals(place)) {
            adPageCode = "小程序banner";
        }
        if (TextUtils.isEmpty(adPageCode)) {
            return null;
        }
        WeMediaAdParam weMediaAdParam = new WeMediaAdParam();
        weMediaAdParam.setImageType(3);
        //设置pageCode
        weMediaAdParam.setPageCodeStr(adPageCode);
        weMediaAdParam.setPlaceId(placeId);
        weMediaAdParam.setProcessNumber(1);
        weMediaAdParam.setAdvancePlace(true);
        weMediaAdParam.setAudioMode(1);

        return weMediaAdParam;
    }

    /**
     * 暂止
     */
    public void pause() {
        if (weakActivity != null) {
            Activity activity = weakActivity.get();
            if (activity != null) {
                if (bBanner != null) {
                    bBanner.pause(activity);
                }
            }
        }
    }

    /**
     * 请求广告
     *
     * @param bannerListener 广告组件回调
     * @param isReload       是否重新加载
     */
    public void request(BBannerListener bannerListener, boolean isReload) {
        // The gate is closed just before load below and reopened by the listener's onLoad, onClose
        // or onFail, so repeat calls while a load is pending return here.
        if (!allowRequestAd) {
            showLog("不允许再次触发广告请求，原因可能是已经发起过请求，或者在展示中了");
            return;
        }
        if (weakActivity != null) {
            Activity activity = weakActivity.get();
            if (activity != null) {
                if (isReload) {
                    // Reload detaches the old banner at once so the block below builds a fresh
                    // one; the old one is destroyed on the UI thread through the captured
                    // reference.
                    final BBanner oldBanner = bBanner;
                    bBanner = null;
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != oldBanner) {
                                oldBanner.destroy(activity);
                            }
                        }
                    });
                }
                // The BBanner and its AdParam are built once and reused on later requests.
                // Container width, size maps and the WeMedia param are therefore read only on the
                // first request after construction, destroy or a reload.
                if (bBanner == null) {
                    bBanner = new BBanner();
                    adParam = new AdParam.Banner();
                    // Width falls back to 768 on a pad or 320 on a phone when the container width
                    // is not positive, while height is fixed; e.g. a phone with width 0 gets
                    // 320x50, one with 360 gets 360x50.
                    if (PhoneUtil.isPad(activity)) {
                        adParam.setWidth(getContainerWidth() > 0 ? getContainerWidth() : 768);
                        //适配pad banner尺寸
                        adParam.setHeight(120);
                    }
                    else {
                        adParam.setWidth(getContainerWidth() > 0 ? getContainerWidth() : 320);
                        adParam.setHeight(50);
                    }
                    Map<AdProviderType, BaseNativeView> baseNativeViewMap = new HashMap<>();
                    // JDAPI ads render with BannerOwnNativeRenderView; the default render view
                    // stays null until show supplies one from getBaseNativeView.
                    baseNativeViewMap.put(AdProviderType.JDAPI, new BannerOwnNativeRenderView());
                    adParam.setBaseNativeViewMap(baseNativeViewMap);
                    adParam.setRefreshInterval(30);
                    adParam.setShowTimeout(3000);
                    adParam.setDefaultBaseNativeView(null);
                    // Runs after the fixed width and height are set and only fills the
                    // per-provider width and height maps.
                    configWidthAndHeight(adParam);
                    adParam.setSelfLoadImage(true);
                    adParam.setNativeElementLimit(new INativeElementLimit() {
                        @Override
                        public boolean isAvailable(List<Integer> list) {
                            // Each element list is judged by the subclass filter.
                            return isElementEnable(list);
                        }

                        @Override
                        public Pair<Boolean, String> isAvailableCustom(AdNativeContentBean nativeContentBean) {
                            return null;
                        }
                    });
                    adParam.setScene(activity.toString());
                    adParam.setLandscape(true);
                    WeMediaAdParam mediaAdParam = getWeMediaConfigForPlace(getPlacementId());
                    if (mediaAdParam != null) {
                        adParam.setWeMediaAdParam(mediaAdParam);
                    }
                    bBanner.setParam(adParam);
                    bBanner.setAdPlacementId(getPlacementId());
                    // The caller's listener is wrapped only here, so a reused banner keeps the
                    // listener from its build and ignores the one passed to later calls.
                    bBanner.setListener(new BaseBannerRequest$3(this, bannerListener));
                }
                // Closed before load, so a callback that reopens the gate during load is not
                // overwritten afterwards.
                allowRequestAd = false;
                bBanner.load(activity);
            }
        }
    }

    /**
     * 恢复正常
     */
    public void resume() {
        if (weakActivity != null) {
            Activity activity = weakActivity.get();
            if (activity != null) {
                if (bBanner != null) {
                    bBanner.resume(activity);
                }
            }
        }
    }

    /**
     * 展示广告(已绑定广告平台)
     *
     * @param viewGroup 外部添加的自定义布局
     */
    public void show(ViewGroup viewGroup, boolean isOwn) {
        // isOwn is passed as rejectJd with rejectHw false, whereas showOwn passes rejectJd false
        // and rejectHw true.
        show(viewGroup, isOwn, false);
    }

    /**
     * 输出调试日志
     */
    public void showLog(String log) {
        if (BbAdShowManager.getInstance().isShowLog()) {
            // The log tag carries the placement id; nothing is logged unless the manager's log
            // switch is on.
            L.infoFormat("JalnoRenAd_BbAd_" + getPlacementId(), log);
        }
    }

    /**
     * 展示广告(自己绑定)
     *
     * @param content 外部添加的自定义布局
     */
    public void showOwn(ViewGroup content) {
        show(content, false, true);
    }

    /**
     * 调整容器大小
     *
     * @param containerWidth 效果显示区域宽度
     */
    public void updateContainerResize(int containerWidth) {
        this.containerWidth = containerWidth;
        // The hook runs after the field update, so getContainerWidth already returns the new value
        // inside it.
        updateContainerWidth(containerWidth);
        showLog("调整b3容器大小 前111111：" + containerWidth);
    }

    /**
     * 构造广告渲染view
     */
    protected abstract BaseNativeView getBaseNativeView(boolean rejectJd, boolean rejectHw);

    /**
     * 判断里面元素是否可用
     */
    protected abstract boolean isElementEnable(List<Integer> elements);

    /**
     * 暴露回调方法给子类修改容器的大小
     */
    protected abstract void updateContainerWidth(int containerWidth);

    private void show(ViewGroup viewGroup, boolean rejectJd, boolean rejectHw) {
        if (weakActivity != null) {
            Activity activity = weakActivity.get();
            if (activity != null) {
                if (bBanner != null && bBanner.isLoaded()) {
                    if (adParam != null) {
                        // A render view is fetched from the subclass on every show, so each
                        // display can use different reject flags.
                        adParam.setDefaultBaseNativeView(getBaseNativeView(rejectJd, rejectHw));
                        // An already showing banner is left alone; no second show is issued.
                        if (bBanner != null && bBanner.isShowing()) {
                            showLog("banner广告showing");
                        }
                        else {
                            if (bBanner != null) {
                                showLog("banner广告开始调用show ," +
                                        "" + adParam.getWidth() + "__" + adParam.getHeight());
                                // The param is set again so the banner sees the new default render
                                // view before show.
                                bBanner.setParam(adParam);
                                bBanner.show(activity, viewGroup);
                            }
                            else {
                                showLog("banner广告加载失败,bBanner is null");
                            }
                        }
                    }
                    else {
                        showLog("banner广告加载失败,adParam is null");
                    }
                }
                else {
                    // Reached when no banner exists yet or it has not finished loading; only a log
                    // line results.
                    showLog("banner广告加载失败");
                }
            }
        }
    }
}
