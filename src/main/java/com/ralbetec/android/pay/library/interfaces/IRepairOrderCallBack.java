/*
 * Reports as a boolean whether an order repair succeeded, as used by
 * IHuaWeiPay5.repairOrderProcess.
 */
package com.ralbetec.android.pay.library.interfaces;

public interface IRepairOrderCallBack {
    void repairResult(boolean isSuccess);
}
