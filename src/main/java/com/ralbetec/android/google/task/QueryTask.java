/*
 * Single-method callback that receives an integer error code.
 */
package com.ralbetec.android.google.task;

public interface QueryTask {
    void onResult(int errorCode);
}
