/*
 * Declares the operations of a recommendation ad provider: moving to the background, exiting with
 * a callback, sending exposure and click data for apps, forcing an analytics upload, and
 * requesting recommendations for a page block. It also exposes two boolean state queries,
 * isHasRequest and wmrecommendInitFinish.
 */
package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;

import java.util.List;

public interface IWeMediaProvider {

    /**
     * 进入后台运行
     */
    void intoBackground();

    /**
     * Takes a list of Integer values; what they select is left to the implementation.
     */
    void setRequestList(List<Integer> list);

    /**
     * 调整广告文字位置
     */
    void adTipMarginBottom(float bottomPro);

    /**
     * 是否设置使用系统的包管理器来获取应用信息
     */
    void setAllowToCheckInstallMarketInfo(boolean flag);

    /**
     * 强制上传数据
     */
    void forceUploadAnalysis();

    /**
     * 应用主动调用退出
     * @param exitCallback 退出回调
     */
    void exit(Runnable exitCallback);

    /**
     * 发广告数据曝光
     */
    void exposureApp(String appId);

    /**
     * 发广告数据点击
     */
    void clickApp(String packageName,boolean wxMiniUseWebUrl,AdNativeContentBean.IWeMediaClickCallback callback);


    /**
     * isHasRequest and wmrecommendInitFinish take no arguments and only report provider state,
     * with no side effects declared here.
     */
    boolean isHasRequest();

    boolean wmrecommendInitFinish();

    /**
     * 请求推荐广告
     * @param blockId 用于区分一个页面的广告
     */
    void requestBlockRecommend(int type,String blockId,int asyncTime);
}
