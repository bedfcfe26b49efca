package com.ralbetec.jalnoren.base.route;

/**
 * One action registered with BBRoute.addAction; a null response counts as an empty success.
 */
public interface BBRouteFunction {

    BBRouteResponse execute(BBRouteRequest request);
}
