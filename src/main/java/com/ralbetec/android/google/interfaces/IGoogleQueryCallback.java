/*
 * Receives a query result of type T; handleQueryFail by default drops responseCode and calls
 * onQueryFail.
 */
package com.ralbetec.android.google.interfaces;

public interface IGoogleQueryCallback<T> {
    void onQueryFail(Exception e);
    default void handleQueryFail(Exception e, int responseCode) {
        onQueryFail(e);
    }
    void onQuerySuccess(T t);
}
