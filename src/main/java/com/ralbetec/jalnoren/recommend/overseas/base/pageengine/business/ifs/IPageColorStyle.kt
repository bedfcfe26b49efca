package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ifs

/**
 * 页面颜色样式设置接口
 *
 */
interface IPageColorStyle
