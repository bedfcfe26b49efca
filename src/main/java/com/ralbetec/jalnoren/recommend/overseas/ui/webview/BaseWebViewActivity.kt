/*
 * Base for pages that host a browser fragment chosen by URL. handleIntent reads the title and url
 * extras and gets the fragment from BBBrowserManager. It places the fragment in fl_web_container
 * and watches its lifecycle. If the fragment is created while logged out, the first resume after
 * login calls protocolRefreshWeb. The back key steps back through web history or closes the page,
 * then calls the onBackKeyHandled hook. onNewIntent repeats the whole path, replacing the
 * fragment.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.webview

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import com.ralbetec.android.browser.BBBrowserManager
import com.ralbetec.android.browser.business.WebViewFragment
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.utils.KeyBoardLayoutResizeUtil
import com.ralbetec.jalnoren.recommend.overseas.base.main.webview.BrowserHelper

abstract class BaseWebViewActivity<VB : ViewBinding> : BaseActivity<VB>() {
    private var url: String? = null
    internal var fragment: Fragment? = null
    private var isNeedRefresh = false

    private fun handleIntent(intent: Intent) {
        // Calls the subclass's abstract initView(Intent) overload first. It is a different
        // overload from initView(Bundle?), which is the one that calls handleIntent.
        initView(intent)
        KeyBoardLayoutResizeUtil.attach(this, null)
        val bundle = intent.extras
        title = bundle?.getString("title") ?: ""
        val webUrl = bundle?.getString("url") ?: ""
        url = webUrl
        fragment = BBBrowserManager.getBrowserFragment(webUrl)
        (fragment as? WebViewFragment)?.lifecycle?.addObserver(LifecycleEventObserver { source, event ->
            if (event === Lifecycle.Event.ON_CREATE && !BrowserHelper.isLogin()) {
                isNeedRefresh = true
            }
            if (Lifecycle.Event.ON_RESUME == event) {
                // The view lifecycle is already resumed at this point, so the new observer is
                // immediately driven through ON_START, hiding the error back image. A fresh
                // observer is added on each resume.
                fragment?.viewLifecycleOwner?.lifecycle?.addObserver(WebErrorBackObserver(this))
                if (BrowserHelper.isLogin() && isNeedRefresh) {
                    BBBrowserManager.protocolRefreshWeb()
                    isNeedRefresh = false
                }
            }
        })
        fragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_web_container, it)
                .commitAllowingStateLoss()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        window.statusBarColor = Color.WHITE
        handleIntent(intent)
    }

    protected fun closeBrowser() {
        if (fragment == null) {
            finish()
            return
        }

        when (fragment) {
            is WebViewFragment -> {
                val h5Delegate = (fragment as? WebViewFragment)?.webView
                // goBack returning false means there is no web history left, so the page closes. A
                // null webView leaves the page open.
                if (h5Delegate != null && !h5Delegate.goBack()) {
                    finish()
                }
            }

            else -> finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first back key press is taken; held-key repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null
            && event.repeatCount == 0
        ) {
            closeBrowser()
            onBackKeyHandled()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    protected open fun onBackKeyHandled() {}

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    abstract override val pageName: String

    abstract fun initView(intent: Intent)
}
