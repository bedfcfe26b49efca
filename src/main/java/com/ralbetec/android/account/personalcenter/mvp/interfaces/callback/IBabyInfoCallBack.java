package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

import java.util.List;

/**
 * 宝贝信息维护的回调
 */
public interface IBabyInfoCallBack extends ICallBack {
    /**
     * 宝贝信息提交成功的回调
     */
    void onBabyInfoSuccess();

    /**
     * 宝贝信息提交失败的回调
     */
    void onBabyInfoFailure();

    /**
     * 获取到宝贝信息列表的回调
     *
     * @param list 宝贝信息列表
     */
    void onBabyListLoaded(List list);
}
