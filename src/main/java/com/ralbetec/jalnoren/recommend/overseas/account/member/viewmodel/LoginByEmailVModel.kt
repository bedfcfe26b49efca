/*
 * Drives email-password login, Google sign-in and verification-code requests for the login screen,
 * and publishes each flow's progress on its own LiveData as Loading, then Success or Error. Each
 * flow that starts from an email first asks DynamicHostDepository for a host suffix. A null suffix
 * ends that flow with "DomainError", and a non-null one moves on to a presenter call. Presenters
 * are created lazily from the constructor's LifecycleOwner. Successful logins post two EventBus
 * events before the state changes. Presenter errors go through handleErrorEntity, so null or
 * network-like failures surface as code "1001".
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.viewmodel

import android.content.Context
import android.os.CancellationSignal
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.account.personalcenter.mvp.persent.LoginPersonalCenterPresenter
import com.ralbetec.android.business2.usercenter.base.events.LoginEvent
import com.ralbetec.android.business2.usercenter.base.events.LoginOrUserOrVipStateEvent
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.account.member.callback.LoginCallbackAdapter
import com.ralbetec.jalnoren.recommend.overseas.account.member.callback.SmsCodeCallbackAdapter
import com.ralbetec.jalnoren.recommend.overseas.account.member.model.AccountBusinessPresenter
import com.ralbetec.jalnoren.recommend.overseas.account.member.model.SmsCodePresenter
import com.ralbetec.jalnoren.recommend.overseas.account.member.utils.clearUserBean
import com.ralbetec.jalnoren.recommend.overseas.account.member.utils.handleErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.FirebaseServiceImpl
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces.GLoginCallBack
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.DynamicHostDepository
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The LifecycleOwner is not stored as a property; it is captured only by the lazy presenter
 * initializers below.
 */
class LoginByEmailVModel(lifecycleOwner: LifecycleOwner) : ViewModel() {

    private fun createLoginPersonalCenterPresenter(lifecycleOwner: LifecycleOwner) =
        LoginPersonalCenterPresenter(
            lifecycleOwner
        )

    private fun createSmsCodePresenter(lifecycleOwner: LifecycleOwner) =
        SmsCodePresenter(lifecycleOwner)

    private fun createAccountBusinessPresenter(lifecycleOwner: LifecycleOwner) =
        AccountBusinessPresenter(lifecycleOwner)

    /**
     * Built on first use, so a presenter exists only for flows that have actually started.
     */
    private val loginPersonalCenterPresenter: LoginPersonalCenterPresenter by lazy {
        createLoginPersonalCenterPresenter(
            lifecycleOwner
        )
    }

    private val smsCodePresenter: SmsCodePresenter by lazy { createSmsCodePresenter(lifecycleOwner) }

    private val accountBusinessPresenter: AccountBusinessPresenter by lazy {
        createAccountBusinessPresenter(
            lifecycleOwner
        )
    }

    //emaillogin
    private val loginStateData = MutableLiveData<State<Any>>()
    /**
     * Read-only view for observers; only this class writes loginStateData.
     */
    val loginState: LiveData<State<Any>> = loginStateData

    //googlelogin
    private val googleLoginStateData = MutableLiveData<State<*>>()
    val googleLoginState: LiveData<State<*>> = googleLoginStateData

    private val smsCodeStateData = MutableLiveData<State<Any>>()
    val smsCodeState: LiveData<State<Any>> = smsCodeStateData


    fun loginByEmail(email: String, password: String, captchaCode: String) {
        // Loading is set before the suffix lookup, so observers see it even if the lookup answers
        // later; LiveData.setValue has to run on the main thread.
        loginStateData.value = State.Loading
        // A suffix must be resolved for this email before doEmailLogin runs; a null result skips
        // the login request and reports "DomainError" with no exception.
        DynamicHostDepository.getInstance().fetchSuffixByEmail(email) { suffix ->
            if (suffix != null) {
                //登录
                doEmailLogin(email, password, captchaCode)
            } else {
                loginStateData.value =
                    State.Error(
                        "DomainError"
                    )

            }
        }
    }

