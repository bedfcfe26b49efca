package com.ralbetec.android.business2.usercenter.base.interfaces;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnCommonCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnLoginCallback;

/**
 * 账户相关接口
 */
public interface IAccount extends IService {
    /**
     * Fixed to SERVICE_NAME_ACCOUNT; implementers need not override it.
     */
    @IService.ServiceName
    @Override
    default String getServiceName() {
        return SERVICE_NAME_ACCOUNT;
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    UserBean getUserInfo();

    /**
     * 是否已经登录
     *
     * @return 是否登录
     */
    boolean isLogin();

    /**
     * 获取缓存用户信息
     *
     * @return 用户信息
     */
    UserBean getCachedUser();

    /**
     * 设置用户信息
     *
     * @param userBean 用户信息
     */
    void setUserInfo(UserBean userBean);

    /**
     * Reports its result through OnLoginCallback, like login; failures arrive through onError.
     */
    void loginSilently(OnLoginCallback callback);

    /**
     * 退出登录
     *
     * @param onCommonCallback 回调
     */
    void logout(OnCommonCallback onCommonCallback);

    /**
     * 是否启动自动登录
     *
     * @return 是否启动自动登录
     */
    boolean isAutoLoginEnabled();

    /**
     * 登录
     *
     * @param onLoginCallback 登录回调
     */
    void login(OnLoginCallback onLoginCallback);
}
