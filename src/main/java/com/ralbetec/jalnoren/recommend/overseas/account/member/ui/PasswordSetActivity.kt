/*
 * Lets a user set a new password by confirming a verification code sent to an email, in one of two
 * modes fixed in initView: modify mode when a logged-in user has an email on file, shown
 * read-only, and retrieve mode otherwise, where the email is typed in. Text watchers on the inputs
 * keep the submit button's enabled state current, and clicks validate the inputs locally before
 * calling requestSmsCode or requestPasswordChange on the view model. The results come back through
 * two LiveData streams observed in bindDataEvent, which drive the loading view, the inline error
 * tip, the resend countdown and closing the page. The modifyMode flag is shared by validation,
 * messages and analytics. The activity also listens for LoginEvent on EventBus and closes when the
 * user logs out.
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
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.util.KeyboardUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.account.R
import com.ralbetec.jalnoren.recommend.overseas.account.databinding.ActivityAccountSetPasswordBinding
import com.ralbetec.jalnoren.recommend.overseas.account.member.tools.SmsCountdownTimer
import com.ralbetec.jalnoren.recommend.overseas.account.member.utils.isEmailValid
import com.ralbetec.jalnoren.recommend.overseas.account.member.utils.isPasswordValid
import com.ralbetec.jalnoren.recommend.overseas.account.member.viewmodel.SetPasswordVModel
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.vmodel.ViewModelFactory
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path so other modules can open the page by route.
 */
