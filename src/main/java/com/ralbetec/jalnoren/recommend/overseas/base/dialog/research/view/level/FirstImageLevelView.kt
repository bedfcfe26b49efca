/*
 * Shows the first level of an image-based survey dialog. Up to four cover images from the config's
 * question list are loaded with Glide into either a pad row or a mobile row, and the user picks
 * one before submitting. show() reports an appearance event and then binds data and listeners.
 * Each cover's tag stays null until its image is ready, and the submit button's alpha doubles as
 * the "something is selected" flag. Submitting either opens the next question in the owner dialog
 * or finishes the survey.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.level

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.android.util.PhoneOrPadCheckUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderResearchFirstLevelByImgBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.ImplResearchDialog
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView
import com.ralbetec.jalnoren.recommend.overseas.config.research.QuestionItem
import com.ralbetec.jalnoren.recommend.overseas.config.research.SurveyPopConfig

class FirstImageLevelView(
    private var context: Context?,
    layoutInflater: LayoutInflater,
    private var config: SurveyPopConfig?,
    private var ownerDialog: ImplResearchDialog?
) : ILevelView, View.OnClickListener {
    /**
     * Inflated at construction with no parent; rootView exposes its root to the owner dialog.
     */
    private val binding = ViewHolderResearchFirstLevelByImgBinding.inflate(layoutInflater)

    /**
     * Built on the first image load and then shared by every cover.
     */
    private val requestOptions by lazy {
        createRequestOptions()
    }
    /**
     * Cover the user last clicked after it had loaded. Null means nothing is chosen, which keeps
     * the submit button at half alpha.
     */
    private var selectedView: View? = null

    override val rootView: View get() = binding.root

    fun bindData() {
        binding.tvTitle.apply {
            // Title text auto-sizes between 14 and 16 sp in 1 sp steps to fit its bounds.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                14,
                16,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
            text = config?.content
        }
        // A null question list shows no covers and skips updateSubmitButton, so the submit button
        // keeps its layout alpha.
        config?.questionList?.let {
            if (PhoneOrPadCheckUtils.isPad()) {
                binding.llPadChoices.isVisible = true
                // Each slot is shown only if its index exists. For example, three items reveal
                // covers 1 to 3, and items past the fourth are ignored.
                if (it.size >= 4) {
                    binding.ivCoverPad4.isVisible = true
                    loadCoverImage(binding.ivCoverPad4, it[3])
                }
                if (it.size >= 3) {
                    binding.ivCoverPad3.isVisible = true
                    loadCoverImage(binding.ivCoverPad3, it[2])
                }
                if (it.size >= 2) {
                    binding.ivCoverPad2.isVisible = true
                    loadCoverImage(binding.ivCoverPad2, it[1])
                }
                if (it.isNotEmpty()) {
                    binding.ivCoverPad1.isVisible = true
                    loadCoverImage(binding.ivCoverPad1, it[0])
                }
            } else {
                binding.llMobileChoices.isVisible = true
                if (it.size >= 4) {
                    binding.ivCoverMobile4.isVisible = true
                    loadCoverImage(binding.ivCoverMobile4, it[3])
                }
                if (it.size >= 3) {
                    binding.ivCoverMobile3.isVisible = true
                    loadCoverImage(binding.ivCoverMobile3, it[2])
                }
                if (it.size >= 2) {
                    binding.ivCoverMobile2.isVisible = true
                    loadCoverImage(binding.ivCoverMobile2, it[1])
                }
                if (it.isNotEmpty()) {
                    binding.ivCoverMobile1.isVisible = true
                    loadCoverImage(binding.ivCoverMobile1, it[0])
                }
                if (it.size == 2) {
                    binding.ivCoverMobile4.isVisible = false
                    binding.ivCoverMobile3.isVisible = false
                }
            }
            updateSubmitButton()
        }
    }

    fun bindListeners() {
        binding.ivCoverPad1.setOnClickListener(this)
        binding.ivCoverPad2.setOnClickListener(this)
        binding.ivCoverPad3.setOnClickListener(this)
        binding.ivCoverPad4.setOnClickListener(this)
        binding.ivCoverMobile1.setOnClickListener(this)
        binding.ivCoverMobile2.setOnClickListener(this)
        binding.ivCoverMobile3.setOnClickListener(this)
        binding.ivCoverMobile4.setOnClickListener(this)
        // Reports the close event, then dismisses the owner dialog with sound.
        binding.ivClose.setGlobalDebouncedClick {
            ownerDialog?.report(
                "用户调研弹窗-一级-关闭",
                config?.title
            )
            ownerDialog?.dismissWithSound()
        }
        binding.tvSubmitBtn.setGlobalDebouncedClick {
            // Alpha 1.0 is set by updateSubmitButton only when a cover is selected.
            if (binding.tvSubmitBtn.alpha == 1.0f) {
                // The selected cover's tag is the QuestionItem set by LevelImageTarget. If it is
                // not one, the click does nothing.
                val questionItem = selectedView?.tag as? QuestionItem ?: return@setGlobalDebouncedClick
                ownerDialog?.report(
                    "用户调研弹窗-一级-选中" + ((selectedView?.tag) as QuestionItem).optDotContent,
                    config?.title
                )
                // hasNext chooses between showing the follow-up question and completing the
                // survey.
                if (questionItem.hasNext) {
                    ownerDialog?.showQuestion(questionItem)
                } else {
                    ownerDialog?.onSubmitSuccess()
                    ownerDialog?.exitWithoutLevel()
                }
            } else {
                // Reached while nothing is selected, so the user is prompted to choose first.
                ownerDialog?.showToast(it.context.getString(R.string.research_submit_none))
            }
        }
    }

    private fun updateSubmitButton() {
        binding.tvSubmitBtn.apply {
            // For example, before any click alpha is 0.5. After clicking a loaded cover it becomes
            // 1.0, which the submit handler reads.
            alpha = if (selectedView != null) 1.0f else 0.5f
        }
    }

    override fun onClick(v: View?) {
        // The tag is only set once the cover image has finished loading
        if (v?.tag == null) {
            context?.let {
                ownerDialog?.showToast(it.getString(R.string.common_loading))
            }
            return
        }
        (selectedView as? RatioImageView)?.setStrokeColorResource(R.color.transparent)
        (v as? RatioImageView)?.setStrokeColorResource(R.color.primary_color_FFFF6B9E)
        selectedView = v
        updateSubmitButton()
    }

    /**
     * After release, loadCoverImage loads nothing and every report or dialog call is skipped
     * through the null checks.
     */
    override fun release() {
        context = null
        config = null
        ownerDialog = null
    }

    override fun show() {
        ownerDialog?.report(
            "用户调研弹窗-一级-出现",
            config?.title
        )
        // Data is bound before listeners. Calling show again reloads the images and registers the
        // listeners again.
        bindData()
        bindListeners()
    }

    /**
     * Reports the same close event whatever the value of clickOutside.
     */
    override fun dismiss(clickOutside: Boolean) {
        ownerDialog?.report(
            "用户调研弹窗-一级-关闭",
            config?.title
        )
    }

    /**
     * With no context nothing loads, so that cover keeps a null tag and can never be selected.
     */
    private fun loadCoverImage(imageView: ImageView, questionItem: QuestionItem) {
        context?.also {
            Glide.with(it)
                .load(questionItem.optImg)
                .apply(requestOptions)
                .into(LevelImageTarget(imageView, questionItem))
        }
    }

    /**
     * The same square drawable is used as both the loading placeholder and the error image.
     */
    private fun createRequestOptions(): RequestOptions {
        val placeholderImage = R.drawable.default_view_holder_cover_square
        return RequestOptions()
            .placeholder(placeholderImage)
            .error(placeholderImage)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    /**
     * Writes each load state's drawable directly into the cover. Only a successful load marks the
     * cover as selectable.
     */
    inner class LevelImageTarget(
        private val imageView: ImageView,
        private val questionItem: QuestionItem
    ) :
        CustomTarget<Drawable>() {

        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }

        /**
         * The tag is not set on failure, so a cover that shows the error image still cannot be
         * selected.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            imageView.setImageDrawable(errorDrawable)
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            super.onLoadStarted(placeholder)
            imageView.setImageDrawable(placeholder)
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            imageView.setImageDrawable(resource)
            // Tagging the cover with its QuestionItem is what lets onClick and the submit handler
            // accept it.
            imageView.tag = questionItem
        }
    }
}
