package com.ralbetec.jalnoren.jianmu.webview;

/**
 * Hands an asynchronous answer back to the JavaScript call waiting for it.
 */
public interface CompletionHandler<T> {

    void complete(T retValue);
}
