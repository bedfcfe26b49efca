/*
 * Declares a provider type that extends IARouteBaseProvider and adds no methods.
 */
package com.jalnoren.learnenglish.component.service.aroter.interfaces;

public interface IARouteHomePageShow extends IARouteBaseProvider {
}
