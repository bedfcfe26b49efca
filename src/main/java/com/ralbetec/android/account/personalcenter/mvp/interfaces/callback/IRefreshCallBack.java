package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 触发刷新或修改密码之后需要回调
 */
public interface IRefreshCallBack extends ICallBack {
    /**
     * 刷新成功后中台返回的用户信息
     *
     * @param userBean 用户信息
     */
     void onRefreshSuccess(UserBean userBean);
}
