/*
 * Declares one method, release, for objects that can cancel their pending work.
 */
package com.ralbetec.jalnoren.network;

/**
 * 可释放的请求订阅，页面销毁时取消未完成的请求
 */
public interface IDisposableRelease {
    void release();
}
