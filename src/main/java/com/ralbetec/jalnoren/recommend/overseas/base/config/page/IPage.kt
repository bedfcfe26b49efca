package com.ralbetec.jalnoren.recommend.overseas.base.config.page

import com.ralbetec.jalnoren.recommend.overseas.base.component.page.IPageStyle

/**
 * 页面标识接口
 *
 * 在 [IPageStyle] 的页面样式功能之外，为页面提供页面名称 [pageName]。
 *
 * @see IPageStyle 基础页面样式接口
 */
interface IPage : IPageStyle {
    /**
     * 页面名称
     */
    val pageName: String
}
