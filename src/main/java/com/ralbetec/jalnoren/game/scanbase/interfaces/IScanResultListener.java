package com.ralbetec.jalnoren.game.scanbase.interfaces;

/**
 * Declares no callback methods, so implementers have nothing to override.
 */
public interface IScanResultListener {
}
