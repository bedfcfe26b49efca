/*
 * Coordinates an editing screen around a paint surface: it plays click sounds, sends analytics
 * events, forwards button actions to the surface and mirrors the surface's state flows onto image
 * buttons. On construction it registers itself as a lifecycle observer. Draw timing then starts on
 * create, and a delayed draw-time report is posted on stop and cancelled on start or destroy. The
 * report is sent either by that delayed runnable or on exit, and the session counter is reset
 * after each send.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.utils.HomeBgmManager
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.core.IPaintSurfaceView
import com.ralbetec.jalnoren.color.core.scale.ScaleState
import com.ralbetec.jalnoren.color.ui.popup.PaintClearPopup
import com.ralbetec.jalnoren.color.ui.popup.bgm.SelectBgmPopup
import com.ralbetec.jalnoren.color.util.EditBgmHelper
import com.ralbetec.jalnoren.color.util.PaintDrawTimeHelper
import com.ralbetec.jalnoren.color.util.launchRepeatWhenLifecycle
import com.ralbetec.jalnoren.color.util.textOrEmptyForType
import com.ralbetec.jalnoren.color.util.typeLabel
import com.ralbetec.jalnoren.color.util.ui.DrawCompleteTopAnimatorHelper
import kotlinx.coroutines.launch

class PaintActivityHelper(
    private val activity: AppCompatActivity,
    private val getThemeId: () -> String,
    private val getDrawId: () -> String,
    private val getSurfaceView: () -> IPaintSurfaceView,
    private val getIvSaveView: () -> ImageView,
    private val getDiyType: () -> Int = { 0 },
) : LifecycleEventObserver {

    // Holds the running completion animation so that the next emission can cancel it before
    // another one starts.
    private var drawCompleteHelper: DrawCompleteTopAnimatorHelper? = null
    // Last state received from the surface's scale flow; it stays Small until the first emission
    // and feeds the analytics flag in toggleScale.
    private var scaleState: ScaleState = ScaleState.Small

    // Shared by the lifecycle handler, which posts it on the sub handler, and by exitActivity,
    // which runs it directly on the calling thread.
    val idleRunnable = Runnable {
        reportDrawTime()
    }

    init {
        activity.lifecycle.addObserver(this)
    }

    // Each getter calls its lambda on every read, so the current surface, view and ids are used
    // rather than values captured at construction.
    private val drawId get() = getDrawId()
    private val surfaceView get() = getSurfaceView()
    private val ivSaveView get() = getIvSaveView()
    private val themeId get() = getThemeId()

    private fun onClearConfirmed() {
        SoundManager.getInstance().play(SoundType.ClickDelete)
        AioClickPoint.editPageBtnClick("清除", themeId)
        surfaceView.stopPainting()
    }

    // Builds the exit event from the work id for the current diy type, the session seconds counted
    // by PaintDrawTimeHelper and the surface's operation count; the two middle counts are always
    // sent as zero.
    private fun reportDrawTime() {
        val workId = themeId.textOrEmptyForType(getDiyType())
        val openSeconds = PaintDrawTimeHelper.sessionSeconds
        val typeStr = getDiyType().typeLabel()
        PaintSharjahPoint.reportPaintDrawExit(
            workId,
            openSeconds,
            0,
            0,
            surfaceView.onceOptionCount,
            typeStr
        )
        // Resetting after each report means a later report, such as an idle report followed by
        // exit, does not count the same seconds again.
        PaintDrawTimeHelper.resetSessionSeconds()
    }

    fun exitActivity() {
        SoundManager.getInstance().playClick()
        // The report runs before finish; a still pending idle post is not removed here, but
        // ON_DESTROY removes it.
        idleRunnable.run()
        activity.finish()
    }

    fun showBgmSelectPopup() {
        val selectBgmPopup = SelectBgmPopup(activity)
        selectBgmPopup.show()
        AioClickPoint.commonDrawBgmButtonClick(EditBgmHelper.getSelectedBgm().id)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                PaintDrawTimeHelper.start(activity, themeId, drawId)
                // The safe call skips binding when no manager instance is available.
                HomeBgmManager.getInstance()?.bindLifecycle(activity.lifecycle)
            }
            Lifecycle.Event.ON_START -> {
                // Coming back before the delay ends cancels the pending report, so it fires only
                // after an unbroken background stay of the full delay.
                KidsThreadUtil.getSubHandler().removeCallbacks(idleRunnable)
            }
            Lifecycle.Event.ON_STOP -> {
                // Report the draw time once the page has stayed in the background for five minutes
                KidsThreadUtil.getSubHandler().postDelayed(idleRunnable, 300000L)
            }
            Lifecycle.Event.ON_DESTROY -> {
                KidsThreadUtil.getSubHandler().removeCallbacks(idleRunnable)
                // Unregistering keeps the destroyed lifecycle from holding on to this helper.
                activity.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }

    fun showClearPopup() {
        SoundManager.getInstance().play(SoundType.ClickDelete)
        val popup = PaintClearPopup(activity).apply {
            // The clear action runs only when the popup's delete listener fires, so the delete
            // sound plays once on opening and again on confirming.
            setDeleteListener { onClearConfirmed() }
        }
        popup.show()
    }

    fun onForward() {
        SoundManager.getInstance().play(SoundType.ClickRandom)
        AioClickPoint.editPageBtnClick("前进", themeId)
        surfaceView.startPainting()
    }

    fun onRandomColor() {
        SoundManager.getInstance().play(SoundType.ClickRandom)
        AioClickPoint.editPageBtnClick("随机颜色", themeId)
        surfaceView.undo()
    }

    fun onRevoke() {
        SoundManager.getInstance().play(SoundType.ClickRevoke)
        AioClickPoint.editPageBtnClick("撤回", themeId)
        surfaceView.reset()
    }

    fun toggleScale() {
        // The sound depends on the level after the stored one, while the analytics flag uses the
        // stored state itself.
        val scale = ScaleState.getNextScaleLevel(scaleState)
        if (scale == ScaleState.Small) {
            SoundManager.getInstance().play(SoundType.ClickScaleIn)
        } else {
            SoundManager.getInstance().play(SoundType.ClickScaleOut)
        }
        AioClickPoint.editPageBigClick(scaleState != ScaleState.Small, themeId)
        surfaceView.clearCanvas()
    }

    fun setGlStackListener(ivClear: ImageView, ivgRevoke: ImageView, ivForward: ImageView) {
        // Collects for as long as lifecycleScope lives; all four buttons are visible only once a
        // record exists, and revoke and forward are also disabled while their stacks are empty.
        activity.lifecycleScope.launch {
            surfaceView.paintStateFlow.collect { state ->
                ivClear.setVisible(state.hasRecord)
                ivSaveView.setVisible(state.hasRecord)
                ivgRevoke.setVisible(state.hasRecord)
                ivForward.setVisible(state.hasRecord)
                ivgRevoke.isEnabled = !state.rollbackIsEmpty
                ivForward.isEnabled = !state.forwardIsEmpty
            }
        }
    }

    fun setNextAnimHelper() {
        activity.lifecycle.launchRepeatWhenLifecycle(Lifecycle.State.CREATED) {
            surfaceView.nextFlow.collect { isFullyNext ->
                drawCompleteHelper?.cancel()
                if (isFullyNext) {
                    drawCompleteHelper = DrawCompleteTopAnimatorHelper(ivSaveView, activity.lifecycleScope)
                    drawCompleteHelper?.start()
                }
            }
        }
    }

    fun setScaleStateListener(ivScale: ImageView) {
        activity.lifecycleScope.launch {
            surfaceView.scaleStateFlow.collect { state ->
                scaleState = state
                if (ScaleState.getNextScaleLevel(state) == ScaleState.Small) {
                    ivScale.setImageResource(R.drawable.color_ic_btn_scale_small)
                } else {
                    ivScale.setImageResource(R.drawable.color_ic_btn_scale_big)
                }
            }
        }
    }
}
