package com.ralbetec.android.gameengine.base.business.ifs;

/**
 * 家长校验结果回调
 */
public interface IParentCheckResult {
    /**
     * 校验成功
     */
    void onCheckSuccess();

    /**
     * 校验失败
     */
    void onCheckFailed();

}
