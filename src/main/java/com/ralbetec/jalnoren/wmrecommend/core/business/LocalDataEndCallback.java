/*
 * Runs when local recommendation data has been processed: runs the given follow-up task first,
 * then marks the owning request as finished (state 2). It stores that state under the first
 * place's ID.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRMMKVUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.PlaceConfig;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IProcessData;

/**
 * 处理本地数据结束回调
 */
public final class LocalDataEndCallback implements IProcessData {
    public final PlaceRequestState owner;
    public final Runnable endAction;

    public LocalDataEndCallback(PlaceRequestState owner, RecommendsDataLoadRunnable endAction) {
        this.owner = owner;
        this.endAction = endAction;
    }

    @Override
    public void end() {
        WMRLog.i("WMR_CORE", "本地数据:" + true);

        // The follow-up runs before the state changes, so it still sees the request as unfinished.
        if (endAction != null) {
            endAction.run();
        }

        WMRLog.i("WMR_CORE", "requestEnd");
        //将请求状态置为已完成
        owner.requestState = 2;
        //存储请求状态
        PlaceConfig placeConfig = owner.placeConfigs.get(0);
        int requestState = owner.requestState;
        WMRLog.i("WMR_CORE", "存储请求状态 placeConfig:" + placeConfig.getPlaceId()
                + ",requestState:" + requestState);
        // The place ID is turned into a string key; for place 12 the value 2 is stored under "12".
        WMRMMKVUtil.putInt("bbs_wmrsdk_request", placeConfig.getPlaceId() + "", requestState);
    }
}
