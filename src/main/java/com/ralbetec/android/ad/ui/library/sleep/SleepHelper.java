/*
 * Gates requests and displays for a sleep ad behind a network check and the isCanLoad check, then
 * hands loading, showing, closing and playback control to a SleepProvider that initProvider
 * creates. requestAD keeps its load-status listener only when both checks pass. showAd reuses that
 * stored listener to report a refused show, so its failures reach whichever listener the last
 * accepted request left behind.
 */
package com.ralbetec.android.ad.ui.library.sleep;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.ISleepMediaPlayCallback;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;

public class SleepHelper extends BaseADHelper<BNative, SleepProvider> {
    /**
     * Assigned only by requestAD after its checks pass, and read by showAd to report a refused
     * show.
     */
    private IAdLoadStatus adLoadStatus;

    /**
     * 主动关闭广告
     */
    public void closeAd() {
        provider.closeAd();
    }

    @Override
    protected void initProvider() {
        provider = new SleepProvider();
    }

    /**
     * 暂停
     *
     * @param activity
     */
    public void pausePlay(Activity activity) {
        provider.playPause();
    }

    /**
     * 切歌
     *
     * @param activity
     */
    public void playNext(Activity activity) {
        provider.playNext(activity);
    }

    /**
     * 加载睡眠广告
     *
     * @param activity activity
     * @param type     类型
     * @param timeOut  超时时间
     */
    public void requestAD(final Activity activity,
                          int type,
                          int timeOut, final IAdLoadStatus adLoadStatus) {
        // Connectivity is checked first, so with no network the listener gets failure code 47 with
        // "-1" and the provider is never asked to load. The listener is not stored in this case.
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(47, "-1", "没有网络，无需加载广告", "", "");
            }
            return;
        }
        if (!isCanLoad()) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(47, "-1", "不满足条件，无需加载广告", "", "");
            }
            return;
        }
        // Stored only after both checks pass, so a rejected request leaves any listener kept from
        // an earlier request in place.
        this.adLoadStatus = adLoadStatus;
        showLog("method :requestAD");
        provider.requestAD(activity, type, timeOut, adLoadStatus);
    }

    /**
     * 显示广告
     *
     * @param activity activity
     * @param parent   parent
     */
    public void showAd(Activity activity,
                       ViewGroup parent, ISleepMediaPlayCallback callback) {
        // A show is refused both when loading is not allowed and when an ad is already showing, so
        // a second ad is not layered over the first. The failure goes to the listener kept by the
        // last accepted requestAD, or nowhere if none was kept.
        if (!isCanLoad() || isAdShowing()) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(47, "-1", "不满足条件，无需加载广告", "", "");
            }
            return;
        }
        provider.showAd(activity, parent, callback);
    }

    /**
     * 开始播放
     *
     * @param activity
     */
    public void startPlay(Activity activity){
        provider.playStart(activity,true);
    }
}
