/*
 * Passed along with INotifyHandleListener.result; the host calls notify with its answer.
 */
package com.ralbetec.android.game.interfaces;

/**
 * 宿主处理完通知后回复是否仍需通知。
 */
public interface INotifyEventListener {

    void notify(boolean needNotify);
}
