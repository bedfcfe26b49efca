/*
 * Requests an email verification code for one of three purposes: forgot password, login or
 * registration. sendCode validates the address and picks the AccountBusinessModel call that
 * matches the template type. It then hands the Observable to the shared request path, which shows
 * loading, runs the inherited request helper and reports errors and completion to the
 * ISmsCodeCallBack. Every callback call is null-safe, so a null callback still lets the request go
 * out but receives nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.model

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver
import com.ralbetec.android.account.base.util.VerifyUtil
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ISmsCodeCallBack
import com.ralbetec.android.account.personalcenter.mvp.persent.SmsCodePersonalCenterPresenter
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import io.reactivex.Observable

class SmsCodePresenter(lifecycleOwner: LifecycleOwner) :
    SmsCodePersonalCenterPresenter(lifecycleOwner) {

    private val model by lazy { createModel() }

    private fun createModel(): AccountBusinessModel = AccountBusinessModel()

    /**
     * Shared path for all three captcha types; on success the callback gets only onSmsCodeSent with an empty
     * string, no response data.
     */
    private fun sendCaptchaRequest(
        observable: Observable<*>,
        smsCodeCallBack: ISmsCodeCallBack?,
    ) {
        showLoading(smsCodeCallBack)
        // The cast lets request accept the observable; every model method used here returns a
        // BaseResponse observable.
        request(
            observable as Observable<BaseResponse<*>>,
            object : AccountCenterBaseObserver<BaseResponse<*>>() {
                override fun onAfter() {
                    // Pairs with the showLoading call above, so the callback's loading state is
                    // closed once the observer finishes.
                    onRequestComplete(smsCodeCallBack)
                }

                override fun onData(baseResBean: BaseResponse<*>) {
                    if (baseResBean.isSuccess()) {
                        smsCodeCallBack?.onSmsCodeSent("")
                    }
                }

                override fun onError(err: ErrorEntity) {
                    handleError(err, smsCodeCallBack)
                }
            }
        )
    }

    fun sendCode(
        email: String?,
        mailTemplateType: Int,
        captchaCount: Int,
        smsCodeCallBack: ISmsCodeCallBack?,
    ) {
        // Runs before the empty check below, so that check only sees addresses isEmail has already
        // accepted.
        if (!VerifyUtil.isEmail(email)) {
            // An invalid email goes straight to onError with code 3003 instead of through handleError, unlike the
            // other errors.
            smsCodeCallBack?.onError(ErrorEntity("3003", "请检查邮箱是否正常", ""))
            return
        }
        if (TextUtils.isEmpty(email)) {
            handleError(ErrorEntity("3001", "参数不能为空，请检查", ""), smsCodeCallBack)
            return
        }
        // 1: 忘记密码, 3: 登录, 4: 注册
        val observable: Observable<*>? =
            when (mailTemplateType) {
                1 -> {
                    model.requestForgetPasswordCaptcha(email)
                }
                3 -> {
                    model.requestLoginCaptcha(email, captchaCount)
                }
                4 -> {
                    model.requestRegisterCaptcha(email)
                }
                else -> null
            }

        // Reached for an unknown template type, and also if a model method returns null, which its
        // nullable return type allows. Both cases report the same 3001 error through handleError.
        if (observable == null) {
            handleError(ErrorEntity("3001", "参数不能为空，请检查", ""), smsCodeCallBack)
            return
        }
        sendCaptchaRequest(observable, smsCodeCallBack)
    }
}
