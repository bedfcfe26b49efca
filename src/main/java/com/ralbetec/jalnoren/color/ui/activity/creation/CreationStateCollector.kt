/*
 * Collects page UI states for the creation detail screen and copies a successful result into the
 * activity's fields before driving its UI. An ErrorState shows a toast, reports the error and
 * closes the activity. Any state that is neither an error nor a CreationDetailState is ignored.
 * The fields are set first because the edit-button check and the theme lookup below read
 * isFromCommunity and cachedCreationId back from the activity.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.kt.setVisible
import com.ralbetec.jalnoren.color.data.state.CreationDetailState
import com.ralbetec.jalnoren.color.data.state.ErrorState
import com.ralbetec.jalnoren.color.data.state.PageUiState
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import kotlinx.coroutines.flow.FlowCollector

/**
 * Desc : 监听作品详情状态
 */
class CreationStateCollector(
    private val activity: ColorCreationActivity
) : FlowCollector<PageUiState> {

    override suspend fun emit(value: PageUiState) {
        if (value is ErrorState) {
            KidsToastUtil.showLongToast(value.error)
            activity.reportLoadResult(value.error)
            activity.finish()
            return
        } else if (value !is CreationDetailState) {
            return
        }
        // 获取数据成功
        activity.followUserId = value.data.userID
        activity.cachedCreationId = value.data.paintID.orEmpty()
        activity.userId = value.data.deviceID
        activity.isOwner = value.isSelfCreation
        activity.workName = value.data.nickName
        activity.fromType = value.data.headerID
        // True only when diyType is 1 and the paint ID is exactly "0"; a null paintID was stored
        // as an empty string above, so it never matches.
        activity.isFromCommunity = value.data.diyType == 1 && activity.cachedCreationId == "0"
        activity.isFollowed = value.data.isMyFollow == 1
        activity.userAvatar = value.data.pendantID.orEmpty()
        activity.userNickname = value.data.nickName
        activity.userAccountId = value.data.accountID
        // 作品存在或来自社区时显示编辑按钮
        activity.binding.editButton.setVisible(value.paintExists || activity.isFromCommunity)
        // 解锁主题
        val item = ThemeDataHelper.findCurrentThemeById(activity.cachedCreationId)
        // Only a theme that is found and is VIP gets stored; otherwise unlockTheme keeps whatever
        // value it had.
        if (item != null && item.isVip()) {
            activity.unlockTheme = item
        }
        // 更新UI
        activity.initDataView(value.data, value.isCache)
        // 开始加载创作图片
        activity.loadCreationImage(value.data.coverUrl)
        // 检查引导弹窗
        activity.checkGuidePopup()
    }
}
