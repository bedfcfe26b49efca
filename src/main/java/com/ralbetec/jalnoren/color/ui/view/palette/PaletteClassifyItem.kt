package com.ralbetec.jalnoren.color.ui.view.palette

/**
 * 分类面板中标签轨道元素
 */
data class PaletteClassifyItem(
    val type: Int,
    val group: String,
    val pagerIndex: Int,//对应的pager 页面序列
    val count: Int,//单页的色板数量
    val isPay: Boolean  //是否需要付费
)
