/*
 * Callback contract that reports either success, or failure with a message string.
 */
package com.core;

public interface HttpDnsListener {

    public void onSuccess();

    public void onFailure(String msg);
}
