/*
 * Online customer-service page that shows a titled WebView with a back button. WebViewActivity
 * opens it and hands over the exit-page class name. This page then starts that activity when it
 * finishes, because the sending page has already cleared its own copy.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.webview

import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSingleDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.main.webview.BaseWebViewActivity
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityWebviewCustomerServiceBinding

/**
 * @description 在线客服
 */
@Route(path = "/web/customerService/main")
class WebViewCustomerServiceActivity : BaseWebViewActivity<ActivityWebviewCustomerServiceBinding>() {

    override val pageName: String
        get() = "在线客服H5页面"

    private var title: String? = null
    private var exitPageClassName: String? = null

    override fun bindViewEvent() {
        binding.ivBack.setSingleDebouncedClick {
            handleBack()
        }
    }

    override fun bindDataEvent() {
    }

    override fun getContainerViewId(): Int {
        return R.id.fl_web_container
    }

    override fun getEdgeToEdgeToolbar(): View {
        return binding.flToolbar
    }

    override fun getEdgeToEdgeBottomView(): View {
        return binding.edgeToEdgeBottomHolder
    }

    override fun initView(intent: Intent) {
        val bundle = intent.extras

        // Read from the intent's string extra; when it is missing, finish opens nothing extra.
        exitPageClassName = intent.getStringExtra("KeySpecifyExitPage")

        title = bundle?.getString("title") ?: ""

        binding.tvTitle.text = title
    }

    override fun finish() {
        super.finish()
        // The exit activity starts after this page finishes, by class name within this app; an
        // empty name is ignored.
        exitPageClassName?.let {
            if (it.isNotEmpty()) {
                val intent = Intent()
                intent.setClassName(this@WebViewCustomerServiceActivity, it)
                startActivity(intent)
            }
        }
    }

    override fun getViewBinding(): ActivityWebviewCustomerServiceBinding {
        return ActivityWebviewCustomerServiceBinding.inflate(layoutInflater)
    }
}
