package com.ralbetec.jalnoren.ad.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The placement config answer: {"data": {...}}, the same shape as the bundled fallback asset
 * (the server's envelope spells it "Data").
 */
public class AdPlacementResponse {
    @SerializedName(value = "data", alternate = {"Data"})
    private AdAllPlacement data;

    public AdAllPlacement getData() {
        return data;
    }
}
