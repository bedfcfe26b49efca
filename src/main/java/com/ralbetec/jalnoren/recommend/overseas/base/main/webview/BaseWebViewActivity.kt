/*
 * Base activity that hosts a browser fragment for a URL passed in the intent and sends back
 * presses into the web history. First start and every new intent run the same loading path. The
 * subclass builds its views, then the title and URL extras are read, and a fragment is obtained
 * from BBBrowserManager and swapped into the subclass's container. For a WebViewFragment,
 * lifecycle observers note whether the user was logged out when the fragment was created. The page
 * is then refreshed once, on a later resume after login.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.webview

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.ralbetec.android.browser.BBBrowserManager
import com.ralbetec.android.browser.business.WebViewFragment
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.utils.KeyBoardLayoutResizeUtil

abstract class BaseWebViewActivity<VB : ViewBinding> : BaseActivity<VB>() {
    /** 当前加载的WebView Fragment */
    var browserFragment: Fragment? = null
        /**
         * Subclasses can read the current fragment, but only loadBrowser replaces it, so it stays
         * null until a load has run.
         */
        private set
    /** 当前加载的URL */
    private var url: String? = null
    /**
     * Set when the fragment is created while logged out, and cleared after the single refresh made
     * on a later resume with a logged-in user.
     */
    private var mPendingRefresh = false

    /**
     * Called first on every load, including from onNewIntent, so it runs again for each new
     * intent.
     */
    abstract fun initView(intent: Intent)

    abstract fun getContainerViewId(): Int

    /**
     * 加载WebView内容
     */
    private fun loadBrowser(intent: Intent) {
        initView(intent)
        // Hides the edge-to-edge bottom view while the keyboard is shown and restores it when the
        // keyboard hides; this is attached again on every load.
        KeyBoardLayoutResizeUtil.attach(this) { isVisible ->
            val view = getEdgeToEdgeBottomView()
            view?.visibility =
                if (isVisible) android.view.View.GONE
                else android.view.View.VISIBLE
        }
        val extras = intent.extras
        val title = extras?.getString("title") ?: ""
        setTitle(title)
        // Missing extras give an empty title and URL rather than null, and the empty URL is still
        // passed to the manager.
        url = extras?.getString("url") ?: ""
        browserFragment = BBBrowserManager.getBrowserFragment(url)

        browserFragment?.let { fragment ->
            if (fragment is WebViewFragment) {
                fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_CREATE) {
                        if (!BrowserHelper.isLogin()) {
                            mPendingRefresh = true
                        }
                    }
                    if (Lifecycle.Event.ON_RESUME == event) {
                        browserFragment?.let { browserFragment->
                            browserFragment.viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
                                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                                    if (Lifecycle.Event.ON_START == event) {
                                        this@BaseWebViewActivity.browserFragment?.view?.findViewById<ImageView>(R.id.error_back_imgview)?.visibility = View.GONE
                                        source.lifecycle.removeObserver(this)
                                    }
                                }
                            })
                        }
                        // Refresh happens only when the user was logged out at creation and is
                        // logged in at this resume; clearing the flag stops repeats on later
                        // resumes.
                        if (BrowserHelper.isLogin() && mPendingRefresh) {
                            BBBrowserManager.protocolRefreshWeb()
                            mPendingRefresh = false
                        }
                    }
                })
            }
        }

        browserFragment?.let {
            // Allowing state loss lets this run after state is saved, such as from onNewIntent.
            // The replace can then be lost on restore. Each call replaces any fragment already in
            // the container.
            supportFragmentManager.beginTransaction()
                .replace(getContainerViewId(), it)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 处理返回键逻辑
     */
    protected fun handleBack() {
        // Finishes when the fragment is not a WebViewFragment or when goBack() returns false; a
        // null webView leaves the activity open.
        val fragment = browserFragment
        if (fragment is WebViewFragment) {
            val webView = fragment.webView
            if (webView != null && !webView.goBack()) {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * 处理返回键扩展逻辑
     */
    protected open fun onBackPressedExtra() {}

    abstract override val pageName: String

    override fun initView(savedInstanceState: Bundle?) {
        // Finishes before any view or fragment setup when BrowserHelper.isAvailable() returns
        // false.
        if (!BrowserHelper.isAvailable()) {
            finish()
            return
        }
        window.statusBarColor = Color.WHITE
        loadBrowser(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so the hosted fragment receives responses to activities it started.
        browserFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first back event is handled, so a null event or a key repeat falls through to
        // super; handleBack runs before the extra hook and the event is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            handleBack()
            onBackPressedExtra()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent runs before loading so that getIntent() matches the intent whose extras are
        // being loaded.
        setIntent(intent)
        loadBrowser(intent)
    }
}
