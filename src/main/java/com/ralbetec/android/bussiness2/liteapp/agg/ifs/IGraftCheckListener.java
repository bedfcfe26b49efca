/*
 * Receives a can-open flag, with a message, as the result of a graft check.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.ifs;

public interface IGraftCheckListener {

    void onCheckResult(boolean isCanOpen, String message);

}
