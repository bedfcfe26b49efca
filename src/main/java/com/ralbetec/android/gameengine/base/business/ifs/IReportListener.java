package com.ralbetec.android.gameengine.base.business.ifs;

import androidx.annotation.RestrictTo;

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;

/**
 * 埋点逻辑，供外部实现
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface IReportListener {


    /**
     * 游戏端产品化埋点
     * 埋点事件: eventPortPlayTime
     *
     * @param gameInfo            游戏信息
     * @param duration            时长，毫秒数
     * @param eventStatusCallback 进出状态
     */
    void eventPortPlayTime(GameInfoBean gameInfo, long duration, long eventStatusCallback);

}
