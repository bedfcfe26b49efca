/*
 * Abstract base for page engine items, holding shared display fields plus mutable page-level
 * settings such as color style and source page name. Subclasses supply bindView, the bind
 * overloads call it without a view, and the span size is 60 unless a subclass overrides it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.android.framework.bav.IDiff
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.IVhSpanSize
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PageColorStyleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.basic.BaseBusiness
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

//页面引擎业务层数据Bean
abstract class BusinessBean(
    val areaConfig: AreaConfig,
    val title: String,
    val cover: String,
    var position: Int = 0,
    var markTagConfig: Int = 0,
    val style:BusinessStyleBean= BusinessStyleBean(),
    var pageColorStyle:PageColorStyleBean?=null,
    var sourcePageName: String?=null,
    var subTitle: String?=null,
) : BaseBusiness(), IVhProxy, IVhSpanSize, IDiff,Cloneable {

    /**
     * 绑定业务层数据跟UI层
     */
    abstract fun bindView(context: Context, view: View?, pageName: String?)

    /**
     * Both overloads pass a null view, so bindView implementations must cope without one.
     */
    fun bind(context: Context) {
        bindView(context, null, null)
    }

    fun bind(context: Context, pageName: String?) {
        bindView(context, null, pageName)
    }

    private val defaultSpanSize = 60

    override fun getSpanSize(): Int {
        return defaultSpanSize
    }

    /**
     * Made public so callers can copy beans; Object.clone makes a shallow copy, so the copy shares
     * areaConfig, style and pageColorStyle with the original.
     */
    public override fun clone(): Any {
        return super.clone()
    }

}
