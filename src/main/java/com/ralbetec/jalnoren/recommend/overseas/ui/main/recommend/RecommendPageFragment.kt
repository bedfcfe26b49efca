/*
 * Builds the home recommend page: a top tab strip over a ViewPager of nested column pages, plus a
 * fallback "default" page with pull-to-refresh for failed loads. The view model's state drives the
 * page. Success hides the default page and rebuilds tabs through bindTabs. Failure goes through
 * onLoadFailed, which fills the default page's list and sets defaultPageActive. Tab selection,
 * page swipes and switchTab all end in updateTabHeader, which recolors the header and toolbar from
 * the selected column and then records it in currentPosition. The brand logo is picked
 * asynchronously from the VIP and billing state in checkLogoUrl, and cached in vipStatus.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jalnoren.android.magicimageview.MagicImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ralbetec.android.base.util.LanguageUtil
import com.ralbetec.android.business2.usercenter.base.events.LoginOrUserOrVipStateEvent
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.stateObserve
import com.ralbetec.android.google.BillingManager
import com.ralbetec.android.networkchange.BBNetWorkChange
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener
import com.ralbetec.android.util.DensityUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.account.vip.repository.VipRepo
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventReporterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseMainTabFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.ConcreteViews
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrZero
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorQuietly
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSingleDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSoundDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.language.LanguageModelSelectDialog
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.PageScrollEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RefreshUIEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.PromoteRightBottomHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.ifs.ISwitchTab
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.ColumnInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageErrorProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.sound.SoundCode
import com.ralbetec.jalnoren.recommend.overseas.base.utils.AnimationUtil
import com.ralbetec.jalnoren.recommend.overseas.base.utils.DrawableUtil
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import com.ralbetec.jalnoren.recommend.overseas.base.utils.SoundTipUtil
import com.ralbetec.jalnoren.recommend.overseas.base.widget.guide.MainGuideViewContainer
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.SafeGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout.CustomClickTabLayout
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.adapter.TopRecommendAdapter
import com.ralbetec.jalnoren.recommend.overseas.config.age.isAgeSwitchOn
import com.ralbetec.jalnoren.recommend.overseas.databinding.FragmentRecommendPageBinding
import com.ralbetec.jalnoren.recommend.overseas.setup.DeviceInit
import com.ralbetec.jalnoren.recommend.overseas.ui.main.viewmodel.MainTabRecPageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * <pre>
 *     desc   : 首页-推荐页
 * </pre>
 */
