/*
 * Reports a collection operation's outcome: an int status on success, a message on failure.
 */
package com.ralbetec.android.collection.base;

public interface CollectionCallback {

    void onSuccess(int status);

    void onFail(String message);
}
