/*
 * Generic result callback in which T fixes the data type for each request.
 */
package com.ralbetec.android.game.interfaces;

/**
 * 请求的结果（成功，信息，数据）。
 */
public interface IRequestListener<T> {

    void result(boolean isSuccess, String msg, T data);
}
