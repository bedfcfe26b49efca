package com.ralbetec.jalnoren.ad.strategy.common;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.List;

/**
 * What a load manager tells the API object (BBanner, BNative…) about one load.
 */
public interface LoadListener {
    void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, List<AdNativeBean> adList);

    void onFail(AdError adError);

    /**
     * A banner reloaded by itself; the next show counts as a new one.
     */
    default void onAutoRefreshLoad() {
    }
}
