/*
 * Shows a community tab where a horizontal strip of category tabs and a paged view of category
 * pages are kept in step: tapping a tab goes through scrollToPage to move the pager, and swiping
 * the pager reselects and scrolls the tab strip. Both adapters get the same list, built from the
 * view model's extraData with a fixed following item put first, so a tab's index is also its page
 * index. Event bus subscriptions made in onCreate reselect tabs when creations are published or
 * the tab is switched to, and onDestroy removes them. Window insets shift the strip and the bottom
 * controls, and each resume asks the view model for fresh message and follow data.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.base.activity.owner.WindowInsetsOwner
import com.jalnoren.color.base.fragment.BaseOnceBindingFragment
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.soundClickListener
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.FollowUserTipsEvent
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorFragmentMainCommunityBinding
import com.bumptech.glide.Glide
import com.ralbetec.jalnoren.color.api.resp.FollowCreationNewResp
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.data.event.BatchCreationPublishEvent
import com.ralbetec.jalnoren.color.data.event.CreationPublishEvent
import com.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.data.state.ResPathType
import com.ralbetec.jalnoren.color.data.state.SuccessState
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.CommunityClassifyAdapter
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.LoopCommunityFragmentAdapter
import com.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.ralbetec.jalnoren.color.ui.activity.personal.ColorPersonalActivity
import com.ralbetec.jalnoren.color.ui.activity.personal.OpenPersonalParam
import com.ralbetec.jalnoren.color.ui.activity.search.SearchActivity
import com.ralbetec.jalnoren.color.ui.popup.creation.PublishCreationPopup
import com.ralbetec.jalnoren.color.util.applicationViewModels
import com.ralbetec.jalnoren.color.util.launchRepeatWhenLifecycle
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.ralbetec.jalnoren.color.util.ui.createHorizontalLayoutManager

/**
 * 创意街 Tab
 */
class ColorMainCommunityFragment : BaseOnceBindingFragment<ColorFragmentMainCommunityBinding>() {

    private val viewModel: ColorMainViewModel by applicationViewModels()

    private val classifyAdapter: CommunityClassifyAdapter by lazy {
        // The adapter gets the follow-creations flow and reports a tapped index; scrollToPage uses
        // that same index as a pager page, which only holds while both adapters receive identical
        // lists.
        CommunityClassifyAdapter(viewModel.followCreationsMutableFlow) { position ->
            scrollToPage(position)
        }
    }
    private val classifyPageAdapter: LoopCommunityFragmentAdapter by lazy {
        LoopCommunityFragmentAdapter(childFragmentManager, lifecycle)
    }

    /**
     * Fixed first entry of both lists, so categories from extraData start at index 1.
     */
    private val followingItem: MainClassifyItem = MainClassifyItem(
        9999,
        ResPathType.ResId(R.drawable.color_img_bar_following_n),
        ResPathType.ResId(R.drawable.color_img_bar_following_s)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The loading view is shown for LoadingState and hidden for SuccessState; any other state
        // leaves it as it is.
        viewModel.loadingState.observe(this) {
            when (it) {
                is LoadingState -> {
                    binding.contentLoading.setVisible(true)
                }

                is SuccessState -> {
                    binding.contentLoading.setVisible(false)
                }
            }
        }

        // 发布新作品
        KidsRxBus.subscribeTypeOnMain(this, CreationPublishEvent::class.java) { event ->
            // 找到对应主题，并更新数字
            classifyAdapter.items.forEachIndexed { index, classifyItem ->
                refreshClassifyItem(classifyItem, event.categoryId, index)
            }
        }

        // 批量发布作品
        KidsRxBus.subscribeTypeOnMain(this, BatchCreationPublishEvent::class.java) {
            // 找到所有主题，并更新数字
            classifyAdapter.items.forEachIndexed { index, classifyItem ->
                refreshClassifyItem(classifyItem, 0, index)
            }
        }

        // 脚手架，展示数字
        if (KidsAppUtil.isDebug()) {
            // Only in debug builds, and only for this exact action string, the follow data is
            // replaced by a random response so the new-count display can be seen without real
            // data.
            KidsRxBus.subscribeOnMain(this, KidsEvent.DEBUG_ACTION) {
                if (it == "debug_show_follow_new_count") {
                    viewModel.followCreationsMutableFlow.value =
                        FollowCreationNewResp.createRandom()
                }
            }
        }

        // 切换到创意街时，刷新第二个主题
        KidsRxBus.subscribeOnMain(this, KidsEvent.SWITCH_COMMUNITY_MAIN) {
            // getOrNull keeps this a no-op while the list has fewer than two items; index 1 is
            // reselected only if that item's categoryId is 0.
            classifyAdapter.items.getOrNull(1)?.let {
                refreshClassifyItem(it, 0, 1)
            }
        }
    }

