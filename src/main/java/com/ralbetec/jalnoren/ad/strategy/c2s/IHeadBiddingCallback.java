package com.ralbetec.jalnoren.ad.strategy.c2s;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.List;

/**
 * The outcome of the client-to-server price requests of one load.
 */
public interface IHeadBiddingCallback {
    void onFailed(String traceId, List<AdPlacement.AdUnit> errorHeadidList);

    void onFinished(String traceId);

    void onSuccess(String traceId, List<AdPlacement.AdUnit> successHeadBiddingList);
}
