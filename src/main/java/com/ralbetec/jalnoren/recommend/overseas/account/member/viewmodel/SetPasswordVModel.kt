/*
 * Runs a password reset by email code. requestSmsCode and requestPasswordChange each set Loading
 * on their own LiveData and ask DynamicHostDepository for a suffix for the email. Only a non-null
 * suffix lets the matching presenter call go ahead; a null suffix ends in
 * State.Error("DomainError"). Presenter callbacks turn into State.Success or State.Error(code,
 * Exception(msg)) on smsState or modifyState. The screen should ask for the code first, because
 * the reset call needs the captcha it delivers.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralbetec.android.account.personalcenter.mvp.persent.ModifyPersonalCenterPresenter
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.account.member.callback.ModifyCallbackAdapter
import com.ralbetec.jalnoren.recommend.overseas.account.member.callback.SmsCodeCallbackAdapter
import com.ralbetec.jalnoren.recommend.overseas.account.member.model.SmsCodePresenter
import com.ralbetec.jalnoren.recommend.overseas.account.member.utils.handleErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.DynamicHostDepository

/**
 * The lifecycle owner is kept only by the two lazy presenter factories, so neither presenter is
 * built until its first request.
 */
class SetPasswordVModel(lifecycleOwner: LifecycleOwner) : ViewModel() {
    private val modifyPresenter by lazy { createModifyPresenter(lifecycleOwner) }
    private val smsCodePresenter by lazy { createSmsCodePresenter(lifecycleOwner) }
    /**
     * The mutable state stays private and only the read-only LiveData view is exposed, so the UI
     * can observe but never publish states.
     */
    private val modifyState = MutableLiveData<State<Any?>>()
    val modifyStateLiveData: LiveData<State<Any?>> = modifyState
    private val smsState = MutableLiveData<State<Any?>>()
    val smsStateLiveData: LiveData<State<Any?>> = smsState


    private fun createModifyPresenter(lifecycle: LifecycleOwner) =
        ModifyPersonalCenterPresenter(lifecycle)

    private fun createSmsCodePresenter(lifecycle: LifecycleOwner) = SmsCodePresenter(lifecycle)

    /**修改密码 */
    private fun updatePassword(email: String, password: String, captcha: String) {
        // This runs only after a suffix was found. The suffix itself is not passed on; its
        // presence is the only gate.
        modifyPresenter.resetPasswordByEmail(email, password, captcha, object : ModifyCallbackAdapter() {
            override fun onError(error: ErrorEntity?) {
                // Any error reported here reaches the UI only if handleErrorEntity calls the
                // lambda with a code and message.
                error.handleErrorEntity { errCode, errMsg ->
                    showModifyError(errCode, errMsg)
                }
            }

            override fun onModifySuccess() {
                // Success carries no payload for a reset. Setting value directly means this
                // callback must arrive on the main thread.
                modifyState.value = State.Success(null)
            }

        })
    }

    /**邮箱域名检查 */
    private fun onModifyHostResolved(
        email: String, password: String, captcha: String, host: String?
    ) {
        // Only null is treated as failure. An empty suffix string would still go on to the reset
        // call.
        if (host != null) {
            updatePassword(email, password, captcha)
        } else modifyState.value = State.Error("DomainError")
    }

    private fun onSmsHostResolved(email: String, host: String?) {
        if (host != null) {
            sendSmsCode(email)
        } else smsState.value = State.Error("DomainError")
    }


    private fun sendSmsCode(email: String) {
        // The two integer arguments are passed through unchanged to SmsCodePresenter.
        smsCodePresenter.sendCode(email, 1, 1, object : SmsCodeCallbackAdapter() {
            override fun onSmsCodeSent(info: String?) {
                // The info string from the presenter, possibly null, is handed to observers as the
                // success payload.
                smsState.value = State.Success(info)
            }

            override fun onError(error: ErrorEntity?) {
                error.handleErrorEntity { errCode, errMsg -> showSmsError(errCode, errMsg) }
            }

        })
    }

    private fun showModifyError(errorCode: String, msg: String) {
        modifyState.value = State.Error(errorCode, Exception(msg))
    }

    private fun showSmsError(errorCode: String, msg: String) {
        smsState.value = State.Error(errorCode, Exception(msg))
    }

    fun requestPasswordChange(email: String, pwd: String, captchaNo: String) {
        // Loading is published before the asynchronous suffix lookup, so observers can show
        // progress until a Success or Error replaces it.
        modifyState.value = State.Loading
        DynamicHostDepository.getInstance().fetchSuffixByEmail(
            email
        ) { suffix -> onModifyHostResolved(email, pwd, captchaNo, suffix) }
    }

    fun requestSmsCode(email: String) {
        // smsState is separate from modifyState, so a pending code request and a pending reset do
        // not overwrite each other's state.
        smsState.value = State.Loading
        DynamicHostDepository.getInstance().fetchSuffixByEmail(email) { suffix -> onSmsHostResolved(email, suffix) }
    }
}
