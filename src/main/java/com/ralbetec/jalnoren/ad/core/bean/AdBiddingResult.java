package com.ralbetec.jalnoren.ad.core.bean;

/**
 * The outcome of a bid handed back to the helper that bid (BaseHelper.setBiddingResult).
 */
public class AdBiddingResult {

    /**
     * The words for why a bid lost: 2 no price in time, 5 the price request failed, 6 the price
     * was below the placement's bidding floor.
     */
    public static String getLossReson(int lossReason) {
        switch (lossReason) {
            case 2:
                return "timeout";
            case 5:
                return "bidding failed";
            case 6:
                return "below bidding floor price";
            default:
                return "unknown(" + lossReason + ")";
        }
    }
}
