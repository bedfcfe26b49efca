package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

/**
 * Failures in the current hour: failed requests of the placement, and failed requests and shows
 * of one of its ad sources.
 */
public class FailBean {
    public int hourPlacementRequestCount;
    public int hourSourceRequestCount;
    public int hourSourceShowCount;
}
