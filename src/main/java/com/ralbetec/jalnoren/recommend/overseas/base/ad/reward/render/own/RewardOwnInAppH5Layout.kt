/*
 * Hosts an in-app web page for a reward ad by attaching a browser fragment from BBBrowserManager
 * into this layout's web view container. loadPage is the entry point: it checks the network and
 * the URL, shows or hides the error overlay, and creates the fragment on first use or loads into
 * its existing web view afterwards. The error overlay retries with the last URL stored in mUrl.
 * The back key first navigates web history and, once there is none, invokes onCloseListener.
 * removeBrowserFragment detaches the fragment and clears it, so the next loadPage builds a new
 * one.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.render.own

import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jalnoren.color.utils.kt.setVisible
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.browser.BBBrowserManager
import com.ralbetec.android.browser.business.WebViewFragment
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.ToastUtil
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.AdbaseRewardOwnInAppH5Binding
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout

class RewardOwnInAppH5Layout(
    private val contextWrapper: ContextWrapper,
    attrs: AttributeSet? = null
) : AutoRelativeLayout(contextWrapper, attrs) {

    private val tag = "直客激励-InAppH5-layout"
    /**
     * Invoked when back is pressed with no web history left, or when no WebViewFragment is
     * attached.
     */
    var onCloseListener: (() -> Unit)? = null

    /**
     * Inflated and attached to this layout on first access; init touches it, so inflation happens
     * during construction.
     */
    val binding: AdbaseRewardOwnInAppH5Binding by lazy {
        AdbaseRewardOwnInAppH5Binding.inflate(
            LayoutInflater.from(contextWrapper),
            this,
            true
        )
    }

    /**
     * Last URL passed to loadPage, with null stored as an empty string.
     */
    var mUrl = ""

    private var fragment: Fragment? = null

    init {
        // Retry: without network only a toast is shown; otherwise the stored URL is loaded again.
        binding.layError.setOnClickListener {
            if (!NetworkUtils.isConnected(BaseApp.appContext)) {
                ToastUtil.showToast(
                    BBModuleManager.getContext(),
                    resources.getString(R.string.common_no_net)
                )
                return@setOnClickListener
            }
            loadPage(mUrl)
        }
        binding.layError.setVisible(false)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null) {
            // Only the key-up of back is consumed; the key-down still goes to super.
            if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                onBackPressed()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun onBackPressed() {
        handleBack()
    }

    /**
     * When the fragment is a WebViewFragment whose web view is null, neither navigation nor close
     * happens.
     */
    private fun handleBack() {
        val mWebViewFragment = this.fragment
        if (mWebViewFragment is WebViewFragment) {
            val webView = mWebViewFragment.getWebView()

            if (webView != null && !webView.goBack()) {
                onCloseListener?.invoke()
            }
        } else {
            onCloseListener?.invoke()
        }
    }

    fun onResume() {
    }

    fun onPause() {
    }

    /**
     * Looks for the activity in baseContext first, then in this view's context.
     */
    fun removeBrowserFragment() {
        this.fragment?.let {
            var activity = (contextWrapper.baseContext as? AppCompatActivity)
            if (activity == null) {
                activity = context as? AppCompatActivity
            }
            // Skips the transaction when the activity is finishing or destroyed, but the reference
            // is cleared either way.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                activity.supportFragmentManager
                    .beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
        }
        this.fragment = null
    }

    /**
     * Creates the fragment for mUrl, and for a WebViewFragment hides its error image once its view
     * starts.
     */
    private fun initBrowserFragment() {
        val f = BBBrowserManager.getBrowserFragment(mUrl)
        fragment = f

        if (f is WebViewFragment) {
            // The view lifecycle is only reachable after the fragment resumes, so the inner
            // observer is registered there.
            f.lifecycle?.addObserver(LifecycleEventObserver { source, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // 隐藏错误图
                    fragment?.viewLifecycleOwner?.lifecycle?.addObserver(object :
                        LifecycleEventObserver {
                        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                            if (event == Lifecycle.Event.ON_START) {

                                fragment?.view?.findViewById<ImageView?>(R.id.error_back_imgview)
                                    ?.setVisible(
                                        false
                                    )
                                // Removes itself so the image is hidden only on the first ON_START
                                // of that view.
                                source.lifecycle.removeObserver(this)
                            }
                        }
                    })
                }
            })
        }
        // Attaches the fragment only when baseContext is an AppCompatActivity.
        if (f != null) {
            (contextWrapper.baseContext as? AppCompatActivity)?.supportFragmentManager?.beginTransaction()
                ?.add(binding.layWebview.id, f)?.commitAllowingStateLoss()
        }
    }


    /**
     * Example: loadPage(null) stores "" in mUrl and shows the error overlay, so a retry loads ""
     * and shows it again.
     */
    fun loadPage(url: String? = null) {

        mUrl = url ?: ""
        // 没有网络
        if (!NetworkUtils.isConnected(BaseApp.appContext)) {
            binding.layError.setVisible(true)
            return
        }

        if (mUrl.isEmpty()) {
            binding.layError.setVisible(true)
            return
        }

        binding.layError.setVisible(false)
        if (!mUrl.startsWith("http://") && !mUrl.startsWith("https://")) {

        }
        // The first successful call only creates the fragment, which loads mUrl itself, and
        // returns.
        if (fragment == null) {
            initBrowserFragment()
            return
        }
        val mWebViewFragment = this.fragment
        if (mWebViewFragment is WebViewFragment) {
            // Later calls load the given url into the existing web view.
            mWebViewFragment.getWebView()?.getLoader()?.loadUrl(url)
        }
    }

}
