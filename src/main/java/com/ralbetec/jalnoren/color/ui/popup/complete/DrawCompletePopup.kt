/*
 * Shows the completion popup after a drawing is finished, with the rendered bitmap inside an
 * optional photo frame, a sound, a particle effect and buttons for share, save, publish and
 * finish. onBindView decides whether the publish group or the main group of buttons is visible,
 * wires the listeners and, for a completed painting, redraws the DiyThemeLayout at post size on IO
 * and saves it as a community work. Share and save run on mainScope behind loadingPopup, and
 * publish hands the host FragmentActivity to the suspend handlePublish overload. Dismissing stops
 * the particles and recycles renderBitmap, which share and save both read.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.FragmentActivity
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.analytics.sharjah.point.UserProfileSharjahPoint
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.crash.handler
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.soundClickListener
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.utils.sp.clearExtraValue
import com.jalnoren.color.utils.sp.hasExtraValue
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupDrawCompleteBinding
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.android.util.PermissionUtils
import com.ralbetec.jalnoren.color.core.helper.SaveImageHandler
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.edit.StickerOpenParam
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import com.ralbetec.jalnoren.color.ui.view.diy.DiyThemeLayout
import com.ralbetec.jalnoren.color.ui.view.particle.ParticleView
import com.ralbetec.jalnoren.color.ui.view.publish.ThemePublishButton
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.labelForFlag
import com.ralbetec.jalnoren.color.util.textOrDefaultForFlag
import com.ralbetec.jalnoren.color.util.CommunityHelper
import com.ralbetec.jalnoren.color.util.helper.PaintHelper
import com.ralbetec.jalnoren.color.util.recycleBitmap
import com.ralbetec.jalnoren.color.util.hasPopupPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * - desc   : 画完这幅画
 */
