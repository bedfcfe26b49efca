/*
 * Owns the exit screen's BNative native ad and its listener. requestAD builds the ad once, with
 * preloading, the exit-screen render view and the placement id, then calls load on every request.
 * showAd displays the currently available ad info, and closeAd and onDestroy release the callback.
 * The shared state is the base class's ad and the status callback, which ExitScreenProvider$1
 * reads through getStatusCallback.
 */
package com.ralbetec.android.ad.ui.library.exitscreen;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.exitscreen.render.ExitScreenRenderView;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenAdParamProcessor;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenStatusCallback;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.WeMediaAdParam;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;

/**
 * 退屏广告 功能实现。
 */
public class ExitScreenProvider extends BaseADProvider<BNative> {
    /**
     * Set by the first showAd and cleared by closeAd or onDestroy. Listener events are delivered to
     * whatever is held here, which may be nothing.
     */
    private IExitScreenStatusCallback exitScreenStatusCallback;

    /**
     * 供广告监听读取状态回调
     */
    static IExitScreenStatusCallback getStatusCallback(ExitScreenProvider provider) {
        // A static package-level accessor, because the listener is a separate class and cannot
        // read the private field itself.
        return provider.exitScreenStatusCallback;
    }

    /**
     * 页面销毁时释放广告
     */
    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        exitScreenStatusCallback = null;
        // Once the reference is dropped, the next requestAD builds a new BNative with a new
        // listener.
        if (ad != null) {
            ad = null;
        }
    }

    /**
     * 关闭
     */
    public void closeAd() {
        if (ad != null) {
            showLog("method :close");
            exitScreenStatusCallback = null;
            ad.close(BBModuleManager.getContext());
        }
    }

    /**
     * 展示广告
     *
     * @param activity             调用的activity
     * @param group                广告展示的位置
     * @param exitScreenStatusCallback 广告状态回调接口
     * @return 是否调用了广告的展示方法
     */
    public boolean showAd(Activity activity, ViewGroup group, IExitScreenStatusCallback exitScreenStatusCallback) {
        if (this.ad == null) {
            return false;
        }
        // With no ready ad info, showAd returns false before storing the callback, so it can still
        // be registered on a later call.
        BAdInfo bAdInfo = this.ad.getAvailableBAdInfo();
        if (bAdInfo == null) {
            return false;
        }
        // Only the first callback is kept. A different callback passed later is ignored until
        // closeAd or onDestroy clears this field.
        if (this.exitScreenStatusCallback == null) {
            this.exitScreenStatusCallback = exitScreenStatusCallback;
        }
        showLog("method :show");
        ad.show(activity, group, bAdInfo.getAdNativeBean());
        return true;
    }

    /**
     * 重新加载广告
     */
    @Override
    public void reloadAD(Activity activity) {
        // Reloads only while the ad is not on screen. Because the ad already exists, the null
        // processor changes nothing: parameters are applied only when the ad is created.
        if (ad != null && !ad.isShowing()) {
            requestAD(activity, null);
        }
    }

    /**
     * 请求广告
     *
     * @param activity         调用的activity
     * @param adParamProcessor 广告参数处理，可为null
     */
    public void requestAD(Activity activity, IExitScreenAdParamProcessor adParamProcessor) {
        if (activity == null) {
            showLog("activity is null");
            return;
        }
        // Without a placement config for this place, nothing is created or loaded.
        if (BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType()) == null) {
            showLog("没有广告配置数据");
            return;
        }
        // Built only once. Later calls, including reloads, reuse the same ad, parameters and
        // listener and just call load again, so a processor passed after the first build is
        // ignored.
        if (ad == null) {
            ad = new BNative();
            AdParam.Native param = new AdParam.Native();
            param.setPreLoadNextApiPriority(true);
            param.setPreLoadNext(true);
            param.setPreloadRes(true);
            // The exit button calls onExit on whichever callback is stored at click time, and does
            // nothing if none is stored.
            param.setDefaultBaseNativeView(new ExitScreenRenderView(v -> {
                if (exitScreenStatusCallback != null) exitScreenStatusCallback.onExit();
            }));
            filterAdData(param);
            WeMediaAdParam weMediaAdParam = new WeMediaAdParam();
            weMediaAdParam.setPlaceId(getAdPlaceType());
            weMediaAdParam.setPageCodeStr("退屏");
            param.setWeMediaAdParam(weMediaAdParam);
            // The processor runs after the defaults and filterAdData, so it can override any of
            // them.
            if (adParamProcessor != null) {
                adParamProcessor.init(param);
            }
            ad.setParam(param);
            ad.setAdPlacementId(getAdPlaceType());
            ad.setListener(new ExitScreenProvider$1(this));
        }
        ad.load(activity);
    }

    /**
     * 获取广告位置
     */
    @Override
    protected int getAdPlaceType() {
        return 2;
    }
}
