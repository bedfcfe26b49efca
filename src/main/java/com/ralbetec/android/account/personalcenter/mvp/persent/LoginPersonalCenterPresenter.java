/*
 * Runs the login flows. Each method validates its input, may show loading, and sends a LoginModel
 * request through the inherited request method. Its observer stores the returned UserBean in
 * BBAccountPersonalCenter, broadcasts to CheckOnlyDeviceReceiver and reports to an ILoginCallBack,
 * while errors go to the inherited handleError and completion to onRequestComplete. Token login
 * polls instead: after an unsuccessful response, or any error other than ServiceDeleting, it posts
 * itself again on a main-looper Handler 3000 ms later. The handler and retryTask are shared by
 * loginWithToken and onDestroy, which cancels pending retries.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.base.util.VerifyUtil;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.CheckOnlyDeviceReceiver;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.ILogin;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.LoginModel;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.network.encrypt.MD5;

/**
 * 功能描述： 登录业务
 */
public class LoginPersonalCenterPresenter extends BasePersonalCenterPresenter implements ILogin {

    /**
     * Builds the request sources for every login call; it is created once in the constructor and
     * reused.
     */
    private LoginModel loginModel;

    /**
     * The latest token retry; each loginWithToken call replaces it, and onDestroy nulls it to stop
     * further reposts.
     */
    private Runnable retryTask;
    /**
     * Created lazily on the main looper, so retries run on the main thread.
     */
    private Handler handler;

    public LoginPersonalCenterPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
        loginModel = new LoginModel();
    }

    /**
     * Needs a stored user: with none, the callback gets onLoginFailed and no request is sent.
     */
    public void refreshUserInfo(final ILoginCallBack callback) {
        if (BBAccountPersonalCenter.getInstance().getUser() == null) {
            if (callback != null) {
                callback.onLoginFailed();
            }
            return;
        }
        showLoading(callback);
        // The response is processed only while a user is still stored; see the checks in onData
        // and onError.
        request(loginModel.loginAuto(), new AccountCenterBaseObserver<UserBean>() {
            @Override
            public void onAfter() {
                onRequestComplete(callback);
            }

            @Override
            public void onData(BaseResponse response) {
                // If no user is stored by the time the reply arrives, it is ignored, so a cleared
                // session is not filled again by setUser.
                if (BBAccountPersonalCenter.getInstance().getUser() == null) {
                    return;
                }
                if (response.isSuccess()) {
                    UserBean userBean = (UserBean) response.getData();
                    BBAccountPersonalCenter.getInstance().setUser(userBean);
                    BBModuleManager.getContext().sendBroadcast(new Intent(BBModuleManager.getContext(), CheckOnlyDeviceReceiver.class));
                    if (callback != null) {
                        callback.onLoginSuccess(userBean);
                    }
                }
            }

            @Override
            public void onError(ErrorEntity entity) {
                // Errors are suppressed in the same case, leaving the caller without an error
                // report after the user is gone.
                if (BBAccountPersonalCenter.getInstance().getUser() == null) {
                    return;
                }
                handleError(entity, callback);
            }
        });
    }

    /**
     * Sends one token login and schedules itself again on failure. For example, two unsuccessful
     * replies followed by success give three requests about 3000 ms apart and one onLoginSuccess.
     * No loading is shown, and onAfter does nothing.
     */
    final void loginWithToken(final String token, final ILoginCallBack callback) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // A new task is made on each call so that onDestroy can cancel the one pending most
        // recently.
        retryTask = new Runnable() {
            @Override
            public void run() {
                loginWithToken(token, callback);
            }
        };
        request(loginModel.qrCodeLogin(token), new AccountCenterBaseObserver<UserBean>() {
            @Override
            public void onData(BaseResponse response) {
                if (response.isSuccess()) {
                    UserBean userBean = (UserBean) response.getData();
                    BBAccountPersonalCenter.getInstance().setUser(userBean);
                    BBModuleManager.getContext().sendBroadcast(new Intent(BBModuleManager.getContext(), CheckOnlyDeviceReceiver.class));
                    callback.onLoginSuccess(userBean);
                } else {
                    // Reads the field when the reply arrives, so after onDestroy has nulled it, no
                    // retry is posted.
                    if (retryTask != null) {
                        handler.postDelayed(retryTask, 3000L);
                    }
                }
            }

            @Override
            public void onError(ErrorEntity entity) {
                // ServiceDeleting ends polling through handleError; every other error code
                // reschedules.
                if ("ServiceDeleting".equals(entity.code)) {
                    handleError(entity, callback);
                } else {
                    if (retryTask != null) {
                        handler.postDelayed(retryTask, 3000L);
                    }
                    // The caller sees each failed attempt while polling continues.
                    if (callback != null) {
                        callback.onError(entity);
                    }
                }
            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * Logs in by email with either a password or a code. An invalid email gets error 3003 with no
     * request. With both password and code empty it gets error 3001 through handleError. Otherwise
     * the request is sent.
     */
    public void loginByEmail(String email, String password, String code, final ILoginCallBack callback) {
        if (!VerifyUtil.isEmail(email)) {
            if (callback != null) {
                callback.onError(new ErrorEntity("3003", "请检查邮箱是否正常", ""));
            }
            return;
        }

        if (!TextUtils.isEmpty(email) && (!TextUtils.isEmpty(password) || !TextUtils.isEmpty(code))) {
            showLoading(callback);

            // Missing parts become empty strings. For example, password "" and code "123456" send
            // ("", "123456"), while a password "pw" is sent as MD5.md5("pw").
            if (TextUtils.isEmpty(password)) {
                password = "";
            } else {
                password = MD5.md5(password);
            }
            if (TextUtils.isEmpty(code)) {
                code = "";
            }

            request(loginModel.loginEmail(email, password, code), new AccountCenterBaseObserver<UserBean>() {
                @Override
                public void onAfter() {
                    onRequestComplete(callback);
                }

                @Override
                public void onData(BaseResponse response) {
                    if (response.isSuccess()) {
                        UserBean userBean = (UserBean) response.getData();

                        BBAccountPersonalCenter.getInstance().setUser(userBean);

                        BBModuleManager.getContext().sendBroadcast(new Intent(BBModuleManager.getContext(), CheckOnlyDeviceReceiver.class));

                        if (callback != null) {
                            callback.onLoginSuccess(userBean);
                        }
                    }
                }

                @Override
                public void onError(ErrorEntity entity) {
                    handleError(entity, callback);
                }
            });

        } else {
            handleError(new ErrorEntity("3001", "参数不能为空，请检查", ""), callback);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (handler != null) {
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                // Nulling also stops a reply that is still outstanding from posting a new retry,
                // because the observer checks this field.
                retryTask = null;
            }
            // A null token removes every remaining callback and message on this handler, not only
            // retryTask.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