    fun loginGoogle(context: Context, cancellationSignal: CancellationSignal) {
        // If no Google account service is available, the call does nothing and googleLoginState
        // does not even move to Loading.
        FirebaseServiceImpl.getInstance().googleAccount?.let {
            googleLoginStateData.value = State.Loading
            it.signIn(context, cancellationSignal, object : GLoginCallBack {
                override fun onSuccess(emailId: String, tokenId: String) {
                    // The Google email goes through the same suffix lookup as email login before
                    // the token is sent.
                    DynamicHostDepository.getInstance().fetchSuffixByEmail(emailId) { suffix ->
                        if (suffix != null) {
                            loginGoogleInner(emailId, tokenId, true)
                        } else {
                            googleLoginStateData.value =
                                State.Error(
                                    "DomainError"
                                )
                        }
                    }

                }

                override fun onError(msg: String) {
                    googleLoginStateData.value = State.Error("GoogleLoginError", Exception(msg))
                }

                override fun onCancel() {
                    // Cancellation is reported as an Error with its own code, so observers have to
                    // tell it apart from a real failure.
                    googleLoginStateData.value = State.Error("GoogleLoginCancel")
                }
            })
        }
    }


    /**
     * Sends the Google token to the account backend. isFirst allows one retry after a
     * "RedirectDomain" error, so a second redirect is reported as an ordinary error and cannot
     * loop.
     */
    fun  loginGoogleInner(email: String, tokenId: String, isFirst: Boolean) {
        accountBusinessPresenter.loginWithEmail(
            email,
            tokenId,
            object : LoginCallbackAdapter() {
                override fun onErrorDetail(error: ErrorEntity?) {
                    if (error != null && error.code == "RedirectDomain" && isFirst) {
                        // error.detail is parsed as JSON with a "domain" field. The new suffix is
                        // stored on the DynamicHostDepository singleton, both globally and for
                        // this email, before the retry so the second call uses it.
                        val redirectDomain = JSONObject(error.detail)
                        val domain = redirectDomain.optString("domain")
                        if (domain != null) {
                            DynamicHostDepository.getInstance().setSuffix(domain)
                            DynamicHostDepository.getInstance().setEmailWithSuffix(email, domain)
                            loginGoogleInner(email, tokenId, false)
                        } else {
                            error.handleErrorEntity { errType, errMsg ->
                                googleLoginStateData.value =
                                    State.Error(
                                        errType,
                                        Exception(if (errType == "ApplyDelete" || errType == "Email_Exists") email else errMsg)
                                    )
                            }
                        }
                    } else {
                        // For "ApplyDelete" and "Email_Exists" the exception text is the email
                        // itself; every other code keeps the server message or "network_err".
                        error.handleErrorEntity { errType, errMsg ->
                            googleLoginStateData.value =
                                State.Error(
                                    errType,
                                    Exception(if (errType == "ApplyDelete" || errType == "Email_Exists") email else errMsg)
                                )
                        }
                    }


                }

                override fun onLoginSuccess(userBean: UserBean?) {
                    // LoginEvent is posted on its own and again wrapped in
                    // LoginOrUserOrVipStateEvent, both before the LiveData update.
                    EventBus.getDefault().post(LoginEvent(true))
                    EventBus.getDefault().post(LoginOrUserOrVipStateEvent(LoginEvent(true), null, null))
                    // A null userBean is replaced with a freshly cleared UserBean, so Success
                    // never carries null.
                    googleLoginStateData.value =
                        State.Success<Any?>(userBean ?: UserBean().clearUserBean())
                }

            })
    }

    /**
     * Uses the same suffix gate as loginByEmail, but reports on smsCodeState.
     */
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
     * Reached only after a non-null suffix. Unlike the Google path there is no redirect retry, and
     * every error keeps its own message.
     */
    private fun doEmailLogin(account: String, password: String, captchaCode: String) {
        loginPersonalCenterPresenter.loginByEmail(
            account,
            password,
            captchaCode,
            object : LoginCallbackAdapter() {
                override fun onErrorDetail(error: ErrorEntity?) {
                    error.handleErrorEntity { errType, errMsg ->
                        loginStateData.value = State.Error(errType, Exception(errMsg))
                    }

                }

                override fun onLoginSuccess(userBean: UserBean?) {
                    EventBus.getDefault().post(LoginEvent(true))
                    EventBus.getDefault().post(LoginOrUserOrVipStateEvent(LoginEvent(true), null, null))
                    loginStateData.value =
                        State.Success<Any>(userBean ?: UserBean().clearUserBean())
                }
            })
    }

    private fun sendSmsCode(account: String) {
        // The arguments 3 and 1 go to SmsCodePresenter unchanged; RegisterAccountVModel passes 4
        // and 1 instead.
        smsCodePresenter.sendCode(account, 3, 1, object : SmsCodeCallbackAdapter() {
            override fun onSmsCodeSent(returnMs: String?) {
                // Success carries the presenter's returned string, which may be null.
                smsCodeStateData.value = State.Success<Any>(returnMs)
            }

            override fun onErrorDetail(error: ErrorEntity?) {
                error.handleErrorEntity { errType, errMsg ->
                    smsCodeStateData.value = State.Error(errType, Exception(errMsg))
                }
            }
        })
    }


}
