package com.ralbetec.jalnoren.ad.core.bean;

/**
 * The outcome of a bid handed back to the helper that bid (BaseHelper.setBiddingResult).
 */
public class AdBiddingResult {
}
