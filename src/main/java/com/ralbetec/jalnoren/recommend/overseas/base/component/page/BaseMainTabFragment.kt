/*
 * Decides which popup or guide a main tab shows, and keeps its guide coroutine and window-inset
 * callback in step with the fragment lifecycle. On resume, registerResumeDialogs asks
 * MainPageDialogPriorityManager for the highest-priority key. Subclasses call
 * showGlobalPriorityDialog, which does the same for its own set of keys. Each key is sent to a
 * private show method, and the global path passes keys it does not handle to the caller's
 * callback. Guide coroutines live in guideJob, which a new guide or onPause cancels, while
 * initView and onDestroyView add and remove this fragment as an inset callback on the host
 * activity.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component.page

import android.graphics.Rect
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.assist.OnActivityWindowInsertsCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.inside.InsideGameGuideManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.MainPageDialogPriorityManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.offline.OfflineTipManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.ResearchManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.review.AppReviewManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.TableScreenManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipExpiredDialogHelper
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.ShortcutGameDownloadEvent
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.LoginTipHelper
import com.ralbetec.jalnoren.recommend.overseas.base.widget.guide.GuideView
import com.ralbetec.jalnoren.recommend.overseas.base.widget.guide.MainGuideViewContainer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 主Tab Fragment基类，提供通用功能
 */
abstract class BaseMainTabFragment<VB : ViewBinding>() : BaseFragment<VB>(), OnActivityWindowInsertsCallBack {

    /**
     * The key includes the instance hashCode, so separate instances of one subclass register with
     * GlobalConfig under separate keys.
     */
    private val tableScreenKey = this.javaClass.name + "_" + this.hashCode() + "_table_screen"
    /**
     * Holds the guide coroutine started by showTopRightGuide or showQuickScrollToTopGuide; each
     * cancels the previous job before launching, so at most one of those guides is pending.
     */
    private var guideJob: Job? = null

    /**
     * 显示插屏
     */
    private fun showTableScreen() {
        // The lambda's receiver supplies getTableScreenConfigs through this@register below.
        GlobalConfig.register(tableScreenKey) {
            lifecycleScope.launch {
                // The dialog check runs 100 ms after launch, so dialogs added to the fragment
                // manager within that window are also seen.
                delay(100)
                // If a CommonDialog or UpdateDialog is present, any table screen is dismissed and
                // no new one is shown.
                if (requireActivity().supportFragmentManager.findFragmentByTag("CommonDialog") != null
                    || requireActivity().supportFragmentManager.findFragmentByTag("UpdateDialog") != null
                ) {
                    // 已有其他弹窗显示时，不显示插屏
                    TableScreenManager.dismiss(requireActivity().supportFragmentManager)
                    return@launch
                }

                val tableScreenManager = TableScreenManager()
                tableScreenManager.show(requireActivity(), this@register.getTableScreenConfigs(), requireActivity().supportFragmentManager)
            }
        }
    }

    /**
     * Subclasses return the guide container and the views to point at. A null pair or a null first
     * makes every guide method return without showing anything.
     */
    open fun getGuideViews(): Pair<MainGuideViewContainer?, ConcreteViews?>? {
        return null
    }

    /**
     * 显示顶部的引导
     */
    private fun showTopRightGuide() {
        guideJob?.cancel()
        // launchWhenResumed suspends while the fragment is not resumed, so the 500 ms delay only
        // counts while it is resumed.
        guideJob = lifecycleScope.launchWhenResumed {
            delay(500)
            val guideViews = getGuideViews() ?: return@launchWhenResumed
            val guideViewContainer = guideViews.first ?: return@launchWhenResumed
            if (MainGuideViewContainer.isTopRightLanguageGuideShown()) {
                return@launchWhenResumed
            }
            // The flag is set before the views are checked, so this guide runs once. For example,
            // if ivSearchMode is null, the flag is still stored and only the menu point is shown.
            MainGuideViewContainer.setTopRightLanguageGuideShown(true)
            val view = getGuideViews()?.second?.ivSearchMode
            if (view != null) {
                val rect = Rect()
                // getGlobalVisibleRect fills the rect with the view's visible bounds in window
                // coordinates, and that rect is handed to the guide point.
                view.getGlobalVisibleRect(rect)
                guideViewContainer.showGuidePoint(
                    GuideView.GuidePoint(
                        11,
                        rect,
                        view.resources.getString(R.string.setting_access_system_language),
                        view.resources.getString(R.string.guide_language_mode_tip),
                        R.raw.tip_guide_language_mode
                    )
                )
            }

            // The menu point is added after the language point; if ivMenuMode is null, only the
            // language point, if any, is shown.
            val ivMenuMode = getGuideViews()?.second?.ivMenuMode ?: return@launchWhenResumed
            val menuRect = Rect()
            ivMenuMode.getGlobalVisibleRect(menuRect)
            guideViewContainer.showGuidePoint(
                GuideView.GuidePoint(
                    5,
                    menuRect,
                    "",
                    ivMenuMode.resources.getString(R.string.guide_menu_mode_tip),
                    0
                )
            )
        }
    }

