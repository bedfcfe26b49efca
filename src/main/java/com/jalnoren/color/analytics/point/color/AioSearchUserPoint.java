/*
 * Static helpers for the user-search page, each recording one plain AiolosPoint at once. All but
 * searchResultShow send only the event; searchResultShow also adds a detail.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

public class AioSearchUserPoint {

    /**
     * 搜索用户页入口点击事件
     */
    public static void searchEntryClick() {
        new AiolosPoint(AiolosEvent.SEARCH_USER_ENTRY_CLICK).record();
    }

    /**
     * 搜索历史记录点击事件
     */
    public static void searchHistoryClick() {
        new AiolosPoint(AiolosEvent.SEARCH_USER_HISTORY_CLICK).record();
    }


    /**
     * 清空搜索历史事件
     */
    public static void searchHistoryDelete() {
        new AiolosPoint(AiolosEvent.SEARCH_USER_HISTORY_DELETE).record();
    }

    /**
     * 确认搜索事件
     */
    public static void searchSubmitClick() {
        new AiolosPoint(AiolosEvent.SEARCH_USER_SUBMIT_CLICK).record();
    }

    /**
     * 显示搜索结果
     */
    public static void searchResultShow(String resultCount) {
        // No label is set, so resultCount travels as detail beside a null label. A null or empty
        // count falls back to the report without a detail.
        new AiolosPoint(AiolosEvent.SEARCH_USER_RESULT).setDetail(resultCount).record();
    }


    /**
     * 点击返回按钮事件
     */
    public static void searchPageBack() {
        new AiolosPoint(AiolosEvent.SEARCH_USER_PAGE_BACK).record();
    }
}
