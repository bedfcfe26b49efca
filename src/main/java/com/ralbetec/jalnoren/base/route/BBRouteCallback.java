package com.ralbetec.jalnoren.base.route;

/**
 * Set by the host through BBRoute.setRouteCallback; sees each request and its formatted response.
 */
public interface BBRouteCallback {

    void onRouteRequest(BBRouteRequest request);

    void onRouteResponse(BBRouteRequest request, String response);
}
