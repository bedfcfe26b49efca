package com.ralbetec.jalnoren.bbmarket;

import com.ralbetec.jalnoren.bbmarket.bean.BBMarketConfig;

/**
 * Entry of the market SDK: holds the app's settings from init for the market jumps.
 */
public class BBMarketSDKManager {

    private static final BBMarketSDKManager INSTANCE = new BBMarketSDKManager();

    private BBMarketConfig config;

    private BBMarketSDKManager() {
    }

    public static BBMarketSDKManager get() {
        return INSTANCE;
    }

    public void init(BBMarketConfig config) {
        this.config = config;
    }
}
