/*
 * Generic callback that hands back a value of type T when getValue is called.
 */
package com.jalnoren.service.coloring.api.base;

public interface ModuleValueCallBack<T> {

    T getValue();
}