    /**
     * 优先级，子类可以根据真正显示的情况覆盖该方法
     */
    protected open fun isPriorityEnabled(): Boolean {
        return true
    }

    /**
     * delay is forwarded to the manager, and priorityResult receives only the keys not matched in
     * the when below.
     */
    protected fun showGlobalPriorityDialog(
        priorityResult: MainPageDialogPriorityManager.PriorityResult? = null,
        delay: Long = 0
    ) {
        MainPageDialogPriorityManager.getInstance().getHighestPriority(object :
            MainPageDialogPriorityManager.PriorityResult {
            override fun onPriorityResult(keyCode: String) {
                // The callback may arrive after a delay. Results are dropped unless the fragment
                // is resumed, because requireActivity throws when the fragment is not attached.
                if (!isResumed) return
                when (keyCode) {
                    "key_show_table_screen_dialog" -> {
                        showTableScreen()
                    }

                    "key_show_top_right_guid_dialog" -> {
                        showTopRightGuide()
                    }

                    "key_show_common_guid_dialog" -> {
                        showMainTabGuide()
                    }

                    "key_show_setting_page_login_dialog" -> {
                        showSettingLoginTip()
                    }

                    "key_show_vip_expired_dialog" -> {
                        VipExpiredDialogHelper.showVipExpiredDialog(requireActivity())
                    }

                    else -> {
                        // For example, a key not listed above goes to priorityResult; with the
                        // default null callback it is silently dropped.
                        priorityResult?.onPriorityResult(keyCode)
                    }
                }
            }

            // The inherited pageName identifies this page to the manager.
            override fun getPageName(): String {
                return this@BaseMainTabFragment.pageName
            }
        }, delay)
    }

    /**
     * 显示快速置顶的引导
     */
    protected fun showQuickScrollToTopGuide() {
        // shouldQuickScrollTop is true once the guide has been marked shown, since
        // setQuickScrollTop(true) is called before it is displayed.
        if (MainGuideViewContainer.shouldQuickScrollTop()) {
            return
        }
        guideJob?.cancel()
        guideJob = lifecycleScope.launchWhenResumed {
            // Checked again inside the coroutine, because it may resume later, after another call
            // has already set the flag.
            if (MainGuideViewContainer.shouldQuickScrollTop()) {
                return@launchWhenResumed
            }
            MainGuideViewContainer.setQuickScrollTop(true)
            val guideViews = getGuideViews() ?: return@launchWhenResumed
            val guideViewContainer = guideViews.first ?: return@launchWhenResumed
            val brandView = getGuideViews()?.second?.ivBrand ?: return@launchWhenResumed
            val rect = Rect()
            brandView.getGlobalVisibleRect(rect)
            guideViewContainer.showGuidePoint(
                GuideView.GuidePoint(
                    9,
                    rect,
                    brandView.resources.getString(R.string.common_tips_title),
                    brandView.resources.getString(R.string.guide_quick_scroll_tips),
                    R.raw.tip_guide_quick_scroll_top
                )
            )
        }
    }

    /**
     * 注册所有的监听
     */
    private fun registerResumeDialogs() {
        // Unlike the global path, there is no delay and no fallback callback; unmatched keys are
        // ignored.
        MainPageDialogPriorityManager.getInstance().getHighestPriorityOnResume(object :
            MainPageDialogPriorityManager.PriorityResult {
            override fun onPriorityResult(keyCode: String) {
                if (!isResumed) return
                when (keyCode) {
                    "key_show_offline_tip_dialog" -> {
                        showOfflineTip()
                    }

                    "key_show_research_comment_package_dialog" -> {
                        showResearchDialog()
                    }

                    "key_show_inside_package_game_guide_dialog" -> {
                        showInsideGameGuideDialog()
                    }

                    "key_show_setting_page_review_dialog" -> {
                        // runCatching swallows any exception from showing the dialog, including
                        // requireActivity throwing when detached.
                        runCatching {
                            AppReviewManager.showSettingDialog(requireActivity())
                        }
                    }

                    "key_show_main_page_review_dialog" -> {
                        showReviewDialog()
                    }

                    "key_show_looper_download_shortcut" -> {
                        showShakeFlowButton()
                    }

                    "key_show_vip_expired_dialog" -> {
                        runCatching {
                            VipExpiredDialogHelper.showVipExpiredDialog(requireActivity())
                        }
                    }

                    else -> {}
                }
            }

            override fun getPageName(): String {
                return this@BaseMainTabFragment.pageName
            }
        })
    }

