/*
 * Wraps the account center and per-call personal-center presenters behind IAccount. login, logout
 * and loginSilently each build a new presenter and give it a callback made by CallbackConverter
 * from the caller's callback plus reLoginCallback. logout raises the loggingOut flag, and
 * loginSilently is dropped while that flag is up; the flag goes down only when the logout result
 * comes back. getCachedUser and isAutoLoginEnabled read the external login-state callback instead
 * of the account center.
 */
package com.ralbetec.android.business2.usercenter.account;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILogoutCallBack;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRefreshCallBack;
import com.ralbetec.android.account.personalcenter.mvp.persent.LoginPersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.persent.LogoutPersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.persent.RefreshPersonalCenterPresenter;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.business2.usercenter.base.callbacks.CallbackConverter;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnCommonCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnExtraLoginStateCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnLoginCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnReLoginCallback;
import com.ralbetec.android.business2.usercenter.base.events.LoginEvent;
import com.ralbetec.android.business2.usercenter.base.events.LoginOrUserOrVipStateEvent;
import com.ralbetec.android.business2.usercenter.base.events.UserInfoEvent;
import com.ralbetec.android.business2.usercenter.base.events.VipStateEvent;
import com.ralbetec.android.business2.usercenter.base.interfaces.IAccount;

public class AccountImpl implements IAccount {

    private static final String tag = "AccountImpl";

    private BBAccountCenter accountCenter;
    // 重新登录回调，随请求回调一并交给 CallbackConverter。
    private OnReLoginCallback reLoginCallback;
    // 外部提供的登录状态与用户信息回调。
    private OnExtraLoginStateCallback  extraLoginStateCallback;
    // 标志一下是否正在执行账号退出，退出期间拦截自动登录请求。
    private boolean loggingOut = false;
    // 标志一下是否正在执行账号自动登录。
    private volatile boolean loginInProgress = false;

    //默认的构造函数，不允许外部直接实例化
    private AccountImpl() {
        accountCenter = BBAccountCenter.getInstance();
    }

    public static IAccount create() {
        // Each call yields a separate instance with its own flags, so the logout guard covers only
        // logins made on that same instance.
        return new AccountImpl();
    }

    // 供同包的回调重置自动登录标记。
    static void setLoginInProgress(AccountImpl accountImpl, boolean inProgress) {
        // Static and package-private so that LoginProgressCallback, another class in this package,
        // can clear the private flag.
        accountImpl.loginInProgress = inProgress;
    }

    /**
     * 调用刷新接口更新登录信息
     */
    @Override
    public void login(OnLoginCallback callback) {
        IRefreshCallBack develCallbacks = CallbackConverter.toRefreshCallBack(callback, reLoginCallback);
        // The presenter is local and is not kept, so nothing here can release it later.
        RefreshPersonalCenterPresenter presenter = new RefreshPersonalCenterPresenter(null);
        presenter.refresh(develCallbacks);
    }

    /**
     * 退出账号
     *
     */
    @Override
    public void logout(OnCommonCallback listener) {
        // 立即中断对登录验证。
        loggingOut = true;

        // The proxy lowers loggingOut on both success and error, after notifying listener if it is
        // not null. If neither method ever fires, the flag stays up and every later loginSilently
        // call on this instance is dropped.
        OnCommonCallback proxy = new OnCommonCallback() {
            @Override
            public void onError(String code, String msg, Object data) {
                if (listener != null) {
                    listener.onError(code, msg, data);
                }
                // 还原标记
                loggingOut = false;
                L.d(AccountImpl.tag, "logout 标记已被重置。");
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
                // 还原标记
                loggingOut = false;
                L.d(AccountImpl.tag, "logout 标记已被重置。");
            }
        };

        ILogoutCallBack callback = CallbackConverter.toLogoutCallBack(proxy, reLoginCallback);
        LogoutPersonalCenterPresenter presenter = new LogoutPersonalCenterPresenter(null);
        presenter.logout(callback);
    }

    /**
     * 获取用户信息
     *
     */
    @Override
    public UserBean getUserInfo() {
        // No completeness check is made here; isLogin is the test for a usable user.
        return accountCenter.getUserBean();
    }

    /**
     * 判断是否登录
     *
     */
    @Override
    public boolean isLogin() {
        if (accountCenter == null) {
            return false;
        }

        UserBean user = accountCenter.getUserBean();
        if (user == null) {
            return false;
        }
        // Every credential must be set. A user with accountID 12, a phone and both signatures but
        // loginStamp 0 still counts as logged out, as does any accountID of 0 or less.
        return user.getAccountID() > 0
                && !TextUtils.isEmpty(user.getPhone())
                && !TextUtils.isEmpty(user.getAccountIDSignature())
                && !TextUtils.isEmpty(user.getLoginSignature())
                && user.getLoginStamp() > 0;
    }

    /**
     * 从外部登录状态回调获取用户信息
     *
     * @return 未设置回调时返回null，否则返回回调提供的用户信息。
     */
    @Override
    public UserBean getCachedUser() {
        return extraLoginStateCallback == null ? null : extraLoginStateCallback.getLoginUser();
    }

    /**
     * 保存用户信息并发送相应的状态事件。
     */
    @Override
    public void setUserInfo(UserBean user) {
        // The user is stored before any event is posted, so listeners that read the account center
        // see the new value.
        accountCenter.setUserBean(user);
        if (user == null) {
            // Clearing the user posts a logged-out LoginEvent and an empty UserInfoEvent. A
            // non-null user posts only a UserInfoEvent and passes null for the other two.
            LoginOrUserOrVipStateEvent.post(new LoginEvent(false), new VipStateEvent(true), new UserInfoEvent(null));
        } else {
            LoginOrUserOrVipStateEvent.post(null, null, new UserInfoEvent(user));
        }
    }

    @Override
    public void loginSilently(OnLoginCallback callback) {
        // The request is dropped without calling callback, so a caller waiting on it gets neither
        // success nor error.
        if (loggingOut) {
            L.d(tag, "正在执行帐号退出，拦截 loginAuto 请求。");
            return;
        }

        ILoginCallBack developCallbacks = CallbackConverter.toLoginCallBack(callback, reLoginCallback);
        LoginPersonalCenterPresenter presenter = new LoginPersonalCenterPresenter(null);
        presenter.refreshUserInfo(developCallbacks);
    }

    @Override
    public boolean isAutoLoginEnabled() {
        return extraLoginStateCallback == null ? false : extraLoginStateCallback.isLogin();
    }

    public void releasePresenter(LifecycleOwner owner) {
        // After the first call the reference is null, so repeated calls do nothing.
        if (loginPresenter != null) {
            loginPresenter.onDestroy(owner);
            loginPresenter = null;
        }
    }

    private LoginPersonalCenterPresenter loginPresenter;

}
