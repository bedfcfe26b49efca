/*
 * Shows a user's follow and fan lists as two pager pages that change only through tab taps.
 * onCreate reads the open parameters from saved state or the launch intent and hands them to the
 * view model. It then builds the views, selects the starting tab and asks the view model to load
 * both lists. onSaveInstanceState writes the same parameters back, so a recreated screen restores
 * them.
 */
package com.ralbetec.jalnoren.color.ui.activity.users

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.graphics.Insets
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.base.activity.BaseCoreActivity
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.widgets.MainBackgroundView
import com.jalnoren.plugin.color.databinding.ColorActivityCommunityUserListBinding
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.ui.activity.users.adapter.CommunityUsersPagerAdapter
import com.ralbetec.jalnoren.color.util.DrawableCache

/**
 * 社区用户列表页面。
 */
class CommunityUsersActivity : BaseCoreActivity() {

    companion object {
        /**
         * Window passed to the fast-click check on the close button; a tap that the check reports
         * as too fast is ignored.
         */
        private const val FULL_CLICK_WITHIN_MS = 800L
    }

    /**
     * Replaced in onCreate before any view reads it, so this default only covers the time before
     * that.
     */
    private var openParam: UsersOpenParam = UsersOpenParam.newBuilder().build()

    private val viewModel: CommunityUsersViewModel by viewModels()

    private val binding: ColorActivityCommunityUserListBinding by lazy {
        ColorActivityCommunityUserListBinding.inflate(layoutInflater)
    }

    private val pagerAdapter: CommunityUsersPagerAdapter = CommunityUsersPagerAdapter(this)

    private fun initView() {
        binding.tvTitle.text = openParam.nickname
        KidsGlideImageLoader.getInstance()
            .loadImage(
                binding.ivHeadAvatar,
                AvatarDataEnum.findById(openParam.headerId).assetPath,
            )
        binding.vpContent.adapter = pagerAdapter
        // Swiping is disabled, so the visible page changes only through selectTab.
        binding.vpContent.isUserInputEnabled = false
        (binding.vpContent.getChildAt(0) as RecyclerView).apply {
            // ViewPager2 keeps its pages in an inner RecyclerView as its first child; turning off
            // clipping there lets page content draw past its bounds and padding.
            clipChildren = false
            clipToPadding = false
            isNestedScrollingEnabled = true
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        binding.backgroundView.setType(MainBackgroundView.BackgroundType.Main)
        binding.vBg.background = DrawableCache.createBorderDrawable()
        windowInsetsOwner.observeInsets(this, ::applyTopInset)
    }

    /**
     * Pushes spTop down by half the top window inset, using integer division: a 48 px inset gives
     * a 24 px margin, and 47 gives 23. Nothing happens when spTop is absent from the layout or its
     * layout params carry no margins.
     */
    private fun applyTopInset(insets: Insets) {
        binding.spTop?.takeIf { it.layoutParams is ViewGroup.MarginLayoutParams }
            ?.let { target ->
                target.layoutParams = (target.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = insets.top / 2
                }
            }
    }

    private fun onFollowTabClick(view: View?) {
        selectTab(0)
    }

    private fun onFansTabClick(view: View?) {
        selectTab(1)
    }

    /**
     * Keeps the pager page, the tab backgrounds and the tab selected states in step. Index 0 is
     * follow and 1 is fans; any other index changes nothing.
     */
    private fun selectTab(index: Int) {
        when (index) {
            0 -> {
                binding.vpContent.setCurrentItem(0)
                binding.llBgTabFollow.setVisible(true)
                binding.llBgTabFans.setVisible(false)
                binding.ivTabFollow.isSelected = true
                binding.ivTabFans.isSelected = false
            }

            1 -> {
                binding.vpContent.setCurrentItem(1)
                binding.llBgTabFollow.setVisible(false)
                binding.llBgTabFans.setVisible(true)
                binding.ivTabFollow.isSelected = false
                binding.ivTabFans.isSelected = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before initView because initView uses nickname and headerId from it; saved state
        // takes precedence over the intent.
        openParam = UsersOpenParam.CREATOR.fromIntent(intent, savedInstanceState)
        viewModel.applyOpenParam(openParam)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        binding.llTabFollow.setOnClickListener(::onFollowTabClick)
        binding.llTabFans.setOnClickListener(::onFansTabClick)
        // The close button may be absent from the layout, in which case no close handler is set.
        binding.flClose?.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, FULL_CLICK_WITHIN_MS)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            finish()
        }
        // Runs after setContentView and initView, so the pager already has its adapter when the
        // page is set.
        selectTab(openParam.tabIndex)
        viewModel.loadFollows()
        viewModel.loadFans()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the class's full name, the same key fromIntent looks up after recreation.
        outState.putParcelable(UsersOpenParam::class.java.name, openParam)
    }
}