class DrawCompletePopup(
    context: Context,
    private val stickerParam: StickerOpenParam,
    private val diyThemeLayout: DiyThemeLayout,
    private val renderBitmap: Bitmap,
    private val mainScope: CoroutineScope,
    private val paintEventTask: Runnable,
    internal val photoFramePath: String?,
    private val paintComplete: Boolean,
    private var paintChanged: Boolean
) : BaseXPopup(context) {

    /**
     * True shows the home, left and right buttons and false shows the publish group. It is decided
     * once in onBindView.
     */
    private var showMain = false
    internal var communityItem: ColorCommunityItem? = null
    /**
     * Blocks a second album save. It is set before the IO save starts and cleared again if that
     * save throws, so a later tap can retry.
     */
    private var saved = false

    /**
     * Binds lazily to the inflated content layout, so the first access must come from onBindView
     * or later.
     */
    private val bindingLazy by lazy {
        ColorPopupDrawCompleteBinding.bind(findViewById(R.id.popup_content_layout))
    }

    internal val loadingPopup = LoadingPopup(context)

    private val particleViewLazy by lazy {
        (findViewById(R.id.particle_view) as ParticleView)
    }

    /**
     * Outside touches and the back key do not close the popup, so the user leaves through the home
     * or cancel buttons.
     */
    init {
        isDismissible = false
        setDismissOnTouchOutside(false)
        setDismissOnBackPressed(false)
        setAnimation(PopupAnimation.NoAnimation)
    }

    /**
     * 完成页的关闭回调：由打开它的页面决定如何结束
     */
    interface Callback {
        fun onFinish()
        fun onClick()
    }

    /**
     * When this is null, finishWithCallback finishes the hosting activity itself.
     */
    private var completeCallback: Callback? = null

    fun setCallback(callback: Callback) {
        completeCallback = callback
    }

    internal fun finishWithCallback() {
        // The paint event task runs before the page is finished, while the activity is still
        // alive. A page that set a callback finishes itself there.
        paintEventTask.run()
        // onFinish returns Unit, which is never null, so the elvis branch runs only when no
        // callback was set. That branch assumes the context is an Activity.
        completeCallback?.onFinish() ?: (context as Activity).finish()
    }

    /**
     * Runs only for a completed painting. It builds the post bitmap, applies the frame file if it
     * exists, and saves the result under the theme key and draw id.
     */
    private fun checkSaveCreationBitmap() {
        if (!paintComplete) return

        var categoryId = ThemeHelper.getEditorMode()
        // Editor mode 0 has no category of its own, so the first category of the theme is used, or
        // 0 if the theme has none.
        if (categoryId == 0) {
            categoryId = ThemeDataHelper.getCategoryIdsByTheme(getThemeKey()).firstOrNull() ?: 0
            KidsLogUtil.log(KidsLogTag.Community, "首页发布的作品，查找其他分类的分类id = %s", categoryId)
        }
        mainScope.launch(Dispatchers.IO) {
            // Clears any cached upload image URL for this draw id before the new image is saved.
            SpKeyColor.CacheUploadImageUrl.clearExtraValue(getDrawId())
            // A failure here, such as a zero-sized layout, skips the save without reporting it.
            generateCreationBitmap().onSuccess { bitmap ->
                var frameBitmap = bitmap
                try {
                    if (!photoFramePath.isNullOrEmpty() && FileUtils.isFileExistsByPath(photoFramePath)) {
                        frameBitmap = BitmapUtil.applyPhotoFrame(bitmap, photoFramePath)
                        // applyPhotoFrame may return the same bitmap. The original is recycled
                        // only when a new one came back, and the finally block recycles
                        // frameBitmap, so each bitmap is recycled once.
                        if (frameBitmap != bitmap) {
                            bitmap.recycleBitmap()
                        }
                    }
                    SaveImageHandler.saveCommunityWork(getThemeKey(), getDrawId(), frameBitmap, categoryId, isCommunityMode())
                } finally {
                    frameBitmap.recycleBitmap()
                }
            }
        }
    }

    override fun describe(): String {
        return "完成页@${hashCode()}"
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_draw_complete
    }

    override fun onBindView(popupView: BaseXPopupView) {
        // The background is decoded off the main thread in RGB_565, which takes 2 bytes per pixel
        // instead of 4. It is applied on Main only while the activity is still alive.
        mainScope.launch(Dispatchers.Default) {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.RGB_565
            val backgroundBitmap =
                BitmapFactory.decodeResource(context.resources, R.drawable.color_bg_complete_page, options)
            withContext(Dispatchers.Main) {
                val activity = context as? Activity
                if (activity == null || activity.isFinishing) return@withContext
                bindingLazy.root.background = backgroundBitmap.toDrawable(context.resources)
            }
        }
        // A draw id with no publish record is treated as changed, so it can still be offered for
        // publishing.
        if (!SpKeyColor.ThemePublishDrawId.hasExtraValue(getDrawId())) {
            paintChanged = true
        }
        // Example: a completed and changed painting by a user who has published before, outside
        // the graft process, leaves showMain false, so the publish group shows. An unfinished or
        // unchanged painting, a user who never published, or the graft process all force the main
        // group.
        showMain = !paintComplete || !paintChanged
        val hadPublished = CommunityHelper.hasPublished()
        if (!showMain && !hadPublished) {
            showMain = true
        }
        if (GraftColoringPao.isGraftProcess()) {
            showMain = true
        }
        updateVisibility(!showMain, showMain)

        initViews()
        initListener()

        SoundManager.getInstance().play(SoundType.DrawComplete)
        checkSaveCreationBitmap()
        UserProfileSharjahPoint.setFunction(isCommunityMode().labelForFlag())
    }

    /**
     * The publish group and the main group always get opposite visibility. In the graft process
     * the left (save) button and its title stay hidden in either case.
     */
    internal fun updateVisibility(showPublish: Boolean, showMain: Boolean) {
        bindingLazy.apply {
            ivCancelPublish.setVisible(showPublish)
            ivCancel.setVisible(showPublish)
            ivPublish.setVisible(showPublish)
            tvPublishTitle.setVisible(showPublish)
            tvMsgBubble.setVisible(showPublish)

            ivHomeMain.setVisible(!showPublish)
            tvMainTitle.setVisible(!showPublish)
            ivLeft.setVisible(!showPublish)
            tvLeftTitle.setVisible(!showPublish)
            if (GraftColoringPao.isGraftProcess()) {
                ivLeft.setVisible(false)
                tvLeftTitle.setVisible(false)
            }
            ivRight.setVisible(!showPublish)
            tvRightTitle.setVisible(!showPublish)
        }
    }

    private fun initViews() {
        bindingLazy.apply {
            // 更新边框大小
            photoFrameLayout.layoutParams?.let {
                // Example: ratio 1 gives 830 by 830 before toPxFloat. Ratio 0.75 gives height 1150
                // and width 1150 × 0.75 = 862.5 after conversion, which toInt truncates.
                it.width = getFrameWidth(getRatio()).toInt()
                it.height = getFrameHeight(getRatio()).toInt()
            }
            photoFrameLayout.loadFrame(photoFramePath)

            // With a frame the bitmap goes in ivContentView, and without one it goes in
            // ivDefaultView. In each case the other view is hidden.
            if (!photoFramePath.isNullOrEmpty()) {
                ivDefaultView.setVisible(false)
                ivContentView.setImageBitmap(renderBitmap)
            } else {
                ivContentView.setVisible(false)
                ivDefaultView.setImageBitmap(renderBitmap)
            }

            tvMsgBubble.background = KidsDrawableUtil.builder().solidColor(Color.WHITE)
                .radius(50f.toPxFloat())
                .strokeColor(Color.parseColor("#FF58506B"))
                .strokeWidth(2.toPxInt())
                .build()
        }

        getParticleView().start()
    }

    private fun initListener() {
        getRightImageView().soundClickListener {
            handleShare()
        }
        getLeftImageView().soundClickListener {
            handleSave()
        }
        bindingLazy.ivHomeMain.soundClickListener {
            finishWithCallback()
        }
        bindingLazy.ivPublish.soundClickListener {
            handlePublish(bindingLazy.ivPublish)
        }
        bindingLazy.ivCancel.soundClickListener {
            finishWithCallback()
        }
    }

    /**
     * Both analytics events are sent before the busy check, so taps that are ignored are still
     * counted. A busy button does nothing, and a published one only shows the success toast.
     */
    internal fun handlePublish(button: ThemePublishButton) {
        AioClickPoint.commonDrawCompletePageBtnClick("发布到社区", paintComplete)
        PaintSharjahPoint.reportPaintDrawCompleteClick(
            "发布",
            getThemeKey().textOrDefaultForFlag(isCommunityMode()),
            ThemeHelper.getEditorMode().toString(),
            isCommunityMode().labelForFlag()
        )
        if (button.isBusy) {
            return
        }
        if (button.state == ThemePublishButton.State.Published) {
            KidsToastUtil.showLongToastById(R.string.color_theme_publish_success)
            return
        }
        // The button enters the pending state before the coroutine starts, so a fast second tap
        // will find it busy or already published.
        button.updateState(ThemePublishButton.State.PendingPublishing)

        SoundManager.getInstance().stop()
        val activity = context as FragmentActivity
        mainScope.launch(handler) {
            // The this@ qualifier selects the suspend overload that takes the activity and the
            // button, not this click handler.
            this@DrawCompletePopup.handlePublish(activity, button)
        }
    }

    internal fun handleShare() {
        AioClickPoint.commonDrawCompletePageBtnClick("分享", paintComplete)
        PaintSharjahPoint.reportPaintDrawCompleteClick(
            "分享",
            getThemeKey().textOrDefaultForFlag(isCommunityMode()),
            ThemeHelper.getEditorMode().toString(),
            isCommunityMode().labelForFlag()
        )
        // The share is written on IO inside withLoading, so the loading popup covers the whole
        // share. handler receives any exception it throws.
        mainScope.launch(handler) {
            loadingPopup.withLoading {
                withContext(Dispatchers.IO) {
                    PaintHelper.shareBitmap(context, renderBitmap, photoFramePath)
                }
            }
        }
    }

    internal fun handleSave() {
        SoundManager.getInstance().play(SoundType.ClickSave)

        // Permission is requested only below Android Q (API 29) and only when
        // WRITE_EXTERNAL_STORAGE is not held. On newer versions the save goes ahead directly.
        val needRequestPermission =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            !hasPopupPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (needRequestPermission) {
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        saveToAlbum()
                    }

                    override fun onDenied() {
                        KidsToastUtil.showLongToastById(R.string.theme_save_permission_tip)
                    }
                })
                .request()
            return
        }
        saveToAlbum()
    }

    private fun saveToAlbum() {
        AioClickPoint.commonDrawCompletePageBtnClick("下载", paintComplete)

        PaintSharjahPoint.reportPaintDrawCompleteClick(
            "下载",
            getThemeKey().textOrDefaultForFlag(isCommunityMode()),
            ThemeHelper.getEditorMode().toString(),
            isCommunityMode().labelForFlag()
        )

        // A repeat tap after a save, or during one, shows the success toast and writes nothing.
        if (saved) {
            KidsToastUtil.showLongToastResId(R.string.theme_save_success)
            return
        }

        saved = true
        mainScope.launch(Dispatchers.IO + handler) {
            withContext(Dispatchers.Main) {
                loadingPopup.show()
            }
            try {
                PaintHelper.saveBitmap(renderBitmap, photoFramePath)
            } catch (e: Throwable) {
                // The flag is cleared and the error rethrown so that handler sees it. The finally
                // block hides the loading popup on success and on failure alike.
                saved = false
                throw e
            } finally {
                withContext(Dispatchers.Main) {
                    loadingPopup.dismiss()
                }
            }
        }
    }

    /**
     * renderBitmap is recycled here, so share and save must not run after the popup is dismissed.
     */
    override fun notifyDismiss() {
        super.notifyDismiss()
        particleViewLazy.stop()
        renderBitmap.recycleBitmap()
    }

    /**
     * Square drawings use a fixed 830 height. Every other ratio uses 1150, and its width scales
     * with the ratio.
     */
    fun getFrameHeight(ratio: Float): Float {
        return (if (ratio == 1f) 830f else 1150f).toPxFloat()
    }

    fun getFrameWidth(ratio: Float): Float {
        return if (ratio == 1f) 830f.toPxFloat() else (1150f.toPxFloat() * ratio)
    }

    /**
     * The layout is drawn at the post width from the develop config. Example: post width 1080,
     * ratio 0.75 and layout width 540 give a 1080 × 1440 bitmap with the canvas scaled by 2. A
     * layout with a zero width or height returns a failure, so nothing is drawn.
     */
    internal suspend fun generateCreationBitmap(): Result<Bitmap> {
        val bitmapWidth = diyThemeLayout.width
        val bitmapHeight = diyThemeLayout.height
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return Result.failure(Exception("bitmapWidth or bitmapHeight is 0"))
        }

        val width = ConfigInitHelper.getInstance().getDevelopConfig().getPostThemeImageWidth() // 帖子画布的宽度
        // The ratio is width over height, so dividing the post width by it gives the bitmap
        // height.
        val destHeight = (width / getRatio()).toInt()
        // The scale comes from the widths alone, so the layout's height affects only the zero
        // check.
        val ratio = width / bitmapWidth.toFloat() // 画布缩放比

        val creationBitmap = withContext(Dispatchers.IO) {
            val bitmap = Bitmap.createBitmap(width, destHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.scale(ratio, ratio)
            diyThemeLayout.draw(canvas)
            bitmap
        }
        return Result.success(creationBitmap)
    }

    internal fun isCommunityMode(): Boolean {
        return stickerParam.isColoring()
    }

    internal fun getDrawId(): String {
        return stickerParam.drawId
    }

    private fun getLeftImageView(): ImageView {
        return bindingLazy.ivLeft
    }

    private fun getParticleView(): ParticleView {
        return particleViewLazy
    }

    /**
     * This ratio is used as width over height both for the frame size and for the post bitmap
     * height.
     */
    private fun getRatio(): Float {
        return stickerParam.renderRatio
    }

    private fun getRightImageView(): ImageView {
        return bindingLazy.ivRight
    }

    internal fun getThemeKey(): String {
        return stickerParam.themeId
    }
}
