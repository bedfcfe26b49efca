/*
 * Hook that can answer a route request; by default forwards to BBRoute.execute.
 */
package com.ralbetec.jalnoren.base.route;

import androidx.annotation.NonNull;

public interface BBRouteInterceptor {
    default BBRouteResponse execute(@NonNull BBRouteRequest request) {
        return BBRoute.execute(request);
    }
}
