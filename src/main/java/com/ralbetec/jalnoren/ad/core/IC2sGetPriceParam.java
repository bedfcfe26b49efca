package com.ralbetec.jalnoren.ad.core;

/**
 * What a client-to-server price request is asked with (BaseHelper.getBiddingPrice); the helpers
 * that bid read it, the base helper makes no request.
 */
public interface IC2sGetPriceParam {
}
