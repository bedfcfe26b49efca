/*
 * Wraps a BaseADProvider and answers load and show questions for one ad place by asking it. Before
 * any loaded check it logs and stops when loading is refused, and it can start a reload when an ad
 * is asked for but not ready. The subclass creates the provider in initProvider during
 * construction, and the queries use it afterwards, so it must be non-null once the constructor
 * returns. Activity lifecycle calls from IBaseHelper reach the provider only for a non-null
 * activity.
 */
package com.ralbetec.android.ad.ui.library.base;

import android.app.Activity;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.interfaces.IBaseHelper;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd;

/**
 * @desc:基础广告Helper,实现IBaseHelper接口，将生命周期事件转发给Provider。
 */
public abstract class BaseADHelper<S extends IBaseAd, T extends BaseADProvider<S>> implements IBaseHelper {
    private static final String TAG = "BaseADHelper";
    protected T provider;
    public int retryCount = 0;

    public static final int MAX_RETRY_COUNT = 3;

    public BaseADHelper() {
        // initProvider runs inside this constructor, before the subclass's own field initializers,
        // so a subclass must create provider there without relying on its own instance fields.
        initProvider();
    }

    protected abstract void initProvider();

    public boolean isAdShowing() {
        return provider.isAdShowing();
    }

    /**
     * 是否加入黑名单
     *
     * @param activity 需要检测的界面
     */
    public boolean isAddBlackList(Activity activity) {
        return provider.isAddBlackList(activity);
    }

    /**
     * 广告是否能被加载
     *
     * @return true:可以 false:不可以
     */
    public boolean isCanLoad() {
        if (!provider.isCanLoad()) {
            showLog("isCanLoad，当前广告无法加载");
            return false;
        }
        return true;
    }

    /**
     * 广告是否能被展示
     *
     * @return true:可以 false:不可以
     */
    public boolean isCanShow(int placeType) {
        return provider.isCanShow(placeType);
    }

    /**
     * 广告是否完成加载
     *
     * @return true:加载成功 false:加载失败
     */
    public boolean isLoaded(Activity activity) {
        // When the manager refuses this place, the method returns false without touching the ad or
        // starting a reload.
        boolean canLoad = isCanLoad();
        if (!canLoad) {
            return false;
        }

        boolean isLoaded = provider.isLoaded();
        // A reload starts only when the ad is not loaded, not showing and not already loading, and
        // the subclass opts in through isNeedReload, which is false here. The value returned is
        // still the one read before the reload, so this call reports false and a later call sees
        // the new state.
        if (!isLoaded && !provider.isAdShowing() && !provider.isLoading() && isNeedReload()) {
            showLog("isLoaded，当前广告加载失败，广告重新加载");
            provider.reloadAD(activity);
        }
        return isLoaded;
    }

    /**
     * 广告未加载时是否需要重新加载
     *
     * @return true:需要重新加载 false:不需要
     */
    public boolean isNeedReload() {
        return false;
    }

    @Override
    public void onDestroy(Activity activity) {
        if (activity != null) {
            provider.onDestroy(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (activity != null) {
            provider.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (activity != null) {
            provider.onResume(activity);
        }
    }

    /**
     * Uses the same tag scheme as the provider's showLog and reads the place type from the
     * provider.
     */
    protected void showLog(String msg) {
        if (BbAdShowManager.getInstance().isShowLog()) {
            L.f("JalnoRenAd_BbAd_" + provider.getAdPlaceType(), msg);
        }
    }

}
