/*
 * Shows a list of dress-up previews in a staggered grid, each paired with the newest drawing
 * record of its model from DrawRecordManager. The constructor's record fills the list when the
 * views are bound. After that, two bus events rebuild it; they are subscribed on lifecycle create
 * and unregistered on destroy. A dress-up event reloads the record or switches to the empty view,
 * and a theme save refreshes each item's latest record. Tapping an item opens
 * ModelPaintSelectPopup with that model's records and the item's shape.
 */
package com.ralbetec.jalnoren.color.ui.popup.diy

import android.view.View
import androidx.fragment.app.FragmentActivity
import android.view.ViewGroup
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.ThemeSaveEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupModelDiyDressUpBinding
import com.ralbetec.jalnoren.color.core.dress.data.ModelDressUpRecord
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.data.event.ModelDressUpEvent
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.MainStaggeredGridLayoutManager
import com.ralbetec.jalnoren.color.ui.popup.base.BaseLifecycleXPopup
import com.ralbetec.jalnoren.color.ui.popup.diy.adapter.ModelDressUpAdapter
import com.ralbetec.jalnoren.color.ui.popup.diy.adapter.ModelDressUpItem
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper

class ModelDiyDressUpPopup(
    activity: FragmentActivity,
    private val dressUpRecord: ModelDressUpRecord
) : BaseLifecycleXPopup(activity) {

    private val adapter = ModelDressUpAdapter()

    /**
     * Resolved on first use, which must come after the layout is inflated, since it binds to a
     * view found inside the popup content; NONE assumes all access happens on one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ColorPopupModelDiyDressUpBinding.bind(findViewById(R.id.popup_content_layout))
    }

    /** 空态视图 —— 无模型换装时展示 */
    private val emptyView by lazy(LazyThreadSafetyMode.NONE) {
        ContentEmptyView(activity).apply {
            // Debounced by 800 ms like the other buttons; a tap plays the click sound, dismisses
            // the popup and reports the click.
            binding.ivAction.setOnClickListener {
                if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
                SoundManager.getInstance().playClick()
                dismissInternal()
                AioClickPoint.goClick()
            }
            showCreationEmptyWithoutAction()
        }
    }

    override fun describe() = "模特列表@${this.hashCode()}"

    override fun onLifecycleCreate() {
        super.onLifecycleCreate()
        // Both handlers run on the main thread, so they can touch the adapter directly;
        // subscriptions are keyed by this popup and dropped together in onLifecycleDestroy.
        KidsRxBus.subscribeTypeOnMain(this, ModelDressUpEvent::class.java) { event -> onModelDressUpEvent(event) }
        KidsRxBus.subscribeTypeOnMain(this, ThemeSaveEvent::class.java) { event -> onThemeSaved(event) }
    }

    override fun onLifecycleDestroy() {
        super.onLifecycleDestroy()
        KidsRxBus.unregister(this)
    }

    override fun getLayoutId() = R.layout.color_popup_model_diy_dress_up

    override fun onBindView(popupView: BaseXPopupView) {
        super.onBindView(popupView)
        val spTop: View? = binding.spTop
        // Pushes the top spacer below the notch; skipped when the view is absent or its params
        // carry no margins.
        if (spTop != null && spTop.layoutParams is ViewGroup.MarginLayoutParams) {
            val params = spTop.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = NotchScreenUtil.getNotchHeight(context)
            spTop.layoutParams = params
        }
        binding.flClose.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            dismissInternal()
        }
        binding.rvLocal.also { rv ->
            rv.adapter = adapter
            rv.layoutManager = MainStaggeredGridLayoutManager()
            // With no animator, replacing the list via submitList shows no change animations.
            rv.itemAnimator = null
            MainThemeListHelper.setListPadding(rv, 0)
            MainThemeListHelper.applyItemDecoration(rv)
        }
        binding.vBg.background = DrawableCache.createBorderDrawable()
        adapter.setOnItemClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            SoundManager.getInstance().playSoundOfType(SoundType.ClickTheme)
            // 查询当前模特的所有记录列表，按最近修改时间降序
            val modelId = item.dressUpPreview.modelDrawId
            // Newest first: b is compared to a, so records updated at 100 and 200 come out as 200,
            // then 100.
            val sortedRecords = DrawRecordManager.instance
                .getThemeRecordByModelDrawId(modelId)
                .canvasPreviewList
                .sortedWith { a, b -> b.lastUpdateTime.compareTo(a.lastUpdateTime) }
            // 弹窗的宽高比直接取列表项的宽高占比：当前项的宽 / 当前项的高
            val aspectRatio = view.width * 1.0f / view.height
            ModelPaintSelectPopup(activity, sortedRecords, item.dressUpPreview.modelDrawId, aspectRatio).show()
        }
        showRecord(dressUpRecord)
    }

    private fun onModelDressUpEvent(event: ModelDressUpEvent) {
        // The event's contents are not read; the record stored under this fixed id is reloaded
        // instead.
        val record = DrawRecordManager.instance.getModelDressUpRecord("model001")
        if (record != null && record.previewList.isNotEmpty()) {
            showRecord(record)
        } else {
            // The list is cleared first, so only the state view is visible.
            adapter.submitList(emptyList())
            adapter.stateView = emptyView
        }
    }

    private fun showRecord(record: ModelDressUpRecord) {
        // Presized to the preview count, since exactly one item is added per preview.
        val dataList = ArrayList<ModelDressUpItem>(record.previewList.size)
        for (preview in record.previewList) {
            // 每个换装记录到其模特ID查询所有的记录，然后获取最新记录作为预览图
            val modelId = preview.modelDrawId
            val themeRecord = DrawRecordManager.instance.getThemeRecordByModelDrawId(modelId)
            // The item keeps the dress-up preview but shows the model's latest record as its
            // image.
            val item = ModelDressUpItem(preview, themeRecord.lastPreviewRecord)
            dataList.add(item)
            KidsLogUtil.log(KidsLogTag.Model, "换装数据: id = %s, c_ids = %s", modelId, preview.componentIds)
        }
        adapter.submitList(dataList)
    }

    /** 收到保存事件后刷新所有项的快照：从记录仓库取各模特最新的一条记录作为预览图 */
    private fun onThemeSaved(event: ThemeSaveEvent) {
        // Iterates a copy of the current items, so order and previews stay the same; only each
        // item's latest record is looked up again.
        val currentList = ArrayList(adapter.items)
        val newDataList = ArrayList<ModelDressUpItem>()
        for (item in currentList) {
            val modeIds = item.dressUpPreview.modelDrawId
            val latestRecord = DrawRecordManager.instance.getThemeRecordByModelDrawId(modeIds).lastPreviewRecord
            newDataList.add(ModelDressUpItem(item.dressUpPreview, latestRecord))
        }
        adapter.submitList(newDataList)
    }
}
