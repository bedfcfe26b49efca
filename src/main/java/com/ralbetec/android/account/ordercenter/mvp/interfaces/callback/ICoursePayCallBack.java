/*
 * Callback contract whose single hook reports a course payment with a success flag and a separate
 * retry flag.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * Describe: 宝宝课堂支付回调
 */
public interface ICoursePayCallBack extends ICallBack {

    void onCoursePay(boolean isSuccess, boolean isReTry);

}
