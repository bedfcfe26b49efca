/*
 * Drives email registration and its verification-code request, each reporting Loading and then
 * Success or Error on its own LiveData. Both public calls first resolve a host suffix for the
 * email through DynamicHostDepository and stop with "DomainError" when it is null. Presenters are
 * built lazily from the constructor's LifecycleOwner, and all presenter errors pass through
 * handleErrorEntity.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralbetec.android.account.personalcenter.mvp.persent.RegisterPersonalCenterPresenter
import com.ralbetec.android.business2.usercenter.base.events.LoginEvent
import com.ralbetec.android.business2.usercenter.base.events.LoginOrUserOrVipStateEvent
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.account.member.callback.RegisterCallbackAdapter
import com.ralbetec.jalnoren.recommend.overseas.account.member.callback.SmsCodeCallbackAdapter
import com.ralbetec.jalnoren.recommend.overseas.account.member.model.SmsCodePresenter
import com.ralbetec.jalnoren.recommend.overseas.account.member.utils.handleErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.DynamicHostDepository
import org.greenrobot.eventbus.EventBus

class RegisterAccountVModel(lifecycleOwner: LifecycleOwner) : ViewModel() {

    private fun createRegisterPresenter(lifecycleOwner: LifecycleOwner) =
        RegisterPersonalCenterPresenter(
            lifecycleOwner
        )

    private fun createSmsCodePresenter(lifecycleOwner: LifecycleOwner) =
        SmsCodePresenter(lifecycleOwner)

    /**
     * Created only on the first registration request that gets past the suffix check.
     */
    private val registerPersonalCenterPresenter: RegisterPersonalCenterPresenter by lazy {
        createRegisterPresenter(
            lifecycleOwner
        )
    }

    private val smsCodePresenter: SmsCodePresenter by lazy { createSmsCodePresenter(lifecycleOwner) }

    /**
     * State<*> lets Success hold null, as it does after registration.
     */
    private val registerStateData = MutableLiveData<State<*>>()
    val registerState: LiveData<State<*>> = registerStateData

    private val smsCodeStateData = MutableLiveData<State<*>>()
    val smsCodeState: LiveData<State<*>> = smsCodeStateData

    fun register(email: String, pwd: String, captchaNo: String) {
        // Loading replaces any earlier Error or Success before the suffix lookup starts.
        registerStateData.value = State.Loading
        // A null suffix reports "DomainError" with no exception and sends no registration request.
        DynamicHostDepository.getInstance().fetchSuffixByEmail(email) { suffix ->
            if (suffix != null) {
                doRegister(email, pwd, captchaNo)
            } else {
                registerStateData.value =
                    State.Error(
                        "DomainError"
                    )
            }
        }
    }

    fun requestSmsCode(email: String) {
        smsCodeStateData.value = State.Loading
        DynamicHostDepository.getInstance().fetchSuffixByEmail(email) { suffix ->
            if (suffix != null) {
                sendSmsCode(email)
            } else {
                smsCodeStateData.value =
                    State.Error(
                        "DomainError"
                    )
            }
        }
    }

    /**
     * smsCode is the captchaNo from register, passed to the presenter as the verification code.
     */
    private fun doRegister(account: String, password: String, smsCode: String) {
        registerPersonalCenterPresenter.registerByEmail(account, password, smsCode, object : RegisterCallbackAdapter() {
            override fun onErrorDetail(error: ErrorEntity?) {
                error.handleErrorEntity { errType, errMsg ->
                    registerStateData.value = State.Error(errType, Exception(errMsg))
                }

            }

            // Registration posts the same two login events as a successful login and then Success
            // with null, so observers get no user data from this flow.
            override fun onRegisterSuccess() {
                EventBus.getDefault().post(LoginEvent(true))
                EventBus.getDefault().post(LoginOrUserOrVipStateEvent(LoginEvent(true), null, null))
                registerStateData.value = State.Success<Any?>(null)
            }
        })
    }

    private fun sendSmsCode(account: String) {
        // The arguments 4 and 1 go to SmsCodePresenter unchanged; the login screen passes 3 and 1.
        smsCodePresenter.sendCode(account, 4, 1, object : SmsCodeCallbackAdapter() {
            override fun onSmsCodeSent(returnMs: String?) {
                // Success holds the presenter's returned string, which may be null.
                smsCodeStateData.value = State.Success<Any?>(returnMs)
            }

            override fun onErrorDetail(error: ErrorEntity?) {
                // Null errors and the codes "1000" to "1002" arrive here as "1001" with
                // "network_err".
                error.handleErrorEntity { errType, errMsg ->
                    smsCodeStateData.value = State.Error(errType, Exception(errMsg))
                }
            }
        })
    }


}
