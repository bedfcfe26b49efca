/*
 * Describes the default mini program error item for the page engine: it routes rendering to
 * PageErrorDefaultMiniProgramProxy and caps items at 20.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.error

import androidx.annotation.DrawableRes

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageErrorDefaultMiniProgramProxy

/**
 * 通用的默认小程序错误页
 */
class PageErrorDefaultMiniProgramBean(
    id: Int, @DrawableRes iconRes: Int
) :
    PageErrorDefaultBean(id, iconRes) {

    override fun getVhProxyClazz(): Class<*> {
        return PageErrorDefaultMiniProgramProxy::class.java
    }

    override fun getItemLimit(): Int {
        return 20
    }

    /**
     * Identity rests on the error type alone; the icon is compared only in areContentsTheSame.
     */
    override fun areItemsTheSame(newItem: Any): Boolean {
        return newItem is PageErrorDefaultMiniProgramBean && getErrorType() == newItem.getErrorType()
    }

    override fun areContentsTheSame(newItem: Any): Boolean {
        return newItem is PageErrorDefaultMiniProgramBean && getErrorIcon() == newItem.getErrorIcon()
    }
}
