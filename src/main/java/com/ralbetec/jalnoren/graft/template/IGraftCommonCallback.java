/*
 * Generic one-method callback that delivers a single result as Object.
 */
package com.ralbetec.jalnoren.graft.template;

public interface IGraftCommonCallback<T> {

    void onResult(Object result);
}
