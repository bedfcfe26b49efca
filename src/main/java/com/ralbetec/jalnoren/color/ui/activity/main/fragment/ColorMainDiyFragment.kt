/*
 * Shows a vertical list of DIY entries built from the remote DIY config, plus a button that opens
 * the user's saved paints. The fragment subscribes to the global config event in onCreate and
 * holds that subscription until onDestroy; a successful config update rebuilds the list.
 * onBindingReady sets up the list and loads it once, and onViewCreated wires the button, its
 * bottom margin and its visibility. Item clicks are dispatched by item subtype to a dress-up
 * screen, the sticker screen or an update popup, each followed by analytics calls.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnoren.color.analytics.point.color.AioDiyPoint
import com.jalnoren.color.analytics.sharjah.point.DiySharjahPoint
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.base.activity.owner.WindowInsetsOwner
import com.jalnoren.color.base.fragment.BaseOnceBindingFragment
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.databinding.ColorFragmentMainDiyBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.data.item.ColorDiyItem
import com.ralbetec.jalnoren.color.ui.activity.diy.DiyMyPaintsActivity
import com.ralbetec.jalnoren.color.ui.activity.diy.StickerPaintsActivity
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorDiyAdapter
import com.ralbetec.jalnoren.color.ui.popup.diy.DiyUpdatePopup
import com.ralbetec.jalnoren.color.util.helper.DressUpHelper
import com.ralbetec.jalnoren.color.util.launchRepeatWhenLifecycle
import com.taldavex.magina.autolayout.AutoLayout
import io.reactivex.functions.Consumer

class ColorMainDiyFragment : BaseOnceBindingFragment<ColorFragmentMainDiyBinding>() {

    /**
     * Created once per fragment instance, so it outlives any view; each loadData call replaces its
     * whole list through submitList.
     */
    private val adapter = ColorDiyAdapter()

    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentMainDiyBinding {
        return ColorFragmentMainDiyBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription is tied to the fragment, not its view, so a config event can arrive
        // with no view; onConfigUpdated only touches the adapter, never the binding.
        KidsRxBus.subscribeOnMain(
            this,
            KidsEvent.APP_GLOBAL_CONFIG,
            Consumer<Boolean> { onConfigUpdated(it) }
        )
    }

    override fun onBindingReady() {
        super.onBindingReady()
        binding.rvList.apply {
            adapter = this@ColorMainDiyFragment.adapter

            // 屏幕适配: 调整顶部 padding
            val ratio = AutoLayout.getScreenRatio()
            // Only three top paddings are possible: ratio 0.95 gives 150.toPxInt() plus notch
            // height; ratio 0.8 on a long screen gives 155; any other case gives 182. The
            // long-screen check runs only when the ratio is 0.9 or less.
            if (ratio > 0.9) {
                setPadding(
                    30.toPxInt(), 150.toPxInt() + NotchScreenUtil.getNotchHeight(requireContext()),
                    30.toPxInt(), 200.toPxInt()
                )
            } else if (KidsUIUtil.isLongScreen()) {
                setPadding(
                    30.toPxInt(), 155.toPxInt() + NotchScreenUtil.getNotchHeight(requireContext()),
                    30.toPxInt(), 200.toPxInt()
                )
            } else {
                setPadding(
                    30.toPxInt(), 182.toPxInt() + NotchScreenUtil.getNotchHeight(requireContext()),
                    30.toPxInt(), 200.toPxInt()
                )
            }

            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        // The listener is set before the first loadData, so items are clickable as soon as they
        // appear.
        adapter.setOnItemClickListener { ad, v, pos -> handleItemClick(ad, v, pos) }
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button is nullable on the binding; when it is absent, no click listener is attached.
        binding.btnToMyDressUp?.setOnClickListener { v ->
            // 800ms 内重复点击忽略
            if (!ClickUtils.isViewFastClickWithin(v, 800L)) {
                SoundManager.getInstance().playClick()
                val context: Context = requireActivity()
                try {
                    val intent = Intent(context, DiyMyPaintsActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (e: Exception) {
                    KidsLogUtil.logException(e)
                }
            }
        }
        // Runs only when the activity has an inset owner. On each inset change the margin is
        // recomputed from scratch, e.g. a bottom inset of 48px gives 48 + 163.toPxInt(), so
        // repeated emissions never add up.
        WindowInsetsOwner.getOwner(requireActivity())?.observeGestureInsets(viewLifecycleOwner) { insets ->
            val btn = binding.btnToMyDressUp
            if (btn != null && btn.layoutParams is ViewGroup.MarginLayoutParams) {
                val lp = btn.layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin = insets.bottom + 163.toPxInt()
                btn.layoutParams = lp
            }
        }
        // The button is visible only while the draft state emits true; collection is bound to the
        // RESUMED state through launchRepeatWhenLifecycle.
        lifecycle.launchRepeatWhenLifecycle(Lifecycle.State.RESUMED) {
            DrawRecordManager.getInstance().getDiyPaintsState().collect { hasDraft ->
                binding.btnToMyDressUp.setVisible(hasDraft)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including a return from any activity this fragment opened.
        AioDiyPoint.entryShow()
    }

    private fun onConfigUpdated(success: Boolean) {
        // A failed update keeps the list that is already shown.
        if (success) {
            loadData()
        }
    }

    /**
     * Keeps config order and checks isModelType before isStickerType, so an item flagged as both
     * becomes a model entry. For example, config [sticker, other] yields [Sticker, Other, default
     * Model], and an empty config yields [default Model, default Sticker].
     */
    private fun loadData() {
        val configList = ConfigInitHelper.getInstance().diyConfigs
        val list = ArrayList<ColorDiyItem>()

        var hasModel = false
        var hasSticker = false
        configList.forEach { item->
            if (item.isModelType) {
                list.add(ColorDiyItem.ModelItem(item.name, item.title, item.extra))
                hasModel = true
            } else if (item.isStickerType) {
                list.add(ColorDiyItem.StickerItem(item.name, item.title, item.extra))
                hasSticker = true
            } else {
                list.add(ColorDiyItem.OtherItem(item.name, item.title, item.extra))

            }
        }
        val listNew = list.toMutableList()
        // 配置中缺少时补充默认入口
        if(!hasModel){
            listNew.add(ColorDiyItem.ModelItem())
        }
        if (!hasSticker) {
            listNew.add(ColorDiyItem.StickerItem())
        }
        adapter.submitList(listNew)
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<ColorDiyItem, *>, v: View, position: Int) {
        // A position with no item ends the click silently, and the fast-click check runs only
        // after the item is found.
        val item = adapter.getItem(position) ?: return
        if (ClickUtils.isViewFastClick(v)) return

        // Set for every item type before dispatch, so the DiySharjahPoint reports below run with
        // this item's banner image already stored.
        DiySharjahPoint.picPath = item.bannerImage

        when (item) {
            is ColorDiyItem.ModelItem -> {
                // Model clicks are reported only from onClickAction. Sticker clicks are reported even
                // if startActivity throws.
                DressUpHelper.openDressUp(requireActivity(), "作品详情", onClickAction = {
                    AioDiyPoint.entryClick("直接进入", "模特")
                    DiySharjahPoint.reportEntryClick("直接进入", "模特")
                })
            }

            is ColorDiyItem.StickerItem -> {
                val context = requireContext()
                try {
                    val intent = Intent(context, StickerPaintsActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (e: Exception) {
                    KidsLogUtil.logException(e)
                }
                AioDiyPoint.entryClick("直接进入", "饰品")
                DiySharjahPoint.reportEntryClick("直接进入", "饰品")
            }

            is ColorDiyItem.OtherItem -> {
                // Items of an unknown type open an update popup rather than a screen.
                DiyUpdatePopup(requireActivity()).show()
                AioDiyPoint.entryClick("更新版本", "其他")
                DiySharjahPoint.reportEntryClick("更新版本", "其他")
            }
        }
    }

    override fun onDestroy() {
        // Unregistering before super ends the bus subscription that was opened in onCreate.
        KidsRxBus.unregister(this)
        super.onDestroy()
    }
}
