/*
 * Logs the user in with a code sent to the address passed in the "content" intent extra. initView
 * stores that extra and shows it in the title, and bindDataEvent immediately requests a code and
 * observes two view-model states. A successful code request disables the resend button and runs a
 * countdown that re-enables it. Typing the sixth character of the code starts the login
 * automatically. The page does not close on the login state itself; it closes one second after an
 * EventBus LoginEvent reports loggedIn, so it registers with EventBus in initView and unregisters
 * in onDestroy.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.business2.usercenter.base.events.LoginEvent
import com.ralbetec.android.framework.exts.stateObserve
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.account.R
import com.ralbetec.jalnoren.recommend.overseas.account.databinding.ActivityAccountLoginVerificationBinding
import com.ralbetec.jalnoren.recommend.overseas.account.member.tools.SmsCountdownTimer
import com.ralbetec.jalnoren.recommend.overseas.account.member.viewmodel.LoginByEmailVModel
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.vmodel.ViewModelFactory
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc 通过邮箱验证码机型登录页面
 */
@Route(path = "/account/verify")
class LoginByCodeActivity : BaseLoginActivity<ActivityAccountLoginVerificationBinding>() {

    /**
     * Built on first access through ViewModelFactory; both the code-request state and the login
     * state observed in bindDataEvent come from this one instance.
     */
    internal val loginViewModel: LoginByEmailVModel by viewModels { createViewModelFactory(this) }

    override val pageName = "登录验证码验证页"

    /**
     * Holds the address from the intent, or an empty string when the extra is missing; it is
     * passed unchanged to both requestSmsCode and loginByEmail.
     */
    internal var content: String=""
    /**
     * Built lazily, on the first successful code request. It drives the get-code text view,
     * follows the activity lifecycle, and re-enables the button when it finishes.
     */
    private val smsCountdownTimer by lazy {
        createSmsCountdownTimer(this)
    }

    private fun onGetCodeClick(view: View) {
        requestVerificationCode()
    }

    private fun onBackClick(view: View) {
        finish()
        EventsReporter.accountLogin("登录邮箱验证-返回")
    }


    /**
     * requestVerificationCode sends whatever content holds at this moment, so content must already
     * have been read from the intent.
     */
    override fun bindDataEvent() {
        requestVerificationCode()
        // On success the login observer only shows a toast and reports; closing the page is left
        // to onEventMainThread. Every error hides loading and marks the code input as wrong,
        // whatever the code.
        loginViewModel.loginState.stateObserve(this,
            success = {
                ToastTips.showLongRes(R.string.account_login_tip_successful)
                EventsReporter.accountLogin("登录邮箱验证-验证登录成功")
            },
            error = { code, e ->
                hideLoadingView()
                vBinding.ciedvInput.onInputError()
                when(code) {
                    // A null code gets no message and no report, but the input is still marked
                    // wrong.
                    null -> {}
                    "DomainError", "1001" -> {
                        // "DomainError" and "1001" are treated as network-side failures. The
                        // message shown depends on connectivity when the error arrives, while the
                        // reported reason is always "网络问题".
                        if (!NetworkUtils.isConnected(this)) {
                            showErrorTip(getString(R.string.common_no_net))
                        } else {
                            showErrorTip(getString(R.string.account_login_tip_failed))
                        }
                        EventsReporter.accountLogin("登录邮箱验证-验证登录失败",null,null,"网络问题")

                    }
                    else -> {
                        // Any other code shows the exception message, or a single space when there
                        // is none, which replaces any earlier tip.
                        showErrorTip(e?.message ?: " ")
                        EventsReporter.accountLogin("登录邮箱验证-验证登录失败",null,null,code)
                    }

                }
            },
            loading = { showLoadingView() },
        )
        // On success the button is disabled and the timer is stopped and then started again on
        // each success. Errors hide loading and set the shared error tip.
        loginViewModel.smsCodeState.stateObserve(this,
            success = {
                hideLoadingView()
                ToastTips.showLong(getString(R.string.account_verification_code_success))
                // 成功后禁用按钮并启动倒计时
                updateGetCodeButton(true)
                smsCountdownTimer.stop()
                smsCountdownTimer.start()
                EventsReporter.accountLogin("登录邮箱验证-获取验证码成功")
            },
            error = { code, e ->
                hideLoadingView()
                when(code) {
                    // A null code only hides the loading view.
                    null -> {}
                    "DomainError", "1001" -> {
                        if (!NetworkUtils.isConnected(this)) {
                            showErrorTip(getString(R.string.common_no_net))
                        } else {
                            showErrorTip(getString(R.string.account_verification_code_fail))
                        }
                        EventsReporter.accountLogin("登录邮箱验证-获取验证码失败",null,null,"网络问题")

                    }
                    else -> {
                        // With no exception message the tip is set to an empty string, which
                        // clears any earlier tip.
                        showErrorTip(e?.message ?: "")
                        EventsReporter.accountLogin("登录邮箱验证-获取验证码失败",null,null,code)
                    }
                }
            },
            loading = { showLoadingView() }
        )
    }

