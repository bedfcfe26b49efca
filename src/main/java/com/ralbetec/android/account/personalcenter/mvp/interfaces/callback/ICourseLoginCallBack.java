/*
 * Callback extending ICallBack whose one method, onCourseLoginSuccess, receives a CourseUserBean
 * after an in-product login.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.CourseUserBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 产品内登录回调
 */
public interface ICourseLoginCallBack extends ICallBack {
    void onCourseLoginSuccess(CourseUserBean bean);
}
