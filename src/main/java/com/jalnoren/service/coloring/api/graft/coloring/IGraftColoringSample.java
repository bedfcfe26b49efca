/*
 * Marker interface that only inherits IARouteActivityLifecycle and adds no methods of its own.
 */
package com.jalnoren.service.coloring.api.graft.coloring;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityLifecycle;

public interface IGraftColoringSample extends IARouteActivityLifecycle {
}
