package com.ralbetec.android.business2.liteapp.base.callback;

/**
 * 通用小程序业务的家长认证结果回调
 */
public interface ICommonMiniProgramParentCheckListener {

    /**
     * Shows the parent check for a mini-program task, limited to limitTimeLength, and reports
     * whether it was passed.
     */
    void showParentCheck(String taskId, int limitTimeLength, IParentCheckResult result);
}
