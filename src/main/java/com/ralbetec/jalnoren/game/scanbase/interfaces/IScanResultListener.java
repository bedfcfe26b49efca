package com.ralbetec.jalnoren.game.scanbase.interfaces;

/**
 * Told how a scan ended: whether it succeeded, a message, and the scanned text (null on failure).
 */
public interface IScanResultListener {

    void result(boolean success, String message, String content);
}
