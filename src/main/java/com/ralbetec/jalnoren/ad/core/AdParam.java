/*
 * Carries every setting of an ad request. Base holds the source, ids, price and template list that
 * tie it to one ad unit, next to the sizes, timeouts, flags and views the caller picks, and each
 * nested subclass adds the few fields its ad format needs. A request starts as one object built by
 * the caller; copies made with clone are linked to it through destParamList and parentParam.
 * setDefaultBaseNativeView walks that list, so a view set on the original after the load also
 * reaches the listed copies. Per-source sizes come from widthMap and heightMap through
 * getSpecialWidth and getSpecialHeight, and the static isPriceC2SMode answers for a source.
 */
package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request parameters of an ad load. The caller builds one of the nested types; the strategy layer
 * clones it per ad unit (AdBusinessUtils.getParamFromAdUnit) and fills in the unit's provider,
 * ids and price. Clones made from a root param are kept in its destParamList and point back
 * through parentParam.
 */
public class AdParam {

    /**
     * Base implements Cloneable and makes clone public, so any holder can copy a request;
     * Object.clone keeps the runtime class, so a copy of a subclass keeps its subclass fields too.
     */
    public static class Base implements Cloneable {
        // Filled per unit by AdBusinessUtils.getParamFromAdUnit
        private AdProviderType adProviderType;
        /**
         * Credentials and id of the source's ad unit; all null on a new object until the per-unit
         * copy is filled.
         */
        private String appId;
        private String appKey;
        private String adUnitId;
        /**
         * The placement unit these parameters were made for (its helper reports it in each BAdInfo).
         */
        private AdPlacement.AdUnit adUnit;

        public AdPlacement.AdUnit getAdUnit() {
            return adUnit;
        }

        public void setAdUnit(AdPlacement.AdUnit adUnit) {
            this.adUnit = adUnit;
        }
        private String placementId;
        private int triggerType;
        /**
         * Forms, together with adProviderType, the key that getSpecial looks up in widthMap and
         * heightMap.
         */
        private int hybridType;
        private String ownData;
        private float reservePrice;
        /**
         * Starts as an empty list rather than null, so it can be read and added to before any
         * setter runs; setTemplateIdList swaps in the given list object instead of copying into
         * it.
         */
        private List<String> templateIdList = new ArrayList<>();
        /**
         * Wrapped with Collections.synchronizedList so copies can be added from one thread while
         * another reads it; the wrapper only locks single calls, so iteration still needs the
         * synchronized block that setDefaultBaseNativeView takes.
         */
        private List<Base> destParamList = Collections.synchronizedList(new ArrayList<>());
        /**
         * Null on the object the caller builds; set on a copy to point back at the param it came
         * from.
         */
        private Base parentParam;

        // Set by the caller
        private int width;
        private int height;
        /**
         * Keyed by a pair of source and hybrid type, so one request can hold a different size for
         * each source and type; a null map makes getSpecial return 0.
         */
        private Map<Pair<AdProviderType, Integer>, Integer> widthMap;
        private Map<Pair<AdProviderType, Integer>, Integer> heightMap;
        /**
         * Load timeout, 5000 unless the caller sets another value; setTimeOut accepts any int
         * without a check.
         */
        private int timeOut = 5000;
        /**
         * Zero on a new object; setShowTimeout keeps it from going negative, while
         * setShowTimeOutWithoutCheck does not.
         */
        private int showTimeout;
        /**
         * Only showAfterLoaded, sdkWebViewEnable, mute and showLogo start true on a new object;
         * every other boolean field of Base starts false.
         */
        private boolean showAfterLoaded = true;
        private boolean preloadRes;
        private boolean forcePreloadResReady;
        private boolean preLoadNext;
        private boolean preLoadNextApiPriority;
        private boolean preLoadWeb;
        private boolean sdkWebViewEnable = true;
        private boolean selfLoadImage;
        private boolean huaweiNativeMatchParent;
        private boolean customSkipView;
        private boolean ignoreSkipView;
        private boolean landscape;
        private boolean mute = true;
        private boolean showLogo = true;
        private boolean disableOwnAudioAutoPlay;
        private boolean triggeredByShake;
        private String scene;
        /**
         * Views are held by reference, so a clone shares the same container, bottomArea and
         * skipView objects with its source.
         */
        private ViewGroup container;
        private View bottomArea;
        private View skipView;
        /**
         * baseSkipView is a single value while baseSkipViewMap maps each source to its own; the
         * getters return both as stored, leaving the choice between them to the caller.
         */
        private IBaseSkipView baseSkipView;
        private Map<AdProviderType, IBaseSkipView> baseSkipViewMap;
        /**
         * Only defaultBaseNativeView is pushed down to the copies by its setter; baseNativeViewMap
         * is stored as given and not passed on.
         */
        private BaseNativeView defaultBaseNativeView;
        private Map<AdProviderType, BaseNativeView> baseNativeViewMap;
        private INativeElementLimit nativeElementLimit;
        private WeMediaAdParam weMediaAdParam;
        private ISkipDispatcher skipByCloseButtonDispatcher;

