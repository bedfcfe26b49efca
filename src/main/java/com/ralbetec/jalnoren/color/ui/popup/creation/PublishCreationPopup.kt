/*
 * A bottom-sliding popup that lists the user's drawings and lets them publish a selection in one
 * batch. onBindView sets up the views and calls loadPaint. loadPaint gathers creation and model
 * records on a background dispatcher and shows the creation-type items at once. While a stored
 * flag is set, it also picks the best-filled other item per theme, renders a scaled preview for it
 * and appends the result. The adapter's selection callback switches the publish button between
 * Gray and Light, and handlePublish collects the repository flow while masking the screen. All
 * coroutines run in one scope that notifyDismiss cancels.
 */
package com.ralbetec.jalnoren.color.ui.popup.creation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.crash.handler
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupPublishCreationBinding
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.color.core.helper.SaveImageHandler
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.data.item.DrawCreationItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.data.state.ErrorState
import com.ralbetec.jalnoren.color.data.state.SuccessState
import com.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.MainStaggeredGridLayoutManager
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.ralbetec.jalnoren.color.ui.view.publish.BatchPublishButton
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * binding is assigned only in onBindView, so every method and coroutine below that touches it
 * relies on onBindView having run first.
 */
class PublishCreationPopup(context: Context) : BaseXPopup(context) {

    private lateinit var binding: ColorPopupPublishCreationBinding

    /**
     * Created lazily and only set as the adapter's state view when nothing can be listed; its
     * action posts NAVIGATION_HOME with 0 and then closes the popup.
     */
    private val adapterEmptyView by lazy {
        ContentEmptyView(context).apply {
            showCreationEmpty {
                KidsRxBus.postWithKey(KidsEvent.NAVIGATION_HOME, 0)
                dismissInternal()
            }
        }
    }

    private val loadingView by lazy {
        ColorLoadingView(context)
    }

    /**
     * The adapter hands over the whole current selection on every change, not a delta.
     */
    private val creationAdapter = CreationAdapter { selection ->
        onSelectedChanged(selection)
    }

    /**
     * Main-thread scope with a SupervisorJob, so a failing child coroutine does not cancel its
     * siblings; the imported crash handler is added as a context element.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + handler)

    init {
        // Back press cannot close the popup; it closes through flClose, the empty view action or a
        // successful publish.
        dismissOnBackPressed = false
        setAnimation(PopupAnimation.TranslateAlphaFromBottom)
    }

    override fun describe(): String {
        return "发布作品@${hashCode()}"
    }

    override fun notifyDismiss() {
        super.notifyDismiss()
        // Cancelling here stops preview generation and any publish still collecting; loadPaint's
        // completion handler then sees a CancellationException.
        scope.cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_publish_creation
    }

    override fun onBindView(popupView: BaseXPopupView) {
        binding = ColorPopupPublishCreationBinding.bind(findViewById(R.id.popup_content_layout))
        val spTop = binding.spTop
        if (spTop != null) {
            val layoutParams = spTop.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // Pushes the top spacer down by half the notch height so the header clears the
                // cutout.
                layoutParams.topMargin = NotchScreenUtil.getNotchHeight(context) / 2
                spTop.setLayoutParams(layoutParams)
            }
        }
        binding.flClose
            .setOnClickListener {
                // A second tap on the same view within 800 ms is ignored; the publish button below
                // uses the same guard.
                if (!ClickUtils.isViewFastClickWithin(it, 800)) {
                    dismissInternal()
                }
            }
        binding.publishButton
            .setOnClickListener {
                if (!ClickUtils.isViewFastClickWithin(it, 800)) {
                    // Publishing starts only in the Light state, which onSelectedChanged sets when
                    // at least one item is selected; taps in Gray, Publishing, Published or None
                    // do nothing.
                    if (binding.publishButton.state === BatchPublishButton.State.Light) {
                        handlePublish(creationAdapter.getSelectedItems())
                    }
                }
            }
        binding.vMask
            .setOnClickListener { onMaskClick(it) }
        binding.paintList
            .apply {
                adapter = creationAdapter
                layoutManager = MainStaggeredGridLayoutManager()
                setPadding(
                    10.pxToAutoInt(),
                    27.pxToAutoInt(),
                    10.pxToAutoInt(),
                    27.pxToAutoInt()
                )
                addItemDecoration(CreationItemDecoration())
            }
        binding.vBg
            .background = DrawableCache.createBorderDrawable()
        // The loading view stays up until loadPaint clears it or swaps in the empty view.
        creationAdapter.stateView = loadingView
        loadPaint()
    }

    /**
     * vMask is visible only from the start of handlePublish until a failure, so this empty
     * listener swallows taps meant for the list and buttons underneath.
     */
    private fun onMaskClick(v: View) {
        // mask拦截一下点击事件
    }

