/*
 * Registers an account by e-mail through RegisterModel. On success, it stores the returned user as
 * the logged-in one and sends a broadcast to CheckOnlyDeviceReceiver. Input is checked before
 * anything is shown or sent; after that, loading is shown, onRegisterStart is called and the
 * request goes out. Success calls onRegisterSuccess, while a request error calls handleError and
 * then onRegisterFailure.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.base.util.VerifyUtil;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.CheckOnlyDeviceReceiver;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IRegister;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRegisterCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.RegisterModel;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.network.encrypt.MD5;

/**
 * 邮箱注册：注册成功的账号即为登录账号
 */
public class RegisterPersonalCenterPresenter extends BasePersonalCenterPresenter implements IRegister {

    private final RegisterModel registerModel = new RegisterModel();

    public RegisterPersonalCenterPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * Same checks as the e-mail login: 3003 for a malformed e-mail, 3001 when the password is
     * empty. The password is sent as its MD5 hash, as the login sends it.
     */
    public void registerByEmail(String email, String password, String captchaNo, final IRegisterCallBack callback) {
        if (!VerifyUtil.isEmail(email)) {
            if (callback != null) {
                callback.onError(new ErrorEntity("3003", "请检查邮箱是否正常", ""));
            }
            return;
        }
        // Only the password is checked for emptiness; captchaNo is passed on as given, unlike in
        // the password reset.
        if (TextUtils.isEmpty(password)) {
            handleError(new ErrorEntity("3001", "参数不能为空，请检查", ""), callback);
            return;
        }
        showLoading(callback);
        // onRegisterStart runs after showLoading and before the request, so the input errors above
        // never trigger it.
        if (callback != null) {
            callback.onRegisterStart();
        }
        request(registerModel.registerByEmail(email, MD5.md5(password), captchaNo), new AccountCenterBaseObserver<UserBean>() {
            @Override
            public void onAfter() {
                onRequestComplete(callback);
            }

            @Override
            public void onData(BaseResponse response) {
                // A response that is not a success calls neither onRegisterSuccess nor
                // onRegisterFailure.
                if (response.isSuccess()) {
                    UserBean userBean = (UserBean) response.getData();
                    BBAccountPersonalCenter.getInstance().setUser(userBean);
                    // An explicit broadcast to CheckOnlyDeviceReceiver through the module context;
                    // it is sent after setUser, so the new user is already stored when the
                    // receiver runs.
                    BBModuleManager.getContext().sendBroadcast(new Intent(BBModuleManager.getContext(), CheckOnlyDeviceReceiver.class));
                    if (callback != null) {
                        callback.onRegisterSuccess();
                    }
                }
            }

            @Override
            public void onError(ErrorEntity entity) {
                // onRegisterFailure follows handleError, so a request error reaches the callback
                // as a failure too.
                handleError(entity, callback);
                if (callback != null) {
                    callback.onRegisterFailure();
                }
            }
        });
    }
}