        /**
         * Lets the ad's close button run the same skip flow as the skip view (CountDownManager).
         */
        public interface ISkipDispatcher {
            void dispatchByCloseButton();
        }

        /**
         * Object.clone copies fields shallowly: lists, maps and views stay shared with the source,
         * so a copy that needs its own destParamList or templateIdList must be given a new one
         * through the setter.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public AdProviderType getAdProviderType() {
            return adProviderType;
        }

        public void setAdProviderType(AdProviderType adProviderType) {
            this.adProviderType = adProviderType;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public void setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public String getPlacementId() {
            return placementId;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public int getTriggerType() {
            return triggerType;
        }

        public void setTriggerType(int triggerType) {
            this.triggerType = triggerType;
        }

        public int getHybridType() {
            return hybridType;
        }

        public void setHybridType(int hybridType) {
            this.hybridType = hybridType;
        }

        public String getOwnData() {
            return ownData;
        }

        public void setOwnData(String ownData) {
            this.ownData = ownData;
        }

        public float getReservePrice() {
            return reservePrice;
        }

        public void setReservePrice(float reservePrice) {
            this.reservePrice = reservePrice;
        }

        /**
         * Returns the live list, so changes the caller makes are seen by this param and by any
         * clone still sharing it.
         */
        public List<String> getTemplateIdList() {
            return templateIdList;
        }

        public void setTemplateIdList(List<String> templateIdList) {
            this.templateIdList = templateIdList;
        }

        /**
         * Returns the synchronized list itself; a caller iterating it must hold the list's lock,
         * as setDefaultBaseNativeView does.
         */
        public List<Base> getDestParamList() {
            return destParamList;
        }

        /**
         * The new list is used as given, without being wrapped with Collections.synchronizedList,
         * and the copies registered in the old list are no longer reached by
         * setDefaultBaseNativeView.
         */
        public void setDestParamList(List<Base> destParamList) {
            this.destParamList = destParamList;
        }

        public Base getParentParam() {
            return parentParam;
        }

