package com.ralbetec.jalnoren.ad.core.bean;

/**
 * The placement config answer: {"data": {...}}, the same shape as the bundled fallback asset.
 */
public class AdPlacementResponse {
    private AdAllPlacement data;

    public AdAllPlacement getData() {
        return data;
    }
}
