/*
 * Holds one GraftGameInfoBean as a parameter object: the private constructor forces callers
 * through create, which stores the given bean, null included, and getGameInfo returns it as
 * stored.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.params;

import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean;

/**
 * <p>Title:GraftGameListenerParams </p>
 */
public class GraftGameListenerParams {
    private GraftGameInfoBean gameInfo;

    private GraftGameListenerParams(){}

    public static GraftGameListenerParams create(GraftGameInfoBean gameInfo) {
        GraftGameListenerParams params = new GraftGameListenerParams();
        params.gameInfo = gameInfo;
        return params;
    }

    public GraftGameInfoBean getGameInfo() {
        return gameInfo;
    }
}
