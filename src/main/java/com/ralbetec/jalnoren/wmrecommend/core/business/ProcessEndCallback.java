/*
 * Completion callback for the default-data step. When end() fires, it reads the default list for
 * the configured place. A non-empty list goes on to RecommendsDataProvider.processDataList. An
 * empty list is reported as failure code 10001 through the data callback, or only logged when
 * there is no callback.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRCollectionUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.PlaceConfig;
import com.ralbetec.jalnoren.wmrecommend.core.bean.RecommendsData;
import com.ralbetec.jalnoren.wmrecommend.core.defaultdata.DefaultDataImpl;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IGetDataCallback;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IProcessData;

import java.util.List;

public final class ProcessEndCallback implements IProcessData {
    public final RecommendsDataProvider dataProvider;

    public final PlaceConfig placeConfig;
    public final IGetDataCallback getDataCallback;

    @Override
    public final void end() {
        // placeConfig must be non-null here, because its place id selects which default list is
        // read.
        List<RecommendsData> list = DefaultDataImpl.getInstance().getDataList(this.placeConfig.getPlaceId());
        if (WMRCollectionUtil.isEmpty(list)) {
            if (this.getDataCallback != null) {
                this.getDataCallback.fail(10001, "返回空数据");
                return;
            }
            WMRLog.e("WMR_CORE", "iGetDataCallback == null");
            return;
        }
        // The same data callback is passed on, so the success and failure outcomes both reach one
        // receiver.
        RecommendsDataProvider.processDataList(this.dataProvider, this.getDataCallback, list);
    }

    public ProcessEndCallback(RecommendsDataProvider recommendsDataProvider, PlaceConfig placeConfig, IGetDataCallback getDataCallback) {
        this.dataProvider = recommendsDataProvider;
        this.placeConfig = placeConfig;
        this.getDataCallback = getDataCallback;
    }
}
