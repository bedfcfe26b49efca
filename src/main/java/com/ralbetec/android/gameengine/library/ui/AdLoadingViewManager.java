/*
 * Drives the splash ad shown over the game's loading view. The constructor first reports "not
 * shown" to the callback and checks that the ad service has a loading controller. It then
 * registers this object on the default EventBus, shows the ad in the loading view and waits for
 * that view's first layout. Ad state events arrive on the main thread in onEventThread and are
 * passed on to the callback and its loading view manager. tryShowLoadingAd makes the ad touchable
 * only after first layout; an earlier call sets showPending, and the layout listener replays it
 * once.
 */
package com.ralbetec.android.gameengine.library.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameengine.base.ad.IAdvertisementService;
import com.ralbetec.android.gameengine.base.business.ifs.ILoadingViewManager;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameprotocol.param.LoadingAdStateEvent;
import com.ralbetec.android.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开屏广告 加载管理
 */
public class AdLoadingViewManager {

    private Activity activity;
    private OnAdCallBack callBack;
    /**
     * Assigned in showLoadingAd; it stays null when canLoadAd fails or the loading view is null,
     * and most methods then return early.
     */
    private IAdvertisementService.ILoadingAdController loadingAdController;

    /**
     * 布局是否可见
     *
     * true - 已经onGlobalLayout
     * false - 还未onGlobalLayout
     */
    private boolean layoutReady = false;
    /**
     * 显示广告
     *
     * true - 等待在onGlobalLayout中执行
     * false - 不需要等待onGlobalLayout
     */
    private boolean showPending = false;
    /**
     * Set by a LOADING_AD_CLICK event and never cleared here; it chooses which branch
     * dismissLoadingAd takes.
     */
    boolean adClicked = false;

    public AdLoadingViewManager(Activity activity, ViewGroup loadingView, OnAdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Reported before any checks, so the callback hears "not shown" even when no ad will load.
        if (null != callBack) {
            callBack.loadingAdShowed(false);
        }
        boolean canLoad = canLoadAd();
        if (!canLoad) {
            return;
        }

        // EventBus throws if the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The ad is shown before the layout listener is added; touchability is still deferred
        // until layout through tryShowLoadingAd.
        showLoadingAd(loadingView);
        addLayoutListener(loadingView);

    }

    /**
     * 首次布局完成后，执行等待中的广告显示
     */
    private void addLayoutListener(ViewGroup loadingView) {
        if (loadingView == null) {
            return;
        }
        layoutReady = false;
        loadingView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layoutReady = true;
                        // Replays a deferred show only while the activity is alive, passing false
                        // so the timeout branch is not taken.
                        if (showPending && ActivityUtils.isActivityAlive(activity)) {
                            tryShowLoadingAd(false);
                        }
                        // Removing the listener makes it fire once, on the first layout only.
                        loadingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    private boolean canLoadAd() {
        // A null callback counts as supported; unlike the banner, no per-game check is made here.
        boolean isSupported = callBack == null ? true : callBack.isSupported();
        return BBGameEngine.getInstance().getAdsService() != null
                && BBGameEngine.getInstance().getAdsService().getLoadingAdController() != null
                && isSupported;
    }

    public void stopLoadingAd(boolean cancelable) {
        // Unregisters before the null check, so event delivery stops even when no controller was
        // obtained.
        EventBus.getDefault().unregister(this);
        if (loadingAdController == null) {
            return;
        }
        loadingAdController.setCancelable(cancelable);
    }

    public void resetLoadingAd() {
        if (loadingAdController == null) {
            return;
        }
        loadingAdController.hide();
        // Clearing showPending stops a later first layout from making a hidden ad touchable.
        showPending = false;
    }

    public void showLoadingAd(ViewGroup loadingView) {
        if (loadingView == null) {
            return;
        }
        //是否支持广告
        boolean isSupport = callBack == null ? true : callBack.isSupported();
        // Replaces any earlier controller with the ad service's current one.
        loadingAdController = BBGameEngine.getInstance().getAdsService().getLoadingAdController();
        // 加载广告布局
        loadingAdController.show(activity, loadingView, isSupport);
    }

    public void pauseLoadingAd() {
        if (loadingAdController == null) {
            return;
        }
        loadingAdController.onLoadingStart();
    }

    public void dismissLoadingAd() {
        // After a click, dismissal tears the ad down fully: the callback is told, the ad is
        // hidden, events stop and cancelable is set to false. Without a click, only onLoadingEnd
        // is signalled.
        if (adClicked) {
            if (null != callBack) {
                callBack.loadingAdDismissed();
            }
            resetLoadingAd();
            stopLoadingAd(false);
        } else {
            if (loadingAdController == null) {
                return;
            }
            loadingAdController.onLoadingEnd();
        }
    }

    /**
     * A true timeoutFlag makes this call a no-op. Trace: called before layout gives showPending =
     * true; first layout then sets layoutReady and calls back with false, so setTouchable(true)
     * runs.
     */
    public void tryShowLoadingAd(boolean timeoutFlag) {
        if (timeoutFlag || loadingAdController == null) {
            return;
        }

        if (!layoutReady) {
            showPending = true;
            return;
        }

        showPending = false;
        //设置广告可点击
        loadingAdController.setTouchable(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventThread(LoadingAdStateEvent eventType) {
        L.warn("=====LayoutManager====eventbus接收到广告状态事件" + eventType);
        switch (eventType) {
            case LOADING_AD_LOAD:
                //资源已加载
                if (null != callBack && callBack.getLoadingViewManager() != null) {
                    callBack.getLoadingViewManager().hideLoadingView();
                    // When the callback waits for the ad, it is kept untouchable until
                    // tryShowLoadingAd enables it.
                    if (callBack.waitingShowLoadingAd()) {
                        //设置广告不可点击
                        loadingAdController.setTouchable(false);
                    }
                }
                break;
            case LOADING_AD_PRE_LOAD:
                if (null != callBack && callBack.getLoadingViewManager() != null) {
                    callBack.getLoadingViewManager().hideLoadingView();
                }
                break;
            case LOADING_AD_SHOW:
                if (null != callBack) {
                    callBack.loadingAdShowed(true);
                }
                break;
            case LOADING_AD_CLICK:
                adClicked = true;
                break;
            // The controller is reset, but this object stays registered until stopLoadingAd.
            case LOADING_AD_DISMISS:
                if (null != callBack) {
                    callBack.loadingAdDismissed();
                }
                resetLoadingAd();
                break;
            case LOADING_AD_FAILED:
                if (null != callBack && callBack.getLoadingViewManager() != null) {
                    callBack.getLoadingViewManager().onLoadingFailed();
                }
                break;
            default:
                break;
        }
    }

    public interface OnAdCallBack {
        /***
         * 广告是否显示
         * @param haveShow
         */
        void loadingAdShowed(boolean haveShow);

        /**
         * 广告关闭
         */
        void loadingAdDismissed();

        /**
         * 游戏是否有权限  使用广告功能
         *
         * @return true 支持广告
         */
        boolean isSupported();

        /**
         * 是否等待广告展示后 再显示游戏
         *
         * @return true 等待广告展示
         */
        boolean waitingShowLoadingAd();

        /**
         * May return null; every event branch checks it before use.
         */
        ILoadingViewManager getLoadingViewManager();
    }
}