class RecommendPageFragment :
    BaseMainTabFragment<FragmentRecommendPageBinding>(), INetWorkStateChangeListener,
    ISwitchTab {

    override val pageName: String get() {
        return "首页-推荐页"
    }

    /**
     * Caches the last billing discount result from checkLogoUrl, not the VIP state itself. It
     * stays null until the first billing query answers, and checkLogoUrl reuses it unless called
     * with request == true.
     */
    var vipStatus: Boolean? = null

    // The delayed RTL tab-strip scroll posted in bindTabs; removeAllCallbacks drops it.
    private var tabScrollCallback: Runnable? = null
    /**
     * Index of the column whose colors are applied to the header. updateTabHeader reads it as the
     * previous column before overwriting it.
     */
    private var currentPosition: Int = 0
    private val viewModel by viewModels<MainTabRecPageViewModel>()
    private var topAdapter: TopRecommendAdapter? = null

    /**
     * Stays true until the first successful state arrives. While true, failures and retry clicks
     * are reported as first-request events.
     */
    private var firstLoad = true
    /**
     * Lazy, so the adapter is first built when setupRecyclerView runs in initView2. At that point
     * viewLifecycleOwner already exists; reading it before the view is created throws.
     */
    private val businessAdapter by lazy { initRecyclerViewAdapter() }
    /**
     * Shared Glide options for the tab title images, so selected and unselected tabs fall back to
     * the same cover drawable.
     */
    private val tabRequestOptions by lazy {
        RequestOptions()
            .placeholder(R.drawable.default_view_holder_tab_cover)
            .error(R.drawable.default_view_holder_tab_cover)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }
    private val vipRepo by lazy { VipRepo() }
    /**
     * True while the failure/default page is shown. onLoginOrVipState uses it to pick which of the
     * two brand image views to reload.
     */
    private var defaultPageActive = false

    /**
     * Builds the list adapter for the default page. It copies the global page and paging state
     * configs and replaces only their error holders.
     */
    private fun initRecyclerViewAdapter(): BusinessAdapter {
        val callback = object : BusinessAdapter.BusinessCallback {
            override fun onBgColorChanged(bgColor: Int) {

            }

            // The adapter asks for a refresh from content on the default page. Passing true makes
            // the dialog report which button was tapped.
            override fun onRefresh() {
                showNetworkDialog(true)
            }
        }
        // The full-page error holder's retry shows the loading state and restarts the view model.
        // The result comes back through the state observer in bindDataEvent.
        val pageStateConfig = BasicDiffAdapter.GlobalConfig.defaultPageStateConfig?.copy(
            errorVhProxy = PageStateBean(
                state = VhProxyPageState.Error(),
                callback = {
                    binding?.root?.showLoading()
                    viewModel.restart()
                    if (firstLoad) {
                        reportRecommendEvent("首次请求失败-点击重试")
                    }
                }
            ))
        // Paging errors and paging data requests are deliberately no-ops, so the default list
        // never loads further pages.
        val pagingStateConfig = BasicDiffAdapter.GlobalConfig.defaultPagingStateConfig?.copy(
            errorVhProxy = PagingStateBean(
                state = VhProxyPagingState.Error(),
                callback = {}
            ),
            pagingDataCallback = {}
        )
        val adapter = BusinessAdapter(
            pageName,
            callback = callback,
            pageStateConfig = pageStateConfig,
            pagingStateConfig = pagingStateConfig
        )
        // Requires the view to exist. This holds because the lazy property is first read from
        // initView2.
        adapter.lifecycleOwner = viewLifecycleOwner
        return adapter
    }

    private fun setupRecyclerView(): RecyclerView? {
        return binding?.recommendDefault?.recyclerView?.apply {
            // Grid layout with the shared item decoration. Item span sizes are left to
            // BusinessAdapter.
            layoutManager = SafeGridLayoutManager(requireContext(), 60)
            adapter = businessAdapter
            addItemDecoration(PageItemDecoration())
        }
    }

    /**
     * Shows the no-network dialog. The offline-video count is queried inside the coroutine first,
     * so the second button knows whether it can open the offline page.
     */
    private fun showNetworkDialog(isClickDefaultPage: Boolean = false) {
        lifecycleScope.launch {
            // Records which button was tapped last, so the report names that button's text.
            var isSettingsClick = true
            val hasOfflineVideo = viewModel.countOfflineVideos() > 0
            val leftBtnText = getString(R.string.dialog_btn_network_setting)
            val rightBtnText = getString(R.string.dialog_btn_enter_offline_mode)
            CommonDialog.newInstanceWithSecondBtn(
                title = getString(R.string.dialog_common_title),
                firstBtnTitle = leftBtnText,
                secondBtnTitle = rightBtnText,
                desc = getString(R.string.dialog_no_net_desc),
                callback = object : CommonDialogCallback {
                    override fun isShowSecondBtn(): Boolean = true

                    override fun onShow() {}

                    override fun dismiss(isClickOutside: Boolean) {}

                    override fun onClickFirstBtn() {
                        isSettingsClick = true
                        if (isClickDefaultPage) {
                            // Only dialogs opened from default-page content report the tap. The
                            // pull-to-refresh path passes false and reports nothing.
                            reportNetworkEvent(if (isSettingsClick) leftBtnText else rightBtnText)
                        }
                    }

                    override fun onClickSecondBtn() {
                        isSettingsClick = false
                        // With no offline videos, the second button only closes the dialog and
                        // reports.
                        if (hasOfflineVideo) {
                            PageRouter.buildPostcard("/recorder/offline").navigation(context)
                        }
                        if (isClickDefaultPage) {
                            reportNetworkEvent(if (isSettingsClick) leftBtnText else rightBtnText)
                        }
                    }
                },
            ).show(parentFragmentManager, "CommonDialog_NO_NET")
        }
    }

    /**
     * Registers for network changes (unregistered in onDestroyView) and observes the view model.
     * On success the order matters: the default page is hidden and its flags cleared before the
     * tabs are rebuilt and the guide is checked.
     */
    override fun bindDataEvent() {
        BBNetWorkChange.getInstance(BaseApp.appContext).registerPageNetWorkChangeListener(this)
        viewModel.state.stateObserve(
            viewLifecycleOwner,
            { data ->
                showContent()
                defaultPageActive = false
                firstLoad = false
                // data.first holds the nested page fragments and data.second the matching column
                // beans, in the same order.
                bindTabs(data.first, data.second)
                showMainGuide()
            },
            { message, throwable ->
                onLoadFailed(message, throwable)
            }
        )
    }

    /**
     * Sets the default brand drawable right away, then replaces it once checkLogoUrl answers on
     * the main thread. isLogin == true forces a fresh billing query instead of the cached
     * vipStatus.
     */
    private fun MagicImageView.loadBrandImage(isLogin: Boolean? = false) {
        val loadImage: (ImageView, String?) -> Unit = { imageView, url ->
            Glide
                .with(this@RecommendPageFragment)
                .load(url)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.icon_brand_default)
                        .error(R.drawable.icon_brand_default)
                        .encodeFormat(Bitmap.CompressFormat.WEBP)
                )
                .into(imageView)
        }
        setImageResource(R.drawable.icon_brand_default)
        // A non-blank dynamic url is loaded with the static url as fallback. Otherwise only the
        // static url is loaded, which is null for lifetime VIPs.
        checkLogoUrl(isLogin) { dynamicUrl, staticUrl ->
            if (!dynamicUrl.isNullOrBlank()) {
                loadWithFallback(dynamicUrl, staticUrl) { iv, path -> loadImage(iv, path) }
            } else {
                loadPath(staticUrl) { iv, path -> loadImage(iv, path) }
            }
        }
    }

    /**
     * Picks the brand logo for the current VIP state and hands the dynamic and static image urls
     * to [callback] on the main thread.
     */
    private fun checkLogoUrl(request: Boolean?, callback: (String?, String?) -> Unit): Job {
        // Runs on the IO dispatcher, so the config, VIP and billing lookups stay off the main
        // thread. Every result is reposted to Main through mainCallback.
        return lifecycleScope.launch(Dispatchers.IO) {
            if (isDetached) {
                return@launch
            }
            val mainCallback: (String?, String?) -> Unit = { dynamicUrl, staticUrl ->
                lifecycleScope.launch(Dispatchers.Main) {
                    callback(dynamicUrl, staticUrl)
                }
            }
            // With no logo config nothing is delivered, and the default drawable set by
            // loadBrandImage stays.
            val config = GlobalConfig.getIndexLogoConfig() ?: return@launch
            // Lifetime VIPs get only the VIP image, with no static fallback. No product or billing
            // query is made for them.
            if (UserCenterHelper.getInstance().isLifetimeVip()) {
                mainCallback(config.vipLifeImg, null)
                return@launch
            }
            // A failed package request falls back to the no-discount images without touching
            // vipStatus.
            val result = vipRepo.getVipSuperAndProductPackage(1)
            if (!result.isSuccess) {
                mainCallback(config.noVipLifedDynImg, config.noVipLifedStaticImg)
                return@launch
            }
            // Groups product ids by purchase type, keeping the package order. For example, two
            // subscribe packages and one other package give a subscribe key with two ids and a
            // consumable key with one.
            val productMap = LinkedHashMap<String, MutableList<String>>()
            result.getOrNull()?.packageInfoProductList?.forEach { packageInfo ->
                val payType = if (1 == packageInfo.subscribeType) {
                    "PAY_GOOGLE_SUBSCRIBE"
                } else {
                    "PAY_GOOGLE_CONSUMABLE"
                }
                productMap.getOrPut(payType) { ArrayList() }.add(packageInfo.getApple_ProductID())
            }
            // The cached discount answer is reused unless the caller forced a refresh with request
            // == true. The first call, with vipStatus still null, always queries billing.
            if (request != true && vipStatus != null) {
                if (vipStatus == true) {
                    mainCallback(config.noVipDisCountDynImg, config.noVipDisCountStaticImg)
                } else {
                    mainCallback(config.noVipLifedDynImg, config.noVipLifedStaticImg)
                }
                return@launch
            }
            // Billing decides between the discount and no-discount images and caches the answer
            // for later calls.
            BillingManager.getInstance().queryProductDetails(productMap) { hasDiscount ->
                vipStatus = hasDiscount
                if (hasDiscount) {
                    mainCallback(config.noVipDisCountDynImg, config.noVipDisCountStaticImg)
                } else {
                    mainCallback(config.noVipLifedDynImg, config.noVipLifedStaticImg)
                }
            }
        }
    }

    /**
     * Rebuilds the whole tab strip and pager for a new column list. It is called on every
     * successful load, so the old adapter's fragments are removed first.
     */
    private fun bindTabs(
        fragmentList: List<Fragment>,
        columnBeanList: List<ColumnInfoBean>,
    ) {
        binding?.run {
            val mNewViewPager = recommendViewpager
            val mNewTabLayout = recommendTopTabLayout

            topAdapter?.removeFragments(mNewViewPager)
            topAdapter = TopRecommendAdapter(
                mNewViewPager.context,
                childFragmentManager,
                fragmentList,
                columnBeanList
            )
            mNewViewPager.adapter = topAdapter

            // setupWithViewPager adds its own tab-selected listener. clearOnTabSelectedListeners
            // then drops it, so the pager is moved only by mOnTabSelectedListener.select.
            mNewTabLayout.setupWithViewPager(recommendViewpager)

            mNewTabLayout.setTabRippleColor(null)
            mNewTabLayout.clearOnTabSelectedListeners()
            mNewTabLayout.addOnTabSelectedListener(mOnTabSelectedListener)

            // A single column hides the strip. For example, one tab gives GONE and two tabs give
            // VISIBLE.
            mNewTabLayout.visibility = if (mNewTabLayout.tabCount > 1) View.VISIBLE else View.GONE

            val customList = mutableListOf<Int>()
            for (i in 0 until mNewTabLayout.tabCount) {
                // Each tab gets a custom view from the adapter with long-press and tooltip turned
                // off. The measured widths are collected in tab order and handed to setTabWidths.
                val viewHolder = topAdapter?.createTabView(i)
                if (viewHolder != null) {
                    viewHolder.isLongClickable = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        viewHolder.tooltipText = ""
                    }
                    mNewTabLayout.getTabAt(i)?.customView = viewHolder
                    customList.add(DensityUtils.getMeasuredWidth(viewHolder))
                }
            }
            mNewTabLayout.setTabWidths(customList)
            mNewTabLayout.requestLayout()

            // RTL layouts start on the last column, for example index 3 of 4 columns. Others start
            // on 0.
            val defaultPosition: Int = if (LayoutUtils.isRtlLayout()) {
                columnBeanList.size - 1
            } else {
                0
            }
            // Set before updateTabHeader, so the "previous" background lookup there reads the same
            // column as the new one.
            currentPosition = defaultPosition
            mNewViewPager.setCurrentItem(defaultPosition, false)
            if (LayoutUtils.isRtlLayout()) {
                // The RTL strip scroll is posted 1000 ms later and kept in tabScrollCallback, so a
                // ScrollIdle event can cancel it before it runs.
                tabScrollCallback = Runnable { mNewTabLayout.setScrollPosition(defaultPosition, 0f, true) }
                    .also { mNewViewPager.postDelayed(it, 1000) }
            }

            updateTabHeader(defaultPosition)
            reportTabSwitch(defaultPosition, true)
            reportLanguageAge()
        }
    }

    /**
     * Drives the pager from tab taps and swaps each tab's title image between its selected and
     * unselected forms.
     */
    private val mOnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        private fun select(tab: TabLayout.Tab) {
            binding?.run {
                // Smooth scrolling is used only for adjacent pages. For example, from page 2, tab
                // 3 animates (difference 1) while tab 0 jumps (difference 2).
                recommendViewpager.setCurrentItem(
                    tab.position,
                    abs(tab.position - recommendViewpager.currentItem) == 1
                )
            }
            // The selected tab shows the columnNameShow image with activelIco as its fallback,
            // using the extra true and 200 arguments.
            tab.customView?.findViewById<MagicImageView>(R.id.recommend_iv_tab_title)
                ?.run {
                    AnimationUtil.showTabImage(this,
                        imgPath = getColumnTitle(tab.position),
                        fallbackPath = getColumnSubtitle(tab.position),
                        tabRequestOptions, true, 200)
                }
        }

        override fun onTabReselected(tab: TabLayout.Tab) = Unit

        override fun onTabSelected(tab: TabLayout.Tab) {
            select(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            // The unselected tab shows the dataCode image as both path and fallback.
            tab.customView?.findViewById<MagicImageView>(R.id.recommend_iv_tab_title)
                ?.run {
                    AnimationUtil.showTabImage(this,
                        imgPath = getColumnTabName(tab.position),
                        fallbackPath = getColumnTabName(tab.position),
                        tabRequestOptions, false)
                }
        }
    }

    /**
     * Each of these three getters returns "" when there is no adapter, the position is out of
     * range, or the field is null.
     */
    private fun getColumnTitle(position: Int): String {
        topAdapter?.columnBeanList?.getOrNull(position)?.columnNameShow?.let {
            return it
        }
        return ""
    }
    private fun getColumnSubtitle(position: Int): String {
        topAdapter?.columnBeanList?.getOrNull(position)?.activelIco?.let {
            return it
        }
        return ""
    }
    private fun getColumnTabName(position: Int): String {
        topAdapter?.columnBeanList?.getOrNull(position)?.dataCode?.let {
            return it
        }
        return ""
    }

    /**
     * Applies a column's header styling: icon tint, brand image, crossfaded pager background and
     * header background. Nothing is applied when the position has no column bean, but
     * currentPosition is still updated.
     */
    private fun updateTabHeader(position: Int) {
        topAdapter?.columnBeanList?.getOrNull(position)?.run {
            val recommendPageFragment = topAdapter?.fragmentList?.getOrNull(position) as? NestedPageFragment
            binding?.run {
                // Icon tint and brand image change only when the column defines a header color.
                pageColorStyleBean.headerColor?.let { headerColorString ->
                    val indicatorColor = if (pageColorStyleBean.tempUsedIconColor.isOne()) {
                        headerColorString.parseColorOrZero()
                    } else {
                        SkinCompatImpl.getPrimaryColor().parseColorQuietly()
                    }
                    recommendToolbar.ivLanguageMode.colorFilter = PorterDuffColorFilter(
                        indicatorColor,
                        PorterDuff.Mode.SRC_ATOP
                    )
                    // Columns after the first show a tinted copy of the red brand icon. mutate()
                    // keeps the tint off other users of the same drawable. Column 0 reloads the
                    // dynamic brand logo instead.
                    if (position > 0) {
                        ContextCompat
                            .getDrawable(requireContext(), R.drawable.icon_brand_red)
                            ?.mutate()
                            ?.apply {
                                colorFilter = PorterDuffColorFilter(
                                    indicatorColor,
                                    PorterDuff.Mode.SRC_ATOP
                                )
                            }
                            .let {
                                recommendToolbar.ivBrand.setImageDrawable(it)
                            }
                    } else {
                        recommendToolbar.ivBrand.loadBrandImage()
                    }
                }
                pageColorStyleBean.bgColor?.let {
                    // currentPosition still holds the previous column here, because it is updated
                    // only at the end of this method.
                    val previousGradientString = topAdapter
                        ?.columnBeanList
                        ?.getOrNull(currentPosition)
                        ?.pageColorStyleBean
                        ?.bgColor
                    // Crossfades from the pager's current background, or, on the first pass, from
                    // a solid gradient of the previous column's color, to a solid gradient of this
                    // column's color.
                    val drawable = recommendViewpager.background
                        ?: DrawableUtil.createGradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            previousGradientString,
                            previousGradientString,
                            startAlpha = 1f,
                            enAlpha = 1f
                        )
                    val drawableTemp = DrawableUtil.createGradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        it,
                        it,
                        startAlpha = 1f,
                        enAlpha = 1f
                    )
                    recommendViewpager.applyTabBackground(drawable to drawableTemp)
                }

                // An immersive nested page with its own status bar color overrides the column's header color
                val headerBgColor: Int? = if (recommendPageFragment != null
                    && recommendPageFragment.isImmersiveStyle()
                    && (recommendPageFragment.statusBarColor ?: 0) != 0
                ) {
                    recommendPageFragment.statusBarColor
                } else {
                    pageColorStyleBean.headerBgColor?.parseColorOrDefault(R.color.transparent)
                }
                headerBgColor?.let {
                    recommendHeader.setBackgroundColor(it)
                }
            }
        }
        // Must stay last, so the next call sees this column as the previous one.
        currentPosition = position
    }

    private fun View.applyTabBackground(value: Pair<Drawable, Drawable>) {
        AnimationUtil.crossfadeBackground(this, value.first, value.second)
    }

    /**
     * init is true only from bindTabs. An initial entry on a recommend-route column is reported as
     * an initial visit; every other case is reported as a switch.
     */
    private fun reportTabSwitch(position: Int, init: Boolean = false) {
        topAdapter?.columnBeanList?.getOrNull(position)?.let {
            val isRecommendRoute = viewModel.isRecommendRoute(it)
            val columnName = it.columnName
            val refPage = if (init && isRecommendRoute) "初始化进入$columnName" + "tab栏" else "切换到$columnName" + "tab栏"
            EventsReporter.recommendPage(
                ageGroup = AgePageHelper.getAgeGroup(),
                tABbar = refPage
            )
        }
    }

    private fun reportLanguageAge() {
        val ageMode = AgePageHelper.getAgeGroup()
        EventsReporter.recommendPage("上报语言年龄", langAndAge = LanguageUtil.getCurrentLanguage() + ageMode)
    }

    /**
     * The "显示" operation is reported as the default page being shown. Any other value is a dialog
     * button text.
     */
    private fun reportNetworkEvent(operation: String) {
        if ("显示" == operation) {
            EventsReporter.recommendPage("default页面-$operation")
            return
        }
        EventsReporter.recommendPage("default页面-点击内容-无网络提示弹窗-$operation")
    }

    private fun reportRecommendEvent(operation: String) {
        EventsReporter.recommendPage(operation)
    }

    /**
     * Called on successful state. It shows content and hides the default page background.
     */
    fun showContent() {
        binding?.root?.showContent()
        hideDefaultBackground()
    }

    /**
     * Prepares the default page after a failure. Pull-to-refresh restarts loading when connected;
     * otherwise it stops the spinner and shows the no-network dialog.
     */
    private fun setupRefresh() {
        setupDefaultToolbar()
        binding?.recommendDefault?.run {
            refreshLayout.setOnRefreshListener {
                if (NetworkUtils.isConnected(BaseApp.appContext)) {
                    viewModel.restart()
                    return@setOnRefreshListener
                }
                refreshLayout.finishRefresh()
                showNetworkDialog()
            }
            // While the default page is up, its own toolbar acts as the page toolbar in place of
            // the recommend toolbar.
            setAsToolbar(flToolbar)
            clRecommendDefaultBg.isVisible = true
        }
    }

    /**
     * Puts the root state layout into its loading state until the first state result arrives.
     */
    private fun hideStateLayout() {
        binding?.root?.showLoading()
    }

    private fun updateLanguageButton() {
        binding?.run {
            recommendToolbar.ivLanguageMode.isVisible = LanguageModelSelectDialog.isEnabled()
        }
    }

    /**
     * Grows the default toolbar by the status bar inset and pads its top by the same amount. For
     * example, a 168 px toolbar dimension with a 72 px inset gives 240 px of height and 72 px of
     * top padding.
     */
    private fun setupDefaultToolbar() {
        binding?.recommendDefault?.run {
            val mToolbarLayoutParams = flToolbar.layoutParams as? ViewGroup.MarginLayoutParams
            val statusBarHeight = WindowCompatExt.getStatusBarInset()
            mToolbarLayoutParams?.height = flToolbar.resources.getDimensionPixelOffset(
                R.dimen.common_toolbar_height) + statusBarHeight
            flToolbar.setPadding(
                flToolbar.paddingLeft,
                statusBarHeight,
                flToolbar.paddingRight,
                flToolbar.paddingBottom
            )

            // The default page has no column colors, so its language icon always takes the skin
            // primary color.
            val indicatorColor = SkinCompatImpl.getPrimaryColor().parseColorQuietly()
            ivLanguageMode.colorFilter = PorterDuffColorFilter(
                indicatorColor,
                PorterDuff.Mode.SRC_ATOP
            )
            ivLanguageMode.isVisible = LanguageModelSelectDialog.isEnabled()

            ivBrand.loadBrandImage()
            ivBrand.setSingleDebouncedClick {
                openLogoLink()
            }
            ivBrand.setClickEffect(ClickEffect.ALPHA)
        }
    }

    private fun hideDefaultBackground() {
        binding?.recommendDefault?.clRecommendDefaultBg?.isVisible = false
    }

    private fun showMainGuide() {
        checkShowGuide()
    }

    /**
     * The guide check goes straight to the base class's global priority dialog.
     */
    private fun checkShowGuide() {
        showGlobalPriorityDialog()
    }

    /**
     * Opens the offline page only when offline videos exist, and passes the source flags in the
     * bundle.
     */
    private fun openOfflineModePage() {
        // Opens automatically only while DeviceInit.enabled is still set for this launch.
        if (!DeviceInit.enabled.get()) {
            return
        }
        lifecycleScope.launch {
            val bundle = if (viewModel.countOfflineVideos() > 0) {
                    bundleOf("from" to true, "from_str" to "default页-自动进入")
                } else {
                    null
                }
            bundle?.let {
                PageRouter.buildPostcard("/recorder/offline")
                    .with(it)
                    .navigation(context)
            }
        }
    }

    /**
     * With no logo config, a fixed member-center target is used. With a config, a blank or missing
     * url returns before reporting or navigating.
     */
    private fun openLogoLink() {
        val target = if (GlobalConfig.getIndexLogoConfig() == null) {
            "kidsapp://account.example/toMemberCenter?{\"source\":\"首页logo\",\"JsonUrlTemplateID\":195}"
        } else GlobalConfig.getIndexLogoConfig()
            ?.url
            ?.takeIf {
                it.isNotBlank()
            }
            ?: return

        EventsReporter.recommendPage(operation = "点击首页Logo")
        PromoteRightBottomHelper.openPromoteUrl(requireContext(), target)
    }

    private fun getDefaultErrorItems(): List<IVhProxy> {
        return PageErrorProxy.getDefaultPageData()
    }

    /**
     * Runs before data arrives: the loading state is shown and the list and toolbar are set up for
     * later use.
     */
    override fun initView2(savedInstanceState: Bundle?) {
        hideStateLayout()
        updateLanguageButton()
        setupRecyclerView()
        setAsToolbar(binding?.recommendToolbar?.flToolbar)
    }

    /**
     * Wires clicks on the header, brand and language icons, and listens to the pager for sound and
     * tab reporting.
     */
    override fun bindViewEvent() {
        binding?.run {
            // Consumes clicks so they don't reach the views below the header
            recommendHeader.setSingleDebouncedClick {
            }
            recommendToolbar.ivBrand.loadBrandImage()
            recommendToolbar.ivBrand.setSingleDebouncedClick {
                openLogoLink()
            }
            recommendToolbar.ivBrand.setClickEffect(ClickEffect.ALPHA)
            recommendToolbar.ivLanguageMode.setSoundDebouncedClick {
                EventsReporter.recommendPage("点击选择语言")
                // The dialog is anchored at the icon's center in window coordinates. For example,
                // an icon at x = 100 with width 48 gives 124.
                val location = IntArray(2)
                val locationInWindow = IntArray(2)
                it.getLocationInWindow(locationInWindow)
                location[0] = locationInWindow[0] + it.width / 2
                location[1] = locationInWindow[1] + it.height / 2
                LanguageModelSelectDialog.newInstance(location)
                    .show(childFragmentManager, "LanguageModelSelectDialog")
            }
            recommendViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // True at rest and false once the user drags. SETTLING leaves it unchanged, so a
                // swipe's onPageSelected sees false while a tab tap or programmatic move sees
                // true.
                private var isScrolled = true

                override fun onPageScrollStateChanged(state: Int) {
                    when (state) {
                        ViewPager.SCROLL_STATE_IDLE -> {
                            isScrolled = true
                        }
                        ViewPager.SCROLL_STATE_DRAGGING -> {
                            isScrolled = false
                        }
                        else -> {}
                    }
                }

                override fun onPageSelected(position: Int) {
                    // Non-drag changes play the column's own sound and are reported as a tab
                    // click. Swipes play a fixed sound.
                    if (isScrolled) {
                        val columnName = topAdapter?.columnBeanList?.getOrNull(position)?.columnName
                        val soundCode = topAdapter?.columnBeanList?.getOrNull(position)?.pageColorStyleBean?.soundCode
                        SoundTipUtil.playSound(SoundCode.resolveSoundFile(soundCode))
                        EventsReporter.recommendPage(
                            "点击tab栏目",
                            ageGroup = AgePageHelper.getAgeGroup(),
                            tABbar = "tab栏目-$columnName"
                        )
                    } else {
                        SoundTipUtil.playSound("sfxq0300005.mp3")
                    }
                    // Every page change, tap or swipe, restyles the header and reports the switch.
                    updateTabHeader(position)
                    reportTabSwitch(position)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }
            })
        }
    }

    /**
     * Selects tab index 1 when the age switch is on, otherwise 0. It loads only if no state exists
     * yet, so lazy reloading keeps the loaded data.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        viewModel.setTabIndex(if (GlobalConfig.getAgeSwitchConfig().isAgeSwitchOn()) 1 else 0)
        if (viewModel.state.value == null) {
            viewModel.refresh()
        }
    }

    /**
     * indexOfFirst gives -1 for an unknown id, and getTabAt(-1) returns null, so nothing is
     * selected. It returns early only when there is no adapter or column list.
     */
    override fun switchTab(columnId: String) {
        val position = topAdapter?.columnBeanList?.indexOfFirst {
            it.columnID == columnId
        } ?: return
        binding?.recommendTopTabLayout?.run {
            getTabAt(position)?.let {
                selectTab(it)
            }
        }
    }

    override fun getEdgeToEdgeToolbar(): View? {
        return binding?.recommendToolbar?.flToolbar
    }

    override fun getGuideViews(): Pair<MainGuideViewContainer?, ConcreteViews?> {
        return activity?.findViewById<MainGuideViewContainer>(R.id.main_bg_guide_view) to ConcreteViews(
            mainTabLayout = activity?.findViewById<CustomClickTabLayout>(R.id.tab_main_layout),
            ivMenuMode = binding?.recommendToolbar?.ivLanguageMode,
            ivBrand = binding?.recommendToolbar?.ivBrand)
    }

    /**
     * Reloads only while the failure background is visible and the new state is nonzero.
     */
    override fun netWorkStateChangeCallback(oldNetWorkState: Int, netWorkState: Int) {
        // Android calls this on its connectivity thread: the page is changed on the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.run {
                if (recommendDefault.clRecommendDefaultBg.isVisible && netWorkState != 0) {
                    root.showLoading()
                    viewModel.restart()
                }
            }
        }
    }

    /**
     * EventBus registration spans attach to detach. The isRegistered check stops a second
     * registration from throwing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerEventBus()
    }
    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    private fun registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            return
        }
        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentRecommendPageBinding.inflate(inflater, container, false)

    /**
     * The page-entry event is reported on every resume. The launch visit is reported once, guarded
     * by the shared isFirstEnter flag.
     */
    override fun onResume() {
        super.onResume()
        EventsReporter.recommendPage("进入推荐页", ageGroup = AgePageHelper.getAgeGroup())
        if (EventReporterHelper.isFirstEnter) {
            EventReporterHelper.isFirstEnter = false
            EventsReporter.reportLaunchVisit("启动访问推荐页")
        }
    }

    /**
     * Unregisters the network listener added in bindDataEvent before the view goes away.
     */
    override fun onDestroyView() {
        BBNetWorkChange.getInstance(BaseApp.appContext).unregisterPageNetWorkChangeListener(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshUIEvent) {
        when (event) {
            is RefreshUIEvent.RecommendPageHeaderEvent -> {
                binding?.recommendHeader?.setBackgroundColor(event.headBgColor)
            }

            else -> {

            }
        }
    }

    /**
     * Cancels the pending RTL tab-strip scroll if it has not run yet.
     */
    private fun removeAllCallbacks() {
        tabScrollCallback?.let { binding?.recommendViewpager?.removeCallbacks(it) }
        tabScrollCallback = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Synchronized
    fun onEvent(scrollEvent: PageScrollEvent) {
        // Ignored unless the page is resumed. Only ScrollIdle cancels the delayed tab scroll.
        if (!isResumed) return
        if (scrollEvent == PageScrollEvent.ScrollIdle) {
            removeAllCallbacks()
        }
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread. The forced reload (true)
     * bypasses the cached vipStatus and reloads the brand view of whichever page is showing.
     */
    @Subscribe
    fun onLoginOrVipState(event: LoginOrUserOrVipStateEvent) {
        if (defaultPageActive) {
            binding?.recommendDefault?.ivBrand?.loadBrandImage(true)
        } else {
            binding?.recommendToolbar?.ivBrand?.loadBrandImage(true)
        }
    }

    /**
     * Switches to the default page after a failed load. Offline, it opens the offline page if
     * possible and lists the default error items with paging ended. Online, it shows an empty list
     * with a paging error.
     */
    fun onLoadFailed(errorMsg: String?, exception: Throwable?): FragmentRecommendPageBinding? {
        return binding?.apply {
            // Stops a pull-to-refresh spinner left over from the default page's own retry.
            if (RefreshState.Refreshing == recommendDefault.refreshLayout.state) {
                recommendDefault.refreshLayout.finishRefresh()
            }
            // Set before setupRefresh, so a login or VIP event from now on reloads the default
            // page's brand view.
            defaultPageActive = true
            binding?.root?.showError()
            setupRefresh()
            if (!NetworkUtils.isConnected(BaseApp.appContext)) {
                openOfflineModePage()
                recommendDefault.refreshLayout.setEnableLoadMore(true)
                businessAdapter.submitList(getDefaultErrorItems(), VhProxyPagingState.End)
                reportNetworkEvent("显示")
            } else {
                businessAdapter.submitList(emptyList(), VhProxyPagingState.Error(""))
            }
            // Only failures before the first success are reported here. firstLoad is cleared only
            // by a successful state.
            if (firstLoad) {
                reportRecommendEvent("首次请求失败-显示")
            }
        }
    }

    fun onPageReady() {
    }

    companion object {
        fun newInstance(): RecommendPageFragment {
            val bundle = Bundle()
            val fragment = RecommendPageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
