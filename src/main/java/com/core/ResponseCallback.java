/*
 * Listener with a no-argument success call and a failure call that carries a text message.
 */
package com.core;

public interface ResponseCallback {

    /**
     * 成功的回调方法
     */
    public void onSuccess();

    public void onFailure(String msg);
}
