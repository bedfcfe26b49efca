/*
 * Emits the states of a forced reload of one community category. When offline it emits Error at
 * once; otherwise it emits Loading and then the loaded state. On Data it saves the list in
 * categoryLists and a hash of its JSON in detailCache, both keyed by categoryId. A later auto
 * refresh with identical content then emits Empty instead of the data.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.data.state.PagerDataState
import com.ralbetec.jalnoren.network.exception.ServerErrorException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<PagerDataState<ColorCommunityItem>>.refreshDataFlowBlock(
    categoryId: Int,
    isAutoRefresh: Boolean
) {
    if (!KidsNetUtil.isConnected()) {
        emit(PagerDataState.Error(ServerErrorException(), true))
        return
    }
    emit(PagerDataState.Loading)
    try {
        val data = MainCommunityRepository.loadCachedPageData(
            categoryId,
            isRefresh = true
        )
        if (data is PagerDataState.Data) {

            // A mutable copy replaces the category's list on every successful load, even when the
            // content has not changed.
            MainCommunityRepository.categoryLists[categoryId] = data.data.toMutableList()

            // 防止对社区当前数据重复进行数据渲染，影响用户体验
            val lastHashCode = MainCommunityRepository.detailCache[categoryId]
            val currentHashCode =
                KidsGsonUtil.toJson2(data.data).hashCode().toString()
            // The new hash is stored before the comparison, so a manual refresh also sets the
            // baseline for the next auto refresh.
            MainCommunityRepository.detailCache[categoryId] = currentHashCode

            // 用户发布的一些社区作品会在第一个位置，自动刷新且数据无变化时不需要重新渲染数据
            if (isAutoRefresh && lastHashCode == currentHashCode) {
                KidsLogUtil.log(
                    KidsLogTag.Community,
                    "接口自动刷新，社区数据无变化，不重复渲染数据（用户发布的作品可能依旧在第一个）"
                )
                emit(PagerDataState.Empty)
                return
            }

        }
        // Results other than Data, such as errors, are passed through unchanged.
        emit(data)
    } catch (e: Exception) {

        KidsLogUtil.printException(e)
        emit(PagerDataState.Error(e))
    }
}