    /**
     * Selects the tab only when the item's categoryId equals the given id, e.g. a publish event
     * with categoryId 5 selects the tab whose item has 5. Callers loop over every item, so each
     * match gets a selectPosition call in list order.
     */
    private fun refreshClassifyItem(
        classifyItem: MainClassifyItem,
        categoryId: Int,
        position: Int
    ) {
        if (classifyItem.categoryId == categoryId) {
            classifyAdapter.selectPosition(position)
        }
    }

    private fun scrollToPage(position: Int) {
        // Posted so it runs on a later main-thread pass. The page jump has no animation and is
        // skipped when already on that page, but the tips dismissal and strip scroll run either
        // way.
        binding.themeVp.post {
            if (binding.themeVp.currentItem != position) {
                // 切换主题
                binding.themeVp.setCurrentItem(position, false)
            }
            // 隐藏关注Tips
            KidsRxBus.post(FollowUserTipsEvent(FollowUserTipsEvent.Dismiss))
            // 滚动列表到对应位置
            binding.classifyRv.smoothScrollToPosition(position)
        }
    }

    /**
     * Inflated without a parent view; the base class decides where the root is attached.
     */
    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentMainCommunityBinding {
        return ColorFragmentMainCommunityBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no insets owner is found for the activity, neither observer is set up and the margins
        // keep their layout values.
        WindowInsetsOwner.getOwner(requireActivity())?.observeInsets(viewLifecycleOwner) { insets ->
            // 主题栏跟随状态栏高度
            binding.classifyRv?.let {
                // The margin is applied only when the params support margins; reassigning
                // layoutParams makes the view lay out again with the new top margin.
                if (it.layoutParams is ViewGroup.MarginLayoutParams) {
                    val params = it.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = insets.top
                    it.layoutParams = params
                }
            }
        }
        WindowInsetsOwner.getOwner(requireActivity())?.observeGestureInsets(viewLifecycleOwner) { insets ->
            // 底部按钮和提示跟随底部导航高度
            binding.flShowCreation?.let {
                if (it.layoutParams is ViewGroup.MarginLayoutParams) {
                    val params = it.layoutParams as ViewGroup.MarginLayoutParams
                    // The bottom margin is the gesture inset plus 163 passed through pxToAutoInt,
                    // so the button rises with the navigation area, e.g. a larger inset moves it
                    // up by the same amount.
                    params.bottomMargin = insets.bottom + 163.pxToAutoInt()
                    it.layoutParams = params
                }
            }
            binding.followUserTipPopup?.let {
                if (it.layoutParams is ViewGroup.MarginLayoutParams) {
                    val params = it.layoutParams as ViewGroup.MarginLayoutParams
                    // The tips popup uses 210 instead of 163 before conversion, which keeps it
                    // above the creation button.
                    params.bottomMargin = insets.bottom + 210.pxToAutoInt()
                    it.layoutParams = params
                }
            }
        }
        // Per the notes below, both requests are made on each return to RESUMED, not just once.
        viewLifecycleOwner.lifecycle.launchRepeatWhenLifecycle(Lifecycle.State.RESUMED) {
            // 每次显示时更新消息通知
            viewModel.requestMessageNewData()
            // 每次显示时更新关注人数据
            viewModel.requestFollowCreations()
        }
        // 监听是否有新消息
        viewModel.hasNewMessageData.observe(viewLifecycleOwner) { visible ->
            // 更新红点显隐
            binding.ivRedDot.setVisible(visible)
        }
        // 控制搜索入口显隐
        binding.ivSearch.setVisible(AppGlobal.getValueOrDefault(AppGlobal.Keys.enabledFlagK))
    }

