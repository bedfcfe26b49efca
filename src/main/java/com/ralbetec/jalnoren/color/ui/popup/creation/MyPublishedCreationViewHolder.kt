/*
 * Binds one published creation to a card in a list and keeps its like count up to date while the
 * card is on screen. bindViewData sizes the picture, loads it with Glide and sets up either a like
 * toggle for someone else's creation or a delete button and time label for the user's own.
 * registerEvents subscribes this holder to three bus events, and unregisterEvents removes them.
 * Event handlers act only when their creation matches currentItem, and they can play a rising
 * increment label before the final count is shown. currentItem and likeNumAnimator are shared
 * between binding and the handlers, so a rebind cancels any increment animation left over from the
 * previous item.
 */
package com.ralbetec.jalnoren.color.ui.popup.creation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.viewLifecycleScope
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemMyCreationBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.data.event.CreationItemLikeNumEvent
import com.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem
import com.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.ralbetec.jalnoren.color.ui.popup.CreationDeletePopup
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import com.ralbetec.jalnoren.color.ui.view.like.setMyCreationLike
import com.ralbetec.jalnoren.color.util.typeLabel
import com.ralbetec.jalnoren.color.util.textOrDefaultForType
import com.ralbetec.jalnoren.color.util.CommunityHelper
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyPublishedCreationViewHolder(parent: ViewGroup) : QuickViewHolder(R.layout.color_item_my_creation, parent) {

    /**
     * Bound once to itemView and reused for every item this recycled holder shows.
     */
    private val binding = ColorItemMyCreationBinding.bind(itemView)

    /**
     * The item from the latest bindViewData call. It is null before the first bind, so events that
     * arrive earlier are dropped.
     */
    private var currentItem: MyPublishedCreationItem? = null

    /**
     * The increment animation in progress, if any, kept so that a rebind can cancel it.
     */
    private var likeNumAnimator: Animator? = null

    init {
        // Item-independent styling is done once here rather than on every bind.
        itemView.background = KidsDrawableUtil.builder().strokeWidth(4.pxToAutoInt()).strokeColor(0x26000000).cornerRadius(12.0f.pxToAutoFloat()).build()
        binding.ivLike.translationX = (-15.0f).pxToAutoFloat()
        binding.tvNum.translationX = (-15.0f).pxToAutoFloat()
        binding.ivLike.translationY = 23.0f.pxToAutoFloat()
        binding.tvNum.translationY = 23.0f.pxToAutoFloat()
        // Only the top-left and bottom-right corners of the time label are rounded.
        binding.llTime.background = KidsDrawableUtil.builder()
            .bindView(binding.llTime)
            .solidColor(Color.parseColor("#80000000"))
            .topLeftRadius(10.0f.pxToAutoFloat())
            .bottomRightRadius(10.0f.pxToAutoFloat())
            .build()
        val textView = binding.tvInc
        // A vertical gradient from y=0 to one line height, fixed at the text size in effect at
        // construction. CLAMP keeps the end colours beyond that range.
        textView.paint.shader = LinearGradient(
            0f,
            0f,
            0f,
            textView.lineHeight.toFloat(),
            intArrayOf(
                Color.parseColor("#FFFFBA25"),
                Color.parseColor("#FFFF6034")
            ),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    private fun handleLikeNumEvent(event: CreationItemLikeNumEvent) {
        // A null lookup, when this creation is not in the event's map, plays nothing.
        val item = currentItem ?: return
        playLikeNumUpdateAnimation(item, event.likeNumMap[item.creationId])
    }

    private fun handleCommunityLikeEvent(event: CommunityLikeEvent) {
        val item = currentItem
        // Only the holder showing the same creation takes the new count and like state.
        if (item?.creationId == event.creationId) {
            binding.tvNum.text = CommunityHelper.formatCount(event.likeNum, false)
            binding.ivLike.setMyCreationLike(event.isLike, false)
        }
    }

    private fun handleCommunityItemLikeChanged(creationId: String) {
        // currentItem is read again after the match so that the smart cast to non-null is
        // possible.
        if (currentItem?.creationId == creationId) {
            val item = currentItem ?: return
            binding.tvNum.text = DiffLikeNumManager.getLikeNumText(item)
        }
    }

    private fun playLikeNumUpdateAnimation(item: MyPublishedCreationItem, updateLikeNum: String?) {
        // Null or empty increment text returns early, and the stored diff is then kept.
        if (updateLikeNum.isNullOrEmpty()) {
            return
        }
        // The diff for this creation is cleared as soon as the increment is about to be shown.
        DiffLikeNumManager.clearDiff(item.creationId)

        binding.tvInc.text = updateLikeNum
        // Timeline: a 330 ms lead-in, then a 500 ms rise of 30 scaled px, with a 330 ms wait and a
        // 165 ms fade running alongside it. The fade starts at 660 ms and ends at 825 ms, and the
        // set ends at 830 ms.
        AnimatorSet().apply {
            playSequentially(
                ValueAnimator.ofInt(0, 1).setDuration(330L).apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            binding.tvInc.alpha = 1.0f
                            binding.tvInc.translationY = 0.0f
                            binding.tvInc.setVisible(true)
                        }

                        override fun onAnimationEnd(animation: Animator) {}

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                },
                AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(binding.tvInc, "translationY", 0.0f, (-30.0f).pxToAutoFloat()).setDuration(500L),
                        AnimatorSet().apply {
                            playSequentially(
                                ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(330L),
                                ObjectAnimator.ofFloat(binding.tvInc, "alpha", 1.0f, 0.0f).apply {
                                    duration = 165L
                                    addListener(object : Animator.AnimatorListener {
                                        override fun onAnimationStart(animation: Animator) {}

                                        override fun onAnimationEnd(animation: Animator) {
                                            // Alpha is restored so that the next run starts
                                            // opaque.
                                            binding.tvInc.alpha = 1.0f
                                            binding.tvInc.setVisible(false)
                                            // An identity check: if the holder was rebound to
                                            // another item during the animation, the new item's
                                            // count is not overwritten.
                                            if (currentItem === item) {
                                                binding.tvNum.animateText(CommunityHelper.formatCount(item.likeNum, false))
                                            }
                                        }

                                        override fun onAnimationCancel(animation: Animator) {}

                                        override fun onAnimationRepeat(animation: Animator) {}
                                    })
                                }
                            )
                        }
                    )
                }
            )
        }.also { likeNumAnimator = it }.start()
    }

    /**
     * 绑定数据
     */
    fun bindViewData(item: MyPublishedCreationItem, isSelf: Boolean) {
        // Set first so that any event handled after this point targets the new item.
        currentItem = item
        // Cleared before cancel, and tvInc is then reset by hand so the new item starts with a
        // hidden, unshifted label.
        likeNumAnimator?.let { animator ->
            likeNumAnimator = null
            animator.cancel()
            binding.tvInc.alpha = 1.0f
            binding.tvInc.translationY = 0.0f
            binding.tvInc.setVisible(false)
        }
        // The time label is shown only for the user's own creations.
        binding.llTime.setVisible(isSelf)

        // The picture and loading view are 8 scaled px smaller than the item in each direction.
        // For example, an itemWidth of 300 gives 300 minus 8 scaled px. Null layout params skip
        // the resize.
        binding.ivImage.layoutParams?.let { layoutParams ->
            layoutParams.width = item.itemWidth - 8.pxToAutoInt()
            layoutParams.height = item.itemHeight - 8.pxToAutoInt()
            binding.ivImage.layoutParams = layoutParams
        }
        binding.loadingView.layoutParams?.let { layoutParams ->
            layoutParams.width = item.itemWidth - 8.pxToAutoInt()
            layoutParams.height = item.itemHeight - 8.pxToAutoInt()
            binding.loadingView.layoutParams = layoutParams
        }
        // Shown on every bind and hidden by the Glide listener on both success and failure.
        binding.loadingView.setVisible(true)

        binding.tvTime.text = item.remainTimeText
        binding.tvNum.text = DiffLikeNumManager.getLikeNumText(item)
        // The tag records which path this image view was bound to.
        binding.ivImage.tag = item.creationPath
        binding.ivLike.apply {
            // Someone else's creation gets a working like toggle. The user's own creation is just
            // shown as liked.
            if (!isSelf) {
                setMyCreationLike(item.isLike, false)
                setOnClickListener { view ->
                    if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                        return@setOnClickListener
                    }
                    SoundManager.getInstance().playClick()
                    // The new state is the opposite of the current selection and is read before
                    // setMyCreationLike changes it.
                    val isLike = !isSelected
                    setMyCreationLike(isLike)
                    AioClickPoint.personalPageClick("点赞", item.themeId)
                    MainSharjahPoint.reportPersonalPageClick(
                        "点赞",
                        item.themeId.textOrDefaultForType(item.diyType)
                    )
                    // The repository receives the creation id and the new like state.
                    MainCommunityRepository.handleLikeAction(item.creationId, isLike)
                }
            } else {
                // Called with the same false flag used by the event handler.
                setMyCreationLike(true, false)
            }
        }

        // Any exception thrown while setting up the request is logged instead of failing the bind.
        try {
            // The same drawable serves as both placeholder and error image.
            val placeHolder = R.drawable.color_img_default
            Glide.with(binding.ivImage)
                .load(item.creationPath)
                .error(placeHolder)
                .placeholder(placeHolder)
                .addListener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding.loadingView.setVisible(false)
                        // Returning false lets Glide still put the resource into the view.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding.loadingView.setVisible(false)
                        // Returning false lets Glide still show the error drawable.
                        return false
                    }
                })
                .into(binding.ivImage)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }

        // The delete button is shown and wired only for the user's own creations.
        binding.flDelete.setVisible(isSelf)
        if (isSelf) {
            binding.flDelete.setOnClickListener { view ->
                if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                    return@setOnClickListener
                }
                SoundManager.getInstance().playClick()
                AioClickPoint.communityPublishedClick("删除", item.displayTitle)
                MainSharjahPoint.reportCommunityPublishedClick(
                    "删除",
                    item.categoryId.toString(),
                    item.displayTitle,
                    item.diyType.typeLabel()
                )
                // After the delete popup's callback runs, a loading popup is shown while the
                // delete runs in the view's lifecycle scope.
                itemView.context.let { context ->
                    CreationDeletePopup.show(context) {
                        LoadingPopup(itemView.context).let { loadingPopup ->
                            itemView.viewLifecycleScope.launch {
                                // Main.immediate runs the show without a dispatch when the code is
                                // already on the main thread.
                                withContext(Dispatchers.Main.immediate) {
                                    loadingPopup.show()
                                }
                                try {
                                    CommunityHelper.deleteCreation(item.creationId)
                                } finally {
                                    withContext(Dispatchers.Main.immediate) {
                                        loadingPopup.dismissInternal()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 注册事件
     */
    fun registerEvents() {
        // All three subscriptions are keyed on this holder, and their handlers run on the main
        // thread, where they change views.
        KidsRxBus.subscribeTypeOnMain(this, CreationItemLikeNumEvent::class.java, Consumer { event ->
            handleLikeNumEvent(event)
        })

        KidsRxBus.subscribeTypeOnMain(this, CommunityLikeEvent::class.java, Consumer { event ->
            handleCommunityLikeEvent(event)
        })

        // This event carries only a creation id. The count text is then rebuilt from
        // DiffLikeNumManager.
        KidsRxBus.subscribeOnMain(this, KidsEvent.COMMUNITY_ITEM_LIKE_CHANGED, Consumer<String> { creationId ->
            handleCommunityItemLikeChanged(creationId)
        })
    }

    /**
     * 反注册事件
     */
    fun unregisterEvents() {
        // Removes every subscription registered under this holder.
        KidsRxBus.unregister(this)
    }
}
