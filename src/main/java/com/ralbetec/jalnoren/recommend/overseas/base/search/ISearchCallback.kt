package com.ralbetec.jalnoren.recommend.overseas.base.search

/**
 * 描述：搜索回掉 </br>
 */
interface ISearchCallback {

    /**
     * 一键搜索内容
     *
     * @param title
     */
    fun onTitleSelected(title: String)
}
