/*
 * Shows a bottom popup where the user picks an avatar from AvatarDataEnum.avatarDataList in a
 * four-column grid, with a large preview of the current pick. The adapter's selection listener is
 * the one place that updates the preview, the Done button's enabled state and selectedAvatarId.
 * The initial setSelectPosition call runs it once for the stored avatar. Done sends the pick to
 * the server inside a loading popup; once that request returns, it passes the pick to onDone or
 * stores it in UserManager, reports analytics and closes. Close reports the unchanged initial id
 * and closes without saving anything.
 */
package com.ralbetec.jalnoren.color.ui.popup.avatar

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.analytics.point.color.AioSettingPoint
import com.jalnoren.color.analytics.sharjah.point.UserProfileSharjahPoint
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.net.ApiExceptionHandler
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupAvatarChooseBinding
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import com.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 头像选择弹窗。
 *
 * 服务端保存成功后，传入 [onDone] 时由调用方处理选中的头像 id；
 * 未传时直接写入本地用户头像。
 */
class AvatarChoosePopup(
    context: Context,
    private val lifecycleScope: CoroutineScope,
    private val onDone: ((Int) -> Unit)?
) :
    BaseXPopup(context) {

    // 当前已生效的 avatar id —— 用于判断"与原头像相同则禁用完成按钮"。
    private val initialAvatarId: Int = UserManager.getUserAvatar()

    // 用户最新选中的 avatar id，点击完成时用于回传。
    private var selectedAvatarId: Int = initialAvatarId

    init {
        // Dismissal is turned off here, including by back press, which leaves the dismissInternal
        // calls in the close and Done handlers as the way the shown code closes the popup.
        setDismissible(false)
        setDismissOnBackPressed(false)
        setAnimation(PopupAnimation.TranslateAlphaFromBottom)
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_avatar_choose
    }

    override fun onBindView(popupView: BaseXPopupView) {
        val binding = ColorPopupAvatarChooseBinding.bind(findViewById(R.id.popup_content_layout))
        binding.flClose?.setOnClickListener { v ->
            // 防止快速点击
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // Cancelling reports false together with the original id, since nothing was changed.
            AioSettingPoint.avatarSet(false, initialAvatarId)
            dismissInternal()
        }
        //刘海屏兼容
        binding.spTop?.run {
            // The top spacer is resized only when layout params already exist, and it takes half
            // the notch height so the content sits below a screen cutout.
            if (layoutParams != null) {
                val params = layoutParams
                params.height = NotchScreenUtil.getNotchHeight(this@AvatarChoosePopup.context) / 2
                layoutParams = params
            }
        }
        // Runs on every selection that reaches the listener, including the first one from
        // setSelectPosition below. Done is enabled only when the picked id differs from
        // initialAvatarId.
        val avatarAdapter = AvatarAdapter { position: Int, item: AvatarDataEnum ->
            KidsGlideImageLoader.getInstance().loadImage(
                binding.ivChooseAvatar,
                item.assetPath
            )
            // 与原头像相同则禁用完成按钮
            binding.ivDone.isEnabled = initialAvatarId != item.id
            // 记录当前选中的新头像 ID
            selectedAvatarId = item.id
        }
        binding.rvList.adapter = avatarAdapter
        binding.rvList.layoutManager = GridLayoutManager(
            binding.rvList.context, 4
        )
        // 每个 item 的实际宽度
        val itemWidth = 172.pxToAutoIntValue()
        binding.rvList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // 动态计算左右间距 = (RecyclerView实际宽度 - 4个Item总宽度) / 8
                // 8 = 4列 × 2边（左右各半个间距，相邻item共享一个间距）
                val totalItemWidth = itemWidth * 4
                // Integer division. For example, if itemWidth resolves to 172 and the list is 1000
                // wide, (1000 - 688) / 8 = 39. Each item then gets 39 on both sides, which gives
                // 78 between neighbours and 39 at the edges.
                val horizontalSpacing =
                    (parent.width - totalItemWidth) / 8
                // When the list is too narrow for four items, the spacing is zero or negative.
                // Left and right then keep the zero that the base implementation sets.
                if (horizontalSpacing > 0) {
                    outRect.left = horizontalSpacing
                    outRect.right = horizontalSpacing
                }
                // 上下间距
                outRect.top = 9.pxToAutoIntValue()
                outRect.bottom = 9.pxToAutoIntValue()
            }
        })
        // The data is set first so that setSelectPosition can look up the item at the chosen
        // position.
        avatarAdapter.setNewData(AvatarDataEnum.avatarDataList)
        val position = AvatarDataEnum.avatarDataList.indexOf(
            AvatarDataEnum.findById(initialAvatarId)
        )
        // Passing true makes the listener fire right away, so the preview shows the current avatar
        // and Done starts disabled.
        avatarAdapter.setSelectPosition(position, true)

        //背景框
        binding.vBg.background = DrawableCache.createBorderDrawable()

        //完成按钮
        binding.ivDone?.setOnClickListener { v ->
            // 防止快速点击
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // The request runs in the caller's lifecycleScope, so its lifetime follows that scope
            // and not the popup.
            lifecycleScope.launch {
                try {
                    val loadingPopup = LoadingPopup(context)
                    loadingPopup.withLoading {
                        // The server is updated first, together with the current nickname. If this
                        // throws, nothing below it runs, so the local avatar and analytics stay
                        // unchanged and the popup stays open.
                        CommunityRequestManager.setUserInfo(
                            selectedAvatarId,
                            UserManager.getNickname()
                        )
                        // Without onDone the popup writes the avatar itself; with onDone, storing
                        // the avatar is left to the caller.
                        if (onDone == null) {
                            UserManager.setUserAvatar(selectedAvatarId)
                        } else {
                            onDone.invoke(selectedAvatarId)
                        }
                        AioSettingPoint.avatarSet(true, selectedAvatarId)
                        UserProfileSharjahPoint.reportProfileEdit("头像")
                        dismissInternal()
                    }
                } catch (e: Exception) {
                    // Any Exception that reaches this point is shown as a long toast with
                    // ApiExceptionHandler's message, and the user can press Done again.
                    KidsToastUtil.showLongToast(ApiExceptionHandler.getDisplayMessage(e))
                }
            }
        }
    }

}