@Route(path = "/account/password/modify")
class PasswordSetActivity :
    BaseActivity<ActivityAccountSetPasswordBinding>() {
    /**
     * Built on first access through the factory from createViewModelFactory, so each activity
     * instance gets its view model from ViewModelFactory(this).
     */
    private val viewModel by viewModels<SetPasswordVModel> { createViewModelFactory() }
    override val pageName = "修改密码页"
    /**
     * Lazy because the timer needs the code button from binding and the activity lifecycle; it is
     * first built when a code request succeeds.
     */
    private val countdownTimer by lazy { createCountdownTimer() }
    /**
     * Overwritten in initView, so any report sent before that would go to the settings-page event.
     */
    private var modifyMode = true

    override fun getEdgeToEdgeBottomView(): View {
        return binding.edgeToEdgeBottomHolder
    }

    override fun getEdgeToEdgeToolbar(): View {
        return binding.flToolbar
    }

    override fun getViewBinding(): ActivityAccountSetPasswordBinding {
        return ActivityAccountSetPasswordBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        window?.statusBarColor = Color.TRANSPARENT

        val binding = binding
        val helper = UserCenterHelper.getInstance()
        // Both conditions must hold: a logged-in user whose email is null or empty still gets
        // retrieve mode and must type an email.
        val needUpdateEmail = helper.isLoggedIn && !helper.userBean?.email.isNullOrEmpty()
        if (needUpdateEmail) {
            binding.tvEmail.visibility = View.VISIBLE
            binding.ietEmail.visibility = View.GONE
            binding.tvEmail.text = helper.userBean?.email
            binding.tvPageTitle.text = getString(R.string.account_modify_password)
            modifyMode = true
        } else {
            binding.tvEmail.visibility = View.GONE
            binding.ietEmail.visibility = View.VISIBLE
            binding.tvPageTitle.text = getString(R.string.account_retrieve_password)
            modifyMode = false
        }
        // Runs after modifyMode is set because the enable rule depends on it; in modify mode the
        // hidden email field is not checked.
        updateSubmitButton()
        clearInputErrors()
        // Sent after the mode is known so the entry event goes to the right reporter and prefix.
        report("进入", null)
    }

    override fun bindViewEvent() {
        val binding = binding
        // All four watchers do the same thing: after any edit, the submit button's enabled state
        // and alpha are recomputed.
        binding.ietEmail.getEditText().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.ietVerificationCode.getEditText().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.ietPasswordFirst.getEditText().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.ietPasswordSecond.getEditText().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.tvBtnRegister.setGlobalDebouncedClick { onRegisterClick(it) }
        binding.tvGetVerificationCode.setGlobalDebouncedClick { requestVerificationCode() }
        binding.ivBack.setGlobalDebouncedClick {
            // finish does not end this method, so the back event is still reported.
            finish()
            report(operation = "返回")
        }
    }

    override fun bindDataEvent() {
        // Result of requestPasswordChange; Idle and Empty leave the screen unchanged.
        viewModel.modifyStateLiveData.observe(this) {
            when (it) {
                is State.Idle -> {
                }
                is State.Loading -> {
                    // 显示进度框
                    showLoadingView()
                }
                is State.Empty -> {
                }
                is State.Success<*> -> {
                    hideLoadingView()
                    // 显示成功信息
                    showError(getString(if (modifyMode) R.string.account_modify_successful else R.string.account_reset_successful))
                    // Closing is delayed by 1000 ms so the success text stays visible for a
                    // second.
                    Utils.runOnUiThreadDelayed({ finish() }, 1000L)
                    report(if (modifyMode) "密码修改成功" else "密码重置成功", null)
                }
                is State.Error -> {
                    hideLoadingView()
                    // The state's msg is used as an error code; when it is null the loading view
                    // is hidden but no message is shown and nothing is reported.
                    val code = it.msg
                    if (code != null) {
                        // Any code other than these two shows the exception's message, or clears
                        // the tip if it has none, and reports the code; the two listed codes go to
                        // the connectivity branch and are reported as a network problem.
                        if (code != "DomainError" && code != "1001") {
                            showError(it.exception?.message ?: "")
                            report(if (modifyMode) "密码修改失败" else "密码重置失败", code)
                        } else {
                            // 网络问题，上报
                            if (!NetworkUtils.isConnected(this)) {
                                showError(getString(R.string.common_no_net))
                            } else {
                                showError(getString(if (modifyMode) R.string.account_modify_failed else R.string.account_reset_failed))
                            }
                            report(if (modifyMode) "密码修改失败" else "密码重置失败", "网络问题")
                        }
                    }
                }
            }
        }
        // Result of requestSmsCode, handled with the same error routing as the password change.
        viewModel.smsStateLiveData.observe(this) {
            when (it) {
                is State.Idle -> {
                }
                is State.Loading -> {
                    // 显示进度框
                    showLoadingView()
                }
                is State.Empty -> {
                }
                is State.Success<*> -> {
                    hideLoadingView()
                    // 显示成功信息
                    ToastTips.showLong(getString(R.string.account_verification_code_success))
                    // The code button is locked and the countdown started; onCountdownFinished
                    // unlocks it through the timer's finish listener.
                    setCodeButtonDisabled(true)
                    countdownTimer.stop()
                    countdownTimer.start()
                    report("获取验证码成功", null)
                }
                is State.Error -> {
                    hideLoadingView()
                    val code = it.msg
                    if (code != null) {
                        if (code != "DomainError" && code != "1001") {
                            showError(it.exception?.message ?: "")
                            report("获取验证码失败", code)
                        } else {
                            // 网络问题，上报
                            if (!NetworkUtils.isConnected(this)) {
                                showError(getString(R.string.common_no_net))
                            } else {
                                showError(getString(R.string.account_verification_code_fail))
                            }
                            report("获取验证码失败", "网络问题")
                        }
                    }
                }
            }
        }
    }

    /**
     * Called only through the finish listener set in createCountdownTimer.
     */
    private fun onCountdownFinished() {
        setCodeButtonDisabled(false)
    }

    private fun requestVerificationCode() {
        report(operation = "点击获取验证码")
        val binding = binding
        // In modify mode the email comes from the read-only label, so the typed field is ignored.
        val email = if (modifyMode) binding.tvEmail.text.toString() else binding.ietEmail.getText()
        // The format check applies only in retrieve mode; in modify mode the stored email is sent
        // as is.
        if (!email.isEmailValid() && !modifyMode) {
            showError(getString(R.string.account_email_incorrect))
            binding.ietEmail.shake()
            report(operation = "获取验证码失败", errorInfo = "邮箱格式不正确")
            return
        }
        if (!NetworkUtils.isConnected(this)) {
            showError(getString(R.string.common_no_net))
            report(operation = "获取验证码失败", errorInfo = "网络不可用")
            return
        }
        viewModel.requestSmsCode(email)
    }

    /**
     * For example, in retrieve mode with an empty email field the button is disabled and drawn at
     * alpha 0.5, even if every other field is filled.
     */
    private fun updateSubmitButton() {
        val binding = binding
        val disabled = if (modifyMode) {
            binding.ietPasswordFirst.getEditText().text.isNullOrEmpty() ||
                binding.ietPasswordSecond.getEditText().text.isNullOrEmpty() ||
                binding.ietVerificationCode.getEditText().text.isNullOrEmpty()
        } else {
            binding.ietEmail.getEditText().text.isNullOrEmpty() ||
                binding.ietPasswordFirst.getEditText().text.isNullOrEmpty() ||
                binding.ietPasswordSecond.getEditText().text.isNullOrEmpty() ||
                binding.ietVerificationCode.getEditText().text.isNullOrEmpty()
        }
        binding.tvBtnRegister.isEnabled = !disabled
        binding.tvBtnRegister.alpha = if (disabled) 0.5F else 1F
    }

    private fun onRegisterClick(view: View) {
        submitPasswordChange()
    }

    /**
     * Checks run in a fixed order (email in retrieve mode, first password, second password, match,
     * network), and the first failure shows its message, shakes the field, reports and stops.
     */
    private fun submitPasswordChange() {
        report(operation = "点击确认")
        // Clears the previous error text, field highlights and keyboard before the new checks, so
        // only the current failure is shown.
        resetInputs()

        val binding = binding
        val email = if (modifyMode) binding.tvEmail.text.toString() else binding.ietEmail.getText()
        // The code is not validated here; the submit button is enabled only while this field is
        // non-empty.
        val verificationCode = binding.ietVerificationCode.getText()
        val password1 = binding.ietPasswordFirst.getText()
        val password2 = binding.ietPasswordSecond.getText()

        if (!email.isEmailValid() && !modifyMode) {
            showError(getString(R.string.account_email_incorrect))
            binding.ietEmail.shake()
            report(
                operation = if (modifyMode) "密码修改失败" else "密码重置失败",
                errorInfo = "邮箱格式不正确"
            )
            return
        }
        if (!password1.isPasswordValid()) {
            showError(getString(R.string.account_password_no_pattern))
            binding.ietPasswordFirst.shake()
            report(
                operation = if (modifyMode) "密码修改失败" else "密码重置失败",
                errorInfo = "密码格式不正确"
            )
            return
        }
        if (!password2.isPasswordValid()) {
            showError(getString(R.string.account_password_no_pattern))
            binding.ietPasswordSecond.shake()
            report(
                operation = if (modifyMode) "密码修改失败" else "密码重置失败",
                errorInfo = "确认密码格式不正确"
            )
            return
        }
        // Compared only after both passwords pass the format check; on a mismatch both fields
        // shake.
        if (password1 != password2) {
            showError(getString(R.string.account_password_inconsistent))
            binding.ietPasswordFirst.shake()
            binding.ietPasswordSecond.shake()
            report(
                operation = if (modifyMode) "密码修改失败" else "密码重置失败",
                errorInfo = "两次密码不一致"
            )
            return
        }

        if (!NetworkUtils.isConnected(this)) {
            showError(getString(R.string.common_no_net))
            report(operation = if (modifyMode) "密码修改失败" else "密码重置失败", errorInfo = "网络不可用")
            return
        }
        // Only the first password is sent, because the second one exists only for this
        // confirmation.
        viewModel.requestPasswordChange(email, password1, verificationCode)
    }

    /**
     * The timer is tied to the code button and this activity's lifecycle.
     */
    private fun createCountdownTimer(): SmsCountdownTimer {
        return SmsCountdownTimer(
            binding.tvGetVerificationCode,
            lifecycle
        ).apply {
            setOnFinishListener { this@PasswordSetActivity.onCountdownFinished() }
        }
    }

    /**
     * Only removes field highlights; unlike resetInputs it keeps the error text and the keyboard.
     */
    private fun clearInputErrors() {
        binding.ietEmail.deselect()
        binding.ietPasswordFirst.deselect()
        binding.ietPasswordSecond.deselect()
        binding.ietVerificationCode.deselect()
    }

    private fun resetInputs() {
        showError("")
        binding.ietEmail.deselect()
        binding.ietPasswordFirst.deselect()
        binding.ietPasswordSecond.deselect()
        binding.ietVerificationCode.deselect()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * Passing true disables and dims the code button and shows the "get again" text; false
     * restores full opacity and the first-time text.
     */
    private fun setCodeButtonDisabled(isDisable: Boolean) {
        with(binding.tvGetVerificationCode) {
            isEnabled = !isDisable
            alpha = if (isDisable) 0.5F else 1F
            text = getString(
                if (isDisable) {
                    R.string.account_verification_code_get_again
                } else {
                    R.string.account_verification_code_get
                }
            )
        }
    }

    /**
     * Errors go to the inline tip under the form, not a toast; an empty string clears it.
     */
    private fun showError(msg: String) {
        binding.tvErrorTip.text = msg
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory(this)
    }

    /**
     * The back event is reported after super, which normally starts finishing the page.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        report(operation = "硬件返回")
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消订阅事件
        EventBus.getDefault().unregister(this)
    }

    /**
     * 登录注销页面关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginEvent) {
        // A login event leaves the page open; only a logged-out event closes it.
        if (event.loggedIn) {
            return
        }
        finish()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Field highlights restored with the view state are cleared again.
        clearInputErrors()
    }

    private fun report(
        operation: String,
        errorInfo: String? = null
    ) {
        // The mode picks the reporter and prefix; for example, "点击确认" in retrieve mode becomes
        // accountLogin("忘记密码页-点击确认", errorInfo = null).
        if (modifyMode) {
            EventsReporter.settingPageClick(
                "修改密码页-$operation",
                errorInfo = errorInfo
            )
        } else {
            EventsReporter.accountLogin(
                "忘记密码页-$operation",
                errorInfo = errorInfo
            )
        }
    }
}
