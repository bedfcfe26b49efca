package com.ralbetec.android.framework.bav.ifs

import com.ralbetec.android.framework.bav.IVhProxy

/**
 * 用于定义 [IVhProxy] 和 viewType 关系
 */
interface IVhProxyRule {

    /**
     * 获取 [data] 在 [position] 处对应的 viewType
     */
    fun getViewType(data: IVhProxy, position: Int): Int

    /**
     * 获取 [data] 对应的 ViewHolder 的类型
     */
    fun getViewHolderClass(data: IVhProxy): Class<*>
}
