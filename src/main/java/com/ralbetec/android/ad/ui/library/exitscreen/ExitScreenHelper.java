/*
 * Front end for the exit-screen ad: it screens each request and show with network, load and
 * show-state checks, then hands the real work to the ExitScreenProvider created in initProvider.
 * Callers request the ad ahead of time. Later they call showAd, which reaches the provider only
 * when the ad is loaded, may be shown and is not already on screen.
 */
package com.ralbetec.android.ad.ui.library.exitscreen;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenAdParamProcessor;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenStatusCallback;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;

public class ExitScreenHelper extends BaseADHelper<BNative, ExitScreenProvider> {

    /**
     * 关闭广告
     */
    public void closeAd() {
        // The provider drops its stored status callback before closing, so the next showAd can
        // register a new one.
        provider.closeAd();
    }

    /**
     * 初始化 请求provider
     */
    @Override
    protected void initProvider() {
        this.provider = new ExitScreenProvider();
    }

    /**
     * 退屏广告是否可展示
     *
     * @param activity 调用的activity
     * @return true:可展示
     */
    public boolean isCanShowExitScreenAd(Activity activity) {
        // Both checks come from the base helper. Because && short-circuits, isCanShow runs only
        // when the ad is loaded.
        boolean isShow = isLoaded(activity) && isCanShow(0);
        showLog("是否能显示退屏广告 :" + isShow);
        return isShow;
    }

    /**
     * 请求广告
     *
     * @param activity         调用的activity
     * @param adParamProcessor 广告参数处理，可为null
     */
    public void requestAD(Activity activity, IExitScreenAdParamProcessor adParamProcessor) {
        // Each rejection returns before the provider is touched, so nothing is built or loaded and
        // the processor is not used.
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            showLog("请求退屏广告，被拒绝。。 没有网络");
            return;
        }
        if (!isCanLoad()) {
            showLog("请求退屏广告，被拒绝。。 不满足条件");
            return;
        }
        showLog("method :requestAD");
        provider.requestAD(activity, adParamProcessor);
    }

    /**
     * 展示广告接口
     *
     * @param activity             调用的activity
     * @param group                广告父布局
     * @param exitScreenStatusCallback 广告状态回调接口
     * @return 是否展示广告 true代表调用ad的展示方法，false代表调用展示方法前的错误
     */
    public boolean showAd(Activity activity, ViewGroup group, IExitScreenStatusCallback exitScreenStatusCallback) {
        if (!isCanShowExitScreenAd(activity)) {
            return false;
        }
        // This keeps a second show from starting while one is still on screen.
        if (isAdShowing()) {
            return false;
        }
        return provider.showAd(activity, group, exitScreenStatusCallback);
    }

    /**
     * 是否需要重新加载
     *
     * @return true:需要
     */
    @Override
    public boolean isNeedReload() {
        //退屏广告需要预加载
        return true;
    }
}
