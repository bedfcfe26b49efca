/*
 * Generic query callback: success with typed data, or failure with an Exception.
 */
package com.ralbetec.android.pay.library.interfaces;

public interface IQueryCallback<T> {
    void onQuerySuccess(T data);
    void onQueryFail(Exception error);
}
