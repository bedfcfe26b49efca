package com.ralbetec.android.antiaddiction;

/**
 * 描述：防沉迷家长验证结果监听
 */
public interface IAntiAddictionParentCheckListener {

    //家长验证成功

    void antiAddictionCheckSuccess(String antiAddictionType);

    //家长验证失败

    void antiAddictionCheckFail(String antiAddictionType);
}
