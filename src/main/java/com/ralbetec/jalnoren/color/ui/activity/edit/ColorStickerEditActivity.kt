/*
 * Lets the user place stickers and photo frames over a background bitmap and save the result.
 * open() passes a StickerOpenParam. onCreate restores that param, and initView decodes the
 * background off the main thread before it sizes the frame and loads the tag theme. Touches and
 * sticker additions stamp lastEditTime, and each save copies it into savedTime, so pause and back
 * skip saving when the two match. Every save path goes through saveStickerInternal, which sets
 * isSaving, waits briefly for a pending sticker load, and hands off to saveStickerBitmap on the IO
 * dispatcher. exitAction reports session time: it is posted five minutes after onStop, cancelled
 * by onStart and onDestroy, and run directly on popup exit.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.point.color.AioDiyPoint
import com.jalnoren.color.analytics.point.color.AioStickerPoint
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.app.IPageIdentify
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.base.activity.BaseActivity
import com.jalnoren.color.utils.HomeBgmManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsSoundUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.crash.handler
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorActivityStickerEditBinding
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.ralbetec.jalnoren.color.data.bean.ISticker
import com.ralbetec.jalnoren.color.data.bean.StickerBean
import com.ralbetec.jalnoren.color.data.data.DiyStickerCreationData
import com.ralbetec.jalnoren.color.data.data.StickerTemplateData
import com.ralbetec.jalnoren.color.data.item.PhotoFrameItem
import com.ralbetec.jalnoren.color.data.item.StickerItem
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.ui.activity.diy.StickerPaintsActivity
import com.ralbetec.jalnoren.color.ui.activity.diy.StickerPaintsParam
import com.ralbetec.jalnoren.color.ui.popup.EditProfilePopup
import com.ralbetec.jalnoren.color.ui.popup.ThemeDiyExitPopup
import com.ralbetec.jalnoren.color.ui.popup.complete.DrawCompletePopup
import com.ralbetec.jalnoren.color.ui.view.PhotoFrameLayout
import com.ralbetec.jalnoren.color.ui.view.diy.tag.DiyLayout
import com.ralbetec.jalnoren.color.util.IColorLog
import com.ralbetec.jalnoren.color.util.PaintDrawTimeHelper
import com.jalnoren.color.utils.kt.fastClickListener
import com.ralbetec.jalnoren.color.util.isBitmapValid
import com.ralbetec.jalnoren.color.util.labelForFlag
import com.ralbetec.jalnoren.color.util.recycleBitmap
import com.jalnoren.color.utils.kt.soundClickListener
import com.ralbetec.jalnoren.color.util.textOrDefaultForFlag
import com.ralbetec.jalnoren.color.util.textOrEmptyForFlag
import com.ralbetec.jalnoren.graft.BBGraftManager
import com.taldavex.magina.autolayout.AutoLayout
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class ColorStickerEditActivity : BaseActivity(), IColorLog, IPageIdentify.IPaintPage {
    companion object {
        /** 用于打开贴纸编辑图去进行贴纸编辑  */
        @JvmStatic
        fun open(activity: Activity, param: StickerOpenParam) {
            val intent = Intent(activity, ColorStickerEditActivity::class.java)
            // The extra key is the class name of StickerOpenParam, the same key
            // onSaveInstanceState writes under.
            intent.putExtra(StickerOpenParam::class.java.name, param)
            activity.startActivity(intent)
            // Passing 0 for both animations suppresses the transition animation when the page
            // opens.
            activity.overridePendingTransition(0, 0)
        }
    }

    /**
     * Lazily inflated. Its first use is setContentView in onCreate, and exitAction also reads it
     * when it runs.
     */
    internal val binding by lazy { ColorActivityStickerEditBinding.inflate(layoutInflater) }

    /** 页面打开参数 */
    var openParam = StickerOpenParam()

    /** 获取当前绘画名称  */
    internal fun getPaintName(): String = openParam.drawId

    /** 获取当前涂色图的绘画ID  */
    internal fun getPaintId(): String = openParam.themeId

    /** 获取当前涂色图是否是DIY模式图  */
    fun isDiyMode(): Boolean = openParam.isColoring()

    /** 获取当前打开方式记录的绘画计数  */
    private fun getDrawCount(): Int = openParam.drawCount

    /** 页面加载进度控制  */
    val loadingController = PaintLoadingController(this) { openParam.isChangeClothes() }

    /** 离开页面时上报绘画时长  */
    private val exitAction = Runnable {
        // Reports the tag count as it is when the runnable runs, so a delayed run reports the
        // count at that later moment.
        PaintSharjahPoint.reportPaintDrawExit(
            getPaintId().textOrEmptyForFlag(isDiyMode()),
            PaintDrawTimeHelper.sessionSeconds,
            1,
            binding.diyThemeLayout.getTagCount(),
            getDrawCount(),
            isDiyMode().labelForFlag()
        )
        PaintDrawTimeHelper.resetSessionSeconds()
    }

    var currentPopup: BaseXPopup? = null

    /**
     * 最后一次的编辑内容记录
     */
    var lastEditTime: Long? = -1L

    /**
     * 上次编辑后保存时的记录
     */
    private var savedTime: Long? = null

    /**
     * Set by saveStickerInternal, and onStickerSelected ignores new stickers while it is true. The
     * auto-save coroutine clears it once its save finishes.
     */
    private var isSaving = false
    /**
     * A new deferred is created for each bitmap sticker added. The addBitmapTag callback completes
     * it, and saveStickerInternal waits on it so a half-loaded sticker is not captured.
     */
    private var pendingLoad: CompletableDeferred<Unit>? = null
    /**
     * Decoded in initView and read again inside the layout post. onDestroy clears it and recycles
     * it.
     */
    private var backgroundBitmap: Bitmap? = null

    /** 标签触摸监听  */
    private val tagTouchListener = View.OnTouchListener { _: View?, _: MotionEvent? ->
        lastEditTime = System.currentTimeMillis()
        // Any touch on the tag layout counts as an edit, even one that moves nothing. Returning
        // true marks the event as consumed.
        isEdited = true
        true
    }

    /**
     * Seeded from openParam.hasChanged. It is forwarded to the edit page on back and to the
     * completion popup.
     */
    var isEdited = false
    var isFromTemplate = false

    /** 标签主题布局的回调  */
    private val tagLayoutCallback: DiyLayout.Callback = ColorStickerEditActivityTagLayoutCallback()

    private fun showSaveLoading(anim: Boolean = false) {
        val needLimitMemoryUsage = UIUtil.needLimitMemoryUsage()
        val tagCount = binding.diyThemeLayout.getTagCount()
        // && binds tighter than ||. On a memory-limited device the overlay shows from 5 tags, and
        // on any device from 20. For example, 7 tags show it only when memory is limited, while 20
        // tags always show it.
        if (needLimitMemoryUsage && tagCount >= 5 || tagCount >= 20) {
            loadingController.attachToWindow()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before anything else reads openParam, because isEdited, the paint IDs and
        // the loadingController lambda all depend on it.
        openParam = StickerOpenParam.CREATOR.fromIntent(intent, savedInstanceState)
        isEdited = openParam.hasChanged
        KidsUIUtil.updateLayout(this, savedInstanceState)
        setContentView(binding.getRoot())
        HomeBgmManager.getInstance()?.bindLifecycle(lifecycle)
        initView()
        initListener()
        PaintDrawTimeHelper.start(this, getPaintId(), getPaintName())
        // initView's coroutine suspends on the IO decode, so initView returns first. The loading
        // view is therefore attached before finishLoading can run.
        initPageLoading()
        AioStickerPoint.pageEnter(getPaintId().textOrDefaultForFlag(isDiyMode()))
        if (KidsAppUtil.isDebug()) {
            // Debug-only hook. Value 4 forces the palette guide, and value 10 opens the profile
            // popup. Any other value is ignored.
            KidsRxBus.subscribeEvent<Int>(this, KidsEvent.SHOW_GUIDE_DEBUG) { integer ->
                if (integer != null && integer == 4) {
                    binding.layoutPalette.forceShowGuide = true
                    KidsToastUtil.showShortToast("设置强制引导成功")
                } else if (integer != null && integer == 10) {
                    EditProfilePopup(this) {
                    }.show()
                }
            }
        }
        // When the develop config flag is set, the two sticker click sounds are added to the sound
        // util's ignore list.
        if (ConfigInitHelper.getInstance().developConfig.isSpecialAudioRaw) {
            KidsSoundUtil.getInstance().addIgnoredId(SoundType.ClickReverseSticker1.rawId)
            KidsSoundUtil.getInstance().addIgnoredId(SoundType.ClickReverseSticker2.rawId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (KidsAppUtil.isDebug()) {
            KidsRxBus.unregister(this)
        }
        // Cancels a report posted by onStop. If the page is destroyed within five minutes of
        // stopping, the delayed report never runs.
        KidsThreadUtil.getSubHandler().removeCallbacks(exitAction)
        val oldBitmap = backgroundBitmap
        // Nulling the field before handing the old reference to the pool keeps the field from ever
        // pointing at a recycled bitmap. This matters for the layout post in initView, which reads
        // the field.
        backgroundBitmap = null
        KidsThreadUtil.executeOnKidsPool({ oldBitmap.recycleBitmap() }, "EditBitmapRecycle")
    }

    override fun onPause() {
        super.onPause()
        // Every pause tries an auto-save. onAutoSave returns early when nothing changed since the
        // last save.
        onAutoSave()
    }

    override fun onResume() {
        super.onResume()
        // saveStickerInternal makes the tag layout non-editable during capture. This turns editing
        // back on when the user returns.
        if (!binding.diyThemeLayout.isEditable) {
            binding.diyThemeLayout.isEditable = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(StickerOpenParam::class.java.name, openParam)
    }

    override fun onStart() {
        super.onStart()
        // Coming back before the five-minute delay cancels the pending exit report, so the session
        // keeps running.
        KidsThreadUtil.getSubHandler().removeCallbacks(exitAction)
    }

    override fun onStop() {
        super.onStop()
        // 5 * 60 * 1000 = 300000 ms. The exit report only fires if the page stays stopped that
        // long.
        KidsThreadUtil.getSubHandler().postDelayed(exitAction, 5 * 60 * 1000.toLong())
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // In princess mode, each time the window regains focus the current VIP state is broadcast
        // under UNLOCK_ITEM_SELECT.
        if (hasFocus && GraftColoringPao.isPrincessMode()) {
            KidsRxBus.postWithKey(
                KidsEvent.UNLOCK_ITEM_SELECT,
                BBGraftManager.getInstance().isVip()
            )
        }
    }

    override fun subTag(): String {
        return "贴纸页"
    }

    override fun registerOrientationEventListener(): Boolean {
        return true
    }

    /** 初始化监听  */
    private fun initListener() {
        /** 一键保存  */
        binding.ivSave.fastClickListener { onCompleteSave() }

        binding.layoutPalette.onItemSelected = InitListenerItemClick(this)
        // onStickerSelected is not a suspend function. The launch only defers the call onto the
        // lifecycle scope.
        binding.layoutPalette.onFirstStickerSelected = { _, sticker ->
            lifecycleScope.launch {
                onStickerSelected(sticker)
            }
        }

        binding.ivBgmPlayer.setOnClickListener(InitListenerSoundClickListener(1000L, this))
    }

    /** 初始化绘画页的loading（白板＋进度条）  */
    private fun initPageLoading() {
        // The second lambda picks what the loading view shows. DIY mode shows an image from the
        // paint ID. Otherwise the global theme icon is shown if one is set, and the theme for the
        // paint ID as a last resort.
        loadingController.attachToWindow({ }) { view ->
            if (isDiyMode()) {
                view.showImageUrl(getPaintId())
                return@attachToWindow
            }
            // 优先显示主题图标
            AppGlobal.themeIcon?.let {
                view.setThemeIconDrawable(it)
                return@attachToWindow
            }

            view.showTheme(getPaintId())
        }
        loadingController.animateProgress(20, 1L)
    }

    /** 贴纸内容后台静默保存  */
    private fun onAutoSave() {
        // savedTime starts as null and lastEditTime as -1, so the first pause always saves even
        // without edits. That save sets savedTime to -1, and later pauses skip until an edit
        // changes lastEditTime.
        log("退后台保存#是否保存 = %s", savedTime == lastEditTime)
        if (savedTime == lastEditTime) { // 上次保存过后没有改动不再次保存
            KidsLogUtil.logWithTag(
                KidsLogTag.RELEASE_TAG,
                "sticker 上次保存过后没有改动不再次保存",
            )
            return
        }
        // Exceptions go to handler. isSaving is cleared only after saveStickerInternal returns, so
        // sticker selection stays blocked for the whole save.
        lifecycleScope.launch(handler) {
            saveStickerInternal()
            // 锁正常释放
            isSaving = false
        }
    }

    /** 返回时保存，再回到上一页面  */
    fun onBackSave() {
        // When nothing changed, the page goes straight back to the edit page with the current
        // isEdited flag and finishes without saving. Otherwise it saves first and then picks the
        // target page by mode.
        log("返回保存#是否保存 = %s", savedTime == lastEditTime)
        if (savedTime == lastEditTime) { // 上次保存过后没有改动不再次保存
            KidsLogUtil.logWithTag(
                KidsLogTag.RELEASE_TAG,
                "sticker 上次保存过后没有改动不再次保存",
            )
            ThemeHelper.openEditPage(this, getPaintId(), getPaintName(), isEdited)
            finish()
            return
        }
        lifecycleScope.launch(handler) {
            showSaveLoading()
            saveStickerInternal()
            // DIY mode returns to the model paint page and carries the model, theme and draw IDs.
            // Other modes return to the colour edit page with the sticker-changed flag.
            if (isDiyMode()) {
                ThemeHelper.openModelPaint(
                    this@ColorStickerEditActivity,
                    ModelPaintParam.Builder().setModelId(openParam.modelId)
                        .setDrawId(openParam.themeId).setPaintDrawId(openParam.drawId)
                        .setPageFrom("贴纸页").build()
                )
            } else {
                ThemeHelper.openColorEdit(
                    this@ColorStickerEditActivity,
                    EditPageOpenParam.Builder().setThemeId(getPaintId()).setDrawId(getPaintName())
                        .setStickerChanged(isEdited).setPageFrom("贴纸页").build()
                )
            }
            overridePendingTransition(0, 0)
            finish()
        }
    }

    /** 保存贴纸以后打开绘画完成页  */
    fun onCompleteSave() {
        log("点击完成保存")
        // Unlike the pause and back paths, there is no savedTime check, so tapping save always
        // runs a full save. The activity-bound result object is passed to saveStickerBitmap as
        // onReturnResult.
        lifecycleScope.launch(handler) {
            showSaveLoading(true)
            // 保存成功以后打开绘画完成页
            saveStickerInternal(ColorStickerEditActivityShowCompletePopupRef(this@ColorStickerEditActivity))
        }
            .invokeOnCompletion {
                // 只在取消时记录
                if (it is CancellationException) {
                    // A CancellationException here means the save job was cancelled before it
                    // finished, for example when the lifecycle scope is cancelled at destroy.
                    KidsLogUtil.logWithTag(KidsLogTag.RELEASE_TAG, "saveSticker: 锁未正常释放！")
                }
            }
    }

    /** 切换贴纸内容  */
    fun onStickerSelected(item: ISticker?) {
        // While a save is capturing the layout, new stickers are ignored so they cannot change
        // what is being saved.
        if (isSaving) return
        when (item) {
            is StickerBean -> applyStickerBean(item)
            is PhotoFrameItem -> applyPhotoFrame(item)
            is DiyStickerCreationData -> applyDiySticker(item)
            is StickerTemplateData -> applyTemplate(item)
            // The add entry is matched by equality with StickerItem.addSticker. A null item or any
            // unmatched type falls through and does nothing.
            StickerItem.addSticker -> openStickerPaints()
        }
    }

    /**
     * 打开拍照＋贴纸
     */
    private fun openStickerPaints() {
        // The built param may be null, and the extra is only put when it is not.
        val build = StickerPaintsParam.CREATOR.createBuilder()
            .setPageFrom("贴纸页")
            .build()

        try {
            val intent = Intent(this, StickerPaintsActivity::class.java)
            build?.apply {
                // Inside apply, javaClass is the param's own class, so the extra key is the
                // param's class name.
                intent.putExtra(javaClass.name, build)
            }

            startActivity(intent)
        } catch (e: Exception) {
            // A failed startActivity is logged instead of crashing the page.
            KidsLogUtil.logException(e)
        }
    }


    private fun applyDiySticker(item: DiyStickerCreationData) {
        isEdited = true
        /** DIY内容为空时标签空间可编辑，防止跨主题编辑失败  */
        if (!binding.diyThemeLayout.isEditable) {
            binding.diyThemeLayout.isEditable = true
        }
        AioStickerPoint.itemSelected(StickerBean.getIdName(item.paintId))
        lastEditTime = System.currentTimeMillis()

        // Replaces any previous deferred. The load callback below completes it and clears the
        // field, so saveStickerInternal only waits while a load is still running.
        pendingLoad = CompletableDeferred()
        binding.diyThemeLayout.addBitmapTag(
            item.savePath,
            item.paintId,
            true
        ) {
            if (pendingLoad?.isCompleted == false) {
                pendingLoad?.complete(Unit)
                pendingLoad = null
            }
        }
    }

    private fun applyStickerBean(item: StickerBean) {
        isEdited = true

        /** DIY内容为空时标签空间可编辑，防止跨主题编辑失败  */
        if (!binding.diyThemeLayout.isEditable) {
            binding.diyThemeLayout.isEditable = true
        }

        // The analytics ID comes from the asset path name, whereas the DIY branch uses the paint
        // ID.
        AioStickerPoint.itemSelected(StickerBean.getIdName(item.tagAssetPathName))
        lastEditTime = System.currentTimeMillis()

        pendingLoad = CompletableDeferred()
        binding.diyThemeLayout.addBitmapTag(
            item.assetPath,
            item.tagAssetPathName,
            true
        ) {
            if (pendingLoad?.isCompleted == false) {
                pendingLoad?.complete(Unit)
                pendingLoad = null
            }
        }
    }

    private fun applyPhotoFrame(item: PhotoFrameItem) {
        isEdited = true
        // The frame is applied at getAspectRatio(), the same ratio initView uses to size
        // photoFrameLayout.
        binding.photoFrameLayout.applyFrameItem(
            getPaintId().textOrDefaultForFlag(isDiyMode()),
            item,
            getAspectRatio()
        )
    }

    private fun applyTemplate(item: StickerTemplateData) {
        // If no DIY sticker exists for the template's paint ID, the tap is ignored.
        if (!ThemePathHelper.isDiyStickerPresent(item.paintId)) {
            return
        }

        ThemeHelper.openStickerPaintEdit(
            this, EditPageOpenParam.Builder().setThemeId(item.paintId).setPageFrom("贴纸页").build()
        )
    }

    private fun initView() {
        binding.ivBack.soundClickListener { onBackSave() }

        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                decodeEditBitmap()
            }

            backgroundBitmap = bitmap

            // A failed decode shows a toast, closes the loading view and finishes the page.
            // Nothing below runs.
            if (bitmap == null) {
                KidsToastUtil.showShortToastById(R.string.color_community_empty)

                withContext(Dispatchers.Main) {
                    // 底板加载失败，结束当前页面
                    loadingController.finishLoading()
                    finish()
                }
                return@launch
            }
            // A child coroutine on IO, so marking the template source runs alongside the layout
            // work below.
            launch(Dispatchers.IO + handler) {
                markFromTemplate(bitmap)
            }

            binding.layoutPalette.initStickerClassifyList()
            // Posting waits until gridBackgroundView has been measured, so width and height are
            // its real size rather than 0.
            binding.gridBackgroundView.post {
                val containerWidth = binding.gridBackgroundView.width
                val containerHeight = binding.gridBackgroundView.height
                val ratio = 1f * containerWidth / containerHeight
                // 按比例调整相框尺寸以适配容器
                val viewParams = binding.photoFrameLayout.layoutParams
                // The frame keeps its aspect ratio inside the container. In a 1000x800 container
                // (ratio 1.25) with aspect below 1.25 it fills the height and is 800 * aspect wide. In a 600x900
                // container (ratio 0.667) with aspect 0.5 it becomes 450x900.
                if (getAspectRatio() < ratio) {
                    viewParams.width = (containerHeight * getAspectRatio()).toInt()
                    viewParams.height = containerHeight
                } else {
                    viewParams.width = containerWidth
                    if (getAspectRatio() != 1f) {
                        viewParams.height = (ratio / getAspectRatio() * containerHeight).toInt()
                    } else {
                        // Reaching here with aspect 1 means the container ratio is at most 1, so a
                        // square of containerWidth fits inside the height.
                        viewParams.height = containerWidth
                    }
                }
                binding.photoFrameLayout.layoutParams = viewParams
                binding.diyThemeLayout.setThemeDirectory(
                    ThemePathHelper.getThemeDiyPath(getPaintId(), getPaintName())
                )
                /** 标签主题布局设置Callback  */
                binding.diyThemeLayout.setTagLayoutCallback(tagLayoutCallback)
                binding.diyThemeLayout.setOnTagLayoutTouchListener(tagTouchListener)

                /** 加载底板  */
                val background = backgroundBitmap
                // The field is read again because onDestroy may have cleared it before this post
                // ran.
                if (background.isBitmapValid()) {
                    binding.diyThemeLayout.setBgBitmap(background)
                    // Once the theme loads, it is applied to the frame layout, the palette scrolls
                    // to that frame, and the sticker paint subscribe step is launched.
                    binding.diyThemeLayout.loadTheme { tagTheme ->
                        binding.photoFrameLayout.applyTagTheme(tagTheme!!)

                        binding.layoutPalette.scrollToPhotoFrame(tagTheme)

                        lifecycleScope.launch {
                            showStickerPaintSubscribe()
                        }
                    }
                }
                // 底板加载完毕，结束 loading
                loadingController.finishLoading()
            }
        }
    }

    /** 保存贴纸内容  */
    private suspend fun saveStickerInternal(
        onReturnResult: (suspend (Bitmap, String?) -> Unit)? = null
    ) {
        // savedTime is updated before any work. An early return below for a zero size still marks
        // the current edit as saved.
        savedTime = lastEditTime
        KidsLogUtil.logWithTag(
            KidsLogTag.RELEASE_TAG,
            "sticker 更新保存时间！"
        )
        isSaving = true
        // 最多等待 1 秒，让正在添加的贴纸加载完成
        withTimeoutOrNull(1_000) {
            pendingLoad?.await()
            pendingLoad = null
        }

        // Freezes editing during the capture. onResume turns it back on.
        binding.diyThemeLayout.isEditable = false

        val width = binding.diyThemeLayout.width
        val height = binding.diyThemeLayout.height
        // A zero width or height means the layout has not been measured. The method returns
        // without saving and without calling onReturnResult.
        if (width == 0 || height == 0) {
            return
        }

        withContext(Dispatchers.IO) {
            saveStickerBitmap(width, onReturnResult)
        }
    }

    /** 显示绘画完成页  */
    suspend fun showCompletePopup(bitmap: Bitmap, photoFramePath: String?) {
        // Switches to Main because this runs as onReturnResult from saveStickerBitmap, which is
        // called inside the IO context.
        withContext(Dispatchers.Main) {
            // The tag count is read before the popup opens and is reused in the completion report
            // below.
            val tagCount = binding.diyThemeLayout.getTagCount()
            val popup = DrawCompletePopup(
                this@ColorStickerEditActivity,
                openParam,
                binding.diyThemeLayout,
                bitmap,
                lifecycleScope,
                exitAction,
                photoFramePath,
                isFromTemplate,
                isEdited
            )
            popup.setCallback(
                object : DrawCompletePopup.Callback {
                    override fun onFinish() {
                        finish()
                    }

                    override fun onClick() {
                        // Skips a second finish() if the page is already finishing.
                        if (isFinishing) {
                            return
                        }
                        finish()
                    }
                })
            popup.show()
            AioClickPoint.commonDrawComplete(getPaintId().textOrDefaultForFlag(isDiyMode()), getDrawCount())
            PaintSharjahPoint.reportPaintDrawComplete(
                getPaintId().textOrEmptyForFlag(isDiyMode()),
                PaintDrawTimeHelper.sessionSeconds,
                tagCount,
                PhotoFrameLayout.extractFrameName(binding.diyThemeLayout.getLastPhotoFrameAssetPath()),
                getDrawCount(),
                isDiyMode().labelForFlag(),
            )
            AioDiyPoint.modelPageChanged("饰品", "下一步")
        }
    }

    /** 图片生成那边需要  */
    fun getAspectRatio(): Float {
        // Used for the frame sizing in initView and for applyPhotoFrame.
        return openParam.renderRatio
    }

    override fun notifyNotchChanged(left: Int, top: Int, right: Int, bottom: Int) {
        super.notifyNotchChanged(left, top, right, bottom)

        val lp = binding.spTop.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            // 54 design units are scaled by AutoLayout.getScale(), plus half the top inset. For example,
            // k = 2 and top = 80 give 108 + 40 = 148.
            lp.topMargin = (54 * AutoLayout.getScale() + top / 2).toInt()
        }
        binding.spTop.requestLayout()
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // 自定义返回事件，由退出弹窗接管处理
        ThemeDiyExitPopup(this).apply {
            // Cancel keeps the user on the page. Exit sends the time report right away and then
            // runs the default back handling.
            setExitListener(object : ThemeDiyExitPopup.IExitListener {
                override fun onCancel() {
                }

                override fun onExit() {
                    exitAction.run()
                    @Suppress("deprecation")
                    super@ColorStickerEditActivity.onBackPressed()
                }
            })
            show()
        }
    }
}
