/*
 * Resets a forgotten password. The e-mail, password and captcha are checked locally, then sent
 * through ModifyModel, and onModifySuccess is called on a successful answer. The checks run before
 * showLoading, so an input error returns without starting a request or showing loading.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.base.util.VerifyUtil;
import com.ralbetec.android.account.personalcenter.bean.ModifyPwdBean;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IModify;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IModifyCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.ModifyModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.network.encrypt.MD5;

/**
 * 修改（忘记）密码：邮箱验证码 + 新密码
 */
public class ModifyPersonalCenterPresenter extends BasePersonalCenterPresenter implements IModify {

    /**
     * One model for every reset request of this presenter.
     */
    private final ModifyModel modifyModel = new ModifyModel();

    public ModifyPersonalCenterPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * The new password is sent as its MD5 hash, the form the login sends, so the account logs in
     * with it afterwards. Every field is required.
     */
    public void resetPasswordByEmail(String email, String password, String captchaNo, final IModifyCallBack callback) {
        // A malformed e-mail goes straight to callback.onError with 3003, not through handleError
        // as the empty-field case does.
        if (!VerifyUtil.isEmail(email)) {
            if (callback != null) {
                callback.onError(new ErrorEntity("3003", "请检查邮箱是否正常", ""));
            }
            return;
        }
        // Example: a valid e-mail with an empty captcha stops here with 3001 and sends no request.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(captchaNo)) {
            handleError(new ErrorEntity("3001", "参数不能为空，请检查", ""), callback);
            return;
        }
        showLoading(callback);
        request(modifyModel.resetPasswordByEmail(email, MD5.md5(password), captchaNo), new AccountCenterBaseObserver<ModifyPwdBean>() {
            @Override
            public void onAfter() {
                onRequestComplete(callback);
            }

            @Override
            public void onData(BaseResponse response) {
                // A response that is not a success calls no callback from onData.
                if (response.isSuccess() && callback != null) {
                    callback.onModifySuccess();
                }
            }

            @Override
            public void onError(ErrorEntity entity) {
                // Request errors go to handleError only; there is no separate failure callback in
                // this presenter.
                handleError(entity, callback);
            }
        });
    }
}
