/*
 * Generic callback that receives one result of type T through onResult.
 */
package com.jalnoren.service.coloring.api.base;

public interface ModuleCallBack<T> {
    void onResult(T obj);
}
