/*
 * Loads and shows one native ad for the MV hanging entrance, built on the base provider's ad
 * field. requestAD creates the BNative once, with size defaults and render options. It attaches a
 * listener that stores the first loaded ad and reports to the caller, then starts a load. showAd
 * later shows the stored ad if the BNative still has usable info. isCanShow and requestAD share
 * firstPlayMvTime, set by whichever runs first, to hold the ad back for a configured period.
 * onDestroy clears ad so the next request builds a fresh one.
 */
package com.ralbetec.android.ad.ui.library.suspensionentrance;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.ad.self.view.SOMSideRecommendRenderView;

/**
 * <pre>
 *     desc   : mv 悬挂入口
 * </pre>
 */
public class SuspensionEntranceProvider extends BaseADProvider<BNative> {

    /**
     * Set only by the listener's load handling; showAd passes it to ad.show.
     */
    private AdNativeBean adNativeBean;

    //播放 MV 的时间
    private long firstPlayMvTime = -1;

    /**
     * 加载回调中保存第一条原生广告数据
     */
    static void setAdNativeBean(SuspensionEntranceProvider provider, AdNativeBean adNativeBean) {
        provider.adNativeBean = adNativeBean;
    }

    @Override
    protected int getAdPlaceType() {
        return 10018;
    }

    /**
     * 展示结束之后，需要关闭广告
     */
    public void closeAd() {
        if (ad != null){
            showLog("method :close");
            ad.close(BBModuleManager.getContext());
        }
    }

    @Override
    public boolean isCanShow(int roomId) {
        // Recording here means the first check starts the window. With mvFloatFirstTime 30000,
        // calls in the first 30000 ms return false and later ones return true. A zero or negative
        // value never blocks.
        recordFirstPlayMvTime();
        //根据广告配置 去判断是否启动广告流程
        //配置信息
        BPlacementConfig configBean = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        if (configBean !=null){
            //不为空  再去判断是否是在首次展示时间内部控制不展示
            if (configBean.mvFloatFirstTime > 0 && System.currentTimeMillis() - firstPlayMvTime < configBean.mvFloatFirstTime){
                //不展示
                showLog("不展示，当前处于首次展示间隔时");
                return false;
            }
            //可以进入下一步流程
            return true;
        }
        //所有情况都放行
        return true;
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        ad = null;
    }

    public void recordFirstPlayMvTime(){
        // -1 marks the time as not yet recorded, so only the first call sets it and later calls
        // keep it.
        if (firstPlayMvTime == -1){
            firstPlayMvTime = System.currentTimeMillis();
        }
    }

    /**
     * ad请求
     *
     * @param activity          需要activity
     * @param adWidth           广告宽度
     * @param adHeight          广告高度
     * @param iAdLoadStatus 广告加载状态回调
     */
    public void requestAD(Activity activity,int adWidth, int adHeight, IAdLoadStatus iAdLoadStatus) {
        if (activity == null){
            if (iAdLoadStatus != null) {
                iAdLoadStatus.onLoadFail(getAdPlaceType(),"","activity is null","","");
            }
            return;
        }
        //广告配置信息
        BPlacementConfig bPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        if (bPlacementConfig != null){
            //广告位有效
            //针对首次展示控制,记录当前时间
            recordFirstPlayMvTime();
            // The listener and its callback are set only when ad is created; later requests reuse
            // the first callback until onDestroy clears ad.
            if (ad == null) {
                ad = new BNative();
                AdParam.Base param = new AdParam.Native();
                // Non-positive sizes fall back to defaults: adWidth 0 and adHeight -5 give 171 by
                // 96.
                param.setWidth(adWidth > 0 ? adWidth:171);
                param.setHeight(adHeight > 0 ? adHeight:96);
                param.setPreloadRes(true);
                param.setForcePreloadResReady(false);
                //开启自加载能力
                param.setSelfLoadImage(true);
                filterAdData(param);
                param.setDefaultBaseNativeView(new SOMSideRecommendRenderView(String.valueOf(getAdPlaceType())));
                //模拟横版
                param.setLandscape(true);
                //禁用自有音频自动播放
                param.setDisableOwnAudioAutoPlay(true);
                //设置自媒体广告配置
                param.setWeMediaAdParam(getWeMediaConfigForPlace(getAdPlaceType()));
                ((BNative) ad).setParam(param);
                ad.setAdPlacementId(getAdPlaceType());
                ad.setListener(new SuspensionEntranceProvider$1(this, iAdLoadStatus));
            }
            // Runs on every valid request, including when ad already exists, so repeat calls
            // reload the same BNative.
            ad.load(activity);
        } else {
            //广告位无效
            if (iAdLoadStatus != null){
                iAdLoadStatus.onLoadFail(getAdPlaceType(),"","没有广告配置数据","","");
            }
        }
    }

    /**
     * ad展现
     *
     * @param activity          activity
     * @param adContainer       广告容器
     * @param iAdLoadStatus 广告加载状态回调
     */
    public void showAd(Activity activity, ViewGroup adContainer, IAdLoadStatus iAdLoadStatus) {
        if (ad == null){
            showLog("ad is null");
            if (iAdLoadStatus != null) {
                iAdLoadStatus.onLoadFail(getAdPlaceType(), "-1", "ad is null", "", "");
            }
            return;
        }
        // Without usable ad info the show is refused and reported with code -1, the same code used
        // when ad is null.
        if (((BNative) ad).getAvailableBAdInfo() != null){
            showLog("method :show");
            //有有效的数据 展示广告
            ad.show(activity, adContainer, adNativeBean);
        } else {
            showLog("没有有效数据");
            if (iAdLoadStatus != null) {
                iAdLoadStatus.onLoadFail(getAdPlaceType(), "-1", "没有有效数据", "", "");
            }
        }
    }

    @Override
    public void reloadAD(Activity activity) {

    }

}
