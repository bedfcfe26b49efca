/*
 * Builds one reusable empty or error state view whose image, text and action button are filled
 * differently for each screen's case. The binding inflates the layout into this FrameLayout at
 * construction, and each show method writes to those same shared views. Each show method starts an
 * image load into emptyIv and sets emptyTv's text. Depending on the case, it then shows or hides
 * ivAction, swaps its image, replaces this view's layout params and attaches a debounced click
 * listener that plays a click sound before running the caller's callback. A later call overwrites
 * only what it sets itself, so anything it leaves alone keeps the state from earlier calls.
 */
package com.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorViewContentEmptyBinding
import com.bumptech.glide.Glide
import com.ralbetec.jalnoren.color.util.pxToAutoInt

class ContentEmptyView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this view as
     * soon as it is constructed; every method below reaches them through this binding.
     */
    val binding = ColorViewContentEmptyBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Changes only the picture, the text and the button's visibility, keeping whatever layout
     * params and button image the view already has.
     */
    fun showAvatarWidgetEmpty(onAction: () -> Unit) {
        // Any exception from starting the image load is logged instead of thrown, so the text and
        // button setup below still runs.
        try {
            Glide.with(binding.emptyIv)
                .load(R.drawable.color_img_avatar_widget_empty)
                .into(binding.emptyIv)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        binding.emptyTv.setText(R.string.color_common_load_fail)
        binding.ivAction.setVisible(true)
        // Taps repeated within 800 ms are ignored
        binding.ivAction?.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            // The sound plays only for taps that pass the debounce check, and the callback runs
            // after it.
            SoundManager.getInstance().playClick()
            onAction()
        }
    }

    fun showCommunityContentEmpty(onAction: () -> Unit) {
        try {
            Glide.with(binding.emptyIv)
                .load(R.drawable.color_img_community_empty)
                .into(binding.emptyIv)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        binding.emptyTv.setText(R.string.color_community_empty)
        binding.ivAction.setImageResource(R.drawable.mvp_status_bg_btn_retry)
        binding.ivAction.setVisible(true)
        // Replaces the params the parent gave with a fresh full-size FrameLayout set that has no
        // margins, so the view fills its parent.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // setOnClickListener replaces the previous listener, so after several show calls only the
        // callback from the latest one fires.
        binding.ivAction?.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            onAction()
        }
    }

    fun showCommunityFollowNoneUserEmpty(onAction: () -> Unit) {
        try {
            Glide.with(binding.emptyIv)
                .load(R.drawable.color_img_community_users_empty)
                .into(binding.emptyIv)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        binding.emptyTv.setText(R.string.color_community_empty)
        // Same text as the community empty case, but the button shows the go image instead of the
        // retry one.
        binding.ivAction.setImageResource(R.drawable.color_ic_btn_go)
        binding.ivAction.setVisible(true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        binding.ivAction?.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            onAction()
        }
    }

    fun showCreationEmpty(onAction: () -> Unit) {
        try {
            Glide.with(binding.emptyIv)
                .load(R.drawable.color_img_empty)
                .into(binding.emptyIv)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        binding.emptyTv.setText(R.string.color_publish_creation_empty_msg)
        binding.ivAction.setVisible(true)
        binding.ivAction.setImageResource(R.drawable.color_ic_btn_go)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            // The raw value 230 goes through pxToAutoInt before it becomes the bottom margin;
            // other cases use 30 or 390 in the same way.
            bottomMargin = 230.pxToAutoInt()
        }
        binding.ivAction?.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            onAction()
        }
    }

    /**
     * Sets no button visibility, image or listener, so ivAction stays as a previous call left it.
     */
    fun showMessageEmpty() {
        try {
            Glide.with(binding.emptyIv)
                .load(R.drawable.color_img_message_empty)
                .into(binding.emptyIv)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        binding.emptyTv.setText(R.string.color_message_empty)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            bottomMargin = 230.pxToAutoInt()
        }
    }

    /**
     * Uses the same picture and text as showCreationEmpty, but with a bottom margin built from 30
     * instead of 230.
     */
    fun showCreationEmptyWithoutAction() {
        try {
            Glide.with(binding.emptyIv)
                .load(R.drawable.color_img_empty)
                .into(binding.emptyIv)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        binding.emptyTv.setText(R.string.color_publish_creation_empty_msg)
        binding.ivAction.setImageResource(R.drawable.color_ic_btn_go)
        binding.ivAction.setVisible(true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            bottomMargin = 30.pxToAutoInt()
        }
    }

    fun showMineFollowEmpty(onAction: () -> Unit) {
        try {
            Glide.with(binding.emptyIv)
                .load(R.drawable.color_img_community_users_empty)
                .into(binding.emptyIv)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        binding.emptyTv.setText(R.string.color_community_follow_content_empty)
        binding.ivAction.setVisible(true)
        binding.ivAction.setImageResource(R.drawable.color_ic_btn_go)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            // The largest margin here, 390, is shared with showCommunityFollowEmpty, which uses
            // the same picture and text but hides the button.
            bottomMargin = 390.pxToAutoInt()
        }
        binding.ivAction?.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            onAction()
        }
    }

    fun showSearchEmpty() {
        try {
            Glide.with(binding.emptyIv)
                .load(R.drawable.color_img_search_empty)
                .into(binding.emptyIv)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        // Hidden explicitly because an earlier show call may have made it visible.
        binding.ivAction.setVisible(false)
        binding.emptyTv.setText(R.string.color_search_user_empty)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            bottomMargin = 230.pxToAutoInt()
        }
    }

    /**
     * Same picture, button and margin as showStickerPageRetry; only the text resource differs.
     */
    fun showSearchRetry(onRetry: () -> Unit) {
        try {
            Glide.with(binding.emptyIv)
                .load(R.drawable.color_img_community_empty)
                .into(binding.emptyIv)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        binding.emptyTv.setText(R.string.color_search_user_error)
        binding.ivAction.setVisible(true)
        binding.ivAction.setImageResource(R.drawable.mvp_status_bg_btn_retry)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            bottomMargin = 230.pxToAutoInt()
        }
        binding.ivAction?.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            onRetry()
        }
    }

    fun showStickerPageRetry(onRetry: () -> Unit) {
        try {
            Glide.with(binding.emptyIv)
                .load(R.drawable.color_img_community_empty)
                .into(binding.emptyIv)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        binding.emptyTv.setText(R.string.mvp_net_error)
        binding.ivAction.setVisible(true)
        binding.ivAction.setImageResource(R.drawable.mvp_status_bg_btn_retry)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            bottomMargin = 230.pxToAutoInt()
        }
        binding.ivAction?.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            onRetry()
        }
    }

    /**
     * The button is hidden, so no listener is set here, and one left by an earlier call can't be
     * tapped.
     */
    fun showCommunityUserCreationEmpty() {
        try {
            Glide.with(binding.emptyIv)
                .load(R.drawable.color_img_empty)
                .into(binding.emptyIv)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        binding.emptyTv.setText(R.string.color_community_user_creation_empty)
        binding.ivAction.setVisible(false)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            bottomMargin = 230.pxToAutoInt()
        }
    }

    fun showCommunityFollowEmpty() {
        try {
            Glide.with(binding.emptyIv)
                .load(R.drawable.color_img_community_users_empty)
                .into(binding.emptyIv)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        binding.emptyTv.setText(R.string.color_community_follow_content_empty)
        binding.ivAction.setVisible(false)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            bottomMargin = 390.pxToAutoInt()
        }
    }

    /**
     * Changes only the text, so call it after a show method, because every show method overwrites
     * emptyTv.
     */
    fun setEmptyText(text: String) {
        binding.emptyTv.text = text
    }

    /**
     * Resource overload of the method above, resolved through this view's resources.
     */
    fun setEmptyText(@StringRes stringRes: Int) {
        binding.emptyTv.text = resources.getString(stringRes)
    }
}
