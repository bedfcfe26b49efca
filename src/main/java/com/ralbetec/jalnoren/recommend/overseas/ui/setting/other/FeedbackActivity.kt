/*
 * A feedback screen. Typing in the question field toggles the submit button. A debounced submit
 * click checks connectivity, then passes the text, a fixed "none" and the launch source to
 * FeedbackViewModel. The observed submit state shows a toast and closes the page on success. The
 * exit page name read in initView drives both shouldReturnToMain and the overridden finish.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.other

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.vmodel.FeedbackViewModel
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityFeedbackBinding

@Route(path = "/setting/feedback")
class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>() {
    /** 退出时指定跳转的页面类名 **/
    private var exitPageName: String? = null
    /**
     * Filled from the "from" extra (empty when absent) and sent with every submission.
     */
    private var source = ""

    /** 输入框是否有内容 **/
    private var hasInput = false

    override val pageName = "意见反馈页"

    /**
     * Falls back to main only when no exit page class name was passed in the intent.
     */
    override fun shouldReturnToMain(): Boolean {
        return exitPageName.isNullOrEmpty()
    }

    //__________________________________初始化Views___________________________________

    override fun getViewBinding(): ActivityFeedbackBinding = ActivityFeedbackBinding.inflate(layoutInflater)

    override fun getEdgeToEdgeToolbar(): View = vBinding.flToolbar

    override fun initView(savedInstanceState: Bundle?) {
        // A null or empty value makes finish behave like a plain close.
        exitPageName = intent?.getStringExtra("KeySpecifyExitPage")
        source = intent?.getStringExtra("from") ?: ""
        vBinding.etQuestion.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // A null Editable leaves hasInput at its previous value.
                    hasInput = s.length > 0
                }
                // Needs both flags, so typing "a" enables the button and deleting it disables it
                // again.
                vBinding.tvFeedback.isEnabled = hasInput && canSubmit
            }
        })
    }

    //__________________________________绑定点击事件___________________________________
    override fun bindViewEvent() {
        vBinding.ivBack.setGlobalDebouncedClick {
            finish()
        }

        vBinding.tvFeedback.setGlobalDebouncedClick {
            // Checked on each click. When offline, only a toast is shown and nothing reaches the
            // view model.
            val networkConnected = NetworkUtils.isConnected(BaseApp.appContext)
            if (!networkConnected) {
                // 提示没网
                ToastTips.showShortRes(R.string.common_no_net)
            } else {
                viewModel.submitFeedback(
                    vBinding.etQuestion.text.toString(),
                    "none",
                    source
                )
                EventsReporter.settingPageClick("意见反馈页-提交反馈")
            }
        }
    }

    //__________________________________绑定数据事件___________________________________
    private val viewModel by viewModels<FeedbackViewModel>()

    private var canSubmit = true

    override fun bindDataEvent() {
        // On error the page only shows a toast and stays open for another try. Other states are
        // ignored.
        viewModel.submitState().observe(this, { event ->
            when (event) {
                is State.Error -> {
                    event.msg
                    ToastTips.showShortRes(R.string.feedback_toast_error)
                }
                is State.Success<*> -> {
                    event.data
                    ToastTips.showShort(getString(R.string.feedback_toast_success))
                    // This calls the overridden finish, so a configured exit page is launched
                    // before the success event is reported.
                    this.finish()
                    EventsReporter.settingPageClick("意见反馈页-提交成功")
                }
                else -> {
                    // do nothing
                }
            }
        })
    }

    /** 指定跳转的Activity **/
    override fun finish() {
        super.finish()
        // A null or empty name returns right after super.finish, so the page simply closes.
        val clsName = exitPageName?.takeIf { it.isNotEmpty() } ?: return
        val intent = Intent()
        // The class name is resolved inside this app's own package, taken from the context.
        intent.setClassName(this, clsName)
        startActivity(intent)
    }
}