    /**
     * The network check comes before any UI change, so going offline leaves the popup untouched
     * apart from a toast.
     */
    private fun handlePublish(items: List<DrawCreationItem>) {
        if (!KidsNetUtil.isConnected()) {
            KidsToastUtil.showShortToastById(R.string.mvp_net_error)
            return
        }
        binding.vMask.setVisible(true)
        binding.ivClose
            .setImageResource(R.drawable.color_ic_arrow_left_white)
        binding.publishButton
            .updateState(BatchPublishButton.State.Publishing)
        // The flow's catch and an emitted ErrorState both restore the same UI: the dark close
        // icon, a hidden mask and a Light button, so the user can retry.
        scope.launch {
            MainCommunityRepository
                .batchPublishCreation(items)
                .catch { t ->
                    if (t is CancellationException) return@catch
                    // Cancellation is passed over above so dismissing mid-publish does not show an
                    // error toast.
                    KidsToastUtil.showShortToastById(R.string.mvp_loadservice_data_error)
                    binding.ivClose
                        .setImageResource(R.drawable.color_ic_arrow_left)
                    binding.vMask.setVisible(false)
                    binding.publishButton
                        .updateState(BatchPublishButton.State.Light)
                }
                .collect { state ->
                    if (state is SuccessState) {
                        // 发布成功
                        SoundManager.getInstance().play(SoundType.PublichCompleted)
                        binding.publishButton
                            .updateState(BatchPublishButton.State.Published)
                        // On success the button shows Published, a toast follows after 1.2 s and
                        // the popup closes 2 s after that, about 3.2 s in total; dismissing also
                        // cancels this scope.
                        delay(1200)
                        KidsToastUtil.showLongToastById(R.string.color_publish_creation_share_success)
                        delay(2000)
                        dismissInternal()
                    } else if (state is ErrorState) {
                        KidsToastUtil.showLongToast(state.error)
                        binding.ivClose
                            .setImageResource(R.drawable.color_ic_arrow_left)
                        binding.vMask.setVisible(false)
                        binding.publishButton
                            .updateState(BatchPublishButton.State.Light)
                    }
                }
        }
    }