    override fun getEdgeToEdgeToolbar(): View {
        return vBinding.flToolbar
    }

    override fun bindViewEvent() {
        /**验证码输入监听**/
        vBinding.ciedvInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // This runs after every edit. For example, typing the sixth digit gives length 6 and
            // sends the login; deleting one digit and retyping it sends the login again.
            override fun afterTextChanged(s: Editable) {
                // 输入完整后自动触发登录
                if (vBinding.ciedvInput.getText()?.length == 6) {
                    EventsReporter.accountLogin("登录邮箱验证-自动验证登录")
                    // The second argument is always passed as an empty string.
                    loginViewModel.loginByEmail(content,"",vBinding.ciedvInput.text.toString())
                }
            }
        })
        /**点击获取验证码**/
        vBinding.tvBtnGetVerificationCode.setGlobalDebouncedClick(listener = ::onGetCodeClick)
        vBinding.ivBack.setGlobalDebouncedClick { onBackClick(it) }
    }


    override fun initView(savedInstanceState: Bundle?) {
        // EventBus rejects registering the same subscriber twice, so registration happens only
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        window?.setStatusBarColor(Color.TRANSPARENT)
        // 读取传入的 content 参数
        content = intent.getStringExtra("content") ?: ""
        // 设置标题文本，包含 content
        vBinding.tvVerificationTitle.text =
            getString(R.string.account_login_verification_title, content)
        EventsReporter.accountLogin("登录邮箱验证-进入")
    }

    /**
     * 请求验证码，无网络时提示错误
     */
    private fun requestVerificationCode() {
        // The click is reported before the network check, so attempts blocked for lack of a
        // network are counted too.
        EventsReporter.accountLogin("登录邮箱验证-点击获取验证码")
        // 检查网络连接是否可用
        if (!NetworkUtils.isConnected(this)) {
            val noNetworkMessage = getString(R.string.common_no_net)
            showErrorTip(noNetworkMessage)
            EventsReporter.accountLogin("登录邮箱验证-获取验证码失败",null,null,"网络不可用")
            return
        }
        // 调用viewModel请求验证码
        loginViewModel.requestSmsCode(content)
    }

    /**
     * 创建短信验证码倒计时工具类实例
     */
    private fun createSmsCountdownTimer(activity: LoginByCodeActivity): SmsCountdownTimer {
        return SmsCountdownTimer(
            textView = activity.vBinding.tvBtnGetVerificationCode,
            lifecycle = activity.lifecycle
        ).apply {
            // The listener calls back with the activity passed in, so it re-enables the button of
            // the activity that owns this timer.
            setOnFinishListener { onCountdownFinished(activity) }
        }
    }

    /**
     * 倒计时结束回调
     */
    private fun onCountdownFinished(activity: LoginByCodeActivity) {
        // 倒计时结束后启用发送验证码按钮并恢复样式
        activity.updateGetCodeButton(false)
    }

    /**
     * 更新获取验证码按钮状态
     * @param isDisable 是否禁用按钮
     */
    private fun updateGetCodeButton(isDisable: Boolean) {
        // For example, true gives a disabled button at alpha 0.5 with the "get again" text, and
        // false gives an enabled button at alpha 1.0 with the "get" text.
        vBinding.tvBtnGetVerificationCode.apply {
            isEnabled = !isDisable
            alpha = if (isDisable) {
                0.5f
            } else {
                1.0f
            }
            text = if(isDisable){
                getString(R.string.account_verification_code_get_again)
            }else{
                getString(R.string.account_verification_code_get)
            }
        }
    }

    private fun showErrorTip(msg: String) {
        // One text view is shared by the code-request and login flows, so each new message
        // overwrites the previous one.
        vBinding.tvErrorTip.text = msg
    }

    override fun onBackPressed() {
        // The hardware-back report is sent after super, which may already have started finishing
        // the page.
        super.onBackPressed()
        EventsReporter.accountLogin("登录邮箱验证-硬件返回")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
    }

    /**恢复输入状态**/
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restored code text is cleared so the user enters it again. The empty text fires the
        // watcher, but a length of 0 never starts a login.
        vBinding.ciedvInput.setText("")
    }

    /**
     * MAIN delivers the event on the UI thread, so calling finish from here needs no thread
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginEvent) {
        //登录成功，关闭页面
        if (event.loggedIn) {
            // Events with loggedIn false are ignored. The check inside the delayed block skips
            // finish if the page was already closing or destroyed during the 1000 ms wait.
            Utils.runOnUiThreadDelayed({ if (!isFinishing && !isDestroyed) finish() }, 1000L)
        }
    }

    private fun createViewModelFactory(activity: LoginByCodeActivity): ViewModelProvider.Factory {
        return ViewModelFactory(activity)
    }

    override fun getViewBinding() = ActivityAccountLoginVerificationBinding.inflate(layoutInflater)
}