        public void setParentParam(Base parentParam) {
            this.parentParam = parentParam;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * The width configured for this param's provider and hybrid type, or 0 when the width map
         * has no entry for them.
         */
        public int getSpecialWidth() {
            return getSpecial(widthMap);
        }

        /**
         * Same lookup as getSpecialWidth, run against heightMap.
         */
        public int getSpecialHeight() {
            return getSpecial(heightMap);
        }

        /**
         * Builds a fresh Pair from this param's source and hybrid type and looks it up;
         * android.util.Pair compares both members with equals, so the key need not be the stored
         * object. With a map holding (source A, 2) -> 320, a param for A with hybrid type 2 gets
         * 320, and the same source with hybrid type 1 gets 0.
         */
        private int getSpecial(Map<Pair<AdProviderType, Integer>, Integer> map) {
            if (map == null) {
                return 0;
            }
            Integer value = map.get(new Pair<>(adProviderType, hybridType));
            // A missing entry and an entry of 0 both come out as 0, so callers cannot tell them
            // apart.
            return value == null ? 0 : value;
        }

        public void setWidthMap(Map<Pair<AdProviderType, Integer>, Integer> widthMap) {
            this.widthMap = widthMap;
        }

        public void setHeightMap(Map<Pair<AdProviderType, Integer>, Integer> heightMap) {
            this.heightMap = heightMap;
        }

        public int getTimeOut() {
            return timeOut;
        }

        public void setTimeOut(int timeOut) {
            this.timeOut = timeOut;
        }

        public int getShowTimeout() {
            return showTimeout;
        }

        /**
         * A negative show timeout is ignored.
         */
        public void setShowTimeout(int showTimeout) {
            // With 3000 stored, setShowTimeout(-1) leaves 3000 in place, while setShowTimeout(0)
            // stores 0.
            if (showTimeout >= 0) {
                this.showTimeout = showTimeout;
            }
        }

        /**
         * Stores the value as given, negatives included; it is the only way to put a negative show
         * timeout into this param.
         */
        public void setShowTimeOutWithoutCheck(int showTimeout) {
            this.showTimeout = showTimeout;
        }

        public boolean isShowAfterLoaded() {
            return showAfterLoaded;
        }

        public void setShowAfterLoaded(boolean showAfterLoaded) {
            this.showAfterLoaded = showAfterLoaded;
        }

        public boolean isPreloadRes() {
            return preloadRes;
        }

        public void setPreloadRes(boolean preloadRes) {
            this.preloadRes = preloadRes;
        }

        public boolean getForcePreloadResReady() {
            return forcePreloadResReady;
        }

        public void setForcePreloadResReady(boolean forcePreloadResReady) {
            this.forcePreloadResReady = forcePreloadResReady;
        }

        /**
         * isPreLoadNext and getPreLoadNext both read preLoadNext and so always return the same
         * value.
         */
        public boolean isPreLoadNext() {
            return preLoadNext;
        }

        public boolean getPreLoadNext() {
            return preLoadNext;
        }

        public void setPreLoadNext(boolean preLoadNext) {
            this.preLoadNext = preLoadNext;
        }

        /**
         * isPreLoadNextApiPriority and getPreLoadNextApiPriority both read the same field and
         * always agree.
         */
        public boolean isPreLoadNextApiPriority() {
            return preLoadNextApiPriority;
        }

        public boolean getPreLoadNextApiPriority() {
            return preLoadNextApiPriority;
        }

        public void setPreLoadNextApiPriority(boolean preLoadNextApiPriority) {
            this.preLoadNextApiPriority = preLoadNextApiPriority;
        }

        /**
         * House ads whose active tags equal these are not shown for this request.
         */
        private String filterActiveTagIDs;
        /**
         * Colour around a house-ad video that does not fill its layout; null: black.
         */
        private Integer ownBackgroundColor;

        public String getFilterActiveTagIDs() {
            return filterActiveTagIDs;
        }

        public void setFilterActiveTagIDs(String filterActiveTagIDs) {
            this.filterActiveTagIDs = filterActiveTagIDs;
        }

        public Integer getOwnBackgroundColor() {
            return ownBackgroundColor;
        }

        public void setOwnBackgroundColor(Integer ownBackgroundColor) {
            this.ownBackgroundColor = ownBackgroundColor;
        }

        public boolean isPreLoadWeb() {
            return preLoadWeb;
        }

        public void setPreLoadWeb(boolean preLoadWeb) {
            this.preLoadWeb = preLoadWeb;
        }

        public boolean isSdkWebViewEnable() {
            return sdkWebViewEnable;
        }

        public void setSdkWebViewEnable(boolean sdkWebViewEnable) {
            this.sdkWebViewEnable = sdkWebViewEnable;
        }

        public boolean isSelfLoadImage() {
            return selfLoadImage;
        }

        public void setSelfLoadImage(boolean selfLoadImage) {
            this.selfLoadImage = selfLoadImage;
        }

        public boolean isHuaweiNativeMatchParent() {
            return huaweiNativeMatchParent;
        }

        public void setHuaweiNativeMatchParent(boolean huaweiNativeMatchParent) {
            this.huaweiNativeMatchParent = huaweiNativeMatchParent;
        }

        public boolean isCustomSkipView() {
            return customSkipView;
        }

        public void setCustomSkipView(boolean customSkipView) {
            this.customSkipView = customSkipView;
        }

        public boolean isIgnoreSkipView() {
            return ignoreSkipView;
        }

        /**
         * With selfLoadImage, the skip view waits until the ad's picture is ready (render event 1).
         */
        private boolean showSkipViewOnReady;

        public boolean isShowSkipViewOnReady() {
            return showSkipViewOnReady;
        }

        public void setShowSkipViewOnReady(boolean showSkipViewOnReady) {
            this.showSkipViewOnReady = showSkipViewOnReady;
        }

        public void setIgnoreSkipView(boolean ignoreSkipView) {
            this.ignoreSkipView = ignoreSkipView;
        }

        public boolean isLandscape() {
            return landscape;
        }

        public void setLandscape(boolean landscape) {
            this.landscape = landscape;
        }

        public boolean isMute() {
            return mute;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }

        public boolean isShowLogo() {
            return showLogo;
        }

        public void setShowLogo(boolean showLogo) {
            this.showLogo = showLogo;
        }

        public boolean isDisableOwnAudioAutoPlay() {
            return disableOwnAudioAutoPlay;
        }

        public void setDisableOwnAudioAutoPlay(boolean disableOwnAudioAutoPlay) {
            this.disableOwnAudioAutoPlay = disableOwnAudioAutoPlay;
        }

        public boolean isTriggeredByShake() {
            return triggeredByShake;
        }

        public void setTriggeredByShake(boolean triggeredByShake) {
            this.triggeredByShake = triggeredByShake;
        }

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public ViewGroup getContainer() {
            return container;
        }

        public void setContainer(ViewGroup container) {
            this.container = container;
        }

        public View getBottomArea() {
            return bottomArea;
        }

        public void setBottomArea(View bottomArea) {
            this.bottomArea = bottomArea;
        }

        public View getSkipView() {
            return skipView;
        }

        public void setSkipView(View skipView) {
            this.skipView = skipView;
        }

        public IBaseSkipView getBaseSkipView() {
            return baseSkipView;
        }

        public void setBaseSkipView(IBaseSkipView baseSkipView) {
            this.baseSkipView = baseSkipView;
        }

        public Map<AdProviderType, IBaseSkipView> getBaseSkipViewMap() {
            return baseSkipViewMap;
        }

        public void setBaseSkipViewMap(Map<AdProviderType, IBaseSkipView> baseSkipViewMap) {
            this.baseSkipViewMap = baseSkipViewMap;
        }

        public BaseNativeView getDefaultBaseNativeView() {
            return defaultBaseNativeView;
        }

        public void setDefaultBaseNativeView(BaseNativeView defaultBaseNativeView) {
            this.defaultBaseNativeView = defaultBaseNativeView;
            // The clones made from this param for its ad units take a view the caller sets after
            // the load (a banner's at show, the reward page's per source), as they render with it.
            synchronized (destParamList) {
                for (Base dest : destParamList) {
                    // Going through the setter rather than the field lets each copy pass the view
                    // on to any copies listed under it in turn.
                    dest.setDefaultBaseNativeView(defaultBaseNativeView);
                }
            }
        }

        public Map<AdProviderType, BaseNativeView> getBaseNativeViewMap() {
            return baseNativeViewMap;
        }

        public void setBaseNativeViewMap(Map<AdProviderType, BaseNativeView> baseNativeViewMap) {
            this.baseNativeViewMap = baseNativeViewMap;
        }

        public INativeElementLimit getNativeElementLimit() {
            return nativeElementLimit;
        }

        public void setNativeElementLimit(INativeElementLimit nativeElementLimit) {
            this.nativeElementLimit = nativeElementLimit;
        }

        public WeMediaAdParam getWeMediaAdParam() {
            return weMediaAdParam;
        }

        public void setWeMediaAdParam(WeMediaAdParam weMediaAdParam) {
            this.weMediaAdParam = weMediaAdParam;
        }

        public ISkipDispatcher getSkipByCloseButtonDispatcher() {
            return skipByCloseButtonDispatcher;
        }

        public void setSkipByCloseButtonDispatcher(ISkipDispatcher skipByCloseButtonDispatcher) {
            this.skipByCloseButtonDispatcher = skipByCloseButtonDispatcher;
        }
    }