    /**
     * The completion handler of this job clears the OldCreationCache flag and, unless the job was
     * cancelled, shows the empty view if needShowEmpty is still true.
     */
    private fun loadPaint() {
        // Stays true only while nothing has reached the list and the empty view has not yet been
        // set; it is written on both Default and Main threads and read in the completion handler.
        var needShowEmpty = true
        scope.launch(Dispatchers.Default) {
            val creationList = DrawRecordManager.getInstance().getCreationItemList()
            val modelList = DrawRecordManager.getInstance().getModelPaintRecordList()
            val allItems: List<DrawCreationItem> = (creationList + modelList)
                // 根据更新时间排序
                .sortedByDescending { it.updateTime }
            // With no records at all, the empty view is shown right away, and needShowEmpty is
            // cleared so the completion handler does not set it a second time.
            if (allItems.isEmpty()) {
                // 无预览图，创作图为空
                needShowEmpty = false
                withContext(Dispatchers.Main) {
                    creationAdapter.stateView = adapterEmptyView
                    binding.publishButton.updateState(BatchPublishButton.State.None)
                }
                return@launch
            }
            // 拆分为老创作原生图，和涂色&创作2.0作品
            val allCreationList = allItems.filter { it.isCreationType }
            // Subtracting a set removes every creation-type item, leaving only the model and 2.0
            // items that may need previews.
            val allCreation2List = allItems - allCreationList.toSet()
            KidsLogUtil.debug(KidsLogTag.Community, "【作品】作品列表: %s", allCreationList.map { "${it.themeId}_${it.drawId}" })
            KidsLogUtil.debug(KidsLogTag.Community, "【作品】预览列表: %s", allCreation2List.map { "${it.themeId}_${it.drawId}" })
            withContext(Dispatchers.Main) {
                // The state view is cleared only when there are creation items; otherwise the
                // loading view stays while previews are being generated.
                if (allCreationList.isNotEmpty()) {
                    creationAdapter.stateView = null
                    binding.publishButton.updateState(BatchPublishButton.State.Gray)
                    needShowEmpty = false
                }
                // 创作图直接提交
                creationAdapter.submitList(allCreationList)
            }
            // The preview pass runs only while this flag reads true; the completion handler writes
            // false, so later openings skip straight to the return below.
            val hasOldCreationCache =
                KidsSpUtil.get<Boolean>(SpKeyColor.OldCreationCache, object : TypeToken<Boolean>() {}.type)
            if (!hasOldCreationCache || allCreation2List.isEmpty()) {
                // 预览图缓存已处理过或者无预览图，直接跳过
                // 后面的步骤才是执行处理创作2.0图的逻辑
                KidsLogUtil.debug(KidsLogTag.Community, "【作品】预览图缓存已处理过或者无预览图，跳过")
                return@launch
            }
            // 收集检查后满足的图片
            val properPicList = ArrayList<DrawCreationItem>()
            val checkStartTime = System.currentTimeMillis()
            try {
                // 按照主题放到一起做成个map
                val themeIdAndCreation2List = allCreation2List.groupBy { it.themeId }
                // For each theme, items are tried newest first and the first one that passes
                // checkImageValid is kept; return@run leaves that theme. For example, if items
                // updated at 30, 20 and 10 fail, pass and pass, only the item at 20 is picked.
                themeIdAndCreation2List.forEach { (tid: String, dciList: List<DrawCreationItem>) ->
                    run {
                        dciList.sortedByDescending { it.updateTime }
                            .forEach { dci ->
                                if (checkImageValid(dci)) {
                                    KidsLogUtil.debug(KidsLogTag.Community, "【作品】选中预览合适作品 %s_%s", tid, dci.drawId)
                                    properPicList.add(dci)
                                    return@run
                                }
                            }
                    }
                }
            } catch (e: OutOfMemoryError) {
                // 内存溢出时强制gc，并结束本次处理
                System.gc()
                // An OutOfMemoryError ends the whole load, while any other Throwable keeps the
                // items picked so far and carries on.
                return@launch
            } catch (t: Throwable) {
                KidsLogUtil.debug(KidsLogTag.Community, "【作品】完成度判断出现问题，当前已完成判断的列表数量 = %s", properPicList.size)
                KidsLogUtil.printException(t)
            }
            val checkEndTime = System.currentTimeMillis()
            val costTime = checkEndTime - checkStartTime
            KidsLogUtil.debug(KidsLogTag.Community, "【作品】取图片计算图片完成度耗时 = %s", costTime)
            if (properPicList.isEmpty()) {
                return@launch
            }
            val maxHandlePreviewImageSize = ConfigInitHelper.getInstance().getDevelopConfig().maxHandlePreviewImageSize
            var pickItems: List<DrawCreationItem> = properPicList
            // The list is capped by a config value: with 25 picked and a cap of 20, the first 20
            // in theme-map order are kept.
            if (properPicList.size > maxHandlePreviewImageSize) {
                pickItems = properPicList.subList(0, maxHandlePreviewImageSize)
            }
            KidsLogUtil.debug(KidsLogTag.Community, "【作品】选中最大20条预览作品 %s", pickItems.map { "${it.themeId}_${it.drawId}" })
            // 选择所有的对象取生成预览图
            val imageBoxWidth: Int = 300 * 3
            pickItems.forEach { dci ->
                // 在后台线程生成较低分辨率的预览图
                val itemStartTime = System.currentTimeMillis()
                try {
                    // 先解析出图片宽高
                    val wh = BitmapUtil.getImageSize(dci.creationPath)
                    // A 1200x1600 image gives a ratio of 0.75 and a cutHeight of 900 / 0.75 =
                    // 1200.
                    val ratio = wh.first.toFloat() / wh.second
                    val cutWidth: Int = imageBoxWidth
                    val cutHeight = (cutWidth / ratio).toInt()
                    // 按指定大小解码creationPath指向的图片
                    var fbitmap = BitmapUtil.decodeScaledFile(dci.creationPath, cutWidth, cutHeight)
                    if (!dci.photoFramePath.isNullOrEmpty()) {
                        // 有画框时，将画框叠加到缩略图上
                        val newBmp = BitmapUtil.applyPhotoFrame(fbitmap, dci.photoFramePath)
                        // Only the superseded bitmap is recycled; if applyPhotoFrame returned the
                        // same instance, recycling it here would break the save below.
                        if (newBmp != fbitmap) {
                            // 如果返回的是一个新的位图，则将旧位图回收
                            fbitmap.recycle()
                        }
                        fbitmap = newBmp
                    }
                    // 将生成完成的缩略图作为预览图写到本地
                    SaveImageHandler
                        .saveCommunityWork(
                            dci.themeId, dci.drawId, fbitmap, dci.categoryId, false
                        )
                    // 资源释放
                    fbitmap.recycle()
                    // The record is read again after saving so the list gets the stored item; if
                    // none is found, return@forEach moves on to the next item.
                    val tarImageItem = DrawRecordManager.getInstance()
                        .getDrawCreationItem(dci.themeId, dci.drawId)
                        ?: return@forEach
                    // Each preview is appended on the main thread as soon as it is ready, so the
                    // list grows item by item.
                    withContext(Dispatchers.Main) {
                        // 将生成了预览图的作品加入列表
                        binding.publishButton.updateState(
                            BatchPublishButton.State.Gray
                        )
                        needShowEmpty = false
                        creationAdapter.stateView = null
                        creationAdapter.add(tarImageItem)
                    }
                } catch (e: OutOfMemoryError) {
                    // 内存溢出时强制gc，并结束本次处理
                    System.gc()
                    // As above, an OutOfMemoryError stops all remaining items, while other errors
                    // skip only the current one.
                    return@launch
                } catch (t: Throwable) {
                    KidsLogUtil.debug(KidsLogTag.Community, "【作品】计算图片完成度出错, 跳过这个作品 %s", dci)
                    KidsLogUtil.printException(t)
                }
                val itemCostTime = System.currentTimeMillis() - itemStartTime
                KidsLogUtil.debug(KidsLogTag.Community, "【作品】处理一次预览图片耗时 %s", itemCostTime)
            }
        }
            .invokeOnCompletion { t: Throwable? ->
            if (KidsSpUtil.get<Boolean>(SpKeyColor.OldCreationCache, object : TypeToken<Boolean>() {}.type)) {
                KidsSpUtil.put(SpKeyColor.OldCreationCache, false)
            }
            if (t is CancellationException) return@invokeOnCompletion
            KidsLogUtil.printException(t)
            // needShowEmpty is still true here only when there were records but no creation items
            // and no preview was added.
            scope.launch(Dispatchers.Main) {
                if (needShowEmpty) {
                    creationAdapter.stateView = this@PublishCreationPopup.adapterEmptyView
                    binding.publishButton.updateState(BatchPublishButton.State.None)
                }
            }
        }
    }

