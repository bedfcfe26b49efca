/*
 * Maps server-defined error codes to personal-center callback actions: handleError switches on
 * ErrorEntity.code, picks a user-facing message and calls the matching ICallBack or ILoginCallBack
 * method. Codes it does not recognise go to BasePresenter.handleError. After whichever branch
 * runs, the callback also receives the raw ErrorEntity through onErrorDetail. A Login code clears
 * the stored user on BBAccountPersonalCenter before asking the callback to log in again.
 */
package com.ralbetec.android.account.personalcenter.mvp;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.account.base.mvp.BasePresenter;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.R;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * 个人中心Presenter基类
 */
public class BasePersonalCenterPresenter extends BasePresenter {

    public BasePersonalCenterPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * 中台定义异常处理
     *
     * @param errorDetail 异常信息
     * @param callback    回调
     */
    @Override
    public void handleError(ErrorEntity errorDetail, ICallBack callback) {
        // With a null callback nothing runs at all, so a Login error then leaves the stored user
        // in place.
        if (callback == null) {
            return;
        }
        // A null errorDetail is skipped entirely, including the onErrorDetail call at the end.
        if (errorDetail != null) {
            String title = errorDetail.code;
            if ("Login".equals(title)) {
                // The stored user is cleared first, then the callback is asked to log in again.
                BBAccountPersonalCenter.getInstance().setUser(null);
                callback.reLogin();
            } else if ("Register".equals(title)) {
                // Register, ApplyDelete, ServiceDeleting and RedirectDomain are reported only to
                // an ILoginCallBack; other callbacks still get onErrorDetail below. Register
                // passes detail, and the default onRegisterFailed falls back to onLoginFailed.
                if (callback instanceof ILoginCallBack) {
                    ((ILoginCallBack) callback).onRegisterFailed(errorDetail.detail);
                }
            } else if ("ApplyDelete".equals(title)) {
                if (callback instanceof ILoginCallBack) {
                    // A non-empty message wins over detail; message "" with detail "x" gives "x".
                    String errorMsg = !TextUtils.isEmpty(errorDetail.message) ? errorDetail.message : errorDetail.detail;
                    ((ILoginCallBack) callback).onApplyDeleteFailed(errorMsg);
                }
            } else if ("CaptchaLogin".equals(title)) {
                callback.onFinish();
            } else if ("Phone_Exists".equals(title)) {
                // Server message first, else the local string resource, and detail only if that
                // resource is empty; the Account_NoPhone, Email_Not_Registered and
                // Password_Failure branches below pick their text the same way.
                String errorMsg = BBModuleManager.getContext().getString(R.string.personal_center_phone_exists_tip);
                if (!TextUtils.isEmpty(errorDetail.message)) {
                    errorMsg = errorDetail.message;
                } else if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = errorDetail.detail;
                }
                callback.showToast(errorMsg);
            } else if ("Account_NoPhone".equals(title)) {
                String errorMsg = BBModuleManager.getContext().getString(R.string.personal_center_no_register_tip);
                if (!TextUtils.isEmpty(errorDetail.message)) {
                    errorMsg = errorDetail.message;
                } else if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = errorDetail.detail;
                }
                // An ILoginCallBack gets onAccountNotFound; any other callback only gets a toast.
                if (callback instanceof ILoginCallBack) {
                    ((ILoginCallBack) callback).onAccountNotFound(errorMsg);
                } else {
                    callback.showToast(errorMsg);
                }
            } else if ("Email_Not_Registered".equals(title)) {
                String errorMsg = BBModuleManager.getContext().getString(R.string.personal_center_no_register_email_tip);
                if (!TextUtils.isEmpty(errorDetail.message)) {
                    errorMsg = errorDetail.message;
                } else if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = errorDetail.detail;
                }
                if (callback instanceof ILoginCallBack) {
                    ((ILoginCallBack) callback).onAccountNotFound(errorMsg);
                } else {
                    callback.showToast(errorMsg);
                }
            } else if ("Password_Failure".equals(title)) {
                String errorMsg = BBModuleManager.getContext().getString(R.string.personal_center_pwd_failure_tip);
                if (!TextUtils.isEmpty(errorDetail.message)) {
                    errorMsg = errorDetail.message;
                } else if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = errorDetail.detail;
                }
                callback.showToast(errorMsg);
            } else if ("RestrictUser".equals(title)) {
                // With no local fallback, an empty message and empty detail make the toast show an
                // empty string.
                String errorMsg = "";
                if (!TextUtils.isEmpty(errorDetail.message)) {
                    errorMsg = errorDetail.message;
                } else if (!TextUtils.isEmpty(errorDetail.detail)) {
                    errorMsg = errorDetail.detail;
                }
                callback.showToast(errorMsg);
            } else if ("RedirectDomain".equals(title)) {
                // The domain is parsed out of detail rather than sent as text.
                handleRedirectDomain(errorDetail, callback);
            } else if ("ServiceDeleting".equals(title)) {
                if (callback instanceof ILoginCallBack) {
                    String errorMsg = !TextUtils.isEmpty(errorDetail.message) ? errorDetail.message : errorDetail.detail;
                    ((ILoginCallBack) callback).onServiceDeleting(errorMsg);
                }
            } else {
                // Unrecognised codes, including a null code, go to the base handler; the
                // literal-first equals calls keep a null code from throwing.
                super.handleError(errorDetail, callback);
            }
            // Runs after every branch, including the base handler and branches that ignore
            // non-login callbacks.
            callback.onErrorDetail(errorDetail);
        }
    }

    /**
     * Parses detail as UserBean JSON and passes its domain to onDomainRedirect; domain stays "" if
     * parsing throws or returns null. Callbacks that are not ILoginCallBack get nothing here.
     */
    private void handleRedirectDomain(ErrorEntity errorDetail, ICallBack callback) {
        if (callback instanceof ILoginCallBack) {
            String domain = "";
            try {
                UserBean userBean = GsonUtils.fromJson(errorDetail.detail, UserBean.class);
                if (userBean != null) {
                    domain = userBean.getDomain();
                }
            } catch (Exception e) {
                // The exception is swallowed so onDomainRedirect is still called, with an empty
                // domain.
                e.printStackTrace();
            }
            ((ILoginCallBack) callback).onDomainRedirect(domain);
        }
    }
}
