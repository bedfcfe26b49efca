/*
 * Empty interface; it declares no methods, so implementers need provide nothing.
 */
package com.jalnoren.service.coloring.api.bugly;

public interface IBugly {
}
