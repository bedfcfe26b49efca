/*
 * Hosts an in-app H5 page inside the current activity by inflating a toolbar, an error layer and a
 * web container into itself and placing a browser fragment from BBBrowserManager into that
 * container. setOpenParam stores the page parameters and title. reload or a retry tap then runs
 * loadOpenUrl, which creates the fragment on first use and afterwards loads new URLs into the
 * existing web view. The toolbar back button and the back key both step back in web history and
 * call onCloseListener once there is nothing left to go back to.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial.render

import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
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
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.AdbaseActivityInAppH5Binding
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout

/**
 * h5广告业务层
 *
 */
class InAppH5Layout(private val contextWrapper: ContextWrapper, attrs: AttributeSet? = null):
        AutoRelativeLayout(contextWrapper, attrs) {

    private val inflater: LayoutInflater = LayoutInflater.from(contextWrapper)

    /**
     * Inflating with this layout as parent and attachToRoot true adds the layout's views as
     * children here the first time binding is read, which the init block triggers.
     */
    private val bindingLazy: Lazy<AdbaseActivityInAppH5Binding> = lazy { inflateBinding() }
    val binding: AdbaseActivityInAppH5Binding
        get() = bindingLazy.value

    private var browserFragment: Fragment? = null

    private var openParam: InAppH5Param = InAppH5Param()

    /**
     * Assigned only right before the first fragment is created; later loads pass their URL
     * straight to the web view.
     */
    private var normalizedUrl: String = ""

    var onCloseListener:(() -> Unit)? = null

    private fun inflateBinding(): AdbaseActivityInAppH5Binding {
        return AdbaseActivityInAppH5Binding.inflate(inflater, this, true)
    }

    init {
        binding.layError.setOnClickListener { view ->
            handleRetryClick(view)
        }

        // The default empty view is made visible inside the error layer, and the layer as a whole
        // is hidden just after, so the layer's own visibility alone decides whether anything
        // shows.
        inflater.inflate(R.layout.common_view_empty_default, binding.layError, true)
            .setVisible(true)

        binding.layError.setVisible(false)
        binding.toolbarBack.setOnClickListener { view ->
            handleBackClick(view)
        }
    }

    private fun handleRetryClick(view: View) {
        // Unlike reload, a retry tap without network only shows a toast and leaves the error layer
        // as it is.
        if (!NetworkUtils.isConnected(BaseApp.appContext)) {
            ToastUtil.showToast(BBModuleManager.getContext(), R.string.common_no_net)
            return
        }

        loadOpenUrl()
    }

    private fun handleBackClick(view: View) {
        handleBack()
    }

    private fun handleBack() {
        val tempFragment = browserFragment
        //首先获取到 WebViewFragment
        if (tempFragment is WebViewFragment) {
            val webView = tempFragment.webView
            if (webView != null) {
                if (!webView.goBack()) //只有不能返回上页时，才关闭当前页面
                {
                    onCloseListener?.invoke()
                }
            }
        } else {
            onCloseListener?.invoke()
        }
    }

    private fun initBrowserFragment() {
        // The first load uses the URL with the https prefix from loadOpenUrl, like later loads
        // through webView.loader.
        val browserFragment = BBBrowserManager.getBrowserFragment(normalizedUrl)
        this.browserFragment = browserFragment
        if(browserFragment is WebViewFragment){
            browserFragment.lifecycle?.addObserver(LifecycleEventObserver{
                    source, event ->
                onBrowserLifecycleEvent(source ,event)
            })
        }
        browserFragment?.let {
            var activity:AppCompatActivity? = null
            val mainContext = contextWrapper.baseContext
            if(mainContext is AppCompatActivity){
                activity = mainContext
            }
            // The fragment is added only when the wrapper's base context is an AppCompatActivity;
            // otherwise the chain stops at null and no page is shown.
            activity
                ?.supportFragmentManager
                ?.beginTransaction()
                ?.add(binding.layWebview.id, browserFragment)
                ?.commitAllowingStateLoss()
        }
    }

    private fun onBrowserLifecycleEvent(owner: LifecycleOwner, event: Lifecycle.Event){
        if(event == Lifecycle.Event.ON_RESUME) {
           // An observer added to a lifecycle that is already started receives a catch-up ON_START
           // right away, so the icon is hidden at once and the observer then removes itself; a new
           // one is added on each resume.
           browserFragment?.viewLifecycleOwner?.lifecycle?.addObserver(object: LifecycleEventObserver {
               override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                   if(event == Lifecycle.Event.ON_START) {
                       // 隐藏 WebViewFragment 错误页中的返回图标
                       browserFragment?.view?.findViewById<ImageView>(R.id.error_back_imgview)?.setVisible(false)
                       source.lifecycle.removeObserver(this)
                   }
               }
           })
        }
    }

    private fun loadOpenUrl() {
        if (openParam.openUrl.isEmpty()) {
            binding.layError.setVisible(true)
            return
        }

        binding.layError.setVisible(false)

        var url = openParam.openUrl
        //判断是否包含协议头，若不包含默认添加 https 协议
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://$url"
        }
        if(browserFragment == null) {
            normalizedUrl = url
            initBrowserFragment()
        } else{
            if(browserFragment is WebViewFragment){
                (browserFragment as WebViewFragment).webView?.loader?.loadUrl(url)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only the key-up of the back key is consumed; its key-down still goes to super.
        if (event != null
            && event.keyCode == KeyEvent.KEYCODE_BACK
            && event.action == KeyEvent.ACTION_UP
        ) {
            handleBack()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 重新加载
     */
    fun reload() {
        // Without network the error layer is shown and nothing loads; with network, an empty
        // openUrl still ends on the error layer inside loadOpenUrl.
        if(!NetworkUtils.isConnected(BaseApp.appContext)) {
            binding.layError.setVisible(true)
        } else {
            loadOpenUrl()
        }
    }

    /**
     * 移除fragment
     */
    fun removeBrowserFragment() {
        browserFragment?.let {
            val baseContext = contextWrapper.baseContext
            var act: AppCompatActivity? = null
            if(baseContext is AppCompatActivity){
                act = baseContext
            }else if(context is AppCompatActivity){
                act = context as AppCompatActivity
            }
            // The transaction is skipped for a finishing or destroyed activity, but
            // browserFragment is cleared either way, so the next load builds a new fragment.
            if (act != null && !act.isFinishing && !act.isDestroyed) {
                act.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
        browserFragment = null
    }

    /**
     * 设置打开参数，并更新标题栏
     */
    fun setOpenParam(openParam: InAppH5Param) {
        this.openParam = openParam
        // This only updates the toolbar; the new URL is not loaded until reload or a retry tap.
        binding.toolbarTitle.text = openParam.title

        if (openParam.isShowTitle) {
            binding.browserToolbarLayout.setVisible(true)
        }
        else {
            binding.browserToolbarLayout.setVisible(false)
        }
    }
}
