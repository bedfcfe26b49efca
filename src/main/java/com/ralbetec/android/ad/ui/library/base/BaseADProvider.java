/*
 * Holds one IBaseAd per ad place and answers loaded, loading and showing questions from it,
 * returning false whenever no ad has been set. Load permission comes from the shared
 * BbAdShowManager, keyed by the subclass's place type. Show and blacklist checks default to
 * permissive values a subclass can override. It also builds per-place media settings for six place
 * ids and attaches a material filter to request parameters. Lifecycle calls reach the ad only when
 * it exists, each logged under a tag built from the place type.
 */
package com.ralbetec.android.ad.ui.library.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.utils.OrientationUtil;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.INativeElementLimit;
import com.ralbetec.jalnoren.ad.core.WeMediaAdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:基础广告Provider,持有IBaseAd实例并统一转发事件
 */
public abstract class BaseADProvider<T extends IBaseAd> {
    /**
     * Set by subclasses and may be null; every method that reads it checks for null first.
     */
    protected T ad;

    protected void filterAdData(AdParam.Base param) {
        // The filter accepts a material type list when it holds 3 or 4 anywhere, so [1, 3] passes
        // and [1, 2] does not. A null or empty list is rejected.
        INativeElementLimit limit = new INativeElementLimit() {
            // 返回物料是否可用
            @Override
            public boolean isAvailable(List<Integer> materialTypeList) {
                if (materialTypeList != null && !materialTypeList.isEmpty()) {
                    // 仅包含类型3或4时可用
                    return materialTypeList.contains(3)
                            || materialTypeList.contains(4);
                }
                return false;
            }

            @Override
            public Pair<Boolean, String> isAvailableCustom(AdNativeContentBean contentBean) {
                return null;
            }
        };
        param.setNativeElementLimit(limit);
    }

    /**
     * The parameter named ad shadows the field, so this reads the passed BAdInfo and not the held
     * IBaseAd. It yields null when the info, its ad unit or the unit's provider type is missing,
     * and it logs the provider name only when logging is on.
     */
    protected AdProviderType getAdProviderType(BAdInfo ad) {
        if (ad == null) {
            return null;
        }
        if (ad.getAdUnit() != null && ad.getAdUnit().getAdProviderType() != null) {
            if (BbAdShowManager.getInstance().isShowLog()) {
                L.f("JalnoRenAd_BbAd", "广告商 ：" + ad.getAdUnit().getAdProviderType().getName());
            }
            return ad.getAdUnit().getAdProviderType();
        }
        return null;
    }

    protected abstract int getAdPlaceType();

    /**
     * 获取自媒体广告参数配置
     * @param placeId 广告位ID
     */
    public WeMediaAdParam getWeMediaConfigForPlace(int placeId) {
        // 根据广告位设置pageCodeStr
        String pageCodeStr = "";
        // Switching on the decimal text of the id matches the same six ids an int switch would.
        // Any other id leaves the page code unset, and the method returns null below.
        switch (String.valueOf(placeId)) {
            case "1":
                pageCodeStr = "开屏";
                break;
            case "49":
                pageCodeStr = "小程序开屏";
                break;
            case "79":
                pageCodeStr = "小程序开屏-竖屏";
                break;
            case "10018":
                pageCodeStr = "MV悬挂入口";
                break;
            case "21":
                pageCodeStr = "插屏";
                break;
            case "27":
                pageCodeStr = "MV前贴片";
                break;
            default:
                // 未知广告位
        }

        if (TextUtils.isEmpty(pageCodeStr)) {
            return null; // 尽早返回无效配置
        }

        // 创建素材列表和配置对象
        List<Integer> imageType = new ArrayList<>();
        // Image type starts at 2 and stays there in portrait. In landscape, places 27 and 10018
        // get the list [1, 3] instead, and every other listed place gets type 1. For example,
        // place 21 in landscape yields image type 1, and place 27 in portrait yields image type 2.
        int type = 2;
        if (OrientationUtil.isOrientationLandscape()) {
            if (!String.valueOf(placeId).equals("27") && !String.valueOf(placeId).equals("10018")) {
                type = 1;
            } else {
                imageType.add(1);
                imageType.add(3);
            }
        }
        WeMediaAdParam config = new WeMediaAdParam();
        // Only one of the two settings is applied: the list when it was filled, otherwise the
        // single type.
        if (imageType.isEmpty()) {
            config.setImageType(type);
        } else {
            config.setImageTypeList(imageType);
        }
        config.setPageCodeStr(pageCodeStr);
        config.setPlaceId(placeId);
        // These three settings are the same for every place id.
        config.setProcessNumber(1);
        config.setAdvancePlace(true);
        config.setAudioMode(1);
        return config;
    }

    /**
     * 广告是否能被加载
     *
     * @return true:可以 false:不可以
     */
    public boolean isCanLoad() {
        // Permission is decided per place type by the shared manager; isADCanLoad below is not
        // consulted here.
        boolean canLoad = BbAdShowManager.getInstance().isADCanLoad(getAdPlaceType());
        if (!canLoad) {
            return false;
        }
        return true;
    }

    /**
     * 广告是否可以加载
     *
     * @return true:可以 false:不可以
     */
    public boolean isADCanLoad() {
        return true;
    }

    /**
     * 是否加入黑名单
     *
     * @param activity 需要检测的界面
     */
    public boolean isAddBlackList(Activity activity) {
        // The base defaults block no activity and let every place type show; subclasses override
        // them to restrict.
        return false;
    }

    /**
     * 广告是否能被展示
     *
     * @return true:可以 false:不可以
     */
    public boolean isCanShow(int placeType) {
        return true;
    }

    /**
     * 广告是否完成加载
     *
     * @return true:加载成功 false:加载失败
     */
    public boolean isLoaded() {
        if (ad != null) {
            return ad.isLoaded();
        } else {
            return false;
        }
    }

    /**
     * 广告是否加载中
     *
     * @return true:正在加载 false:已结束加载
     */
    public boolean isLoading() {
        if (ad != null) {
            return ad.isLoading();
        } else {
            return false;
        }
    }

    /**
     * 广告是否展示中
     *
     * @return true:正在展示 false:已结束展示
     */
    public boolean isAdShowing() {
        if (ad != null) {
            return ad.isShowing();
        } else {
            return false;
        }
    }


    /**
     * BaseADHelper.isLoaded calls this only when the ad is neither loaded, showing nor loading and
     * the helper wants a reload.
     */
    public abstract void reloadAD(Activity activity);

    /**
     * Each lifecycle method logs its name before passing the activity to the ad; with no ad it
     * does nothing and logs nothing.
     */
    public void onDestroy(Activity activity) {
        if (ad != null) {
            showLog("method :destroy");
            ad.destroy(activity);
        }
    }

    public void onPause(Activity activity) {
        if (ad != null) {
            showLog("method :pause");
            ad.pause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (ad != null) {
            showLog("method :resume");
            ad.resume(activity);
        }
    }

    public void showLog(String msg) {
        if (BbAdShowManager.getInstance().isShowLog()) {
            // The log tag ends in the place type, e.g. place type 21 logs under
            // "JalnoRenAd_BbAd_21".
            L.f("JalnoRenAd_BbAd_" + getAdPlaceType(), msg);
        }
    }
}
