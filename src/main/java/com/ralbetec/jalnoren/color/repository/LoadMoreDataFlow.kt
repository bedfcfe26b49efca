/*
 * Fetches the next page for a category after the given score. It drops items already held in
 * categoryLists[categoryId], matching by creationId, then appends the rest to that stored list and
 * emits the filtered page. Loading is emitted before the request. Error is emitted with no
 * connection or on any thrown exception, and the flow ends in those cases.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.data.state.PagerDataState
import com.ralbetec.jalnoren.network.exception.ServerErrorException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 分页加载
 */
private fun loadMoreDataFlow(categoryId: Int, score: String?):  Flow<PagerDataState<ColorCommunityItem>> {
    return flow {
        if (!KidsNetUtil.isConnected()) {
            // Offline is reported with a ServerErrorException and flag true, before any Loading.
            emit(PagerDataState.Error(ServerErrorException(), true))
            return@flow
        }
        emit(PagerDataState.Loading)
        // A failed request emits Error and stops, leaving the stored list unchanged.
        var dataState = try {
            loadPageData(categoryId, score)
        }catch (e :Exception){
            KidsLogUtil.logException(e)
            emit(PagerDataState.Error(e))
            return@flow
        }
        try {
            when(dataState){
                is PagerDataState.Data -> {
                    val list = categoryLists[categoryId]?.toMutableList() ?: mutableListOf()
                    val listNew = dataState.data.toMutableList()
                    val iterator = listNew.iterator()
                    val sizeOrg = listNew.size
                    var hasDuplicate = false
                    while (iterator.hasNext()){
                        val item = iterator.next()
                        // Duplicates are checked only against the stored list: stored [A,B] and
                        // page [B,C] emit [C] and store [A,B,C].
                        val hasItem = list.any {
                            it.creationId == item.creationId
                        }
                        if (hasItem){
                            iterator.remove()
                            hasDuplicate = true
                        }
                    }
                    if (hasDuplicate){
                        KidsLogUtil.log(KidsLogTag.Community,"社区分页，存在重复数据，已过滤 orgSize = %s, newSize = %s",sizeOrg,list.size)
                        // The state is copied only when something was removed. Otherwise the
                        // fetched list is emitted as is.
                        dataState = dataState.copy(data = listNew)
                    }
                    list.addAll(listNew)
                    categoryLists[categoryId] = list
                }
                else -> {}
            }
            // Non-Data states pass through without touching the stored list.
            emit(dataState)
        }catch (e :Exception){
            KidsLogUtil.logException(e)
            emit(PagerDataState.Error(e))
            return@flow
        }
    }
}
