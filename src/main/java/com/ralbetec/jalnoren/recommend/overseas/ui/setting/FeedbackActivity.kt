/*
 * Lets the user type feedback and submit it, then reacts to the result. A text watcher enables the
 * submit button only while the field has text. The click handler checks connectivity before
 * passing the text and the entry source to FeedbackViewModel. The observed state either shows an
 * error toast, or shows a success toast and closes the page. Every call to finish also launches
 * the activity named in the KeySpecifyExitPage extra, if one was given.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.vmodel.FeedbackViewModel
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityFeedbackBinding

@Route(path = "/setting/feedback")
class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>() {

    /** 从哪个页面进入的用户反馈 */
    private var from = ""
    /**
     * Fully qualified class name of the activity to open once this page finishes; null or empty
     * means none is opened.
     */
    private var exitPage: String? = null
    /**
     * Tracks whether the input is non-empty; a null Editable leaves the previous value in place.
     */
    private var hasContent = false

    private var isFinish = true

    override fun getViewBinding(): ActivityFeedbackBinding {
        return ActivityFeedbackBinding.inflate(layoutInflater)
    }

    private val viewModel: FeedbackViewModel by viewModels()

    override val pageName: String = "意见反馈页"

    override fun getEdgeToEdgeToolbar(): View {
        return vBinding.flToolbar
    }

    override fun hasNoExitPage(): Boolean {
        return TextUtils.isEmpty(exitPage)
    }

    override fun initView(savedInstanceState: Bundle?) {
        exitPage = intent?.getStringExtra("KeySpecifyExitPage")
        // A missing extra becomes an empty string, which is still passed to submitFeedback as the
        // source.
        from = intent?.getStringExtra("from") ?: ""
        vBinding.etQuestion.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    hasContent = s.length > 0
                }
                vBinding.tvFeedback.isEnabled = hasContent && isFinish
            }
        })
    }

    override fun bindViewEvent() {
        vBinding.ivBack.setGlobalDebouncedClick {
            finish()
        }
        vBinding.tvFeedback.setGlobalDebouncedClick {
            // With no connection only a toast appears: nothing is submitted and no event is
            // tracked.
            if (!NetworkUtils.isConnected(BaseApp.appContext)) {
                ToastTips.showRes(R.string.common_no_net)
                return@setGlobalDebouncedClick
            }
            viewModel.submitFeedback(vBinding.etQuestion.text.toString(), "none", from)
            // Tracked as soon as the request starts, before its outcome is known; success is
            // tracked separately in the observer.
            EventsReporter.track("${pageName}-提交反馈")
        }
    }

    override fun bindDataEvent() {
        viewModel.feedbackState().observe(this) { state ->
            when (state) {
                is State.Idle, is State.Loading, is State.Empty -> {
                }

                is State.Success -> {
                    val (responseData) = state
                    ToastTips.show(getString(R.string.feedback_toast_success))
                    finish()
                    EventsReporter.track("${pageName}-提交成功")
                }

                is State.Error -> {
                    val (code, cause, _) = state
                    ToastTips.showRes(R.string.feedback_toast_error)
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Because this runs inside finish, the back button, a successful submit and any other
        // finish call all open the exit page when one is set.
        if (!exitPage.isNullOrEmpty()) {
            //反馈页结束时，跳转到指定的退出页面
            val intent = Intent()
            // setClassName with a Context resolves the class name against this app's package, so
            // exitPage must name an activity in it.
            intent.setClassName(this, exitPage!!)
            startActivity(intent)
        }
    }

}