    /**
     * 显示离线资源提示
     */
    private fun showOfflineTip() {
        // While the inside-game guide is shown, the offline tip is skipped and any WifiTipDialog
        // found is dismissed. dismissAllowingStateLoss avoids an exception if state is already
        // saved.
        if (requireActivity().supportFragmentManager.findFragmentByTag("InsideGameGuideDialog") != null) {
            // 主推游戏引导已显示时，关闭Wifi提示弹窗
            val dialogFragment =
                fragmentManager?.findFragmentByTag("WifiTipDialog") as? DialogFragment
            dialogFragment?.dismissAllowingStateLoss()
            return
        }
        OfflineTipManager.showOnMain(requireContext())
    }

    /**
     * 显示主推游戏的引导
     */
    private fun showInsideGameGuideDialog() {
        InsideGameGuideManager.showDialog(requireActivity())
    }

    /**
     * 获取用户调研
     */
    private fun showResearchDialog() {
        ResearchManager.showResearchDialog(requireContext(), "viewsOfPackageGame")
    }

    /**
     * 展开shake按钮
     */
    private fun showShakeFlowButton() {
        // The shake button is not expanded while a Wi-Fi tip or inside-game guide is on screen.
        if (requireActivity().supportFragmentManager.findFragmentByTag("WifiTipDialog") != null
            || requireActivity().supportFragmentManager.findFragmentByTag("InsideGameGuideDialog") != null
        ) {
            return
        }
        // Posted on the default EventBus; whichever subscriber handles ShakeFlowBtnEvent does the
        // expanding.
        EventBus.getDefault().post(ShortcutGameDownloadEvent.ShakeFlowBtnEvent(null, true))
    }

    /**
     * 显示主页的评论弹窗
     */
    private fun showReviewDialog() {
        // When either of these dialogs is shown, an existing AppReviewDialog is closed and no new
        // review dialog is opened.
        if (requireActivity().supportFragmentManager.findFragmentByTag("WifiTipDialog") != null
            || requireActivity().supportFragmentManager.findFragmentByTag("InsideGameGuideDialog") != null
        ) {
            // 已有其他弹窗显示时，关闭评论弹窗
            val dialogFragment =
                fragmentManager?.findFragmentByTag("AppReviewDialog") as? DialogFragment
            dialogFragment?.dismissAllowingStateLoss()
            return
        }

        showAppReviewMainDialog()
    }

    /**
     * 显示评论的弹窗
     */
    private fun showAppReviewMainDialog() {
        AppReviewManager.showMainDialog(requireActivity())
    }

    /**
     * 展示底部tab的引导
     */
    private fun showMainTabGuide() {
        // Uses a plain launch, not guideJob, so onPause does not cancel this guide.
        lifecycleScope.launch {
            val guideViews = getGuideViews() ?: return@launch
            val guideViewContainer = guideViews.first ?: return@launch
            val mainTabLayout = getGuideViews()?.second?.mainTabLayout ?: return@launch
            // Returns if the fragment is already detached when the coroutine runs.
            val fragmentActivity = activity ?: return@launch
            guideViewContainer.showTabGuides(fragmentActivity.supportFragmentManager, mainTabLayout)
        }
    }

    /**
     * 显示设置页登录提示
     */
    private fun showSettingLoginTip() {
        // A fixed page name is passed to LoginTipHelper for this tip.
        val priorityPageName = "设置页引导"
        LoginTipHelper.showSuggestTip(requireActivity(), priorityPageName)
    }

    /**
     * The top inset goes to the toolbar setup and the bottom inset to the bottom placeholder.
     */
    override fun onInsetsChanged(top: Int, bottom: Int) {
        initToolbar(top)
        initBottomHolderPlace(bottom)
    }

    /**
     * Enables lazy loading, which is why onResume checks isLazyLoadPending before registering
     * resume dialogs.
     */
    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Insets callbacks are registered only when the host is a BaseActivity; other hosts never
        // register this fragment.
        if (activity is BaseActivity<*>) {
            (activity as BaseActivity<*>).edgeToEdgeAssist?.addCallback(this)
        }
    }

    override fun onDestroyView() {
        // Removes the callback before the view is destroyed, matching the registration in
        // initView.
        if (activity is BaseActivity<*>) {
            (activity as BaseActivity<*>).edgeToEdgeAssist?.removeCallback(this)
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Cancels a pending top-right or quick-scroll guide, so a delayed guide is not shown after
        // the page is left.
        guideJob?.cancel()
    }

    override fun onResume() {
        // The check runs before super.onResume, so it sees the lazy-load state as it stood before
        // the base class handles this resume.
        if (!isLazyLoadPending && isPriorityEnabled()) {
            registerResumeDialogs()
        }
        super.onResume()
    }
}
