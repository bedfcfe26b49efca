package com.ralbetec.jalnoren.recommend.overseas.base.main.event

//刷新UI相关的Event
sealed class RefreshUIEvent{
    /**
     * 更改推荐页标题的背景颜色
     *
     * @property headBgColor 头背景颜色
     */
    class RecommendPageHeaderEvent(val headBgColor: Int):RefreshUIEvent()//更改推荐页标题的背景颜色
}
