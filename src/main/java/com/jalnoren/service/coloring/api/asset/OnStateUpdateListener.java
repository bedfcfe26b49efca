/*
 * Marker interface with no methods, passed to IGameAssets.setOnStateUpdateListener.
 */
package com.jalnoren.service.coloring.api.asset;

public interface OnStateUpdateListener {
}
