/*
 * Keeps the search history in a state flow that observers read, and persists every change under
 * the SearchHistory key. The history is filled from storage by loadHistory, and onSearch records
 * keywords most-recent-first, capped at ten. onSearch builds on the in-memory list, so calling it
 * before loadHistory writes a list without the stored entries. searchResult is separate: it
 * queries users on the IO dispatcher and maps them to list items.
 */
package com.ralbetec.jalnoren.color.ui.activity.search

import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.clearValue
import com.jalnoren.color.utils.sp.getSupervisorContext
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.data.data.SearchHistoryData
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.ui.activity.search.adapter.SearchUserItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SearchRepository {

    /**
     * Starts empty; only this class writes it, and outside code sees the read-only view.
     */
    private val mutableHistory: MutableStateFlow<List<SearchHistoryData>> =
        MutableStateFlow(listOf())

    /**
     * 搜索历史
     */
    val history: StateFlow<List<SearchHistoryData>>
        get() = mutableHistory

    /**
     * Resets memory first, then calls clearValue on the stored key, so observers see an empty list
     * at once.
     */
    fun clearHistory() {
        mutableHistory.value = listOf()
        SpKeyColor.SearchHistory.clearValue()
    }

    suspend fun loadHistory() {
        val list = withContext(getSupervisorContext()) {
            // TypeToken keeps the generic element type so the stored list can be deserialized as
            // SearchHistoryData entries.
            val type = object : TypeToken<ArrayList<SearchHistoryData>>() {}.type
            @Suppress("UNCHECKED_CAST")
            KidsSpUtil.getTypedByKey(
                SpKeyColor.SearchHistory,
                type
            ) as ArrayList<SearchHistoryData>
        }
        if (list.isEmpty()) {
            mutableHistory.value = listOf()
        } else {
            mutableHistory.value = list
        }
    }

    suspend fun onSearch(keyword: String) {
        var list = mutableHistory.value.toMutableList()
        //判断是否已经存在该关键词
        val index = list.indexOfFirst { it.keyword == keyword }
        val searchHistoryData = SearchHistoryData(keyword, System.currentTimeMillis())

        //存在 更新时间
        if (index != -1) {
            // Duplicate keywords move to the front with a fresh timestamp: [a, b, c] searched for
            // "b" becomes [b, a, c].
            list.removeAt(index)
            list.add(0, searchHistoryData)
        } else {
            //不存在 保存到首位
            list.add(0, searchHistoryData)
        }
        // With ten entries and a new keyword the list has eleven items, and subList(0, 10) drops
        // the oldest at the end.
        if (list.size > 10) {
            list = list.subList(0, 10)
        }
        mutableHistory.value = list
        // Storage is written after the flow update, so observers see the new order before the save
        // finishes.
        withContext(getSupervisorContext()) {
            KidsSpUtil.put(SpKeyColor.SearchHistory, list)
        }
    }

    suspend fun searchResult(keyword: String): List<SearchUserItem> {
        return withContext(Dispatchers.IO) {
            val searchUserByKeyword = CommunityRequestManager.searchUserByKeyword(keyword)
            // Each user is converted with the keyword passed along, so items can use the search
            // term.
            return@withContext searchUserByKeyword.userInfos.map { SearchUserItem.fromUserInfo(it, keyword) }
        }
    }

}
