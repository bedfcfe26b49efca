package com.ralbetec.jalnoren.recommend.overseas.base.widget.statelayout

/**
 * 布局状态
 */
enum class State {

    /**
     * 加载中布局
     */
    LOADING,

    /**
     * 空数据布局
     */
    EMPTY,

    /**
     * 异常布局
     */
    ERROR,

    /**
     * 正常布局
     */
    CONTENT
}
