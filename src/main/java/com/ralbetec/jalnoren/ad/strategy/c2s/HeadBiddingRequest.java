package com.ralbetec.jalnoren.ad.strategy.c2s;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;

import java.util.List;

/**
 * The client-to-server price requests of one load: which sources, and how long to wait (ms).
 */
public class HeadBiddingRequest {
    public Context context;
    public String requestId;
    public String placementId;
    public long hbWaitingToReqeustTime;
    public List<AdPlacement.AdUnit> hbList;
    public LoadParams loadParams;
}
