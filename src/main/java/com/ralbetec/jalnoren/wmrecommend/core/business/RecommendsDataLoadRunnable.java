/*
 * Builds the recommendation list for one place by choosing one of three paths: default data only,
 * operational data topped up with default data, or operational data alone. The first path finishes
 * in ProcessEndCallback, which also reports failure when no default data exists. The top-up path
 * finishes in DefaultDataMergeCallback, and the last path calls
 * RecommendsDataProvider.processDataList directly.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRCollectionUtil;
import com.ralbetec.jalnoren.wmrecommend.core.WMRCoreImpl;
import com.ralbetec.jalnoren.wmrecommend.core.bean.PlaceConfig;
import com.ralbetec.jalnoren.wmrecommend.core.bean.RecommendsData;
import com.ralbetec.jalnoren.wmrecommend.core.defaultdata.DefaultDataImpl;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IGetDataCallback;
import com.ralbetec.jalnoren.wmrecommend.core.operational.OperationalImpl;

import java.util.ArrayList;
import java.util.List;

public final class RecommendsDataLoadRunnable implements Runnable {
    public final RecommendsDataProvider dataProvider;

    public final PlaceConfig placeConfig;
    public final IGetDataCallback getDataCallback;

    @Override
    public final void run() {
        List<RecommendsData> list;
        // A null place config or the test-default-data switch skips the operational source, so the
        // default-only path below is taken.
        if (this.placeConfig == null || WMRCoreImpl.getInstance().isTestDefaultData()) {
            list = null;
        } else {
            list = OperationalImpl.getInstance().getDataList(this.placeConfig);
        }
        // No operational data: use the default data only
        if (WMRCollectionUtil.isEmpty(list)) {
            DefaultDataImpl.getInstance().processData(this.placeConfig, null,
                    new ProcessEndCallback(this.dataProvider, this.placeConfig, this.getDataCallback));
            return;
        }
        // Not enough operational data: fill up with default data, skipping the apps already present
        if (list.size() < this.placeConfig.getProcessNumber()) {
            ArrayList<Integer> appIds = new ArrayList<>();
            for (RecommendsData data : list) {
                if (data == null) {
                    continue;
                }
                appIds.add(Integer.valueOf(data.getRecommendsBean().getAppID()));
            }
            DefaultDataImpl.getInstance().processData(this.placeConfig, appIds,
                    new DefaultDataMergeCallback(this.dataProvider, this.placeConfig, list, this.getDataCallback));
            return;
        }
        // A list holding at least processNumber entries is processed directly, without asking for
        // default data.
        RecommendsDataProvider.processDataList(this.dataProvider, this.getDataCallback, list);
    }

    public RecommendsDataLoadRunnable(RecommendsDataProvider dataProvider, PlaceConfig placeConfig, IGetDataCallback getDataCallback) {
        this.dataProvider = dataProvider;
        this.placeConfig = placeConfig;
        this.getDataCallback = getDataCallback;
    }
}
