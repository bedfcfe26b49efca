/*
 * Offers to publish the finished painting to the community before the user leaves the painting
 * page. onBindView wires up the close, exit and publish buttons. Each button ignores repeat taps
 * within 800 ms, plays a click sound and sends the same action to two analytics trackers.
 * Publishing runs in the caller's mainScope and is stored in publishJob: handlePublish collects
 * the repository's state flow, and handleState turns each state into a button state, toast or page
 * finish. dismissInternal cancels the job, so closing the popup stops an unfinished publish.
 */
package com.ralbetec.jalnoren.color.ui.popup

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.crash.handler
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupPaintExitPublishBinding
import com.ralbetec.jalnoren.color.data.state.ErrorState
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.data.state.PageUiState
import com.ralbetec.jalnoren.color.data.state.PublishSuccessState
import com.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.ralbetec.jalnoren.color.ui.view.publish.PaintExitPublishButton
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * 退出前发布作品的弹窗。
 *
 * 负责渲染发布弹窗、处理发布交互、播放音效、收集发布状态并上报统计事件。
 *
 * 弹窗支持的操作：
 * - 点击关闭按钮：关闭弹窗
 * - 点击直接退出按钮：关闭弹窗并退出页面
 * - 点击发布按钮：发布作品到社区
 *
 * @param context 上下文，必须为 Activity
 * @param mainScope 用于启动发布协程的作用域
 * @param paintId 涂色 ID，作为作品标识传入
 * @param drawId 绘画 ID
 * @param creationBitmap 作品合成后的 Bitmap
 * @param isModelPaint 是否为模板涂色
 */
class PaintExitPublishPopup(
    context: Context,
    private val mainScope: CoroutineScope,
    private val paintId: String,
    private val drawId: String,
    private val creationBitmap: Bitmap,
    private val isModelPaint: Boolean,
) : BaseXPopup(context) {

    init {
        keyboardAware = true
    }

    /**
     * 懒加载的 ViewBinding 实例，绑定弹窗内容布局。
     */
    private val bindingLazy: Lazy<ColorPopupPaintExitPublishBinding> = lazy {
        // Resolved on first access, which happens in onBindView, so the content layout is looked
        // up only after the popup's view exists.
        ColorPopupPaintExitPublishBinding.bind(findViewById(R.id.popup_content_layout))
    }
    private val binding: ColorPopupPaintExitPublishBinding by bindingLazy

    /**
     * 发布协程的 Job，弹窗消失时通过 [dismissInternal] 取消。
     */
    private var publishJob: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.color_popup_paint_exit_publish
    }

    /**
     * Sends the same "关闭" events as the close button, so both trackers count an outside tap as a
     * close.
     */
    override fun onOutsideClick() {
        super.onOutsideClick()
        AioClickPoint.paintExitPublish("关闭")
        PaintSharjahPoint.reportExitPublishClick(paintId, "关闭")
    }

    override fun dismissInternal() {
        // The close and exit buttons call this directly.
        super.dismissInternal()
        // 弹窗消失时取消仍在进行的发布请求
        publishJob?.let { job ->
            if (job.isActive) job.cancel()
        }
    }

    /**
     * 绑定弹窗内容布局，设置所有点击事件监听器并上报弹窗展示埋点。
     *
     * @param popupView 弹窗根视图
     */
    override fun onBindView(popupView: BaseXPopupView?) {
        binding.ivClose?.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, 800)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            dismissInternal()
            AioClickPoint.paintExitPublish("关闭")
            PaintSharjahPoint.reportExitPublishClick(paintId, "关闭")
        }

        binding.subAction?.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, 800)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            dismissInternal()
            (context as Activity).finish()
            AioClickPoint.paintExitPublish("直接退出")
            // The two trackers get different labels for the same exit action.
            PaintSharjahPoint.reportExitPublishClick(paintId, "回到首页")
        }

        binding.publishButton?.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, 800)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // The sound still plays on a repeat tap, but no second publish starts while the button
            // reports it is publishing, which covers taps that come after the 800 ms guard.
            if (binding.publishButton.isPublishing) return@setOnClickListener

            AioClickPoint.paintExitPublish("发布")
            PaintSharjahPoint.reportExitPublishClick(paintId, "发布")
            // Gives instant feedback before the repository emits LoadingState.
            binding.publishButton.state = PaintExitPublishButton.State.PendingPublishing

            // mainScope is not tied to the popup's lifetime, so the job must be cancelled in
            // dismissInternal; uncaught failures go to handler.
            publishJob = mainScope.launch(handler) {
                handlePublish()
            }
        }
        AioClickPoint.paintPublishPopupShow()
        PaintSharjahPoint.reportExitPublishShow(paintId)
    }

    /**
     * 执行发布逻辑，收集 Repository 发布状态流并根据状态分发处理。
     *
     * 流因异常（非取消）结束时，恢复按钮状态并提示错误。
     */
    private suspend fun handlePublish() {
        // paintId is sent as themeId, and no photo frame is attached.
        MainCommunityRepository.publishPaintCreation(
            themeId = paintId,
            renderBitmap = creationBitmap,
            isModelPaint = isModelPaint,
            photoFramePath = null,
            drawId = drawId,
        )
            .onCompletion { throwable ->
                if (throwable != null && throwable !is CancellationException) {
                    // Runs only when the flow fails with an error other than cancellation. A
                    // normal end, or a cancel from dismissInternal, leaves the button as
                    // handleState set it. The error still propagates to handler after this runs.
                    binding.publishButton.state = PaintExitPublishButton.State.Normal
                    KidsToastUtil.showShortToastById(R.string.mvp_loadservice_data_error)
                }
            }
            .collect { state ->
                handleState(state)
            }
    }

    /**
     * 处理 Repository 发布状态流中的单个状态。
     *
     * - [LoadingState]：按钮切换为发布中，等待结果
     * - [PublishSuccessState]：播放完成音效，等待动画后 Toast 提示并关闭页面
     * - [ErrorState]：Toast 提示错误信息，恢复按钮为默认状态
     *
     * @param state 当前状态
     */
    private suspend fun handleState(state: PageUiState) {
        // Any state not listed is ignored.
        when (state) {
            is LoadingState -> {
                binding.publishButton.state = PaintExitPublishButton.State.Publishing
            }
            is PublishSuccessState -> {
                SoundManager.getInstance().play(SoundType.PublichCompleted)
                binding.publishButton.state = PaintExitPublishButton.State.Complete
                // Keeps the Complete state on screen. If the popup is dismissed during this 1200
                // ms wait, the job is cancelled, so neither the toast nor finish runs.
                delay(1200)
                KidsToastUtil.showLongToastById(R.string.color_theme_publish_success)
                (context as Activity).finish()
            }
            is ErrorState -> {
                // Resets the button so the user can publish again; the flow may keep emitting
                // after this.
                KidsToastUtil.showLongToast(state.error)
                binding.publishButton.state = PaintExitPublishButton.State.Normal
            }
            else -> {}
        }
    }

}
