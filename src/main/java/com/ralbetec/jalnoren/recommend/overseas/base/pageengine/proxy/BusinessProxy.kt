/*
 * Base view-holder proxy for business items: onCreate attaches a debounced click to the root view,
 * and a click reports the bound data under a page name taken from whichever known adapter type
 * owns the proxy. reportPage normalizes that name through PageNameTable, runs the onBeforeReport
 * hook, then calls bindView on the data with the context and item view.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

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

abstract class BusinessProxy<T : BusinessBean, VB : ViewBinding> : AbsVhProxy<T, VB>() {

    companion object

    override fun onCreate() {
        super.onCreate()
        itemView.setGlobalDebouncedClick {
            onItemClick()
        }
    }


    /**
     * 从所属适配器获取页面名称
     */
    fun getPageName(): String {
        // Starts empty, so the first cast is always tried; each later cast runs only while the
        // name is still empty, and "" is returned when no adapter type matches.
        var pageName = ""
        if (pageName.isEmpty()) {
            pageName = (getAdapter() as? BusinessAdapter)?.getPageName() ?: ""
        }
        if (pageName.isEmpty()) {
            pageName = (getAdapter() as? NestViewPagerAdapter)?.getPageName() ?: ""
        }
        if (pageName.isEmpty()) {
            pageName = (getAdapter() as? NestAdapter)?.getPageName()?: ""
        }

        if (pageName.isEmpty()){
            pageName = (getAdapter() as? SelectionAdapter)?.getPageName()?: ""
        }
        return pageName
    }

    /**
     * 上报事件
     * @param data 子元素模型
     * @param pageName 页面名称
     */
    protected open fun reportPage(data: T, pageName: String) {
        val typeDesc = PageNameTable.normalizePageName(pageName)
        // The normalized value fills the hook's pageName parameter and the raw name fills
        // pageNameDesc.
        onBeforeReport(data,typeDesc,pageName)
        data.bindView(context,itemView, pageName)
    }

    /**
     * 响应点击事件
     */
    protected open fun onItemClick() {
        // Nothing is reported while no data is bound.
        getData()?.let { reportPage(it, getPageName()) }
    }

    /**
     * 独特事件前置处理
     */
    protected open fun onBeforeReport(data: T, pageName:String,pageNameDesc:String) {

    }

    protected open val itemView: View
        get() = getBinding().root

    protected val lifecycleOwner: LifecycleOwner?
        get() = (getAdapter() as? BusinessAdapter)?.getLifecycleOwner() ?: context as? LifecycleOwner
}
