/*
 * Fills the VIP rights area either as an auto-scrolling banner or as a vertical list, using the
 * first VIP rights spread config held by GlobalConfig. bindView must run first: it binds the views
 * and picks the mode. Both modes feed the same lazily created adapter with beans built from that
 * config. In banner mode the banner is registered as an activity lifecycle observer, which
 * detachBanner later removes.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.ralbetec.jalnoren.recommend.overseas.account.databinding.WidgetHolderVipRightsSpreadsBinding
import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.VipRightsSpreadBean
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.adapter.VipRightsSpreadAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.pagetransformer.ScaleInTransformer
import com.ralbetec.jalnoren.recommend.overseas.config.vip.VipRightsSpreadV2Config
import kotlin.math.min

class VipRightsSpreadsViewHolder {

    private var activity: FragmentActivity? = null
    private lateinit var vBinding: WidgetHolderVipRightsSpreadsBinding
    /**
     * The config is read once on first use, so this holder instance does not see later config
     * changes.
     */
    private val configLazy = lazy { loadConfig() }
    private val adapterLazy = lazy { createAdapter() }

    private fun getConfig(): VipRightsSpreadV2Config? {
        return configLazy.value
    }

    private fun getAdapter(): VipRightsSpreadAdapter {
        return adapterLazy.value
    }

    /**
     * Builds one bean for each configured entry after the first, numbering them from 0; for
     * example, 3 entries give 2 beans with indexes 0 and 1. When the config, its list or the
     * remainder is missing or empty, a single blank bean with layout 2 is returned so the adapter
     * is never given an empty list.
     */
    private fun buildSpreadBeans(): List<VipRightsSpreadBean> {
        val config = getConfig()
        // The first configured entry is skipped
        val spreadBeans = config?.rightsSpreadList
            ?.drop(1)
            ?.mapIndexed { index, it ->
                VipRightsSpreadBean(
                    it.title.orEmpty(),
                    it.pic.orEmpty(),
                    it.targetUrl.orEmpty(),
                    config.layout,
                    index
                )
            }

        val result = if (!spreadBeans.isNullOrEmpty()) {
            spreadBeans
        } else {
            listOf(VipRightsSpreadBean("", "", "", 2, 0))
        }
        return result
    }

    fun bindView(activity: FragmentActivity, root: View) {
        this.activity = activity
        vBinding = WidgetHolderVipRightsSpreadsBinding.bind(root)

        root.visibility = View.VISIBLE
        val config = getConfig()
        // The banner needs layout one and more than two entries, which means at least two beans
        // once the first entry is dropped. In every other case, including a missing config, the
        // list is shown.
        if (config != null && config.layout.isOne() && (getConfig()?.rightsSpreadList?.size
                ?: 0) > 2
        ) {
            showBanner()
        } else {
            showRecyclerView()
        }
    }

    /**
     * Only callable after bindView, because vBinding is lateinit. The observer is removed only
     * while the banner is visible, matching showBanner, which is the only place here that adds it.
     */
    fun detachBanner() {
        val banner = vBinding.viewRightsBanner
        if (banner.visibility == View.VISIBLE) {
            activity?.lifecycle?.removeObserver(banner)
        }
    }

    private fun showBanner() {
        val banner = vBinding.viewRightsBanner
        banner.visibility = View.VISIBLE
        (banner.layoutTransition)?.setAnimateParentHierarchy(false)

        banner.setAutoCarouselConfig(true, 3000, 1)
        // The data is set before the adapter is attached.
        getAdapter().setNewData(buildSpreadBeans())
        banner.setAdapter(getAdapter())
        (banner.getChildAt(0) as? ViewPager2)?.apply {
            // 左右边距*2+item可视宽度
            setPadding(60.dpToPx(), paddingTop, 60.dpToPx(), paddingBottom)

            // 最多保留3个页面
            offscreenPageLimit = 3

            // Together with the 60dp side padding, turning off clipping lets neighbouring pages
            // show at both edges.
            clipChildren = false
            clipToPadding = false

            // 根据不同形态计算高度
            val displayMetrics = context.resources.displayMetrics
            // The height keeps a 260:240 ratio to the page width, which is the shorter screen side
            // minus both 60dp paddings; for example, a 1080px side at density 3 gives (1080 - 360)
            // * 260 / 240 = 780px.
            val height =
                (260 * 1f / 240 * (min(displayMetrics.widthPixels.toFloat(), displayMetrics.heightPixels.toFloat()) - 120F.dpToPx())).toInt()
            layoutParams = layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                this.height = height
            }
            // Pages are spaced by a 24dp margin and scaled by ScaleInTransformer with 0.92f and
            // 1f.
            setPageTransformer(CompositePageTransformer().apply {
                addTransformer(MarginPageTransformer(24.dpToPx()))
                addTransformer(ScaleInTransformer(0.92f, 1f))
            })
        }
        // Paired with detachBanner, which removes this observer.
        activity?.lifecycle?.addObserver(banner)
    }

    private fun showRecyclerView() {
        val recyclerView = vBinding.viewRightsRv
        recyclerView.visibility = View.VISIBLE

        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        getAdapter().setNewData(buildSpreadBeans())
        recyclerView.adapter = getAdapter()
    }

    companion object {
        private fun loadConfig(): VipRightsSpreadV2Config? {
            // Takes only the first config, or null when the list is missing or empty.
            return GlobalConfig.getVipRightsSpreadV2Configs()?.getOrNull(0)
        }

        private fun createAdapter(): VipRightsSpreadAdapter {
            return VipRightsSpreadAdapter()
        }
    }
}
