/*
 * Receives install outcomes; cancelled does nothing by default, so implementers may leave it out.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.ifs;

public interface IGameInstallListener {
    void installSuccess();

    void unzipFailed(String reason);

    default void cancelled(){}
}