    /**
     * The image is decoded at low resolution in RGB_565 and judged by BitmapUtil.isFilledEnough;
     * any decode or check exception yields false.
     */
    private fun checkImageValid(creationItem: DrawCreationItem): Boolean {
        var bitmap: Bitmap? = null
        val startTime = System.currentTimeMillis()
        try {
            val path = creationItem.creationPath
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            val previewWidth = 128
            // The expression works out to the image's own height: 1200x1600 gives 1600.
            val previewHeight =
                ((options.outWidth.toFloat()) / ((options.outWidth.toFloat()) / options.outHeight)).toInt()
            options.inJustDecodeBounds = false
            // The sample size is derived from the bounds read above so the full-size image is
            // never decoded.
            options.inSampleSize = BitmapUtil.calculateInSampleSize(
                options, previewWidth, previewHeight
            )
            options.inPreferredConfig = Bitmap.Config.RGB_565
            bitmap = BitmapFactory.decodeFile(path, options)
            return BitmapUtil.isFilledEnough(bitmap)
        } catch (e: Exception) {
            KidsLogUtil.printException(e)
        } finally {
            val endTime = System.currentTimeMillis()
            Timber.tag("BAAA")
                .d("处理一个图片耗时 = %s", endTime - startTime)
            // The return value is already computed before this finally runs, so recycling the
            // bitmap here does not affect the result.
            bitmap?.recycle()
        }
        return false
    }

    /**
     * Gray keeps the publish button inert, and Light is the only state its click handler acts on.
     */
    private fun onSelectedChanged(selection: List<DrawCreationItem>) {
        if (selection.isEmpty()) {
            binding
                .publishButton
                .updateState(
                    BatchPublishButton.State.Gray
                )
        } else {
            binding.publishButton
                .updateState(
                    BatchPublishButton.State.Light
                )
        }
    }
}
