/*
 * Builds the first-page flow for one category, from either the shared in-memory list or a
 * cache-then-network load, and keeps categoryLists[categoryId] in step with what it emits. On both
 * paths, items from drainCategoryItemsFor are spliced in after the first entry. Collectors may see
 * Loading, then cached Data, then network data, and each later emission replaces the earlier one.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.ralbetec.jalnoren.color.api.NoNetException
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.data.state.PagerDataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 首页数据查询
 */
private fun loadInitDataFlow(
    categoryId: Int,
    memoryCache: Boolean
): Flow<PagerDataState<ColorCommunityItem>> {
    return flow {
        if (memoryCache) {
            //查询内存数据
            val currList = categoryLists[categoryId]?.toMutableList() ?: mutableListOf()
            val drainCategoryItem = drainCategoryItemsFor(categoryId)
            if (drainCategoryItem.isNotEmpty()) {
                // Drained items go right after the first entry: [A,B,C] with [X] becomes
                // [A,X,B,C]. With zero or one entries they are appended.
                if (currList.size > 1) {
                    currList.addAll(1, drainCategoryItem)
                } else {
                    currList.addAll(drainCategoryItem)
                }
            }
            if (currList.isEmpty()) {
                emit(PagerDataState.None)
            } else {
                emit(PagerDataState.MemoryData(currList))
            }
            // Stored after emitting, so the next memory read starts from the merged list.
            categoryLists[categoryId] = currList
        } else {
            emit(PagerDataState.Loading)
            //先通过缓存查询
            var hasLoad = false
            try {
                val dataState = loadCachedPageDataFor(categoryId)
                if (dataState is PagerDataState.Data) {
                    categoryLists[categoryId] = dataState.data
                    // Sets itemType 1 on the first cached item. The stored list and the emitted
                    // state hold the same list object.
                    dataState.data.firstOrNull()?.itemType = 1
                    emit(dataState)
                    hasLoad = true
                }
            }catch (e :Exception){
                KidsLogUtil.logException(e)
            }
            // The network is tried when online, or offline if cache was shown, since a failure
            // then is only logged.
            if (KidsNetUtil.isConnected() || hasLoad) {
                try {
                    //网络请求
                    var dataState: PagerDataState<ColorCommunityItem> =
                        loadPageData(categoryId, null, true)
                    if (dataState is PagerDataState.Data) {
                        val drainCategoryItem = drainCategoryItemsFor(categoryId)
                        if (drainCategoryItem.isNotEmpty()) {
                            val list = dataState.data.toMutableList()
                            val iterator = list.iterator()
                            while (iterator.hasNext()) {
                                val currItem = iterator.next()
                                // A fetched item whose creationId matches a drained item is
                                // removed from its place and takes that drained slot, so it
                                // appears once, after the first entry.
                                for (index in 0 until drainCategoryItem.size) {
                                    if (currItem.creationId == drainCategoryItem[index].creationId) {
                                        iterator.remove()
                                        drainCategoryItem[index] = currItem
                                        break
                                    }
                                }
                            }
                            if (list.size > 1){
                                list.addAll(1, drainCategoryItem)
                            }else{
                                list.addAll(drainCategoryItem)
                            }
                            dataState = dataState.copy(data = list)
                        }
                        categoryLists[categoryId] = dataState.data
                    }
                    // Emits whatever state loadPageData returned, not only Data.
                    emit(dataState)
                } catch (e: Exception) {
                    KidsLogUtil.logException(e)
                    // Once cached data has been emitted, no Error follows and the shown data
                    // stays.
                    if (!hasLoad) {
                        emit(PagerDataState.Error(e, KidsNetUtil.isConnected()))
                    }
                }
            } else {
                emit(
                    PagerDataState.Error(
                        NoNetException(), KidsNetUtil.isConnected()
                    )
                )
            }
        }
    }
}
