/*
 * Holds the UI state for a screen where the user picks an avatar and a widget to wear, and exposes
 * that state as StateFlows. The selection methods write selectedAvatarState and the two
 * button-state flows. avatarSelectPosition and avatarWidgetPosition combine the selection with the
 * avatar list and the widget list, so a change to either side recomputes the highlighted index.
 * The suspend submit methods send the selection to the server, store the returned ids through
 * UserManager, then adjust the button states; any exception becomes a toast instead of
 * propagating. selectedWidgetId keeps an id passed to selectAvatarWidget until
 * selectAvatarWidgetItem clears it.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoren.R
import com.jalnoren.color.analytics.point.AiolosEvent
import com.jalnoren.color.analytics.point.AiolosPoint
import com.jalnoren.color.analytics.point.color.AioSettingPoint
import com.jalnoren.color.analytics.sharjah.point.UserProfileSharjahPoint
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.net.ApiExceptionHandler
import com.jalnoren.color.net.ServerException
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.jalnoren.color.utils.sp.key.SpKey
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.repository.AvatarWidgetRepository
import com.ralbetec.jalnoren.color.ui.activity.personal.adapter.AvatarWidgetItem
import com.ralbetec.jalnoren.color.ui.activity.personal.state.AvatarButtonState
import com.ralbetec.jalnoren.color.ui.activity.personal.state.AvatarDataState
import com.ralbetec.jalnoren.color.ui.activity.personal.state.AvatarPendantState
import com.ralbetec.jalnoren.color.ui.activity.personal.state.AvatarWidgetButtonState
import com.ralbetec.jalnoren.color.ui.activity.personal.state.SelectAvatarState
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class DressUpMallViewModel : ViewModel() {

    /**
     * Starts with the avatar found for id 1001 and no widget item. The setter is private, so other
     * classes change it only through this class's methods.
     */
    var selectedAvatarState =
        MutableStateFlow(SelectAvatarState(AvatarDataEnum.findById(1001)))
        private set

    val avatarData = MutableStateFlow(AvatarDataState())

    /**
     * Index of the selected avatar in the current list, or -1 when the list does not contain it.
     * Eager sharing makes the value readable before anything collects, with -1 until the first
     * combine.
     */
    val avatarSelectPosition = selectedAvatarState
        .combine(avatarData) { selectAvatarState, avatarDataState ->
            avatarDataState.list.indexOf(selectAvatarState.avatarDataEnum)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, -1)

    val avatarButtonState = MutableStateFlow(AvatarButtonState.UnUse)

    val avatarPendantState = MutableStateFlow(AvatarPendantState())

    /**
     * Uses indexOf, so the selected item must equal an item built by updateAvatarWidgets to be
     * found; otherwise the position is -1.
     */
    val avatarWidgetPosition = selectedAvatarState
        .combine(avatarPendantState) { selectAvatarState, avatarPendantState ->
            avatarPendantState.list.indexOf(selectAvatarState.avatarWidgetItem)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, -1)

    val avatarWidgetButtonState = MutableStateFlow(AvatarWidgetButtonState.UnSuspend)

    /**
     * Empty means no explicit choice, and getSelectedWidgetId then falls back to the widget the
     * user wears.
     */
    private var selectedWidgetId = ""

    // 未指定挂件时使用用户当前佩戴的挂件
    private fun getSelectedWidgetId(): String {
        return selectedWidgetId.ifEmpty { currentAvatarWidgetId() }
    }

    private fun currentAvatarId(): Int = UserManager.getUserAvatar()

    private fun currentAvatarWidgetId() = UserManager.getUserAvatarWidget()

    private fun resetAvatarData() {
        avatarData.value = AvatarDataState(AvatarDataEnum.avatarDataList)
    }

    /**
     * Rebuilds the widget list for the given avatar and sets the widget button from where
     * targetWidgetId falls in it. For example, with three widgets and a target equal to the second
     * widget's id, scrollToPosition is 1. The button is InSuspend if that id is also the worn
     * widget and UnSuspend otherwise. A null target, an id with no match, or an empty list gives
     * None.
     */
    private fun updateAvatarWidgets(avatar: Int, targetWidgetId: String? = null) {
        val avatarDataEnum = AvatarDataEnum.findById(avatar)
        val widgetItems = AvatarWidgetRepository.getAllWidgets().map { bean ->
            AvatarWidgetItem(avatarDataEnum, bean)
        }

        val scrollToPosition = targetWidgetId?.let { widgetId ->
            widgetItems.indexOfFirst { it.widgetId == widgetId }
        } ?: -1

        // True when there is nothing to point at: no widgets, or a target that is null or not in
        // the list.
        val isWidgetsSelected = widgetItems.isEmpty() || scrollToPosition == -1

        if (isWidgetsSelected) {
            avatarWidgetButtonState.value = AvatarWidgetButtonState.None
        } else if (scrollToPosition >= 0) {
            val isInSuspend = targetWidgetId == currentAvatarWidgetId()
            avatarWidgetButtonState.value = if (isInSuspend) {
                AvatarWidgetButtonState.InSuspend
            } else {
                AvatarWidgetButtonState.UnSuspend
            }
        }

        // Publishing the new list makes avatarWidgetPosition recompute against it.
        avatarPendantState.value = AvatarPendantState(widgetItems)
    }

    /**
     * Remembers the id, reloads the avatar list, rebuilds the widgets around the user's current
     * avatar, then selects that avatar with the widget. An empty id makes both calls use the worn
     * widget.
     */
    fun selectAvatarWidget(avatarWidgetId: String) {
        selectedWidgetId = avatarWidgetId
        val userAvatarId = currentAvatarId()
        resetAvatarData()
        updateAvatarWidgets(userAvatarId, getSelectedWidgetId())
        updateSelectedAvatar(userAvatarId, getSelectedWidgetId())
    }

    /**
     * Selects the user's current avatar with the remembered or worn widget and marks it Used; the
     * widget list is not rebuilt.
     */
    fun useCurrentAvatar() {
        val userAvatarId = currentAvatarId()
        resetAvatarData()
        avatarButtonState.value = AvatarButtonState.Used
        updateSelectedAvatar(userAvatarId, getSelectedWidgetId())
    }

    /**
     * Unlike selectAvatarWidget, leaves avatarData as it is.
     */
    fun refreshAvatarWidgets() {
        val userAvatarId = currentAvatarId()
        updateAvatarWidgets(userAvatarId, getSelectedWidgetId())
        updateSelectedAvatar(userAvatarId, getSelectedWidgetId())
    }

    /**
     * Passes no target widget, so the widget button always becomes None.
     */
    fun resetAvatarWidgets() {
        updateAvatarWidgets(currentAvatarId())
    }

    /**
     * If the id matches no stored widget, the selection keeps the avatar but has no widget item.
     */
    fun updateSelectedAvatar(avatar: Int, avatarWidget: String) {
        val avatarDataEnum = AvatarDataEnum.findById(avatar)
        val widget = AvatarWidgetRepository.getWidget(avatarWidget)
        if (widget == null) {
            selectedAvatarState.value = SelectAvatarState(avatarDataEnum)
            return
        }
        selectedAvatarState.value = SelectAvatarState(
            avatarDataEnum, AvatarWidgetItem(avatarDataEnum, widget)
        )
    }

    /**
     * The id returned in userInfo, not the selected one, is what gets stored locally and used to
     * rebuild the widgets. Any exception from the request or the later steps is caught and shown
     * as a toast, and avatarButtonState is then left unchanged.
     */
    suspend fun submitAvatar() {
        try {
            val selectState = selectedAvatarState.value
            val avatarDataId = selectState.avatarDataEnum.id

            // Method: 发送保存头像的云端请求
            val userInfo = CommunityRequestManager.setUserInfo(
                headerId = avatarDataId,
                nickName = UserManager.getNickname()
            )

            // Method: 更新本地头像信息
            val currentAvatarId = userInfo.headerID
            UserManager.setUserAvatar(currentAvatarId)

            // 打点操作
            AioSettingPoint.avatarSet(true,selectState.avatarDataEnum.id)

            // Sharjah: 用户资料编辑-修改头像
            UserProfileSharjahPoint.reportProfileEdit("头像")

            // Method: 更新本地选中头像的状态
            updateAvatarWidgets(currentAvatarId, getSelectedWidgetId())

            // Method: 展示操作成功的toast提示
            KidsToastUtil.showLongToastById(R.string.color_common_apply_success)

            // Reached only after the request and the local update succeeded.
            SpKeyColor.setAvatarApplied(true)

            avatarButtonState.value = AvatarButtonState.Used
        } catch (e: Exception) {
            KidsToastUtil.showLongToast(ApiExceptionHandler.getDisplayMessage(e))
        }
    }

    /**
     * Wears or removes a widget in one request that also resends the current avatar id and
     * nickname.
     */
    suspend fun submitAvatarWidget() {
        var selectState: AvatarWidgetItem? = null
        try {
            val avatarDataId = currentAvatarId()
            val nickname = UserManager.getNickname()
            val widgetId: String

            // 标签：挂件使用按钮的打点
            if (avatarWidgetButtonState.value == AvatarWidgetButtonState.UnSuspend) {
                // Only an UnSuspend button picks up the selected widget. With InSuspend or None,
                // selectState stays null, so the request carries an empty widget id and zero
                // reward seconds. The empty-pendantID branch below handles a reply with no widget.
                selectState = selectedAvatarState.value.avatarWidgetItem
                AiolosPoint(AiolosEvent.DRESS_UP_MALL_AVATAR_WIDGET_CLICK).
                setLabel(selectState?.widgetId).record()
                // 标签：标记挂件的新标签已使用
                selectState?.widgetId?.takeIf { it.isNotEmpty() }?.let {
                    SpCacheUtils.putCachedWithSuffix(SpKeyColor.CommonNewTagUsed, it, true)
                }
            }

            // Remaining reward seconds for the chosen widget are sent with the request; the value
            // is 0 when no widget was picked up.
            val rewardTime = selectState?.let {
                UnlockHelper.getRewardRemainingSeconds(
                    it.widgetId,
                    "6"
                )
            } ?: 0L
            KidsLogUtil.debug(KidsLogTag.Community, "【头像挂件】是否佩戴 = ${selectState != null} rewardTime = $rewardTime")

            widgetId = selectState?.widgetId ?: ""

            // Method: 发送保存头像挂件的云端请求
            val userInfo = CommunityRequestManager.setUserInfo(
                headerId = avatarDataId,
                nickName = nickname,
                avatarWidgetId = widgetId,
                avatarRewardSeconds = rewardTime,
            )
            KidsLogUtil.debug(KidsLogTag.Community, "【头像挂件】用户信息 = $userInfo")

            // Method: 更新本地头像挂件信息
            UserManager.setUserAvatarWidget(userInfo.pendantID)

            // A non-empty pendantID means a widget is now worn. An empty one drops the widget from
            // the selection and sets the button to None.
            if (userInfo.pendantID.isNotEmpty()) {
                // Method: 展示操作成功的toast提示
                KidsToastUtil.showShortToastById(R.string.color_common_apply_success)

                avatarWidgetButtonState.value = AvatarWidgetButtonState.InSuspend

            } else {
                selectedAvatarState.value = SelectAvatarState(AvatarDataEnum.findById(avatarDataId))
                avatarWidgetButtonState.value = AvatarWidgetButtonState.None
            }
        } catch (e: Exception) {
            KidsToastUtil.showLongToast(ApiExceptionHandler.getDisplayMessage(e))
            // Only a ServerException with code Error_SetPendant, raised while a non-empty widget
            // was being applied, resets the cached reward unlock entry to 0. The key suffix is
            // getSelectedWidgetId(): the remembered id, or the worn widget if that is empty.
            if(e is ServerException && e.code == "Error_SetPendant" && !selectState?.widgetId.isNullOrEmpty()){
                KidsLogUtil.debug(KidsLogTag.Community, "【头像挂件】解锁失败，重置解锁时间 currentWidgetId = %s", getSelectedWidgetId())
                SpCacheUtils.putCachedWithSuffix(SpKey.CommonRewardUnlockItem, getSelectedWidgetId(), 0L)
            }
        }
    }

    /**
     * Replaces only the avatar and keeps the widget item; the button shows Used when this is the
     * avatar the user already has.
     */
    fun selectAvatar(avatar: AvatarDataEnum) {
        val state = selectedAvatarState.value
        selectedAvatarState.value = state.copy(avatarDataEnum = avatar)
        avatarButtonState.value = if (currentAvatarId() == avatar.id) {
            AvatarButtonState.Used
        } else {
            AvatarButtonState.UnUse
        }
    }

    /**
     * Clearing selectedWidgetId makes later getSelectedWidgetId calls fall back to the worn widget
     * rather than an id passed earlier.
     */
    fun selectAvatarWidgetItem(item: AvatarWidgetItem) {
        selectedWidgetId = ""
        val state = selectedAvatarState.value
        selectedAvatarState.value = state.copy(avatarWidgetItem = item)
        avatarWidgetButtonState.value = if (currentAvatarWidgetId() == item.widgetId) {
            AvatarWidgetButtonState.InSuspend
        } else {
            AvatarWidgetButtonState.UnSuspend
        }
    }
}
