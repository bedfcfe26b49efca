package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 通过自有服务器登录回调
 */
public interface ILoginCallBack extends ICallBack {
    /**
     * 中台登录成功
     *
     * @param userBean 用户信息
     */
    void onLoginSuccess(UserBean userBean);

    /**
     * 中台登录失败
     */
    void onLoginFailed();

    /**
     * 注册失败，默认按登录失败处理
     */
    default void onRegisterFailed(String error) {
        // Implementers that do not override this treat a register failure as a login failure, and
        // the error text is dropped.
        onLoginFailed();
    }

    /**
     * 账号不存在
     *
     * @param errorMsg 使用中台返回的可直接显示给用户的错误信息
     */
    void onAccountNotFound(String errorMsg);

    /**
     * 注销申请中，发送申请或撤回申请失败
     *
     * @param errorMsg 使用中台返回的可直接显示给用户的错误信息
     */
    void onApplyDeleteFailed(String errorMsg);

    /**
     * 服务注销中
     *
     * @param errorMsg 使用中台返回的可直接显示给用户的错误信息
     */
    void onServiceDeleting(String errorMsg);

    /**
     * 接口错误获取域名
     *
     * @param errorMsg 中台返回的域名
     */
    default void onDomainRedirect(String errorMsg) {
    }

}
