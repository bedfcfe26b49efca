/*
 * Base for list item proxies. Attaching installs a debounced click on the root view. A click on a
 * bound item tracks the page view, passes the item to the nested exposure callback and lets the
 * item bind its view for that page. The page name, exposure callback and lifecycle owner are all
 * read from whichever of four adapter types holds this proxy.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageNameTable
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.normalizePageName
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.NestAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.NestViewPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.OnNestedExposure

abstract class BusinessProxy<T : BusinessBean, VB : ViewBinding> : AbsVhProxy<T, VB>() {

    companion object

    /**
     * Hook for subclasses. It receives the normalized page name and the raw name as its
     * description.
     */
    protected open fun onPageTracked(
        data: T, pageName: String, pageNameDesc: String
    ) {
    }

    protected open fun trackPageView(data: T, pageName: String) {
        // Runs tracking first, then exposure, then the item's own bindView, in that order.
        onPageTracked(data, PageNameTable.normalizePageName(pageName), pageName)
        notifyExposure(data)
        data.bindView(context, rootView(), pageName)
    }

    protected fun notifyExposure(data: BusinessBean) {
        getNestedExposure()?.onNestedData(data)
    }

    protected open fun onClick() {
        // A click before any data is bound does nothing.
        data?.let {
            trackPageView(it, getPageName())
        }
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        rootView().setGlobalDebouncedClick {
            onClick()
        }
    }

    protected open fun rootView(): View {
        return vBinding.root
    }

    fun getNestedExposure(): OnNestedExposure? {
        // The casts are tried in order and the first non-null callback wins. An adapter of none of
        // these types gives null, and then notifyExposure reports nothing.
        return (adapter as? BusinessAdapter)?.nestedExposure ?: (adapter as? NestViewPagerAdapter)?.nestedExposure ?: (adapter as? NestAdapter)?.nestedExposure ?: (adapter as? SelectionAdapter)?.nestedExposure
    }

    protected fun getLifecycleOwner(): LifecycleOwner? {
        // Falls back to the context when the adapter is not a BusinessAdapter or has no owner. The
        // result is null if the context is not a LifecycleOwner either.
        return (adapter as? BusinessAdapter)?.lifecycleOwner ?: (context as? LifecycleOwner)
    }

    fun getPageName(): String {
        // An empty name from any of the first three adapter types falls through to the next cast.
        // The SelectionAdapter name is returned even if it is empty, and "" is the final default.
        // For example, a plain NestAdapter named "home" returns "home".
        return (adapter as? BusinessAdapter)?.pageName?.takeIf { it.isNotEmpty() } ?: (adapter as? NestViewPagerAdapter)?.pageName?.takeIf { it.isNotEmpty() } ?: (adapter as? NestAdapter)?.pageName?.takeIf { it.isNotEmpty() } ?: (adapter as? SelectionAdapter)?.pageName ?: ""
    }
}
