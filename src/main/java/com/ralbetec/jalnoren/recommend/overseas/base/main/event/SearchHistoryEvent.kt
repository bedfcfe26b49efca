package com.ralbetec.jalnoren.recommend.overseas.base.main.event

/**
 * 描述：搜索历史的事件
 */
sealed class SearchHistoryEvent{
    /**
     * 全部删除用户操作的事件
     */
    object DeleteAllAction: SearchHistoryEvent()

    /**
     * 删除单个item用户操作的事件
     */
    class DeleteItemAction(val title:String): SearchHistoryEvent()

    /**
     * 刷新搜索历史的事件
     */
    object RefreshAction: SearchHistoryEvent()

    /*
     *显示删除按钮的事件
     */
    object ShowDeleteModel: SearchHistoryEvent()

    /*
     *隐藏删除按钮的事件
     */
    object HideDeleteModel: SearchHistoryEvent()
}
