package com.ralbetec.jalnoren.ad.core;

import android.content.Context;

/**
 * What a client-to-server price request is asked with (BaseHelper.getBiddingPrice); the helpers
 * that bid read it, the base helper makes no request.
 */
public interface IC2sGetPriceParam {
    /**
     * The parameters of the load the price is asked for.
     */
    AdParam.Base getParam();

    Context getContext();
}
