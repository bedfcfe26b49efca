/*
 * Load-outcome hooks; GameLoadingInterceptManager passes System.currentTimeMillis() as start.
 */
package com.ralbetec.android.game.adapter.business;

/**
 * 小程序业务服务（宿主实现）：小程序加载完成或失败。
 */
public interface IBaseBusinessService {

    void gameLoaded(long start);

    void gameLoadFailed(String errorCode);
}