    /**
     * A native (self-rendered) ad. adFormat names the ad type the native request serves when it
     * was converted from another param (AdFormat.getAdFormat).
     */
    public static class Native extends Base {
        private int adFormat;

        /**
         * Copied from the interstitial param it was converted from (AdBusinessUtils): the rendering
         * closes by itself when its show time is over.
         */
        private boolean autoClose;

        public boolean isAutoClose() {
            return autoClose;
        }

        public void setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
        }

        public int getAdFormat() {
            return adFormat;
        }

        public void setAdFormat(int adFormat) {
            this.adFormat = adFormat;
        }
    }

    public static class NativeExpress extends Base {
        /**
         * Holds the same kind of adFormat value as Native; the two classes keep separate fields,
         * as Base has none.
         */
        private int adFormat;

        public int getAdFormat() {
            return adFormat;
        }

        public void setAdFormat(int adFormat) {
            this.adFormat = adFormat;
        }
    }

    public static class Banner extends Base {
        /**
         * Seconds between banner refreshes.
         */
        private int refreshInterval;

        public int getRefreshInterval() {
            return refreshInterval;
        }

        public void setRefreshInterval(int refreshInterval) {
            this.refreshInterval = refreshInterval;
        }

        /**
         * Whether the banner refreshes by itself (set from the placement config at load).
         */
        private boolean refresh;

