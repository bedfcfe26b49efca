/*
 * Mutable holder of one helper's tracking fields. Each field is set and read through its own
 * getter and setter with no checks, so every value stays at its Java default (null, 0, false, 0f)
 * until a setter runs. toString renders a subset of the fields for logs.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import com.ralbetec.jalnoren.ad.core.AdError;

/**
 * The tracking data a helper carries for its loads and shows (BaseHelper.get/setTrackingInfo):
 * which request, placement and source it belongs to, whether it was a preload, and why a load was
 * refused or a bid lost.
 */
public class AdTrackInfo {
    private String requestId;
    private String placementId;
    private int format;
    private String adProviderType;
    private String unitId;
    private int hybridType;
    private boolean preLoad;
    private boolean load;
    /**
     * Why the load was refused: 11/12 placement day/hour cap, 13 show interval, 14 already
     * loading, 15 no source, 16 every source limited, 18 no placement, 19 hourly request failures.
     */
    private int reason;
    /**
     * Kept apart from reason, so a lost bid and a refused load each have their own field.
     */
    private int lossReason;
    private AdError adError;
    private float price;
    private boolean fromHB;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public String getAdProviderType() {
        return adProviderType;
    }

    public void setAdProviderType(String adProviderType) {
        this.adProviderType = adProviderType;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getHybridType() {
        return hybridType;
    }

    public void setHybridType(int hybridType) {
        this.hybridType = hybridType;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public int getReason() {
        return reason;
    }

    /**
     * Any int is accepted; the codes listed on reason are not checked here, and 0, the default, is
     * not one of them.
     */
    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getLossReason() {
        return lossReason;
    }

    public void setLossReason(int lossReason) {
        this.lossReason = lossReason;
    }

    public AdError getAdError() {
        return adError;
    }

    /**
     * Stores the given error as is; passing null clears it.
     */
    public void setAdError(AdError adError) {
        this.adError = adError;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isFromHB() {
        return fromHB;
    }

    public void setFromHB(boolean fromHB) {
        this.fromHB = fromHB;
    }

    @Override
    public String toString() {
        // Leaves out format, hybridType, lossReason, price and fromHB, so logs built from it do
        // not show them; adError is appended through string concatenation, which prints "null"
        // when it is unset.
        return "AdTrackInfo{requestId='" + requestId + "', placementId='" + placementId + "', adProviderType='"
                + adProviderType + "', unitId='" + unitId + "', preLoad=" + preLoad + ", load=" + load
                + ", reason=" + reason + ", adError=" + adError + "}";
    }
}