    override fun onBindingReady() {
        super.onBindingReady()

        binding.flShowCreation.soundClickListener(800L) {
            openPersonalPage()
        }

        // 初始化Adapter
        binding.classifyRv.also { recyclerView ->
            recyclerView.adapter = classifyAdapter
            // With no item animator, selection changes redraw at once without change animations.
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = createHorizontalLayoutManager(requireContext())
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }

        // ViewPager
        binding.themeVp.setupViewPager(classifyPageAdapter) { position ->
            val offscreenPageLimit = Math.max(1, minOf(5, binding.themeVp.offscreenPageLimit + 1))
            // The new limit is the current one plus one, kept between 1 and 5, e.g. 3 becomes 4
            // and 5 stays 5; it is only set when it differs, so it grows by one per page change
            // until it reaches 5.
            if (offscreenPageLimit != binding.themeVp.offscreenPageLimit) {
                binding.themeVp.offscreenPageLimit = offscreenPageLimit
            }
            // Keeps the tab strip on the page the user swiped to.
            classifyAdapter.selectPosition(position, false)
            binding.classifyRv.smoothScrollToPosition(position)
            KidsRxBus.post(FollowUserTipsEvent(FollowUserTipsEvent.Dismiss))
        }
        // Selects index 1, the first category after the following item, before any list has
        // arrived; the extraData observer later moves the pager to this selection.
        classifyAdapter.selectPosition(1)

        // 创作按钮
        binding.ivAddCreation.soundClickListener(800L) {
            PublishCreationPopup(requireActivity()).show()
        }

        // 搜索
        binding.ivSearch.soundClickListener(800L) {
            startActivity(Intent(requireActivity(), SearchActivity::class.java))
        }
        // 监听数据
        viewModel.extraData.observe(this) { extraData ->
            // 关注 Tab
            val extraItem = listOf(followingItem)
            // 添加到最前面
            val classifyItems = extraItem + extraData
            // 更新classifyAdapter和classifyPageAdapter数据
            classifyAdapter.submitList(classifyItems)
            // The pager gets the same combined list so tab and page indexes match.
            classifyPageAdapter.submitList(classifyItems)
            // If the pager is not on the selected tab, it is moved there without animation in a
            // posted call, so the move happens after the lists have been submitted.
            if (binding.themeVp.currentItem != classifyAdapter.selectedPosition) {
                binding.themeVp.post {
                    // 切换到选中主题
                    binding.themeVp.setCurrentItem(classifyAdapter.selectedPosition, false)
                }
            }
        }
        // 刷新头像
        UserManager.observeUserAvatar(this) { avatar ->
            Glide.with(this)
                .load(AvatarDataEnum.findById(avatar).assetPath)
                .into(binding.ivAvatar)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the bus subscriptions that onCreate registered with this fragment as owner.
        KidsRxBus.unregister(this)
    }

    /**
     * 跳转创意个人页
     */
    private fun openPersonalPage() {
        // The device id serves as the open id for the personal page.
        val openId = UserManager.getDeviceId()
        // With no network or an empty device id, an error toast is shown and no page is opened.
        if (!KidsNetUtil.isConnected() || openId.isEmpty()) {
            KidsToastUtil.showShortToastById(R.string.mvp_net_error)
            return
        }
        val intent = Intent(requireActivity(), ColorPersonalActivity::class.java)
        // The parameters mark the page as the user's own creations, and the account id is the
        // bound player id, or an empty string when no player is bound.
        OpenPersonalParam.newBuilder()
            .setDeviceId(openId)
            .setSelfCreation(true)
            .setSource("\u9996\u9875-\u4f5c\u54c1\u9875")
            .setAccountId(if (UserManager.isBoundPlayer()) UserManager.getGameBindPlayId() else "")
            .build().attachTo(intent)
        startActivity(intent)
    }
}