        public boolean isRefresh() {
            return refresh;
        }

        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }
    }

    /**
     * Splash, Interstitial and VideoPatch each declare their own huaweiNativeFullScreenClick, so
     * code reading it must cast to the concrete class.
     */
    public static class Splash extends Base {
        /**
         * A tap anywhere on the native rendering counts as a click (configValue isFullViewClick).
         */
        private boolean huaweiNativeFullScreenClick;

        public boolean isHuaweiNativeFullScreenClick() {
            return huaweiNativeFullScreenClick;
        }

        public void setHuaweiNativeFullScreenClick(boolean huaweiNativeFullScreenClick) {
            this.huaweiNativeFullScreenClick = huaweiNativeFullScreenClick;
        }
    }

    public static class Interstitial extends Base {
        /**
         * A tap anywhere on the native rendering counts as a click (configValue isFullViewClick).
         */
        private boolean huaweiNativeFullScreenClick;

        public boolean isHuaweiNativeFullScreenClick() {
            return huaweiNativeFullScreenClick;
        }

        public void setHuaweiNativeFullScreenClick(boolean huaweiNativeFullScreenClick) {
            this.huaweiNativeFullScreenClick = huaweiNativeFullScreenClick;
        }

        /**
         * The interstitial closes by itself when its show time is over (configValue closeType 1).
         */
        private boolean autoClose;

        public boolean isAutoClose() {
            return autoClose;
        }

        public void setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
        }

        /**
         * How long the interstitial shows, and after how long its skip button shows (ms).
         */
        private int showTime;
        private int skipShowTime;

        public int getShowTime() {
            return showTime;
        }

        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }

        public int getSkipShowTime() {
            return skipShowTime;
        }

        public void setSkipShowTime(int skipShowTime) {
            this.skipShowTime = skipShowTime;
        }
    }

    public static class RewardVideo extends Base {
        /**
         * After how long of the video the reward is given (ms).
         */
        private int giveRewardTime;

        public int getGiveRewardTime() {
            return giveRewardTime;
        }

        public void setGiveRewardTime(int giveRewardTime) {
            this.giveRewardTime = giveRewardTime;
        }

        /**
         * The ad closes by itself when its video ends.
         */
        private boolean autoClose;

        /**
         * The getter is named getAutoClose here, unlike isAutoClose on Native and Interstitial,
         * though each reads a plain boolean field.
         */
        public boolean getAutoClose() {
            return autoClose;
        }

        public void setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
        }
    }

    public static class VideoPatch extends Base {
        /**
         * A tap anywhere on the native rendering counts as a click (configValue isFullViewClick).
         */
        private boolean huaweiNativeFullScreenClick;

        public boolean isHuaweiNativeFullScreenClick() {
            return huaweiNativeFullScreenClick;
        }

        public void setHuaweiNativeFullScreenClick(boolean huaweiNativeFullScreenClick) {
            this.huaweiNativeFullScreenClick = huaweiNativeFullScreenClick;
        }

        /**
         * How long a picture and a video patch show (ms), whether each may be skipped, and after
         * how long the skip button shows (ms).
         */
        private int picShowTime;
        private boolean picIsSkip;
        private int videoShowTime;
        private boolean videoIsSkip;
        private int skipShowTime;
        /**
         * How long the patch shows (ms).
         */
        private int showTime;

        /**
         * showTime is stored apart from picShowTime and videoShowTime; none of the setters derives
         * one of these values from the others.
         */
        public int getShowTime() {
            return showTime;
        }

        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }

        public int getPicShowTime() {
            return picShowTime;
        }

        public void setPicShowTime(int picShowTime) {
            this.picShowTime = picShowTime;
        }

        public boolean isPicIsSkip() {
            return picIsSkip;
        }

        public void setPicIsSkip(boolean picIsSkip) {
            this.picIsSkip = picIsSkip;
        }

        public int getVideoShowTime() {
            return videoShowTime;
        }

        public void setVideoShowTime(int videoShowTime) {
            this.videoShowTime = videoShowTime;
        }

        public boolean isVideoIsSkip() {
            return videoIsSkip;
        }

        public void setVideoIsSkip(boolean videoIsSkip) {
            this.videoIsSkip = videoIsSkip;
        }

        public int getSkipShowTime() {
            return skipShowTime;
        }

        public void setSkipShowTime(int skipShowTime) {
            this.skipShowTime = skipShowTime;
        }
    }

    /**
     * Whether a bidding unit of this source asks its price itself (client-to-server), rather than
     * through the header-bidding frame.
     */
    public static boolean isPriceC2SMode(Class<?> paramClass, AdProviderType adProviderType, int hybridType) {
        // Only adProviderType reaches AdProviderType.supportPriceC2SMode, so two calls with the
        // same source give the same result whatever class or hybrid type is passed.
        return AdProviderType.supportPriceC2SMode(adProviderType);
    }

    /**
     * FloatingBanner and FullVideo add no fields and carry only Base's settings, differing from it
     * by class alone.
     */
    public static class FloatingBanner extends Base {
    }

    public static class FullVideo extends Base {
    }
}
