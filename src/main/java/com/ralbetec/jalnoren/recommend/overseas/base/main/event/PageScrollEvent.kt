package com.ralbetec.jalnoren.recommend.overseas.base.main.event

/**
 * 页面滑动事件
 */
sealed class PageScrollEvent {
    //当前的position
    var position: Int = 0

    //开始滑动
    data object ScrollScrolling : PageScrollEvent()

    //结束滑动
    data object ScrollIdle : PageScrollEvent()
}
