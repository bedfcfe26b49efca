/*
 * Emits the page states for one creation's detail: first LoadingState, then a cached
 * CreationDetailState if one exists, then a state built from the network response. After emitting
 * the network state, it saves the raw response to the network cache and refreshes in-memory list
 * items. If the creation belongs to the current user, it also refreshes the avatar widget on the
 * main thread when the pendant differs.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.data.state.CreationDetailState
import com.ralbetec.jalnoren.color.data.state.ErrorState
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.data.state.PageUiState
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.ralbetec.jalnoren.color.manager.CreationManager
import com.ralbetec.jalnoren.color.util.DataConvertHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/** 获取创作信息详情(优先加载本地缓存，然后加载网络数据) */
 internal suspend fun FlowCollector<PageUiState>.getCreateDetailFlow(
    creationId: String,
    categoryId: Int,
) {
    // Emitted before any lookup, so collectors always see loading first, even when a cache hit
    // follows at once.
    emit(LoadingState)
    // Set only after a cached state has been emitted; the catch block reads it to decide whether a
    // failure should be shown.
    var haveCache = false
    try {
        //创作详情集合的key
        val key = MainCommunityRepository.detailRequestKey(creationId)
        //先展示缓存，再展示网络数据
        val cache = MainCommunityRepository.getLocalCommunityDetail(key)
        if (cache is CreationDetailState) {
            //获取本地缓存
            emit(cache)
            haveCache = true
        }
        //请求接口
        val response = CommunityRequestManager.creationDetail(creationId)
        //使用网络数据后是否更新本地ItemList数据
        var useNetData = false
        //更新点赞数量
        MainCommunityRepository.categoryLists.values.flatten().filter { it.creationId == creationId }.apply {
            // Writes the server like count into every list item with this creation ID across all
            // categories. A single match sets useNetData, which later skips replacing the
            // itemsById entry.
            forEach {
                it.likeCount = response.likeNum
                useNetData = true
            }
        }
        //是否当前用户
        val isMe = UserManager.isCurrentUser(response.userID)
        //本地的作品图片
        val localImage = CreationManager
            .getCreationLocalImage(response.id)
        // A null or empty local image keeps the response as it is; otherwise the emitted copy
        // shows the local image as paintID. The theme lookup below still uses the response's own
        // paintID, or an empty string when that is null.
        val copy = if (localImage.isNullOrEmpty()) {
            response
        } else {
            response.copy(paintID = localImage)
        }
        // Any non-null local image, even an empty one, triggers the stored like count update.
        if (localImage != null) {
            //更新作品点赞数量
            CreationManager
                .updateCreationLikeNum(response.id, response.likeNum)
        }
        //根据paintID查找主题
        val currentTheme = ThemeDataHelper.findCurrentThemeById(response.paintID ?: "")
        //是否在线更新
        val isNeedUpdate = currentTheme != null
        // The cache save that follows stores the unmodified response, not this copy.
        emit(CreationDetailState(copy, isMe, isNeedUpdate))
        //保存到本地缓存
        MainCommunityRepository.netCache.saveCache(key, response)
        //如果没有使用网络数据后来更新,则本地需要更新
        if (!useNetData) {
            //这里会更新本地数据
            MainCommunityRepository.itemsById[response.id] = with(DataConvertHelper) {
                // Reached only when no list item matched the creation ID; categoryId is passed
                // into the new item.
                response.toCommunityItem(categoryId)
            }
        }
        //如果是当前用户，头像挂件变化时刷新
        if (response.userID == UserManager.getUserId()) {
            //请求成功,头像挂件是否更新
            val pendantID = response.pendantID
            val userAvatarWidget = UserManager.getUserAvatarWidget()
            // When the response pendant differs from the stored widget, the update task is
            // switched to Dispatchers.Main before it runs.
            if (pendantID != userAvatarWidget) {
                KidsLogUtil.log(KidsLogTag.Community, "【头像挂件】当前用户的头像挂件变化，刷新 = " + response.pendantID)
                withContext(Dispatchers.Main) { UpdateAvatarWidgetTask(response).run() }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // An exception from any step, even one after the network state was emitted, becomes an
        // ErrorState only when no cache was shown.
        if (!haveCache) {
            //如果有缓存，则不发送错误事件
            emit(ErrorState.fromThrowable(e))
        }
    }
}
